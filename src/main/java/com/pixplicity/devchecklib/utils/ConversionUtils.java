/*
 * Static helpers that turn numbers into display strings: grouped whole numbers, byte sizes scaled
 * by 1024, frequencies scaled by 1000, and values rounded to two or one decimals. All of them
 * format with the default locale's symbols.
 */
package com.pixplicity.devchecklib.utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public abstract class ConversionUtils {

    public static String formatLargeNumber(double d) {
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.getDefault());
        // The pattern keeps grouping and drops the fraction. For example, 1234567.6 becomes
        // 1,234,568 with English separators.
        formatter.applyPattern("#,###");
        return formatter.format(d);
    }

    @SuppressWarnings("SpellCheckingInspection")
    public static String getDisplayFileSize(long size) {
        // log10 is undefined for zero and negative sizes, so those return "0" before any scaling.
        if (size <= 0) {
            return "0";
        }
        String[] units = new String[]{"B", "kB", "MB", "GB", "TB"};
        // The unit index is the whole number of 1024 powers in size. For 1536:
        // log10(1536)/log10(1024) ≈ 1.058, truncated to 1, and 1536/1024 = 1.5 gives "1.5 kB".
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        DecimalFormat formatter = new DecimalFormat("#,##0.#");
        return formatter.format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    public static String getHz(long value) {
        if (value <= 0) {
            return "0";
        }
        String[] units = new String[]{" HZ", "kHz", "MHz", "GHz"};
        // Same scheme in steps of 1000. For 2,500,000: 6.398/3 ≈ 2.13, truncated to 2, and 2.5
        // gives "2.5 MHz".
        int digitGroups = (int) (Math.log10(value) / Math.log10(1000));
        DecimalFormat formatter = new DecimalFormat("#,##0.##");
        return formatter.format(value / Math.pow(1000, digitGroups)) + " " + units[digitGroups];
    }

    public static String round(double d) {
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.getDefault());
        // Optional # digits drop trailing zeros, so 3.14159 gives 3.14 and 2.0 gives 2.
        formatter.applyPattern("#.##");
        return formatter.format(d);
    }

    public static String roundShort(double d) {
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.getDefault());
        formatter.applyPattern("#.#");
        return formatter.format(d);
    }

}
