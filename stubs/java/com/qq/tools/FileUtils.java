/* Stand-in for the com.qq.tools helper library (not served here): reads the app manifest's meta-data. */
package com.qq.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class FileUtils {

    /**
     * The boolean meta-data of that name in the application tag; false when absent.
     */
    public static boolean readValueFromManifestForBool(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData != null && info.metaData.getBoolean(key, false);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
