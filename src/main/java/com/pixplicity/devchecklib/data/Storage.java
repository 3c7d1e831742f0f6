/*
 * Gathers internal and external storage figures once in the constructor and serves them by index
 * as display entries. Internal sizes come from StatFs on the data directory. External sizes are
 * read only when the external directory exists and is mounted; otherwise they are set to -1 with
 * placeholder text. get formats the cached numbers, and getAll returns either all seven entries or
 * a short subset chosen by whether external storage is removable.
 */
package com.pixplicity.devchecklib.data;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.pixplicity.devchecklib.KeyValueEntry;
import com.pixplicity.devchecklib.utils.ConversionUtils;

import app.resources2.StringRes;

import java.io.File;
import java.util.ArrayList;

public class Storage extends Collection {

    long internalTotalBytes;
    long internalAvailableBytes;
    String internalAvailablePercent;

    String externalPath;
    long externalTotalBytes;
    long externalAvailableBytes;
    String externalAvailablePercent;
    /**
     * Field initializers run after super(context), so the state string and the removable label are
     * captured at construction and never refreshed.
     */
    String externalState = Environment.getExternalStorageState();
    String externalLabel = context.getString(Environment.isExternalStorageRemovable() ? StringRes.storageRemovable
            : StringRes.storageNotRemovable);

    /**
     * Both read-write and read-only mounts count, so read-only external storage still gets its
     * sizes measured.
     */
    private boolean isMountedState(final String externalState) {
        return Environment.MEDIA_MOUNTED.equals(externalState)
                || Environment.MEDIA_MOUNTED_READ_ONLY.equals(externalState);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public Storage(final Context context) {
        super(context);

        {
            // Internal figures come from the filesystem that holds getDataDirectory.
            String path = android.os.Environment.getDataDirectory().getAbsolutePath();
            StatFs stat = new StatFs(path);
            // Bytes are the block count times the block size, both long, so large volumes do not
            // overflow int. For example, 4,194,304 free blocks of 4,096 bytes give 17,179,869,184
            // bytes.
            internalAvailableBytes = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
            internalTotalBytes = stat.getBlockCountLong() * stat.getBlockSizeLong();
            // The percentage is computed in float: 4 GiB free of 16 GiB total gives 25.0 before
            // ConversionUtils.round formats it.
            internalAvailablePercent = ConversionUtils.round(internalAvailableBytes * 100f / internalTotalBytes);
        }

        File dir = android.os.Environment.getExternalStorageDirectory();
        if (dir != null && isMountedState(externalState)) {
            externalPath = dir.getAbsolutePath();
            StatFs stat = new StatFs(dir.getPath());
            externalAvailableBytes = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
            externalTotalBytes = stat.getBlockCountLong() * stat.getBlockSizeLong();
            // A zero total leaves the percentage null and sets the total to -1 instead of dividing
            // by zero.
            if (externalTotalBytes > 0) {
                externalAvailablePercent = ConversionUtils.round(externalAvailableBytes * 100f / externalTotalBytes);
            } else {
                externalTotalBytes = -1;
            }
        } else {
            // When there is no directory or it is not mounted, the path shows the not-mounted
            // text, sizes are -1 and the percentage is empty, so get still has values to format.
            externalPath = context.getString(StringRes.storageNotMounted);
            externalTotalBytes = -1;
            externalAvailableBytes = -1;
            externalAvailablePercent = "";
        }
    }

    @Override
    public KeyValueEntry get(final int index) {
        switch (index) {
            case 0:
                return new KeyValueEntry(StringRes.internalStorageTotal, StringRes.internalStorageTotalDescription, ConversionUtils.getDisplayFileSize(internalTotalBytes)).setNum(internalTotalBytes);
            case 1:
                return new KeyValueEntry(StringRes.internalStorageAvailable, context.getString(StringRes.storageAvailableFormat, ConversionUtils.getDisplayFileSize(internalAvailableBytes), internalAvailablePercent)).setNum(internalAvailableBytes);
            case 2:
                return new KeyValueEntry(StringRes.externalStorageState, externalState);
            case 3:
                return new KeyValueEntry(StringRes.externalStorageType, StringRes.externalStorageTypeDescription, externalLabel);
            case 4:
                return new KeyValueEntry(StringRes.externalStoragePath, StringRes.externalStoragePathDescription, externalPath);
            case 5:
                return new KeyValueEntry(StringRes.externalStorageTotal, StringRes.externalStorageTotalDescription, ConversionUtils.getDisplayFileSize(externalTotalBytes)).setNum(externalTotalBytes);
            case 6:
                return new KeyValueEntry(StringRes.externalStorageAvailable, context.getString(StringRes.storageAvailableFormat, ConversionUtils.getDisplayFileSize(externalAvailableBytes), externalAvailablePercent)).setNum(externalAvailableBytes);
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public ArrayList<KeyValueEntry> getAll(final boolean detailed) {
        // The summary always shows internal total, external type and external path. It adds the
        // external total only when external storage is not removable, placing it before the path.
        if (detailed) {
            return super.getAll(0, 1, 2, 3, 4, 5, 6);
        } else {
            if (Environment.isExternalStorageRemovable()) {
                return super.getAll(0, 3, 4);
            } else {
                return super.getAll(0, 3, 5, 4);
            }
        }
    }
}
