/*
 * Holds a single raw resource id as a public static, non-final int.
 */
package app.dorvolia.settings;

public abstract class RawRes {
    public static int raw_7f0e0001 = 2131623937;
}
