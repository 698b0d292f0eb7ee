/*
 * Persists ad revenue and event-tracking values in MMKV's default instance, one fixed or
 * caller-supplied key per value. initEcpmConfig stores four count and eCPM thresholds that the
 * getEvent readers return. Until it runs, those readers default to 1 and 9 for reward and to 1 and
 * 5 for interstitial. Per-format running eCPM totals, a total eCPM, boolean markers, an hour value
 * and a key-event rule and id are kept as getter and setter pairs over a shared key. Unset ints
 * and floats read 0 in these pairs, booleans false and strings the empty string.
 */
package com.obtetro.coloringbynumber.tools;

import com.tencent.mmkv.MMKV;

public class SPFEcpmUtils {

    public static void initEcpmConfig(int rewardNum, float rewardEcpm, int interNum, float interEcpm) {
        MMKV.defaultMMKV().encode("adjustRewardNum", rewardNum);
        MMKV.defaultMMKV().encode("adjustRewardEcpm", rewardEcpm);
        // The key is spelled "adjustInterstitialdNum" here and in getEventInterstitialNum, so a
        // rename must change both places together.
        MMKV.defaultMMKV().encode("adjustInterstitialdNum", interNum);
        MMKV.defaultMMKV().encode("adjustInterstitialEcpm", interEcpm);
    }

    /**
     * The key comes from the caller and lives in the same default namespace as the fixed keys in
     * this class, so passing a name such as "TotalEcpm" would overwrite that value.
     */
    public static void setAdEventStatus(String key, int keyStatus) {
        MMKV.defaultMMKV().encode(key, keyStatus);
    }

    public static int getAdEventStatus(String key) {
        // MMKV implements SharedPreferences, so getInt, getFloat and getBoolean read the same
        // stored values that encode and decode use; an unset key gives 0 here.
        return MMKV.defaultMMKV().getInt(key, 0);
    }

    public static void setAdWatchCnt(String key, int keyStatus) {
        MMKV.defaultMMKV().encode(key, keyStatus);
    }

    public static int getAdWatchCnt(String key) {
        return MMKV.defaultMMKV().getInt(key, 0);
    }

    /**
     * Stores the value the caller passes and does not add to the previous one; any accumulation
     * must be done before the call.
     */
    public static void setAdTotalValue(String key, float keyStatus) {
        MMKV.defaultMMKV().encode(key, keyStatus);
    }

    public static float getAdTotalValue(String key) {
        return MMKV.defaultMMKV().getFloat(key, 0);
    }

    public static void setNewUserKeyEvent(boolean newUserKeyEvent) {
        MMKV.defaultMMKV().encode("NewUserKeyEvent", newUserKeyEvent);
    }

    public static boolean getNewUserKeyEvent() {
        return MMKV.defaultMMKV().decodeBool("NewUserKeyEvent", false);
    }

    /**
     * Running totals per ad format (banner, interstitial, reward, splash); each getter returns 0
     * until its setter has been called.
     */
    public static float getBannerEcpmCount() {
        return MMKV.defaultMMKV().getFloat("BannerEcpmCount", 0);
    }

    public static void setBannerEcpmCount(float keyStatus) {
        MMKV.defaultMMKV().encode("BannerEcpmCount", keyStatus);
    }

    public static float getInterEcpmCount() {
        return MMKV.defaultMMKV().getFloat("InterEcpmCount", 0);
    }

    public static void setInterEcpmCount(float keyStatus) {
        MMKV.defaultMMKV().encode("InterEcpmCount", keyStatus);
    }

    public static float getRewardEcpmCount() {
        return MMKV.defaultMMKV().getFloat("RewardEcpmCount", 0);
    }

    public static void setRewardEcpmCount(float keyStatus) {
        MMKV.defaultMMKV().encode("RewardEcpmCount", keyStatus);
    }

    public static float getSplashEcpmCount() {
        return MMKV.defaultMMKV().getFloat("SplashEcpmCount", 0);
    }

    public static void setSplashEcpmCount(float keyStatus) {
        MMKV.defaultMMKV().encode("SplashEcpmCount", keyStatus);
    }

    public static int getEventRewardNum() {
        // Falls back to 1 until initEcpmConfig has stored a reward count.
        return MMKV.defaultMMKV().getInt("adjustRewardNum", 1);
    }

