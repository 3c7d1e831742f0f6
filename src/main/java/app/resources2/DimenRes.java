/*
 * Holds dimension resource IDs as mutable static ints: four fixed numbers, plus four from R.dimen
 * for graph text sizes and line width.
 */
package app.resources2;

public abstract class DimenRes {
    public static int dimenA = 2131165336;
    public static int dimenB = 2131165337;
    public static int dimenC = 2131165338;
    public static int dimenD = 2131165339;
    public static int graphLabelTextSize = R.dimen.graphLabelTextSize;
    public static int graphLineWidth = R.dimen.graphLineWidth;
    public static int graphUnitTextSize = R.dimen.graphUnitTextSize;
    public static int graphValueTextSize = R.dimen.graphValueTextSize;
}
