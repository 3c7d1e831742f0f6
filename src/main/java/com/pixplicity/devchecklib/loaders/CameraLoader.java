/*
 * Loads one camera's fixed facts and its legacy Camera.Parameters as a list of display entries on
 * the loader's background thread. loadInBackground delegates to loadSynchronously, which can also
 * be called directly. Under a lock shared by all instances, it reads CameraInfo, opens the camera,
 * copies the parameters and releases it. addParameterEntries then builds the rows in a fixed order
 * from the CameraInfo and the Parameters copy. The yes/no and list helpers format the values. Any
 * exception swaps the whole result for one error row.
 */
package com.pixplicity.devchecklib.loaders;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.loader.content.AsyncTaskLoader;

import app.resources2.R;

import com.pixplicity.devchecklib.KeyValueEntry;
import com.pixplicity.devchecklib.NumberedKeyValueEntry;
import com.pixplicity.devchecklib.utils.ConversionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CameraLoader extends AsyncTaskLoader<List<KeyValueEntry>> {

    private static final String TAG = CameraLoader.class.getSimpleName();

    /**
     * Index passed to Camera.getCameraInfo and Camera.open; it is also given to every row built
     * here.
     */
    private final int cameraId;

    public CameraLoader(Context context, int cameraId) {
        super(context);
        this.cameraId = cameraId;
    }

    @Override
    public List<KeyValueEntry> loadInBackground() {
        return loadSynchronously();
    }

    /**
     * Static, so loaders for different cameras, or different loader instances, never run the
     * open/read/release sequence at the same time within the process.
     */
    private static final Object lock = new Object();

    /**
     * Blocks the calling thread, including on the lock, so it should not run on the main thread.
     * It returns a list that is never null: either all parameter rows or exactly one error row.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public List<KeyValueEntry> loadSynchronously() {
        List<KeyValueEntry> entries = new ArrayList<>();
        synchronized (lock) {
            Camera camera;
            try {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                // Runs before open, so an invalid cameraId fails here and reaches the catch with
                // no camera held.
                Camera.getCameraInfo(cameraId, cameraInfo);
                // Throws if the camera cannot be opened, for example when another client holds it;
                // the catch turns that into the error row.
                camera = Camera.open(cameraId);

                Camera.Parameters parameters;
                try {
                    parameters = camera.getParameters();
                } finally {
                    // Released as soon as the parameters are copied out, or reading them failed,
                    // so the device is held only briefly. Everything after this reads only the
                    // local Parameters object.
                    camera.release();
                }

                // Runs after release, so an exception while building rows never leaves the camera
                // open.
                addParameterEntries(entries, cameraInfo, parameters);

            } catch (Exception e) {
                // Only the id is logged with the message; the stack trace goes to standard error
                // on the next line.
                Log.e(TAG, "Unable to access camera " + cameraId);
                e.printStackTrace();
                // addParameterEntries may have added some rows before it threw, so the list is
                // cleared to leave only the error row.
                entries.clear();
                entries.add(new KeyValueEntry(R.string.camera_error, getContext().getString(R.string.camera_unavailable)));
            }
        }
        return entries;
    }

    /**
     * Appends rows in display order: facing, orientation, shutter sound, zoom rows only if zoom is
     * supported, exposure range, counts, lock and video flags, mode lists, fps ranges, formats and
     * sizes. Numeric and yes/no rows also get setNum, and yes/no rows get an icon.
     */
    private void addParameterEntries(List<KeyValueEntry> entries, Camera.CameraInfo cameraInfo, Camera.Parameters parameters) {
        // Every facing value other than front is labeled back. setNum stores the raw facing
        // constant, not the label.
        KeyValueEntry facingEntry = new NumberedKeyValueEntry(R.string.camera_facing, cameraId, R.string.camera_facing_description, getContext().getString(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? R.string.facing_front : R.string.facing_back));
        facingEntry.setNum(cameraInfo.facing);
        entries.add(facingEntry);
        // CameraInfo.orientation is a rotation in degrees, so the value is 0, 90, 180 or 270.
        KeyValueEntry orientationEntry = new NumberedKeyValueEntry(R.string.camera_orientation, cameraId, R.string.camera_orientation_description, getContext().getString(R.string.orientation_format, cameraInfo.orientation));
        orientationEntry.setNum(cameraInfo.orientation);
        entries.add(orientationEntry);
        // canDisableShutterSound is a CameraInfo field, not a parameter, so it is known even
        // though the camera is already released.
        KeyValueEntry shutterSoundEntry = new NumberedKeyValueEntry(R.string.camera_shutter_sound, cameraId, R.string.camera_shutter_sound_description, yesOrNo(cameraInfo.canDisableShutterSound));
        shutterSoundEntry.setImageResource(cameraInfo.canDisableShutterSound ? R.drawable.ic_yes : R.drawable.ic_no);
        entries.add(shutterSoundEntry);

        if (parameters.isZoomSupported()) {
            // getZoomRatios holds ratios times 100, indexed by zoom level, so the entry at
            // getMaxZoom is the largest. For example, 400 gives 4.0.
            float maxZoom = parameters.getZoomRatios().get(parameters.getMaxZoom()) / 100f;
            KeyValueEntry maxZoomEntry = new NumberedKeyValueEntry(R.string.camera_max_zoom, cameraId, R.string.camera_max_zoom_description, getContext().getString(R.string.zoom_format, ConversionUtils.roundShort(maxZoom)));
            maxZoomEntry.setNum(maxZoom);
            entries.add(maxZoomEntry);
            KeyValueEntry smoothZoomEntry = new NumberedKeyValueEntry(R.string.camera_smooth_zoom, cameraId, R.string.camera_smooth_zoom_description, yesOrNo(parameters.isSmoothZoomSupported()));
            // Booleans are stored as 1 or 0 in num, matching the icon choice on the next line.
            smoothZoomEntry.setNum(parameters.isSmoothZoomSupported() ? 1 : 0);
            smoothZoomEntry.setImageResource(parameters.isSmoothZoomSupported() ? R.drawable.ic_yes : R.drawable.ic_no);
            entries.add(smoothZoomEntry);
        }

        // The maximum is both the plural quantity and the format argument, so 1 and 2 can select
        // different plural forms. Both limits are 0 when exposure compensation is unsupported.
        KeyValueEntry maxExposureEntry = new NumberedKeyValueEntry(R.string.camera_max_exposure, cameraId, R.string.camera_max_exposure_description, getContext().getResources().getQuantityString(R.plurals.exposure_compensation, parameters.getMaxExposureCompensation(), parameters.getMaxExposureCompensation()));
        maxExposureEntry.setNum(parameters.getMaxExposureCompensation());
        entries.add(maxExposureEntry);
        KeyValueEntry minExposureEntry = new NumberedKeyValueEntry(R.string.camera_min_exposure, cameraId, R.string.camera_min_exposure_description, getContext().getResources().getQuantityString(R.plurals.exposure_compensation, parameters.getMinExposureCompensation(), parameters.getMinExposureCompensation()));
        minExposureEntry.setNum(parameters.getMinExposureCompensation());
        entries.add(minExposureEntry);
        // A count of 0 means face detection is not supported; it is shown as plain digits.
        KeyValueEntry maxFacesEntry = new NumberedKeyValueEntry(R.string.camera_max_faces, cameraId, R.string.camera_max_faces_description, String.valueOf(parameters.getMaxNumDetectedFaces()));
        maxFacesEntry.setNum(parameters.getMaxNumDetectedFaces());
        entries.add(maxFacesEntry);
        KeyValueEntry meteringAreasEntry = new NumberedKeyValueEntry(R.string.camera_max_metering_areas, cameraId, R.string.camera_max_metering_areas_description, String.valueOf(parameters.getMaxNumMeteringAreas()));
        meteringAreasEntry.setNum(parameters.getMaxNumMeteringAreas());
        entries.add(meteringAreasEntry);
        KeyValueEntry exposureLockEntry = new NumberedKeyValueEntry(R.string.camera_auto_exposure_lock, cameraId, R.string.camera_auto_exposure_lock_description, yesOrNo(parameters.isAutoExposureLockSupported()));
        exposureLockEntry.setNum(parameters.isAutoExposureLockSupported() ? 1 : 0);
        exposureLockEntry.setImageResource(parameters.isAutoExposureLockSupported() ? R.drawable.ic_yes : R.drawable.ic_no);
        entries.add(exposureLockEntry);
        KeyValueEntry whiteBalanceLockEntry = new NumberedKeyValueEntry(R.string.camera_auto_white_balance_lock, cameraId, R.string.camera_auto_white_balance_lock_description, yesOrNo(parameters.isAutoWhiteBalanceLockSupported()));
        whiteBalanceLockEntry.setNum(parameters.isAutoWhiteBalanceLockSupported() ? 1 : 0);
        whiteBalanceLockEntry.setImageResource(parameters.isAutoWhiteBalanceLockSupported() ? R.drawable.ic_yes : R.drawable.ic_no);
        entries.add(whiteBalanceLockEntry);

        KeyValueEntry videoSnapshotEntry = new NumberedKeyValueEntry(R.string.camera_video_snapshot, cameraId, R.string.camera_video_snapshot_description, yesOrNo(parameters.isVideoSnapshotSupported()));
        videoSnapshotEntry.setNum(parameters.isVideoSnapshotSupported() ? 1 : 0);
        videoSnapshotEntry.setImageResource(parameters.isVideoSnapshotSupported() ? R.drawable.ic_yes : R.drawable.ic_no);
        entries.add(videoSnapshotEntry);
        KeyValueEntry videoStabilizationEntry = new NumberedKeyValueEntry(R.string.camera_video_stabilization, cameraId, R.string.camera_video_stabilization_description, yesOrNo(parameters.isVideoStabilizationSupported()));
        videoStabilizationEntry.setNum(parameters.isVideoStabilizationSupported() ? 1 : 0);
        videoStabilizationEntry.setImageResource(parameters.isVideoStabilizationSupported() ? R.drawable.ic_yes : R.drawable.ic_no);
        entries.add(videoStabilizationEntry);

        // These six mode lists may be null on some devices; joinCapitalized then shows not
        // available. No num is set for list rows.
        entries.add(new NumberedKeyValueEntry(R.string.camera_antibanding, cameraId, R.string.camera_antibanding_description, joinCapitalized(parameters.getSupportedAntibanding())));
        entries.add(new NumberedKeyValueEntry(R.string.camera_color_effects, cameraId, R.string.camera_color_effects_description, joinCapitalized(parameters.getSupportedColorEffects())));
        entries.add(new NumberedKeyValueEntry(R.string.camera_flash_modes, cameraId, R.string.camera_flash_modes_description, joinCapitalized(parameters.getSupportedFlashModes())));
        entries.add(new NumberedKeyValueEntry(R.string.camera_focus_modes, cameraId, R.string.camera_focus_modes_description, joinCapitalized(parameters.getSupportedFocusModes())));
        entries.add(new NumberedKeyValueEntry(R.string.camera_scene_modes, cameraId, R.string.camera_scene_modes_description, joinCapitalized(parameters.getSupportedSceneModes())));
        entries.add(new NumberedKeyValueEntry(R.string.camera_white_balance, cameraId, R.string.camera_white_balance_description, joinCapitalized(parameters.getSupportedWhiteBalance())));

        // Preview fps values come scaled by 1000. Each int[] holds the minimum at index 0 and the
        // maximum at index 1.
        List<String> fpsRanges = new ArrayList<>(parameters.getSupportedPreviewFpsRange().size());
        for (int[] fpsRange : parameters.getSupportedPreviewFpsRange()) {
            // Equal bounds collapse to one value: {30000, 30000} uses fps_format with 30, while
            // {15000, 30000} uses fps_range_format with 15 and 30.
            fpsRanges.add(fpsRange[0] == fpsRange[1] ? getContext().getString(R.string.fps_format, ConversionUtils.round(fpsRange[0] / 1000f)) : getContext().getString(R.string.fps_range_format, ConversionUtils.round(fpsRange[0] / 1000f), ConversionUtils.round(fpsRange[1] / 1000f)));
        }
        // joinCapitalized upper-cases only the first character of the joined text. A row that
        // starts with a digit stays unchanged.
        entries.add(new NumberedKeyValueEntry(R.string.camera_preview_fps_range, cameraId, R.string.camera_preview_fps_range_description, joinCapitalized(fpsRanges)));

        // Format codes become readable names in list order. Codes not in the table show as
        // "unknown".
        entries.add(new NumberedKeyValueEntry(R.string.camera_picture_formats, cameraId, R.string.camera_picture_formats_description, formatPixelFormats(parameters.getSupportedPictureFormats())));
        entries.add(new NumberedKeyValueEntry(R.string.camera_preview_formats, cameraId, R.string.camera_preview_formats_description, formatPixelFormats(parameters.getSupportedPreviewFormats())));
        // getSupportedVideoSizes can return null, and formatSizes shows that as not available.
        entries.add(new NumberedKeyValueEntry(R.string.camera_thumbnail_sizes, cameraId, R.string.camera_thumbnail_sizes_description, formatSizes(parameters.getSupportedJpegThumbnailSizes())));
        entries.add(new NumberedKeyValueEntry(R.string.camera_picture_sizes, cameraId, R.string.camera_picture_sizes_description, formatSizes(parameters.getSupportedPictureSizes())));
        entries.add(new NumberedKeyValueEntry(R.string.camera_preview_sizes, cameraId, R.string.camera_preview_sizes_description, formatSizes(parameters.getSupportedPreviewSizes())));
        entries.add(new NumberedKeyValueEntry(R.string.camera_video_sizes, cameraId, R.string.camera_video_sizes_description, formatSizes(parameters.getSupportedVideoSizes())));
    }

    /**
     * Resolved through the loader's context, so the text follows the app's current language.
     */
    private String yesOrNo(boolean yes) {
        return getContext().getString(yes ? R.string.yes : R.string.no);
    }

    /**
     * A null or empty list means the camera does not report the value, shown as "not available".
     * Otherwise, the first character of the joined text is upper-cased in the default locale.
     */
    private String joinCapitalized(List<String> list) {
        if (list == null || list.isEmpty()) {
            return getContext().getString(R.string.not_available);
        }
        // With ["auto", "off"], the joined text is "auto, off", and the next line returns "Auto,
        // off".
        String joined = TextUtils.join(", ", list);
        return joined.substring(0, 1).toUpperCase(Locale.getDefault()) + joined.substring(1);
    }

    /**
     * Null is handled here. An empty list passes through, and joinCapitalized shows it as not
     * available.
     */
    private String formatSizes(List<Camera.Size> sizeList) {
        if (sizeList == null) {
            return getContext().getString(R.string.not_available);
        }
        List<String> sizeStrList = new ArrayList<>(sizeList.size());
        for (Camera.Size size : sizeList) {
            // Each size is formatted as width then height through size_format.
            sizeStrList.add(getContext().getString(R.string.size_format, size.width, size.height));
        }
        return joinCapitalized(sizeStrList);
    }

    /**
     * Codes are unboxed for comparison. Duplicate codes produce duplicate names, since no
     * deduplication is done.
     */
    private String formatPixelFormats(List<Integer> formatList) {
        if (formatList == null) {
            return getContext().getString(R.string.not_available);
        }
        List<String> formatStrList = new ArrayList<>(formatList.size());
        for (Integer format : formatList) {
            String formatStr;
            // DEPTH16 and DEPTH_POINT_CLOUD are checked with if/else before the switch; all other
            // codes go to the switch.
            if (format == ImageFormat.DEPTH16) {
                formatStr = "DEPTH16";
            } else if (format == ImageFormat.DEPTH_POINT_CLOUD) {
                formatStr = "DEPTH_POINT_CLOUD";
            } else {
                switch (format) {
                    case ImageFormat.JPEG:
                        formatStr = "JPEG";
                        break;
                    case ImageFormat.NV16:
                        formatStr = "YCbCr (NV16)";
                        break;
                    case ImageFormat.NV21:
                        formatStr = "YCrCb (NV21)";
                        break;
                    case ImageFormat.RGB_565:
                        formatStr = "RGB_565";
                        break;
                    case ImageFormat.YUV_420_888:
                        formatStr = "8-bit YUV 420";
                        break;
                    case ImageFormat.PRIVATE:
                        formatStr = "private";
                        break;
                    case ImageFormat.RAW10:
                        formatStr = "10-bit RAW";
                        break;
                    case ImageFormat.RAW12:
                        formatStr = "12-bit RAW";
                        break;
                    case ImageFormat.YUV_422_888:
                        formatStr = "8-bit YUV 422";
                        break;
                    case ImageFormat.YUV_444_888:
                        formatStr = "8-bit YUV 444";
                        break;
                    case ImageFormat.YV12:
                        formatStr = "Android YUV (YV12)";
                        break;
                    case ImageFormat.RAW_SENSOR:
                        formatStr = "RAW_SENSOR";
                        break;
                    case ImageFormat.FLEX_RGB_888:
                        formatStr = "8-bit RGB";
                        break;
                    case ImageFormat.FLEX_RGBA_8888:
                        formatStr = "8-bit RGBA";
                        break;
                    case ImageFormat.YUY2:
                        formatStr = "YCbCr (YUY2)";
                        break;
                    // Keeps the list the same length as the input, so every reported code has a
                    // matching entry.
                    default:
                        formatStr = "unknown";
                        break;
                }
            }
            formatStrList.add(formatStr);
        }
        // A list whose first name starts with a letter is capitalized, so a leading "private"
        // shows as "Private".
        return joinCapitalized(formatStrList);
    }
}
