/*
 * Captures the geometry and density of an Activity's default display and exposes them as
 * KeyValueEntry rows with ids 0 to 11. init must run first. It reads either the real size or the
 * window size and metrics, scales up implausibly small DPI values, and swaps axes so width, height
 * and DPI are stored as in portrait. It then computes the diagonal in inches. get and isPortrait
 * throw until init has completed. get only formats these stored values, except for ui mode and
 * night mode, which it asks UiModeManager for on each call.
 */
package com.pixplicity.devchecklib.data;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;

import com.pixplicity.devchecklib.KeyValueEntry;
import com.pixplicity.devchecklib.utils.ConversionUtils;

import app.resources2.StringRes;

import java.util.ArrayList;

public class Display extends Collection {

    /**
     * Pixel sizes stored as in portrait orientation: in landscape, init swaps them, so widthPx is
     * the axis that is horizontal when the device is held upright.
     */
    private int widthPx, heightPx;
    /**
     * Physical pixels per inch along each axis, swapped together with the sizes so each still
     * matches its own axis.
     */
    private float xdpi, ydpi;
    private double diagonalInches;

    private boolean portrait;

    /**
     * Filled by init from the same display; get reads density, densityDpi and scaledDensity from
     * it.
     */
    private DisplayMetrics metrics;

    /**
     * Checked by checkInitialized in get and isPortrait; false until the first init call finishes.
     */
    private boolean initialized = false;

    private void checkInitialized() {
        if (!initialized) {
            throw new RuntimeException(
                    "Call Display.init(Activity,boolean) before calling Display.get(int).");
        }
    }

    public Display(Context context) {
        super(context);
    }

    @Override
    public KeyValueEntry get(int id) {
        checkInitialized();
        // Fetched on every call, though only ids 10 and 11 use it; both handle a null manager.
        UiModeManager uiModeManager = (UiModeManager)
                context.getSystemService(Context.UI_MODE_SERVICE);
        switch (id) {
            case 0: {
                // Shows pixels and their density-independent size: 1080 px at density 2.625 gives
                // 1080 / 2.625 = 411.4, rounded to 411.
                String value = context.getString(StringRes.pixels,
                        widthPx, Math.round(widthPx / metrics.density));
                return new KeyValueEntry(StringRes.horizontal, StringRes.display_resolution,
                        value).setNum(widthPx);
            }
            case 1: {
                String value = context.getString(StringRes.pixels,
                        heightPx, Math.round(heightPx / metrics.density));
                return new KeyValueEntry(StringRes.vertical, StringRes.display_height,
                        value).setNum(heightPx);
            }
            case 2: {
                // The diagonal computed in init, rounded for the text but kept unrounded as the
                // entry's number.
                String value = context.getString(StringRes.inches, ConversionUtils.round(diagonalInches));
                return new KeyValueEntry(StringRes.display_diagonal, StringRes.display_diagonal_desc,
                        value).setNum((float) diagonalInches);
            }
            case 3: {
                String value = context.getString(StringRes.density_value, metrics.densityDpi);
                return new KeyValueEntry(StringRes.density, StringRes.density_desc, value);
            }
            case 4: {
                String value = context.getString(StringRes.scaled_pixels, ConversionUtils.round(metrics.scaledDensity));
                return new KeyValueEntry(StringRes.scaled_density, StringRes.scaled_density_desc, value);
            }
            case 5: {
                String value = context.getString(StringRes.density_scale, ConversionUtils.round(metrics.density));
                return new KeyValueEntry(StringRes.xdpi, StringRes.xdpi_desc, value).setNum(metrics.density);
            }
            case 6: {
                String value = context.getString(StringRes.dpi, ConversionUtils.round(xdpi));
                return new KeyValueEntry(StringRes.x_dpi, StringRes.x_dpi_desc, value).setNum(xdpi);
            }
            case 7: {
                String value = context.getString(StringRes.dpi, ConversionUtils.round(ydpi));
                return new KeyValueEntry(StringRes.y_dpi, StringRes.y_dpi_desc, value).setNum(ydpi);
            }
            case 8: {
                String value = context.getString(portrait ? StringRes.portrait : StringRes.landscape);
                return new KeyValueEntry(StringRes.orientation, value);
            }
            case 9: {
                // The smallest bucket that the density fits in.
                int dpi = metrics.densityDpi;
                // Each threshold is an upper bound, so a densityDpi of 420 passes the 320 xhdpi
                // limit and lands in xxhdpi, and anything above the 480 xxhdpi limit is xxxhdpi.
                String bucket = dpi <= DisplayMetrics.DENSITY_LOW ? "ldpi"
                        : dpi <= DisplayMetrics.DENSITY_MEDIUM ? "mdpi"
                        : dpi <= DisplayMetrics.DENSITY_HIGH ? "hdpi"
                        : dpi <= DisplayMetrics.DENSITY_XHIGH ? "xhdpi"
                        : dpi <= DisplayMetrics.DENSITY_XXHIGH ? "xxhdpi" : "xxxhdpi";
                String value = context.getString(StringRes.dpi_bucket_value, bucket);
                return new KeyValueEntry(StringRes.dpi_bucket, StringRes.dpi_desc, value);
            }
            // Maps the current mode type to text and keeps the raw constant as the entry's number,
            // or -1 when there is no UiModeManager.
            case 10: {
                String value;
                int mode;
                if (uiModeManager != null) {
                    mode = uiModeManager.getCurrentModeType();
                    switch (mode) {
                        case Configuration.UI_MODE_TYPE_APPLIANCE:
                            value = context.getString(StringRes.ui_mode_type_appliance);
                            break;
                        case Configuration.UI_MODE_TYPE_CAR:
                            value = context.getString(StringRes.ui_mode_type_car);
                            break;
                        case Configuration.UI_MODE_TYPE_DESK:
                            value = context.getString(StringRes.ui_mode_type_desk);
                            break;
                        case Configuration.UI_MODE_TYPE_MASK:
                            value = context.getString(StringRes.ui_mode_type_mask);
                            break;
                        case Configuration.UI_MODE_TYPE_NORMAL:
                            value = context.getString(StringRes.ui_mode_type_normal);
                            break;
                        case Configuration.UI_MODE_TYPE_TELEVISION:
                            value = context.getString(StringRes.ui_mode_type_television);
                            break;
                        case Configuration.UI_MODE_TYPE_WATCH:
                            value = context.getString(StringRes.ui_mode_type_watch);
                            break;
                        case Configuration.UI_MODE_TYPE_VR_HEADSET:
                            value = context.getString(StringRes.ui_mode_type_vr);
                            break;
                        // The default label sits with UI_MODE_TYPE_UNDEFINED, so unlisted mode
                        // types also show the undefined text.
                        default:
                        case Configuration.UI_MODE_TYPE_UNDEFINED:
                            value = context.getString(StringRes.ui_mode_type_undefined);
                            break;
                    }
                } else {
                    value = context.getString(StringRes.unknown);
                    mode = -1;
                }
                return new KeyValueEntry(StringRes.ui_mode_type, StringRes.ui_mode_type_desc, value).setNum(mode);
            }
            case 11: {
                String value;
                if (uiModeManager != null) {
                    // Auto, no and yes night modes get their own text; any other value, and a
                    // missing manager, show the unknown text.
                    switch (uiModeManager.getNightMode()) {
                        case UiModeManager.MODE_NIGHT_AUTO:
                            value = context.getString(StringRes.night_mode_auto);
                            break;
                        case UiModeManager.MODE_NIGHT_NO:
                            value = context.getString(StringRes.night_mode_no);
                            break;
                        case UiModeManager.MODE_NIGHT_YES:
                            value = context.getString(StringRes.night_mode_yes);
                            break;
                        default:
                            value = context.getString(StringRes.unknown);
                            break;
                    }
                } else {
                    value = context.getString(StringRes.unknown);
                }
                return new KeyValueEntry(StringRes.night_mode, StringRes.night_mode_desc, value);
            }
            default:
                return null;
        }
    }

