/*
 * Collects device, OS, CPU and memory facts and serves them as display entries addressed by sparse
 * integer indices. The constructor reads CPU info, memory info and the first core's maximum
 * frequency through ProcessUtils once. It parses core count, BogoMIPS, CPU model and total memory
 * with line-anchored regular expressions and caches the results in fields. get builds each entry
 * on demand, mixing those cached values with Build constants, system properties, the package
 * manager and a throwaway WebView. getAll passes a fixed order of indices to the inherited getAll
 * and ignores the detailed flag.
 */
package com.pixplicity.devchecklib.data;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.pixplicity.devchecklib.KeyValueEntry;
import com.pixplicity.devchecklib.utils.ConversionUtils;
import com.pixplicity.devchecklib.utils.ProcessUtils;

import app.resources2.StringRes;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class System extends Collection {

    private static final String TAG = "System";

    /**
     * Maximum CPU frequency in Hz, or -1 when the value read could not be parsed.
     */
    private long cpuFrequency;
    /**
     * Number of processor lines counted in the constructor, raised to 1 when none match.
     */
    private int cpuCount;
    /**
     * Parsed BogoMIPS value, or -1 when it is absent or unparseable.
     */
    private float bogoMips;
    /**
     * Rest of the first Hardware or model name line, or the not-available text.
     */
    private String cpuModel;
    private String memTotal;

    /**
     * This raw text is parsed in the constructor and also shown again in full by get index 31.
     */
    private String readCpuInfo() {
        return ProcessUtils.getProcessOutput("/proc/cpuinfo");
    }

    private String readMemInfo() {
        return ProcessUtils.getProcessOutput("/proc/meminfo");
    }

    /**
     * Only core 0's cpufreq entry is read, so the reported maximum is that core's.
     */
    private String readMaxCpuFreq() {
        return ProcessUtils.getProcessOutput("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
    }

    private String getApplicationLabel(final String packageName) {
        try {
            // Returns the label of the app packageName. An unknown package falls back to its own
            // name, or to unknown text when the name is empty.
            PackageManager packageManager = getContext().getPackageManager();
            return packageManager.getApplicationLabel(
                    packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // TextUtils.isEmpty also treats null as empty, so a null package name gives the
            // unknown text.
            return TextUtils.isEmpty(packageName) ? getUnknownText() : packageName;
        }
    }

    private String getRadioVersion() {
        return Build.getRadioVersion();
    }

    private String getInstallerPackage() {
        // Looks up which package installed this app; get index 84 turns the result into a label
        // with getApplicationLabel.
        return getContext().getPackageManager().getInstallerPackageName(getContext().getPackageName());
    }

    /**
     * Checks build properties for values typical of emulators.
     */
    private boolean isEmulator() {
        // All checks are case-sensitive substring tests on Build fields, and any single match
        // marks the device as an emulator.
        boolean result = Build.BRAND.contains("generic")
                || Build.DEVICE.contains("generic")
                || Build.PRODUCT.contains("sdk")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.PRODUCT.contains("vbox86p")
                || Build.DEVICE.contains("vbox86p");
        if (!result) {
            // Hardware names are consulted only when none of the brand, device, product or
            // manufacturer checks matched.
            result = Build.HARDWARE.contains("goldfish")
                    || Build.HARDWARE.contains("vbox86");
        }
        return result;
    }

    private String getAndroidVersionName() {
        int str;
        // The Jelly Bean cases share the default branch, so they, and every SDK level beyond R,
        // get the generic other name.
        switch (Build.VERSION.SDK_INT) {
            case Build.VERSION_CODES.JELLY_BEAN: // 4.1
            case Build.VERSION_CODES.JELLY_BEAN_MR1: // 4.2
            case Build.VERSION_CODES.JELLY_BEAN_MR2: // 4.3
            default:
                str = StringRes.versionNameOther;
                break;
            case Build.VERSION_CODES.KITKAT:
                str = StringRes.versionNameKitKat;
                break;
            case Build.VERSION_CODES.KITKAT_WATCH:
                str = StringRes.versionNameKitKatWatch;
                break;
            case Build.VERSION_CODES.LOLLIPOP:
            case Build.VERSION_CODES.LOLLIPOP_MR1:
                str = StringRes.versionNameLollipop;
                break;
            case Build.VERSION_CODES.M:
                str = StringRes.versionNameMarshmallow;
                break;
            case Build.VERSION_CODES.N:
            case Build.VERSION_CODES.N_MR1:
                str = StringRes.versionNameNougat;
                // An N-level SDK whose release string is exactly O is labelled Oreo; the P case
                // below applies the same rule to release Q.
                if (Build.VERSION.RELEASE.equals("O"))
                    str = StringRes.versionNameOreo;
                break;
            case Build.VERSION_CODES.O:
            case Build.VERSION_CODES.O_MR1:
                str = StringRes.versionNameOreo;
                break;
            case Build.VERSION_CODES.P:
                str = StringRes.versionNamePie;
                if (Build.VERSION.RELEASE.equals("Q"))
                    str = StringRes.versionName10;
                break;
            case Build.VERSION_CODES.Q:
                str = StringRes.versionName10;
                break;
            case Build.VERSION_CODES.R:
                str = StringRes.versionName11;
                break;
        }
        // Combines release, incremental build and the chosen name through androidVersionFormat;
        // for example, SDK R gets the Android 11 name next to its release string.
        return context.getString(StringRes.androidVersionFormat, Build.VERSION.RELEASE, Build.VERSION.INCREMENTAL, context.getString(str));
    }

    private String getJavaUserAgent() {
        // Reads the http.agent system property, which is null when the property is unset.
        return java.lang.System.getProperty("http.agent");
    }

    private String getWebViewUserAgent() {
        // A new WebView is built on every call just to read its default user agent string, and
        // destroyed after.
        WebView web = new WebView(context);
        String userAgent = web.getSettings().getUserAgentString();
        web.destroy();
        return userAgent;
    }

    public System(final Context context) {
        super(context);

        String cpuInfo = readCpuInfo();
        String memInfo = readMemInfo();

        // trim removes surrounding whitespace such as a trailing newline, which would otherwise
        // make parseLong fail.
        String cpuFreqStr = readMaxCpuFreq().trim();
        Log.i(TAG, cpuInfo);
        Log.i(TAG, memInfo);
        Log.i(TAG, "CPU speed: " + cpuFreqStr + " Hz");

        cpuFrequency = -1;
        try {
            // cpufreq reports kHz, so the value is scaled by 1000: 1804800 becomes 1804800000 Hz.
            // On a parse failure cpuFrequency keeps the -1 set above.
            cpuFrequency = Long.parseLong(cpuFreqStr) * 1000;
        } catch (NumberFormatException e) {
            Log.w(TAG, "Cannot parse cpu speed '" + cpuFreqStr + "'", e);
        }

        // MULTILINE anchors each match to a single line, so every line like processor : 3 counts
        // as one core. Exactly one whitespace character must follow the colon.
        Pattern patProc = Pattern.compile("^processor\\s*:\\s[0-9]+$", Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);
        Matcher matcherProc = patProc.matcher(cpuInfo);

        cpuCount = 0;
        while (matcherProc.find()) {
            cpuCount++;
        }
        // With no matching lines the count defaults to 1, so cpuCount is at least 1 after
        // construction.
        if (cpuCount == 0) {
            cpuCount = 1;
        }

        // Only a value with a decimal point matches. For example, 38.40 parses to 38.4, and the
        // first match wins; otherwise bogoMips stays -1.
        Pattern patBogo = Pattern.compile("^BogoMIPS\\s*:\\s([0-9]+\\.[0-9]+)$", Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);
        bogoMips = -1f;

        Matcher matcherBogo = patBogo.matcher(cpuInfo);
        if (matcherBogo.find()) {
            String mips = matcherBogo.group(1);
            try {
                bogoMips = Float.parseFloat(mips);
            } catch (NumberFormatException e) {
                Log.e(TAG, "Cannot parse BogoMIPS", e);
            }
        }

        // The first Hardware or model name line wins, and group 2 is the rest of that line.
        Pattern patCpuModel = Pattern.compile("^(Hardware|model[ _]name)\\s*:\\s(.*)$", Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);
        // Without a Hardware or model name line, the model stays the not-available text.
        cpuModel = context.getString(StringRes.valueNotAvailable);
        Matcher matcherCpuModel = patCpuModel.matcher(cpuInfo);
        if (matcherCpuModel.find()) {
            cpuModel = matcherCpuModel.group(2);
        }

        // Unlike the other patterns, this one allows several spaces after the colon, and group 1
        // keeps the unit: a line MemTotal: 3809512 kB yields 3809512 kB.
        Pattern patMemTotal = Pattern.compile("^MemTotal\\s*:\\s+([0-9]+.*)$", Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);
        memTotal = context.getString(StringRes.valueNotAvailable);
        Matcher matcherMemTotal = patMemTotal.matcher(memInfo);
        if (matcherMemTotal.find()) {
            memTotal = matcherMemTotal.group(1);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public KeyValueEntry get(final int index) {
        // Indices are sparse: 0 to 8 hold system data, 31 to 36 and 77 to 79 hardware, and 80 to
        // 84 other facts. Any index not listed returns null.
        switch (index) {
            // data
            case 0:
                return new KeyValueEntry(StringRes.manufacturer, StringRes.manufacturerDescription, Build.MANUFACTURER);
            case 1:
                return new KeyValueEntry(StringRes.model, StringRes.modelDescription, Build.MODEL);
            case 2:
                return new KeyValueEntry(StringRes.product, StringRes.productDescription, Build.PRODUCT);
            case 3:
                return new KeyValueEntry(StringRes.brand, StringRes.brandDescription, Build.BRAND);
            case 4:
                return new KeyValueEntry(StringRes.osVersion, StringRes.osVersionDescription, getAndroidVersionName());
            case 5:
                return new KeyValueEntry(StringRes.sdkLevel, StringRes.sdkLevelDescription, String.valueOf(Build.VERSION.SDK_INT)).setNum(Build.VERSION.SDK_INT);

            case 6:
                return new KeyValueEntry(StringRes.webViewUserAgent, StringRes.webViewUserAgentDescription, getWebViewUserAgent());
            case 7:
                return new KeyValueEntry(StringRes.javaUserAgent, StringRes.javaUserAgentDescription, getJavaUserAgent());
            case 8:
                long heap = Runtime.getRuntime().maxMemory();
                return new KeyValueEntry(StringRes.maxHeapSize, StringRes.maxHeapSizeDescription, ConversionUtils.getDisplayFileSize(heap)).setNum(heap);

            // hardware
            case 31:
                // Re-reads the file on every call rather than reusing what the constructor parsed.
                return new KeyValueEntry(StringRes.cpuInfo, StringRes.cpuInfoDescription, readCpuInfo());
            case 32:
                if (cpuCount > 0) {
                    return new KeyValueEntry(StringRes.cpuCores, StringRes.cpuCoresDescription, String.valueOf(cpuCount)).setNum(cpuCount);
                } else {
                    return new KeyValueEntry(StringRes.cpuCores, StringRes.cpuCoresDescription, getUnknownText());
                }
            case 33:
                return new KeyValueEntry(StringRes.cpuModel, StringRes.cpuModelDescription, cpuModel);
            case 34:
                return new KeyValueEntry(StringRes.osArchitecture, StringRes.osArchitectureDescription, java.lang.System.getProperty("os.arch"));
            case 77:
                float num;
                String freqStr;
                KeyValueEntry entry;
                // Only a positive frequency is formatted through getHz; otherwise the text is
                // unknown and the numeric value is -1.
                if (cpuFrequency > 0) {
                    freqStr = ConversionUtils.getHz(cpuFrequency);
                    num = cpuFrequency;
                    entry = new KeyValueEntry(StringRes.cpuFrequency, StringRes.cpuFrequencyDescription, freqStr);
                } else {
                    freqStr = getUnknownText();
                    num = -1;
                    entry = new KeyValueEntry(StringRes.cpuFrequency, StringRes.cpuFrequencyDescription, freqStr);
                }
                return entry.setNum(num);
            case 78:
                // The numeric value is bogoMips even when the text shows not available, so in that
                // case it is -1.
                freqStr = bogoMips > 0 ? String.valueOf(bogoMips) : getContext().getString(StringRes.valueNotAvailable);
                return new KeyValueEntry(StringRes.bogoMips, StringRes.bogoMipsDescription, freqStr).setNum(bogoMips);
            case 79:
                // Index 79 yields an entry with an empty value and is not part of getAll's list.
                return new KeyValueEntry(StringRes.blankEntry, StringRes.blankEntryDescription, "");
            case 35:
                // Like index 31, this re-reads the file on every call.
                return new KeyValueEntry(StringRes.memInfo, StringRes.memInfoDescription, readMemInfo());
            case 36:
                return new KeyValueEntry(StringRes.memTotal, StringRes.memTotalDescription, memTotal);

            // other
            case 84:
                return new KeyValueEntry(StringRes.installer, StringRes.installerDescription, getApplicationLabel(getInstallerPackage()));
            case 82:
                return new KeyValueEntry(StringRes.radioVersion, StringRes.radioVersionDescription, getRadioVersion());
            case 80:
                boolean emulator = isEmulator();
                entry = new KeyValueEntry(StringRes.emulator, StringRes.emulatorDescription, getYesNoText(emulator));
                return entry.setNum(emulator ? 1f : 0f);
            case 81:
                String str;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // SUPPORTED_ABIS exists from API 21, so older releases show the not-available
                    // text; otherwise the ABIs are listed one per line.
                    str = TextUtils.join("\n", Build.SUPPORTED_ABIS);
                } else {
                    str = getContext().getString(StringRes.valueNotAvailable);
                }
                return new KeyValueEntry(StringRes.supportedAbis, StringRes.supportedAbisDescription, str);
        }
        return null;
    }

    public ArrayList<KeyValueEntry> getAll(final boolean detailed) {
        // The detailed flag is ignored. Indices 31, 35 and 79 are omitted, and 7 comes before 6 in
        // this order.
        return getAll(0, 1, 2, 3, 4, 5, 7, 6, 8, 34, 32, 33, 77, 78, 36, 80, 81, 82, 84);
    }

}
