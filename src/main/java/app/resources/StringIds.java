/*
 * Holds six string identifiers as public static, non-final fields that strictly increase.
 */
package app.resources;

public abstract class StringIds {
    public static int stringA = 0x7f130004;
    public static int stringB = 0x7f1300da;
    public static int stringC = 0x7f1301c6;
    public static int stringD = 0x7f130224;
    public static int stringE = 0x7f130230;
    public static int stringF = 0x7f130231;
}
