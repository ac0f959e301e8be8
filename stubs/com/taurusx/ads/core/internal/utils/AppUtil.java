package com.taurusx.ads.core.internal.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/** Stand-in for the ad SDK's app helper: asks the PackageManager whether a package is installed. */
public class AppUtil {
    public static boolean hasInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
