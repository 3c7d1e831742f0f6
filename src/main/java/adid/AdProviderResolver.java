package adid;

import android.content.Intent;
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
    public static List queryProviders(PackageManager packageManager) {
        // On API 24 and up, flag 1048576 (MATCH_SYSTEM_ONLY) limits the query to system packages.
        // Older releases are filtered one by one below.
        List queryIntentServices = packageManager.queryIntentServices(new Intent("androidx.ads.identifier.provider.GET_AD_ID"), Build.VERSION.SDK_INT >= 24 ? 1048576 : 0);
        if (queryIntentServices == null || queryIntentServices.isEmpty()) {
            // Returns an empty list, never null, when no service matches.
            return Collections.emptyList();
        }
        ArrayList arrayList = new ArrayList();
        Iterator it = queryIntentServices.iterator();
        while (it.hasNext()) {
            ServiceInfo serviceInfo = ((ResolveInfo) it.next()).serviceInfo;
            // Before API 24 the query flag is 0, so only system apps are kept by hand.
            if (Build.VERSION.SDK_INT >= 24 || isSystemApp(serviceInfo.packageName, packageManager)) {
                arrayList.add(serviceInfo);
            }
        }
        return arrayList;
    }

    /**
     * True when the first package beats the second. A package with the high-priority permission
     * always wins. Next, the earlier firstInstallTime wins. Last, the smaller package name wins.
     * Identical names give false.
     */
    private static boolean isPreferredProvider(PackageInfo packageInfo, PackageInfo packageInfo2) {
        boolean hasHighPriorityPermission = hasHighPriorityPermission(packageInfo);
        if (hasHighPriorityPermission != hasHighPriorityPermission(packageInfo2)) {
            return hasHighPriorityPermission;
        }
        long j = packageInfo.firstInstallTime;
        long j2 = packageInfo2.firstInstallTime;
        boolean z = false;
        if (j != j2) {
            if (j < j2) {
                z = true;
            }
            return z;
        }
        if (packageInfo.packageName.compareTo(packageInfo2.packageName) < 0) {
            z = true;
        }
        return z;
    }

    private static boolean hasHighPriorityPermission(PackageInfo packageInfo) {
        String[] strArr = packageInfo.requestedPermissions;
        if (strArr == null) {
            return false;
        }
        for (String str : strArr) {
            if ("androidx.ads.identifier.provider.HIGH_PRIORITY".equals(str)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isSystemApp(String str, PackageManager packageManager) {
        try {
            // Bit 1 is ApplicationInfo.FLAG_SYSTEM.
            if ((packageManager.getApplicationInfo(str, 0).flags & 1) != 0) {
                return true;
            }
            return false;
        } catch (PackageManager.NameNotFoundException unused) {
            return false;
        }
    }

    public static ServiceInfo findBestProvider(List list, PackageManager packageManager) {
        if (list.isEmpty()) {
            return null;
        }
        PackageInfo packageInfo = null;
        ServiceInfo serviceInfo = null;
        for (ServiceInfo serviceInfo2 : (List<ServiceInfo>) list) {
            try {
                // 4096 (GET_PERMISSIONS) fills requestedPermissions, which
                // hasHighPriorityPermission reads.
                PackageInfo packageInfo2 = packageManager.getPackageInfo(serviceInfo2.packageName, 4096);
                // packageInfo is null only while serviceInfo is, so isPreferredProvider never gets
                // a null second argument.
                if (serviceInfo == null || isPreferredProvider(packageInfo2, packageInfo)) {
                    serviceInfo = serviceInfo2;
                    packageInfo = packageInfo2;
                }
            } catch (PackageManager.NameNotFoundException unused) {
            }
        }
        return serviceInfo;
    }
}
