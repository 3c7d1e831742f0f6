/*
 * Holds drawable identifiers as public static, non-final fields in a non-instantiable abstract
 * class.
 */
package app.resources;

public abstract class DrawableIds {
    /**
     * The values strictly increase from drawableA to drawableM, so each of the thirteen is
     * distinct.
     */
    public static int drawableA = 0x7f070016;
    public static int drawableB = 0x7f070017;
    public static int drawableC = 0x7f070029;
    public static int drawableD = 0x7f07002a;
    public static int drawableE = 0x7f070036;
    public static int drawableF = 0x7f070037;
    public static int drawableG = 0x7f07003b;
    public static int drawableH = 0x7f07003c;
    public static int drawableI = 0x7f07003d;
    public static int drawableJ = 0x7f07032c;
    public static int drawableK = 0x7f07032d;
    public static int drawableL = 0x7f07032f;
    public static int drawableM = 0x7f070330;
}
