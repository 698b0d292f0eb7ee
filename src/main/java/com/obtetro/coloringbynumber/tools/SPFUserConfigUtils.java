/*
 * Stores install time, reward and cp view and click counts, and finished template count in the
 * default MMKV instance under fixed string keys, each read back with 0 when the key is absent.
 */
package com.obtetro.coloringbynumber.tools;

import com.tencent.mmkv.MMKV;

public class SPFUserConfigUtils {

    public static void setUserInstallTime(long time) {
        MMKV.defaultMMKV().encode("UserInstallTime", time);
    }

    public static long getUserInstallTime() {
        // Returns 0 until an install time has been written, so callers can tell the value was
        // never set.
        return MMKV.defaultMMKV().decodeLong("UserInstallTime", 0);
    }

    public static void setRewardWatchedCount(int count) {
        MMKV.defaultMMKV().encode("RewardWatchedCount", count);
    }

    public static int getRewardWatchedCount() {
        return MMKV.defaultMMKV().decodeInt("RewardWatchedCount", 0);
    }

    public static void setRewardClickCount(int count) {
        MMKV.defaultMMKV().encode("RewardClickCount", count);
    }

    public static int getRewardClickCount() {
        return MMKV.defaultMMKV().decodeInt("RewardClickCount", 0);
    }

    public static void setCpWatchedCount(int count) {
        MMKV.defaultMMKV().encode("CpWatchedCount", count);
    }

    public static int getCpWatchedCount() {
        return MMKV.defaultMMKV().decodeInt("CpWatchedCount", 0);
    }

    public static void setCpClickCount(int count) {
        MMKV.defaultMMKV().encode("CpClickCount", count);
    }

    public static int getCpClickCount() {
        return MMKV.defaultMMKV().decodeInt("CpClickCount", 0);
    }

    public static int getTemplateFinishedCount() {
        return MMKV.defaultMMKV().decodeInt("TemplateFinishedCount", 0);
    }

    public static void setTemplateFinishedCount(int count) {
        // Overwrites the stored count; incrementing means reading with the getter first and
        // writing back the sum.
        MMKV.defaultMMKV().encode("TemplateFinishedCount", count);
    }
}
