/*
 * Reads the installed app's version name from the package manager.
 */
package com.eltetor.wuliubang.backtripshipper.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class UpDateUtils {
    public static String getVersionName() throws Exception {
        PackageManager packageManager = UIUtils.getContext().getPackageManager();
        // Flag 0 asks for no extra details; a missing package throws NameNotFoundException to the
        // caller.
        PackageInfo packInfo = packageManager.getPackageInfo(UIUtils.getContext().getPackageName(), 0);
        return packInfo.versionName;
    }

    public static String getVersionNameFromNet() {
        return "1.1";
    }
}