    public static float getEventRewardEcpm() {
        // Falls back to 9f until initEcpmConfig has stored a reward eCPM.
        return MMKV.defaultMMKV().getFloat("adjustRewardEcpm", 9f);
    }

    public static int getEventInterstitialNum() {
        // Falls back to 1 until initEcpmConfig stores a value; decodeInt and getInt read the same
        // entry.
        return MMKV.defaultMMKV().decodeInt("adjustInterstitialdNum", 1);
    }


    public static float getEventInterstitialEcpm() {
        // Falls back to 5f until initEcpmConfig has stored an interstitial eCPM.
        return MMKV.defaultMMKV().getFloat("adjustInterstitialEcpm", 5f);
    }

    public static boolean getRewardNumAndEcpm() {
        return MMKV.defaultMMKV().getBoolean("RewardNumAndEcpm", false);
    }

    public static void setRewardNumAndEcpm(boolean clickNewbieBox) {
        // Written through MMKV's SharedPreferences-style putBoolean, which stores the value at
        // once without an apply or commit call.
        MMKV.defaultMMKV().putBoolean("RewardNumAndEcpm", clickNewbieBox);
    }


    public static boolean getInterstitialNumAndEcpm() {
        return MMKV.defaultMMKV().getBoolean("InterstitialNumAndEcpm", false);
    }

    public static void setInterstitialNumAndEcpm(boolean newUserKeyEvent) {
        MMKV.defaultMMKV().encode("InterstitialNumAndEcpm", newUserKeyEvent);
    }


    public static boolean getJlecmpkey() {
        return MMKV.defaultMMKV().getBoolean("jlecmpkey", false);
    }

    public static void setJlecmpkey(boolean newUserKeyEvent) {
        MMKV.defaultMMKV().encode("jlecmpkey", newUserKeyEvent);
    }

    public static boolean getCpecmpkey() {
        return MMKV.defaultMMKV().getBoolean("Cpecmpkey", false);
    }

    public static void setCpecmpkey(boolean newUserKeyEvent) {
        MMKV.defaultMMKV().encode("Cpecmpkey", newUserKeyEvent);
    }

    public static boolean getLiuCunThirdDay() {
        return MMKV.defaultMMKV().getBoolean("LiuCunThirdDay", false);
    }

    public static void setLiuCunThirdDay(boolean newUserKeyEvent) {
        MMKV.defaultMMKV().encode("LiuCunThirdDay", newUserKeyEvent);
    }

    public static boolean getLiuCunSevenDay() {
        return MMKV.defaultMMKV().getBoolean("LiuCunSevenDay", false);
    }

    public static void setLiuCunSevenDay(boolean newUserKeyEvent) {
        MMKV.defaultMMKV().encode("LiuCunSevenDay", newUserKeyEvent);
    }


    public static void setTotalEcpm(float totalNum) {
        MMKV.defaultMMKV().encode("TotalEcpm", totalNum);
    }

    public static float getTotalEcpm() {
        // Returns 0 when no total has been stored yet.
        return MMKV.defaultMMKV().decodeFloat("TotalEcpm", 0);
    }


    public static boolean getPackageKeyEvent() {
        return MMKV.defaultMMKV().getBoolean("PackageKeyEvent", false);
    }

    public static void setPackageKeyEvent(boolean newUserKeyEvent) {
        MMKV.defaultMMKV().encode("PackageKeyEvent", newUserKeyEvent);
    }

    /**
     * Returns 0 when no hour has been stored yet.
     */
    public static int getEventHourTime() {
        return MMKV.defaultMMKV().getInt("EventHourTime", 0);
    }

    public static void setEventHourTime(int todayHourTime) {
        MMKV.defaultMMKV().encode("EventHourTime", todayHourTime);
    }

    public static void setKeyEventRule(String eventRule) {
        MMKV.defaultMMKV().encode("KeyEventRule", eventRule);
    }

    public static String getKeyEventRule() {
        // Returns an empty string when no rule has been stored; getKeyEventId behaves the same
        // way.
        return MMKV.defaultMMKV().decodeString("KeyEventRule", "");
    }

    public static void setKeyEventId(String eventId) {
        MMKV.defaultMMKV().encode("KeyEventId", eventId);
    }

    public static String getKeyEventId() {
        return MMKV.defaultMMKV().decodeString("KeyEventId", "");
    }
}
