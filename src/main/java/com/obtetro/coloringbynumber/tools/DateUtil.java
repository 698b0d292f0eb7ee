/*
 * Converts between epoch milliseconds and "yyyy-MM-dd" strings in the device's default time zone.
 * It also answers two time checks: whether today is a weekend, and whether enough minutes have
 * passed since install. The format and parse helpers undo each other at day granularity.
 */
package com.obtetro.coloringbynumber.tools;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    private static final String LOCAL_DATE_FORMAT = "yyyy-MM-dd";

    /**
     * 获取当前日期并以字符串的形式显示
     *
     * @param timeMillis 时间的毫秒值
     */
    public static String getCurrentDate(long timeMillis) {
        // SimpleDateFormat is not thread-safe, so a new one per call keeps concurrent callers
        // apart. The default time zone is used, so the same millis can give different days on
        // devices in different zones.
        SimpleDateFormat dateFormat = new SimpleDateFormat(LOCAL_DATE_FORMAT, Locale.CHINA);
        return dateFormat.format(new Date(timeMillis));
    }

    /**
     * 获取传入时间 00:00 时候的毫秒值
     *
     * @param date format date
     * @return mill second value
     */
    public static long getCurMillis(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(LOCAL_DATE_FORMAT, Locale.CHINA);
        // Parsing a day string gives midnight at the start of that day in the default zone; null
        // or unparsable input returns 0.
        long ret = 0;
        try {
            ret = dateFormat.parse(date).getTime();
        } catch (Exception e) {
            return 0;
        }
        return ret;
    }

    public static boolean isWeekEnd() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Uses the device's local calendar, so the weekend is judged in the default time zone.
        return calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY
            || calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
    }

    /**
     * 距安装时间是否已超过配置的分钟数
     */
    public static boolean checkNeedDownLoadTTGame(Context context) {
        // The context is only null-checked; both times come from GameConfig.
        if(context == null) return false;
        long installMillis = GameConfig.getInstallMillis();
        long curTimeMillis = System.currentTimeMillis();

        // The configured minutes are converted to milliseconds, e.g. 5 minutes gives 5 * 60 * 1000
        // = 300000. Math.abs also counts the case where the device clock is set before the install
        // time.
        return Math.abs(curTimeMillis - installMillis) > GameConfig.getDownLoadDYOmTime() * 60 * 1000;
    }
}
