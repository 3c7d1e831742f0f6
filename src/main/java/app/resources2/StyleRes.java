/*
 * Holds style resource IDs: one fixed number and one read from R.style.
 */
package app.resources2;

public abstract class StyleRes {
    public static int styleA = 2131755008;
    public static int textAppearance = R.style.textAppearance;
}
