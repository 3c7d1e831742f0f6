/*
 * Holds integer attribute identifiers as public static fields in an abstract class, so no instance
 * is needed.
 */
package app.resources;

/**
 * The fields are not final, so any code can reassign them, and readers then see the new value.
 */
public abstract class AttrIds {
    /**
     * The fifteen Extra fields strictly increase in declaration order, so no two share a value.
     */
    public static int attrExtraA = 0x7f040184;
    public static int attrExtraB = 0x7f040208;
    public static int attrExtraC = 0x7f040218;
    public static int attrExtraD = 0x7f04029d;
    public static int attrExtraE = 0x7f04029e;
    public static int attrExtraF = 0x7f04033b;
    public static int attrExtraG = 0x7f040360;
    public static int attrExtraH = 0x7f040362;
    public static int attrExtraI = 0x7f040377;
    public static int attrExtraJ = 0x7f040378;
    public static int attrExtraK = 0x7f0403a4;
    public static int attrExtraL = 0x7f0403cf;
    public static int attrExtraM = 0x7f040419;
    public static int attrExtraN = 0x7f040450;
    public static int attrExtraO = 0x7f040451;
    /**
     * The attrA to attrZ fields also strictly increase and stay below the Extra group's values. A
     * new id should keep its group's ordering to make duplicates easy to spot.
     */
    public static int attrA = 0x7f040002;
    public static int attrB = 0x7f040003;
    public static int attrC = 0x7f040005;
    public static int attrD = 0x7f040009;
    public static int attrE = 0x7f04000a;
    public static int attrF = 0x7f040018;
    public static int attrG = 0x7f04001c;
    public static int attrH = 0x7f04001f;
    public static int attrI = 0x7f040020;
    public static int attrJ = 0x7f040028;
    public static int attrK = 0x7f040029;
    public static int attrL = 0x7f04002a;
    public static int attrM = 0x7f04003a;
    public static int attrN = 0x7f040090;
    public static int attrO = 0x7f0400a2;
    public static int attrP = 0x7f0400ad;
    public static int attrQ = 0x7f0400de;
    public static int attrR = 0x7f0400e0;
    public static int attrS = 0x7f0400e2;
    public static int attrT = 0x7f0400e3;
    public static int attrU = 0x7f0400e4;
    public static int attrV = 0x7f0400fe;
    public static int attrW = 0x7f040116;
    public static int attrX = 0x7f040163;
    public static int attrY = 0x7f04017a;
    public static int attrZ = 0x7f04017e;
}
