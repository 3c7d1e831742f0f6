/*
 * Finds services that answer the advertising-ID provider intent and picks one. queryProviders
 * resolves the GET_AD_ID service intent and keeps system-package services. findBestProvider then
 * loads each candidate's package with its requested permissions and keeps a running best.
 * Candidates are compared in isPreferredProvider: requesting the HIGH_PRIORITY permission wins
 * first, then the earlier first install time, then the smaller package name.
 */
package adid;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class AdProviderResolver {
    /**
     * Returns an empty list rather than null when nothing resolves; the raw list holds ServiceInfo
     * entries.
     */
    public static List queryProviders(PackageManager packageManager) {
        // On API 24 and up, MATCH_SYSTEM_ONLY limits the query to system packages.
        // Older releases are filtered one by one below.
        List resolveInfos = packageManager.queryIntentServices(new Intent("androidx.ads.identifier.provider.GET_AD_ID"), Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? PackageManager.MATCH_SYSTEM_ONLY : 0);
        if (resolveInfos == null || resolveInfos.isEmpty()) {
            return Collections.emptyList();
        }
        ArrayList providers = new ArrayList();
        Iterator it = resolveInfos.iterator();
        while (it.hasNext()) {
            ServiceInfo serviceInfo = ((ResolveInfo) it.next()).serviceInfo;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N || isSystemApp(serviceInfo.packageName, packageManager)) {
                providers.add(serviceInfo);
            }
        }
        return providers;
    }

    /**
     * True when packageInfo should replace other. Example: if both request HIGH_PRIORITY and were
     * installed at 100 and 200, the first wins; with equal times, "a.b" beats "a.c" by compareTo.
     * Equal names and times give false.
     */
    private static boolean isPreferredProvider(PackageInfo packageInfo, PackageInfo other) {
        boolean hasHighPriorityPermission = hasHighPriorityPermission(packageInfo);
        if (hasHighPriorityPermission != hasHighPriorityPermission(other)) {
            return hasHighPriorityPermission;
        }
        long installTime = packageInfo.firstInstallTime;
        long otherInstallTime = other.firstInstallTime;
        boolean preferred = false;
        if (installTime != otherInstallTime) {
            if (installTime < otherInstallTime) {
                preferred = true;
            }
            return preferred;
        }
        if (packageInfo.packageName.compareTo(other.packageName) < 0) {
            preferred = true;
        }
        return preferred;
    }

    /**
     * A null permission array counts as not requesting the permission.
     */
    private static boolean hasHighPriorityPermission(PackageInfo packageInfo) {
        String[] requestedPermissions = packageInfo.requestedPermissions;
        if (requestedPermissions == null) {
            return false;
        }
        for (String permission : requestedPermissions) {
            if ("androidx.ads.identifier.provider.HIGH_PRIORITY".equals(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A package that cannot be found counts as non-system instead of failing the query.
     */
    private static boolean isSystemApp(String packageName, PackageManager packageManager) {
        try {
            if ((packageManager.getApplicationInfo(packageName, 0).flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                return true;
            }
            return false;
        } catch (PackageManager.NameNotFoundException unused) {
            return false;
        }
    }

    /**
     * Returns null for an empty list, and also when no candidate's package can be loaded.
     */
    public static ServiceInfo findBestProvider(List providers, PackageManager packageManager) {
        if (providers.isEmpty()) {
            return null;
        }
        PackageInfo packageInfo = null;
        ServiceInfo serviceInfo = null;
        for (ServiceInfo candidate : (List<ServiceInfo>) providers) {
            try {
                // GET_PERMISSIONS fills requestedPermissions, which
                // hasHighPriorityPermission reads.
                PackageInfo candidatePackage = packageManager.getPackageInfo(candidate.packageName, PackageManager.GET_PERMISSIONS);
                // The first loadable candidate is taken unconditionally; later ones replace it
                // only when strictly preferred, so a full tie keeps the earlier entry. Candidates
                // whose lookup throws are skipped.
                if (serviceInfo == null || isPreferredProvider(candidatePackage, packageInfo)) {
                    serviceInfo = candidate;
                    packageInfo = candidatePackage;
                }
            } catch (PackageManager.NameNotFoundException unused) {
            }
        }
        return serviceInfo;
    }
}
