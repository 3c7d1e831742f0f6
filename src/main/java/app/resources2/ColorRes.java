/*
 * Holds color resource IDs as mutable static ints: the first five are fixed numbers and the graph
 * entries come from R.color.
 */
package app.resources2;

public abstract class ColorRes {
    public static int colorA = 2131099755;
    public static int colorB = 2131099756;
    public static int colorC = 2131099757;
    public static int colorD = 2131099758;
    public static int colorE = 2131099759;
    public static int graphBackground = R.color.graphBackground;
    public static int graphFill = R.color.graphFill;
    public static int graphLabel = R.color.graphLabel;
    public static int graphLine = R.color.graphLine;
    public static int graphValue = R.color.graphValue;
}