    /**
     * Both forms place the density bucket (9) right after density (3); only the extended form adds
     * ui mode type and night mode.
     */
    public ArrayList<KeyValueEntry> getAll(boolean extended) {
        if (extended) {
            return getAll(0, 1, 2, 3, 9, 4, 5, 6, 7, 10, 11);
        } else {
            return getAll(0, 1, 2, 3, 9, 4, 5, 6, 7);
        }
    }

    /**
     * With forceRealSize, the full physical display is read through getRealSize and
     * getRealMetrics, which need API 17 as the TargetApi marks. Otherwise getSize and getMetrics
     * are used, which can leave out system decorations. The block is synchronized on this, while
     * get and isPortrait are not.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void init(Activity activity, boolean forceRealSize) {
        synchronized (this) {
            // Orientation is taken from the resource configuration at the time of this call;
            // isPortrait keeps reporting it until init runs again.
            portrait = activity.getResources()
                    .getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

            metrics = new DisplayMetrics();
            android.view.Display display = activity.getWindowManager().getDefaultDisplay();

            Point size;
            if (forceRealSize) {
                size = new Point();
                display.getRealSize(size);
                display.getRealMetrics(metrics);
                widthPx = size.x;
                heightPx = size.y;
            } else {
                size = new Point();
                display.getSize(size);
                display.getMetrics(metrics);
                widthPx = size.x;
                heightPx = size.y;
            }
            xdpi = metrics.xdpi;
            ydpi = metrics.ydpi;
            // Both axes must be below 1 for the scaling: 0.4 and 0.4 become 400 and 400, while 0.4
            // with 400 is left alone.
            if (xdpi < 1.f && ydpi < 1.f) {
                // Scale up DPI values that are implausibly small
                xdpi *= 1000;
                ydpi *= 1000;
            }

            if (!portrait) {
                // Swap widthPx/heightPx values
                int tmp = widthPx;
                widthPx = heightPx;
                heightPx = tmp;

                // Swap horizontal/vertical DPI values
                float tmpdpi = xdpi;
                xdpi = ydpi;
                ydpi = tmpdpi;
            }
            // Width and height in inches are combined by Pythagoras: 1080 px and 2340 px at 400
            // dpi give 2.7 and 5.85 inches, so sqrt(7.29 + 34.22) ≈ 6.44 inches.
            diagonalInches = Math.sqrt(
                    Math.pow(((double) widthPx) / xdpi, 2)
                            + Math.pow(((double) heightPx) / ydpi, 2));
            // Set last, so get() finds every field written once the flag is true.
            initialized = true;
        }
    }

    /**
     * Throws until init has run, then returns the orientation seen by the most recent init call.
     */
    public boolean isPortrait() {
        checkInitialized();
        return portrait;
    }
}
