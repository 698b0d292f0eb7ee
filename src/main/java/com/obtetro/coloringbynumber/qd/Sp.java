/*
 * Keeps the check-in state in the AD_PROPERTY_FILE preferences: the running check-in total, the
 * date of the last check-in, and a per-day flag for whether the popup was forced open. All date
 * comparisons use the day-level string from getTimeString.
 */
package com.obtetro.coloringbynumber.qd;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Sp {

    public static final String Qd_NUM="qd_num";
    public static  final String Qd_TIME="qd_time";

    private static SharedPreferences getSharedPreferences(Context mContext) {
        // Uses the application context, so the preferences object holds no reference to an
        // activity.
        return mContext.getApplicationContext().getSharedPreferences("AD_PROPERTY_FILE", Context.MODE_PRIVATE);
    }

    public static int getQdNum(Context mContext) {
        return getSharedPreferences(mContext).getInt(Qd_NUM, 0);
    }

    public static void setQdNum(Context mContext) {
        // Reads the current total and writes it back plus one. The total only grows, and QdManager
        // wraps it by seven.
        getSharedPreferences(mContext).edit().putInt(Qd_NUM,getQdNum(mContext)+1).apply();
    }

    public static String getQdTime(Context mContext) {
        // An empty default means todayIsQd is false before the first check-in.
        return getSharedPreferences(mContext).getString(Qd_TIME, "");
    }

    public static void setQdTime(Context mContext) {
        getSharedPreferences(mContext).edit().putString(Qd_TIME,getTimeString()).apply();
    }


    /**
     * 返回时间
     */
    public static final String getTimeString() {
        // Formats the date as yyyy-MM-dd in the device's default time zone. Two moments match
        // whenever they fall on the same local day.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(getTimeLong());
        return formatter.format(curDate);
    }

    /**
     * 时间戳
     */
    public static long getTimeLong() {
        return System.currentTimeMillis();
    }

    /**
     * 存放每天是否强制弹框
     */
    public static boolean getQdShowToday(Context mContext) {
        // The key is the date plus "qd", so each day reads a fresh key that starts out false.
        return getSharedPreferences(mContext).getBoolean(getTimeString()+"qd", false);
    }

    public static void setQdShowToday(Context mContext) {
        getSharedPreferences( mContext).edit().putBoolean(getTimeString()+"qd", true).apply();
    }

}
