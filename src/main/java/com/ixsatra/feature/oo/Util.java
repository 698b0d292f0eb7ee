/*
 * Static helpers for the ad code: activity liveness checks, manifest metadata and version code
 * lookup, debug logging under one tag, and choosing a placement ad id from stored config with a
 * resource fallback.
 */
package com.ixsatra.feature.oo;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

public class Util {

    public static boolean isActivityInvalid(Activity activity) {
        // Null counts as invalid, so callers may pass an activity that is missing.
        return activity == null || activity.isDestroyed();
    }

    public static <T> String getValueFromManifest(Context context, String key, Class<T> resultType) {
        try {
            Bundle bundle = context.getApplicationContext()
                    .getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (bundle != null) {
                // Only int and String are handled; any other type, a missing metadata bundle or a
                // lookup failure returns "". An absent int entry reads as "0".
                if (int.class.equals(resultType)) {
                    return String.valueOf(bundle.getInt(key, 0));
                } else if (String.class.equals(resultType)) {
                    return bundle.getString(key, "");
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static void printLog(String s, Object o) {
        // o must not be null, since toString is called on it.
        Log.d("Unity==ads", s + "--" + o.toString());
    }

    public static void printLog(Object o) {
        Log.d("Unity==ads", o.toString());
    }

    public static int getPackageVersionCode(Context context) {
        PackageManager manager = context.getPackageManager();
        PackageInfo info;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // 0 is returned when the package cannot be found.
        return 0;
    }

    public static String getPositionAdId(Context context, String position, int id) {
        String positionCacheId = OppoSPFUtil.getPositionCacheId(context, position);
        // A stored id wins; the resource string is used when no id is stored for the placement.
        if (TextUtils.isEmpty(positionCacheId))
            return context.getString(id);
        else return positionCacheId;
    }

    public static void printAdLog(Object o) {
        // Logs "Ads==--" followed by the text, under the shared tag.
        printLog("Ads==", o.toString());
    }
}
