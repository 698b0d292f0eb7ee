package com.qq.attribution;

import android.content.SharedPreferences;

/**
 * Attribution values kept in Analytics' attribution_user_property preferences. Getters return
 * their default while ToolsUtil has no Application yet, and setters then do nothing.
 */
public class AttributionUtils {
    private static final String FIRST_INSTALL_DATE = "first_install_date";

    public static long getFirstInstallDate() {
        SharedPreferences sharedPreferences = Analytics.getSharedPreferences();
        return sharedPreferences == null ? 0 : sharedPreferences.getLong(FIRST_INSTALL_DATE, 0);
    }

    public static void saveFirstInstallDate(long firstInstallDate) {
        SharedPreferences sharedPreferences = Analytics.getSharedPreferences();
        if (sharedPreferences != null) {
            sharedPreferences.edit().putLong(FIRST_INSTALL_DATE, firstInstallDate).apply();
        }
    }
}
