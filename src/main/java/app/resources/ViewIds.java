/*
 * Holds view identifiers as public static, non-final fields in an abstract class that is never
 * instantiated.
 */
package app.resources;

/**
 * Since the fields are not final, a reassignment anywhere changes what every later reader gets.
 */
public abstract class ViewIds {
    /**
     * viewA to viewZ strictly increase, and the idExtra group continues the sequence above viewZ.
     */
    public static int viewA = 0x7f090032;
    public static int viewB = 0x7f090033;
    public static int viewC = 0x7f090034;
    public static int viewD = 0x7f090037;
    public static int viewE = 0x7f090038;
    public static int viewF = 0x7f09003b;
    public static int viewG = 0x7f090044;
    public static int viewH = 0x7f090046;
    public static int viewI = 0x7f090047;
    public static int viewJ = 0x7f090053;
    public static int viewK = 0x7f09006f;
    public static int viewL = 0x7f090085;
    public static int viewM = 0x7f090086;
    public static int viewN = 0x7f09008c;
    public static int viewO = 0x7f09008d;
    public static int viewP = 0x7f090093;
    public static int viewQ = 0x7f0900af;
    public static int viewR = 0x7f0900d0;
    public static int viewS = 0x7f09011a;
    public static int viewT = 0x7f090161;
    public static int viewU = 0x7f09018c;
    public static int viewV = 0x7f09018d;
    public static int viewW = 0x7f09018e;
    public static int viewX = 0x7f090192;
    public static int viewY = 0x7f090193;
    public static int viewZ = 0x7f090194;
    /**
     * The idExtra values keep rising through idExtraP, so no two of the forty-two constants are
     * equal. An added id should keep the ascending order.
     */
    public static int idExtraA = 0x7f090195;
    public static int idExtraB = 0x7f090196;
    public static int idExtraC = 0x7f090197;
    public static int idExtraD = 0x7f090198;
    public static int idExtraE = 0x7f090199;
    public static int idExtraF = 0x7f09019d;
    public static int idExtraG = 0x7f0901aa;
    public static int idExtraH = 0x7f0901ad;
    public static int idExtraI = 0x7f0901be;
    public static int idExtraJ = 0x7f0901bf;
    public static int idExtraK = 0x7f0901d2;
    public static int idExtraL = 0x7f0901d3;
    public static int idExtraM = 0x7f0901e0;
    public static int idExtraN = 0x7f0901e1;
    public static int idExtraO = 0x7f0901e2;
    public static int idExtraP = 0x7f0901e6;
}
