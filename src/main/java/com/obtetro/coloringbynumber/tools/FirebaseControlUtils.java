/*
 * Keeps remote configuration values in a private preferences file and returns fixed defaults until
 * a value is stored. setFireBaseConfig writes seven of the values together. The no-ad price,
 * one-time update flag, template version and fix version each have their own setter. Every getter
 * reads from the same file through getSharedPreferences.
 */
package com.obtetro.coloringbynumber.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * firebase 远程配置参数
 */
public class FirebaseControlUtils {

  private static String UPDATE_ON_LINE_ONCE = "update_on_line_once";

  /**
   * 在线模板版本
   */
  private static String TEMPLATE_VERSION = "template_version";

  /**
   * 在线修复版本
   */
  private static String FIX_VERSION = "fix_version";

  /**
   * 去除广告价格
   */
  private static String NO_AD_PRICE = "no_ad_price";

  /**
   * Edit 提示 Reward 弹出的间隔
   */
  private static String EDIT_REWARD_INTERVAL = "edit_reward_interval";

  /**
   * Edit PathView 滑动次数
   */
  private static String EDIT_PATH_SLIDE_COUNT = "edit_path_slide_count";

  /**
   * Edit Reward 是否立即显示
   */
  private static String EDIT_REWARD_HINT_SHOW_IMMEDIATE = "edit_reward_hint_show_immediate";

  private static String REWARD_CHECK = "reward_check";

  private static String ANDROID_INTERSTITIAL_INTERVAL = "android_interstitial_interval";

  private static String ANDROID_INTERSTITIAL_INTERVAL_100 = "android_interstitial_interval_100";

  private static String BANNER_URL = "banner_url";

  private static String FIREBASE_CONFIG_FILE = "fireBase_config";


  /**
   * Opens "fireBase_config" through the application context, so any context gives the same store.
   */
  private static SharedPreferences getSharedPreferences( Context context) {
    return context.getApplicationContext()
        .getSharedPreferences(FIREBASE_CONFIG_FILE, Context.MODE_PRIVATE);
  }

  public static int getAndroidRewardCheck(Context context) {
    // Defaults to 5 until setFireBaseConfig stores a value.
    return getSharedPreferences(context).getInt(REWARD_CHECK, 5);
  }

  public static void setFireBaseConfig(Context context, int rewardCheckTime,
      int intervalInterstitial30,
      int intervalInterstitial100, int editRewardIntervalTime, int editPathViewSlideCount,
      boolean isShowHintImmediate, String bannerUrl) {
    // One editor carries all seven writes. Each apply() updates the in-memory values at once and
    // queues whatever has been put so far for an asynchronous disk write; the final apply() has no
    // further edits to commit.
    SharedPreferences.Editor edit = getSharedPreferences(context).edit();

    edit.putInt(REWARD_CHECK, rewardCheckTime).apply();

    // intervalInterstitial30 is stored under ANDROID_INTERSTITIAL_INTERVAL and returned by
    // getAndroidInterstitialActiveInterval; intervalInterstitial100 goes to the _100 key.
    edit.putInt(ANDROID_INTERSTITIAL_INTERVAL, intervalInterstitial30).apply();

    edit.putInt(ANDROID_INTERSTITIAL_INTERVAL_100, intervalInterstitial100).apply();

    edit.putInt(EDIT_REWARD_INTERVAL, editRewardIntervalTime).apply();

    edit.putInt(EDIT_PATH_SLIDE_COUNT, editPathViewSlideCount).apply();

    edit.putBoolean(EDIT_REWARD_HINT_SHOW_IMMEDIATE, isShowHintImmediate).apply();

    // A null bannerUrl removes the key, since putString with null acts like remove(), so
    // getBannerUrl then falls back to "".
    edit.putString(BANNER_URL, bannerUrl).apply();

    edit.apply();
  }

  public static int getEditRewardInterval(Context context) {
    // Defaults to 30 before any remote value is stored.
    return getSharedPreferences(context).getInt(EDIT_REWARD_INTERVAL, 30);
  }

  public static int getEditPathViewSlideCount(Context context) {
    // Defaults to 5 before any remote value is stored.
    return getSharedPreferences(context).getInt(EDIT_PATH_SLIDE_COUNT, 5);
  }

  public static int getAndroidInterstitialActiveInterval(Context context) {
    // The defaults differ: 10 here and 5 for the _100 variant below.
    return getSharedPreferences(context).getInt(ANDROID_INTERSTITIAL_INTERVAL, 10);
  }

  public static int getAndroidInterstitialActiveInterval_100(Context context) {
    return getSharedPreferences(context).getInt(ANDROID_INTERSTITIAL_INTERVAL_100, 5);
  }

  public static String getNoAdPrice(Context context) {
    // Returns "$4.99" until setNoAdPrice stores a price; setFireBaseConfig does not touch this
    // key.
    return getSharedPreferences(context).getString(NO_AD_PRICE, "$4.99");
  }

  public static void setNoAdPrice(Context context, String price) {
    SharedPreferences.Editor edit = getSharedPreferences(context).edit();

    edit.putString(NO_AD_PRICE, price).apply();

    edit.apply();
  }

  public static boolean getUpdateOnLineOnce(Context context) {
    // False until setUpdateOnLineOnce stores true.
    return getSharedPreferences(context).getBoolean(UPDATE_ON_LINE_ONCE, false);
  }

  public static void setUpdateOnLineOnce(Context context, boolean onceUpdate) {
    SharedPreferences.Editor edit = getSharedPreferences(context).edit();

    edit.putBoolean(UPDATE_ON_LINE_ONCE, onceUpdate).apply();

    edit.apply();
  }

  public static int getTemplateVersion(Context context) {
    // Returns 0 until setTemplateVersion stores a version.
    return getSharedPreferences(context).getInt(TEMPLATE_VERSION, 0);
  }

  public static void setTemplateVersion(Context context, int version) {
    SharedPreferences.Editor edit = getSharedPreferences(context).edit();

    edit.putInt(TEMPLATE_VERSION, version).apply();

    edit.apply();
  }

  public static int getFixVersion(Context context) {
    // Returns 0 until setFixVersion stores a version.
    return getSharedPreferences(context).getInt(FIX_VERSION, 0);
  }

  public static void setFixVersion(Context context, int version) {
    SharedPreferences.Editor edit = getSharedPreferences(context).edit();

    edit.putInt(FIX_VERSION, version).apply();

    edit.apply();
  }

  public static boolean getEditRewardHintShow(Context context) {
    // Defaults to true, unlike the false default of the other flag.
    return getSharedPreferences(context).getBoolean(EDIT_REWARD_HINT_SHOW_IMMEDIATE, true);
  }

  public static String getBannerUrl(Context context) {
    // Returns "" when no URL was ever stored or when a null URL was passed to setFireBaseConfig.
    return getSharedPreferences(context).getString(BANNER_URL, "");
  }
}
