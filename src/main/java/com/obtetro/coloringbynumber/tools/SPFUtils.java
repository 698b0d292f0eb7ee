/*
 * Keeps the app's small pieces of state (flags, counters, cached JSON text, dates and
 * remote-config values) in one private Android SharedPreferences file. Each entry sits behind a
 * static getter and setter pair keyed by a string constant or literal. Every accessor goes through
 * getSharedPreferences, which opens the file named by USER_PROPERTY_FILE from the application
 * context of whatever context it receives, so all entries share one key space. A missing key
 * returns the default that the getter itself supplies, and the code relies on those defaults to
 * mean "first time" or "not configured yet". Writes use apply, so the new value is visible in
 * memory at once and reaches disk in the background. Methods without a Context parameter get one
 * from Utils.getApp() or AppColorDreamer.getInstance().
 */
package com.obtetro.coloringbynumber.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obtetro.coloringbynumber.AppColorDreamer;
import com.obtetro.coloringbynumber.database.BestWeekConfig;

import java.util.UUID;

/**
 * Holds only static members, so it keeps no state of its own; the preference file is the shared
 * state. Any two methods that use the same key read and write the same entry. For example,
 * setBestWeekEntryOff and setBestWeekIsVote both touch BEST_WEEK_IS_VOTE.
 */
public class SPFUtils {

    /**
     * getSkinName returns this value until setSkinName stores another, so it is the skin in effect
     * on a fresh install or after the skin entry is cleared.
     */
    public static final String INITIAL_SKIN_NAME = "normal";
    // 是否第一次引导绘制
    private static String FIRST_PAINT = "first_paint";
    // 编辑的时候显示的提示语的样式类型
    private static String FIRST_PAINT_HINT_TYPE = "first_paint_hint_type";
    // 编辑的时候显示提示语的数字
    private static String FIRST_PAINT_HINT_NUMBER = "first_paint_hint_number";
    // 是否第一次打开app
    private static String FIRST_OPEN = "first_open";
    // 缓存的userValue值
    private static String USER_VALUE = "user_value";
    // 当前玩家的使用时间
    private static String USER_USE_TIME = "user_use_time";
    // 用户价值变化的时间单位
    private static String USER_PROPERTY_CHANGE_TIME = "user_value_change_time";
    /**
     * getSharedPreferences reads this field on every call, so every entry in the class lives in
     * the file whose name it holds at that moment.
     */
    public static String USER_PROPERTY_FILE = "user_property";
    // 是否是VIP用户
    private static String SPECIAL_USER = "special_user";
    // 用户userId
    private static String USER_ID = "user_id";
    /**
     * Only the string values of these constants are persisted. Renaming a constant keeps existing
     * data, but changing its text makes the getter fall back to its default for users who already
     * stored a value under the old text.
     */
    private static String APP_VERSION = "app_version";
    // 缓存的商品信息
    private static String PURCHASE_JSON = "purchase_json";
    private static String IS_FIRST_SESSION = "is_first_session";
    // 是否显示了rateus的dialog提示
    private static String SHOW_RATE_US_WINDOW = "show_rate_us_window";
    private static String BANNER_JSON = "banner_json";
    // 是否第一次完成作品
    private static String IS_FIRST_FINISH = "is_first_finish";
    private static String SHOW_SPLASH_AD = "show_splash_ad";
    // 广告配置
    private static String AD_CONFIG = "ad_config";
    // 是否第一次购买
    private static String FIRST_PURCHASE = "first_purchase";
    // 进度提示时间，默认3秒钟
    private static String PROGRESS_HINT_DURATION = "progress_hint_duration";
    private static String PURCHASE_RANDOM_INDEX = "random_index_purchase";
    // 用户消耗的总额
    private static String USER_TOTAL_SPEND = "user_total_spend";
    private static String HAS_SHARE_WITH_WECHAT = "share_with_wechat";
    /**
     * The constant names here differ from the key strings they hold, and only the strings matter
     * for what is read back from disk.
     */
    private static String DO_NOT_SAY_CONFIG_22092215 = "do_not_say_config";
    private static String DO_NOT_SAY_CONFIG_082101230509 = "config_082101230509";

    // 所选时区
    private static String APP_TIME_ZONE = "app_time_zone";
    private static String APP_ZONE = "app_zone";
    // 纹理贴图的数据是否初始化过一次
    private static String INIT_TEXTURE_DATA_FIRST = "init_texture_data_first";
    /**
     * Keys with the _143 suffix form one group, used only by the accessors that carry the same
     * suffix further down.
     */
    private static String HAS_AWARD_TIMES_143 = "has_award_times_143";
    // 中奖弹框的显示类型
    private static String REWARD_WINDOW_TYPE = "reward_window_type";
    private static String CURRENT_DATE_143 = "current_date_143";
    private static String INSTALL_DATE_143 = "install_date_143";
    private static String LAST_TIME_COUNTDOWN_143 = "last_time_countdown_143";
    // 新用户
    private static String IS_NEW_USER_143 = "is_new_user_143";
    private static String IS_NEW_USER_FIRST_REWARD_143 = "is_new_user_first_reward_143";
    private static String AWARD_HINT_COUNT_143 = "award_hint_count_143";
    private static String SHARE_HINT_SCHEME_143 = "share_hint_scheme_143";
    private static String SHARE_HINT_OBTAIN_COUNT_143 = "share_hint_obtain_count_143";
    private static String AB_TEST_143 = "ab_test_143";


    private static final String ANONYMOUS_TOKEN = "anonymous_token"; // 游客登陆被分配到的token

    /**
     * These key constants are final, unlike most of the earlier ones, but they are used in the
     * same way: each one is passed straight to getX or putX on the shared file.
     */
    private static final String PURCHASED_THEME = "purchased_theme";
    private static final String HIDE_LIPSTICK_TEMPLATE = "hide_lipstick_template";
    private static final String LAST_REFRESH_TEMPLATE_TIME = "last_refresh_template_time";

    private static final String CALENDAR_DATA_VERSION = "calendar_data_version";
    private static final String NEW_THEME_JSON = "new_theme_json";
    private static final String CALENDAR_DAY_RED_DOT = "calendar_day_red_dot";
    private static final String THEME_DAY_RED_DOT = "theme_day_red_dot";
    private static final String USER_RED_DOT = "user_red_dot";
    private static final String BUY_WEEKS_CARD_DURATION = "buy_weeks_card_duration";
    private static final String BUY_WEEKS_CARD_DATE = "buy_weeks_card_date";
    private static final String IS_HAS_BUY_WEEKS_CARD = "is_has_buy_weeks_card";
    private static final String IS_HAS_BUY_ONE_GIFT = "is_has_buy_one_gift";
    private static final String WEEKS_CARD_GET_HINT_DATE = "weeks_card_get_hint_date";
    private static final String LAST_OPEN_DATE_UI = "last_open_date_ui";
    private static final String NET_TIME = "net_time";
    private static final String IS_NEW_USER_WEEK_CARD = "is_new_user_week_card";
    private static final String WEEK_CARD_AB_TEST = "week_card_ab_test";
    private static final String WEEK_CARD_DAILY_COUNT = "week_card_daily_count";
    private static final String OPEN_SIGMOB_AD = "open_sigmob_ad";
    private static final String OPEN_YUMI_AD = "open_yumi_ad";
    private static final String SANXING_AD_CONFIG = "sanxing_ad_config";
    private static final String EXPAND_CLICK_AREA = "expand_click_area";
    private static final String EXPAND_CLICK_AREA_COUNT = "expand_click_area_count";
    private static final String HAS_EXPAND_CLICK_AREA = "has_expand_click_area";
    /**
     * Public so other classes can refer to these key strings directly. Editing their text
     * therefore affects any such reader as well as the accessors here.
     */
    public static final String FIRST_PAINT_IN_AD = "first_paint_in_ad";
    public static final String SHOW_INMOBI_AD = "show_inmobi_ad";
    public static final String EDIT_RECOMMEND_URL = "edit_red_packet_url";
    public static final String SHOW_GDT_SPLASH = "show_gdt_splash";
    public static final String EDIT_RECOMMEND_IMG_URL = "edit_red_packet_img_url";
    public static final String EDIT_RECOMMEND_SHOW_TIME = "edit_red_packet_show_time";
    public static final String SOCIAL_BONUS_ENTER_1 = "socialbonus_enter_1";
    public static final String SOCIAL_BONUS_ENTER_2 = "socialbonus_enter_2";

    private static final String SHOW_TOP_REWARD_TEACHING_TIP = "show_top_reward_teaching_tip";


    // 获取sharedPreferences
    private static SharedPreferences getSharedPreferences(Context context) {
        // Because the application context is used, the same named file is reached whichever
        // activity, service or application context is passed in. Android caches the instance per
        // file name, so calling this on every access is cheap. A null context throws here, which
        // is why some accessors below check for null before calling it.
        return context.getApplicationContext().getSharedPreferences(SPFUtils.USER_PROPERTY_FILE, Context.MODE_PRIVATE);
    }

    public static int getUserPropertyValue(Context context) {
        // Returns 0 when no value has been stored, so callers cannot tell "never set" apart from a
        // stored zero.
        return getSharedPreferences(context).getInt(SPFUtils.USER_VALUE, 0);
    }

    public static void setUserPropertyValue(Context context, int userValue) {
        // apply returns at once, and a following getUserPropertyValue in the same process already
        // sees the new value even before the disk write finishes.
        getSharedPreferences(context).edit().putInt(SPFUtils.USER_VALUE, userValue).apply();
    }

    public static long getUserUseTime(Context context) {
        // A long that defaults to 0, so a fresh install starts counting use time from zero.
        return getSharedPreferences(context).getLong(SPFUtils.USER_USE_TIME, 0);
    }

    public static void setUserUseTime(Context context, long useTime) {
        getSharedPreferences(context).edit().putLong(SPFUtils.USER_USE_TIME, useTime).apply();
    }

    public static long getUserValueChangeTime(Context context) {
        // When nothing is stored the result is 15 * 60 * 1000 = 900000. The trailing comment reads
        // this as fifteen minutes in milliseconds.
        return getSharedPreferences(context).getLong(SPFUtils.USER_PROPERTY_CHANGE_TIME, 15 * 60 * 1000);// 15分钟
    }

    /**
     * This key is declared beside its accessors rather than with the other keys, but it behaves
     * the same way: a long value that defaults to 0.
     */
    private static String USER_RECORD_TIME_DATE = "user_record_time_date";

    public static void setUserRecordTimeDate(Context context, long date) {
        getSharedPreferences(context).edit().putLong(SPFUtils.USER_RECORD_TIME_DATE, date).apply();
    }

    /**
     * Reads the same key that setUserRecordTimeDate writes, despite the method name ending in
     * Data. A result of 0 means no date has been recorded yet.
     */
    public static long getUserRecordTimeData(Context context) {
        return getSharedPreferences(context).getLong(SPFUtils.USER_RECORD_TIME_DATE, 0);
    }

    public static boolean getHasNewVersion(Context context) {
        // Despite the key name, this entry is a boolean flag. It stays false until
        // setHasNewVersion stores true.
        return getSharedPreferences(context).getBoolean(SPFUtils.APP_VERSION, false);
    }

    public static void setHasNewVersion(Context context, boolean hasNewVersion) {
        getSharedPreferences(context).edit().putBoolean(SPFUtils.APP_VERSION, hasNewVersion).apply();
    }

    public static void setVIPUser(Context context, boolean vipUser) {
        SharedPreferences pref = getSharedPreferences(context);
        // The VIP state is kept under the SPECIAL_USER key, so getIsVIPUser and this setter must
        // keep using that same constant.
        pref.edit().putBoolean(SPFUtils.SPECIAL_USER, vipUser).apply();
    }

    public static boolean getIsVIPUser(Context context) {
        SharedPreferences pref = getSharedPreferences(context);
        // Defaults to false, so a user counts as non-VIP until setVIPUser(true) has been called.
        return pref.getBoolean(SPFUtils.SPECIAL_USER, false);
    }

    public static String getUserId(Context context) {
        SharedPreferences pref = getSharedPreferences(context);
        // When no id is stored, a new random UUID is built on each call and is not written back.
        // Two calls before setUserId therefore return different strings. A caller that needs a
        // stable id has to persist the first value with setUserId.
        return pref.getString(SPFUtils.USER_ID, UUID.randomUUID().toString());
    }

    public static void setUserId(Context context, String userId) {
        SharedPreferences pref = getSharedPreferences(context);
        pref.edit().putString(SPFUtils.USER_ID, userId).apply();
    }

    public static String getPurchaseJson(Context context) {
        SharedPreferences pref = getSharedPreferences(context);
        // Returns an empty string rather than null when the key is absent, so callers test for
        // emptiness before parsing the JSON.
        return pref.getString(SPFUtils.PURCHASE_JSON, "");
    }

    public static void setPurchaseJson(Context context, String purchaseJson) {
        SharedPreferences pref = getSharedPreferences(context);
        pref.edit().putString(SPFUtils.PURCHASE_JSON, purchaseJson).apply();
    }

    public static boolean getIsFirstSession(Context context) {
        SharedPreferences pref = getSharedPreferences(context);
        // Defaults to true, so a fresh install reports its first session until
        // setFirstSession(false) is stored.
        return pref.getBoolean(SPFUtils.IS_FIRST_SESSION, true);
    }

    public static void setFirstSession(Context context, boolean firstSession) {
        SharedPreferences pref = getSharedPreferences(context);
        pref.edit().putBoolean(SPFUtils.IS_FIRST_SESSION, firstSession).apply();
    }

    public static void setShowRateUsWindow(Context context, boolean show) {
        SharedPreferences pref = getSharedPreferences(context);
        pref.edit().putBoolean(SPFUtils.SHOW_RATE_US_WINDOW, show).apply();
    }

    public static boolean getShowRateUsWindow(Context context) {
        // Defaults to false, so the rate-us prompt counts as not yet shown until the setter
        // records true.
        return getSharedPreferences(context).getBoolean(SPFUtils.SHOW_RATE_US_WINDOW, false);
    }

    public static String getBannerJson(Context context) {
        // Cached JSON text; the empty default means nothing has been cached yet.
        return getSharedPreferences(context).getString(SPFUtils.BANNER_JSON, "");
    }

    public static void setBannerJson(Context context, String json) {
        getSharedPreferences(context).edit().putString(SPFUtils.BANNER_JSON, json).apply();
    }

    public static boolean getFirstFinish(Context context) {
        // Defaults to false, so no work counts as finished until setFirstFinish stores true.
        return getSharedPreferences(context).getBoolean(SPFUtils.IS_FIRST_FINISH, false);
    }

    public static void setFirstFinish(Context context, boolean finish) {
        getSharedPreferences(context).edit().putBoolean(SPFUtils.IS_FIRST_FINISH, finish).apply();
    }


    public static boolean getIsShowSplashAd(Context context) {
        return getSharedPreferences(context).getBoolean(SPFUtils.SHOW_SPLASH_AD, false);
    }

    public static void setShowSplashAd(Context context, boolean isShow) {
        getSharedPreferences(context).edit().putBoolean(SPFUtils.SHOW_SPLASH_AD, isShow).apply();
    }

    public static String getAdConfig(Context context) {
        // The ad configuration is kept as raw JSON text, and the empty default means no
        // configuration has been received yet.
        return getSharedPreferences(context).getString(SPFUtils.AD_CONFIG, "");
    }

    public static void setAdConfig(Context context, String configJson) {
        getSharedPreferences(context).edit().putString(SPFUtils.AD_CONFIG, configJson).apply();
    }

    public static boolean getFirstPurchase(Context context) {
        // Defaults to true: the user counts as a first-time purchaser until
        // setFirstPurchase(false) is stored.
        return getSharedPreferences(context).getBoolean(SPFUtils.FIRST_PURCHASE, true);
    }

    public static void setFirstPurchase(Context context, boolean firstPurchase) {
        getSharedPreferences(context).edit().putBoolean(SPFUtils.FIRST_PURCHASE, firstPurchase).apply();
    }

    public static int getProgressHintDuration(Context context) {
        // Returns 3000 when unset, which matches the three-second default described for this key.
        return getSharedPreferences(context).getInt(SPFUtils.PROGRESS_HINT_DURATION, 3000);
    }

    public static void setProgressHintDuration(Context context, int duration) {
        getSharedPreferences(context).edit().putInt(SPFUtils.PROGRESS_HINT_DURATION, duration).apply();
    }

    public static int getPurchaseRandomIndex(Context context) {
        // Returns -1 when unset, which separates "no index chosen yet" from a stored index of 0.
        return getSharedPreferences(context).getInt(SPFUtils.PURCHASE_RANDOM_INDEX, -1);
    }

    public static void setPurchaseRandomIndex(Context context, int index) {
        getSharedPreferences(context).edit().putInt(SPFUtils.PURCHASE_RANDOM_INDEX, index).apply();
    }

    public static int getUserTotalSpend(Context context) {
        // The total spend is an int defaulting to 0. The setter stores whatever total it is given
        // and does not add to the previous value.
        return getSharedPreferences(context).getInt(SPFUtils.USER_TOTAL_SPEND, 0);
    }

    public static void setUserTotalSpend(Context context, int spend) {
        getSharedPreferences(context).edit().putInt(SPFUtils.USER_TOTAL_SPEND, spend).apply();
    }

    public static void setHasShareWithWeChat(Context context, boolean share) {
        getSharedPreferences(context).edit().putBoolean(HAS_SHARE_WITH_WECHAT, share).apply();
    }

    public static boolean getHasShareWithWeChat(Context context) {
        return getSharedPreferences(context).getBoolean(HAS_SHARE_WITH_WECHAT, false);
    }

    public static boolean getIsInitTextureDataFirst(Context context) {
        // Defaults to true, so a caller can run the texture setup once and then store false to
        // skip it on later launches.
        return getSharedPreferences(context).getBoolean(INIT_TEXTURE_DATA_FIRST, true);
    }

    public static void setIsInitTextureDataFirst(Context context, boolean first) {
        getSharedPreferences(context).edit().putBoolean(INIT_TEXTURE_DATA_FIRST, first).apply();
    }

    public static void setTemplateRewardWindowType(Context context, int key) {
        getSharedPreferences(context).edit().putInt(REWARD_WINDOW_TYPE, key).apply();
    }

    /**
     * 默认是 2
     *
     * @param context
     * @return
     */
    public static int getTemplateRewardWindowType(Context context) {
        return getSharedPreferences(context).getInt(REWARD_WINDOW_TYPE, 2);
    }

    /**
     * 默认不开启
     */
    public static boolean get22092215Config(Context context) {
        return getSharedPreferences(context).getBoolean(DO_NOT_SAY_CONFIG_22092215, false);
    }

    public static void set22092215Config(Context context, boolean config) {
        getSharedPreferences(context).edit().putBoolean(DO_NOT_SAY_CONFIG_22092215, config).apply();
    }

    /**
     * Follows the same pattern as get22092215Config under its own key, and stays false unless its
     * setter stored true.
     */
    public static boolean get082101230509Config(Context context) {
        return getSharedPreferences(context).getBoolean(DO_NOT_SAY_CONFIG_082101230509, false);
    }

    public static void set082101230509Config(Context context, boolean config) {
        getSharedPreferences(context).edit().putBoolean(DO_NOT_SAY_CONFIG_082101230509, config).apply();
    }

    public static String getAppTimeZone(Context context) {
        // Time-zone text, empty until set, so an empty result means no zone has been chosen.
        return getSharedPreferences(context).getString(APP_TIME_ZONE, "");
    }

    public static void setAppTimeZone(Context context, String timeZone) {
        getSharedPreferences(context).edit().putString(APP_TIME_ZONE, timeZone).apply();
    }

    public static String getAppZone(Context context) {
        return getSharedPreferences(context).getString(APP_ZONE, "");
    }

    public static void setAppZone(Context context, String zone) {
        getSharedPreferences(context).edit().putString(APP_ZONE, zone).apply();
    }

    // 是否是第一次paint
    public static boolean getFirstPaint(Context context) {
        // Unlike several other first-time flags, this one defaults to false, so it reads as "not
        // first" until something stores true.
        return getSharedPreferences(context).getBoolean(FIRST_PAINT, false);
    }

    public static void setFirstPaint(Context context, boolean firstPaint) {
        getSharedPreferences(context).edit().putBoolean(FIRST_PAINT, firstPaint).apply();
    }

    /***
     * 记录编辑的时候显示的提示语的样式
     * @param context
     * @param type
     */
    public static void setFirstPaintHintType(Context context, int type) {
        getSharedPreferences(context).edit().putInt(FIRST_PAINT_HINT_TYPE, type).apply();
    }

    public static int getFirstPaintHintType(Context context) {
        // Returns -1 when no hint style has been recorded, which lets callers tell "unset" apart
        // from any real style value.
        return getSharedPreferences(context).getInt(FIRST_PAINT_HINT_TYPE, -1);
    }

    /***
     * 记录编辑的时候显示的提示语的数据
     * @param context
     * @param number
     */
    public static void setFirstPaintHintNumber(Context context, int number) {
        getSharedPreferences(context).edit().putInt(FIRST_PAINT_HINT_NUMBER, number).apply();
    }

    public static int getFirstPaintHintNumber(Context context) {
        // Returns 3 when no hint number has been recorded.
        return getSharedPreferences(context).getInt(FIRST_PAINT_HINT_NUMBER, 3);
    }

    private static String PALMISTRY_PIC_CHANGE_TIME = "palmistry_pic_change_time";

    public static int getPalmistryPictureChangeTime(Context context) {
        // Returns 30 when unset; the setter below names its argument as seconds.
        return getSharedPreferences(context).getInt(PALMISTRY_PIC_CHANGE_TIME, 30);
    }

    public static void setPalmistryPicChangeTime(Context context, int second) {
        getSharedPreferences(context).edit().putInt(PALMISTRY_PIC_CHANGE_TIME, second).apply();
    }


    private static String PALMISTRY_PIC_SHOW = "palmistry_pic_show";

    public static boolean getIsShowPalmistryBanner(Context context) {
        // The palmistry banner is hidden by default and shows only after
        // setIsShowPalmistryBanner(true).
        return getSharedPreferences(context).getBoolean(PALMISTRY_PIC_SHOW, false);
    }

    public static void setIsShowPalmistryBanner(Context context, boolean show) {
        getSharedPreferences(context).edit().putBoolean(PALMISTRY_PIC_SHOW, show).apply();
    }

    private static String PALMISTRY_PIC_JSON = "palmistry_pic_json";

    public static String getPalmistryJson(Context context) {
        // Cached JSON text for the palmistry pictures; empty until set.
        return getSharedPreferences(context).getString(PALMISTRY_PIC_JSON, "");
    }

    public static void setPalmistryJson(Context context, String json) {
        getSharedPreferences(context).edit().putString(PALMISTRY_PIC_JSON, json).apply();
    }

    private static String PALMISTRY_FACE_CLICK_URL = "palmistry_face_click_url";

    public static String getPalmistryFaceClickUrl(Context context) {
        // Both palmistry click targets default to an empty string, so callers must treat an empty
        // result as "no target configured".
        return getSharedPreferences(context).getString(PALMISTRY_FACE_CLICK_URL, "");
    }

    public static void setPalmistryFaceClickUrl(Context context, String url) {
        getSharedPreferences(context).edit().putString(PALMISTRY_FACE_CLICK_URL, url).apply();
    }

    private static String PALMISTRY_HAND_CLICK_URL = "palmistry_hand_click_url";

    public static String getPalmistryHandClickUrl(Context context) {
        return getSharedPreferences(context).getString(PALMISTRY_HAND_CLICK_URL, "");
    }

    public static void setPalmistryHandClickUrl(Context context, String url) {
        getSharedPreferences(context).edit().putString(PALMISTRY_HAND_CLICK_URL, url).apply();
    }


    /**
     * 是否是新用户
     */
    public static boolean getIsNewUser143(Context context) {
        // Defaults to false, so a user counts as new only after setIsNewUser143(true).
        return getSharedPreferences(context).getBoolean(IS_NEW_USER_143, false);
    }

    public static void setIsNewUser143(Context context, boolean isNewUser) {
        getSharedPreferences(context).edit().putBoolean(IS_NEW_USER_143, isNewUser).apply();
    }

    /**
     * 是否是新用户首次获得奖励
     */
    public static boolean getIsNewUserFirstReward143(Context context) {
        // Defaults to true, so the first reward is still pending until
        // setIsNewUserFirstReward143(false) records it.
        return getSharedPreferences(context).getBoolean(IS_NEW_USER_FIRST_REWARD_143, true);
    }

    public static void setIsNewUserFirstReward143(Context context, boolean isNewUser) {
        getSharedPreferences(context).edit().putBoolean(IS_NEW_USER_FIRST_REWARD_143, isNewUser).apply();
    }

    /**
     * 获取ab test
     *
     * @param context
     * @return
     */
    public static int getABTest143(Context context) {
        // Returns -1 until a group is stored, so a caller can assign the test group exactly once
        // and reuse it afterwards.
        return getSharedPreferences(context).getInt(AB_TEST_143, -1);
    }

    public static void setAbTest143(Context context, int abTest) {
        getSharedPreferences(context).edit().putInt(AB_TEST_143, abTest).apply();
    }

    /**
     * 获取奖励提示的次数
     *
     * @param context
     * @return
     */
    public static int getAwardHintCount143(Context context) {
        // Returns 3 when unset.
        return getSharedPreferences(context).getInt(AWARD_HINT_COUNT_143, 3);
    }

    public static void setAwardHintCount143(Context context, int hint) {
        getSharedPreferences(context).edit().putInt(AWARD_HINT_COUNT_143, hint).apply();
    }

    /**
     * 通过share的方式得到的数量
     *
     * @param context
     * @return
     */
    public static int getShareHintScheme143(Context context) {
        // Returns 20 when unset; the setter's parameter name suggests a count of hearts.
        return getSharedPreferences(context).getInt(SHARE_HINT_SCHEME_143, 20);
    }

    public static void setShareHintScheme143(Context context, int heart) {
        getSharedPreferences(context).edit().putInt(SHARE_HINT_SCHEME_143, heart).apply();
    }

    /**
     * 通过分享得到奖励的次数
     *
     * @param context
     * @return
     */
    public static int getShareHintObtainCount143(Context context) {
        // Returns 1 when unset.
        return getSharedPreferences(context).getInt(SHARE_HINT_OBTAIN_COUNT_143, 1);
    }

    public static void setShareHintObtainCount143(Context context, int shareCount) {
        getSharedPreferences(context).edit().putInt(SHARE_HINT_OBTAIN_COUNT_143, shareCount).apply();
    }

    /**
     * 缓存的当前日期
     */
    public static String getCurrentDate143(Context context) {
        // The date is kept as text. An empty result means no date is cached, so comparing it with
        // today's date differs on the first run.
        return getSharedPreferences(context).getString(CURRENT_DATE_143, "");
    }

    public static void setCurrentDate143(Context context, String date) {
        getSharedPreferences(context).edit().putString(CURRENT_DATE_143, date).apply();
    }

    /**
     * 记录安装日期
     */
    public static String getInstallDate143(Context context) {
        // Empty until setInstallDate143 runs, so callers can record the install date only when
        // this returns an empty string.
        return getSharedPreferences(context).getString(INSTALL_DATE_143, "");
    }

    public static void setInstallDate143(Context context, String date) {
        getSharedPreferences(context).edit().putString(INSTALL_DATE_143, date).apply();
    }

    /**
     * 记录上一次倒计时的时间
     */
    public static Long getLastTime143(Context context) {
        // Boxes the primitive long that is read from the file into a Long. The default of 0 means
        // the result is never null, so unboxing it at the call site cannot throw.
        return getSharedPreferences(context).getLong(SPFUtils.LAST_TIME_COUNTDOWN_143, 0);
    }

    public static void setLastTime143(Context context, long timeMillis) {
        getSharedPreferences(context).edit().putLong(LAST_TIME_COUNTDOWN_143, timeMillis).apply();
    }


    /**
     * 记录已经抽奖的次数
     */
    public static int getHasAwardTimes143(Context context) {
        // Returns 0 when no draws have been recorded. The setter overwrites the count, so callers
        // pass the new total.
        return getSharedPreferences(context).getInt(HAS_AWARD_TIMES_143, 0);
    }

    public static void setHasAwardTimes143(Context context, int times) {
        getSharedPreferences(context).edit().putInt(HAS_AWARD_TIMES_143, times).apply();
    }

    /**
     * 记录已经购买过的主题id
     */
    public static void setPurchasedThemeJson(Context context, String json) {
        // A null context makes this write do nothing, instead of throwing inside
        // getSharedPreferences.
        if (context == null) return;
        getSharedPreferences(context).edit().putString(PURCHASED_THEME, json).apply();
    }

    public static String getPurchasedThemeJson(Context context) {
        // A null context returns the same empty string as a missing key, so callers cannot tell
        // the two cases apart.
        if (context == null) return "";
        return getSharedPreferences(context).getString(PURCHASED_THEME, "");
    }

    /**
     * 是否隐藏口红模版
     */
    public static boolean getLipstickTemplateHide(Context context) {
        // Defaults to false, so lipstick templates are shown until setLipstickTemplateHide(true).
        return getSharedPreferences(context).getBoolean(HIDE_LIPSTICK_TEMPLATE, false);
    }

    public static void setLipstickTemplateHide(Context context, boolean isHide) {
        getSharedPreferences(context).edit().putBoolean(HIDE_LIPSTICK_TEMPLATE, isHide).apply();
    }

    /**
     * 记录关于calendar的修改
     */
    public static int getCalendarDataVersion(Context context) {
        // This group guards against a null context and returns the same default as an absent key.
        // For a null context this version returns 0.
        if (context == null) return 0;
        return getSharedPreferences(context).getInt(CALENDAR_DATA_VERSION, 0);
    }

    public static void setCalendarDataVersion(Context context, int version) {
        if (context == null) return;
        getSharedPreferences(context).edit().putInt(CALENDAR_DATA_VERSION, version).apply();
    }

    public static void setNewThemeJson(Context context, String json) {
        // Null context: the write is skipped. Otherwise the JSON text replaces any earlier value.
        if (context == null) return;
        getSharedPreferences(context).edit().putString(NEW_THEME_JSON, json).apply();
    }

    public static String getNewThemeJson(Context context) {
        if (context == null) return "";
        return getSharedPreferences(context).getString(NEW_THEME_JSON, "");
    }

    public static boolean getCalendarIsShowRedDot(Context context) {
        // The calendar dot is off unless it has been set, and a null context also reads as off.
        if (context == null) return false;
        return getSharedPreferences(context).getBoolean(CALENDAR_DAY_RED_DOT, false);
    }

    public static void setCalendarIsShowRedDot(Context context, boolean isShow) {
        if (context == null) return;
        getSharedPreferences(context).edit().putBoolean(CALENDAR_DAY_RED_DOT, isShow).apply();
    }

    public static boolean getThemeIsShowRedDot(Context context) {
        // Behaves like the calendar dot: false for a null context or an absent key.
        if (context == null) return false;
        return getSharedPreferences(context).getBoolean(THEME_DAY_RED_DOT, false);
    }

    public static void setThemeIsShowRedDot(Context context, boolean isShow) {
        if (context == null) return;
        getSharedPreferences(context).edit().putBoolean(THEME_DAY_RED_DOT, isShow).apply();
    }

    public static boolean getUserIsShowRedDot(Context context) {
        if (context == null) return false;
        // Unlike the calendar and theme dots, the user dot defaults to true, so it shows on a
        // fresh install until it is cleared.
        return getSharedPreferences(context).getBoolean(USER_RED_DOT, true);
    }

    public static void setUserIsShowRedDot(Context context, boolean isShow) {
        if (context == null) return;
        getSharedPreferences(context).edit().putBoolean(USER_RED_DOT, isShow).apply();
    }

    public static String getLastOpenDateUI(Context context) {
        if (context == null) return "";
        // Empty for a null context or when no date has been recorded. Callers comparing it with
        // today see a difference on the first open.
        return getSharedPreferences(context).getString(LAST_OPEN_DATE_UI, "");
    }

    public static void setLastOpenDateUI(Context context, String date) {
        if (context == null) return;
        getSharedPreferences(context).edit().putString(LAST_OPEN_DATE_UI, date).apply();
    }

    public static boolean getIsBuyOneGift(Context context) {
        // Gift-purchase flag; false until a purchase is recorded.
        return getSharedPreferences(context).getBoolean(IS_HAS_BUY_ONE_GIFT, false);
    }

    public static void setIsBuyOneGift(Context context, boolean isBuy) {
        getSharedPreferences(context).edit().putBoolean(IS_HAS_BUY_ONE_GIFT, isBuy).apply();
    }


    public static boolean getIsBuyWeeksCard(Context context) {
        // Week-card purchase flag; false by default. The purchase time and duration are stored
        // separately below.
        return getSharedPreferences(context).getBoolean(IS_HAS_BUY_WEEKS_CARD, false);
    }

    public static void setIsBuyWeeksCard(Context context, boolean isBuy) {
        getSharedPreferences(context).edit().putBoolean(IS_HAS_BUY_WEEKS_CARD, isBuy).apply();
    }

    public static long getBuyWeeksCardDate(Context context) {
        // Purchase time as a long, with 0 meaning no card has been bought. Comparing it with the
        // current time together with getWeeksCardDuration gives the card's validity.
        return getSharedPreferences(context).getLong(BUY_WEEKS_CARD_DATE, 0);
    }

    public static void setBuyWeeksCardDate(Context context, long time) {
        getSharedPreferences(context).edit().putLong(BUY_WEEKS_CARD_DATE, time).apply();
    }

    public static int getWeeksCardDuration(Context context) {
        // Returns 7 when unset.
        return getSharedPreferences(context).getInt(BUY_WEEKS_CARD_DURATION, 7);
    }

    public static void setWeeksCardDuration(Context context, int duration) {
        getSharedPreferences(context).edit().putInt(BUY_WEEKS_CARD_DURATION, duration).apply();
    }

    public static String getWeeksCardGetDate(Context context) {
        // Text date of the last week-card hint claim; an empty result means it has never been
        // claimed.
        return getSharedPreferences(context).getString(WEEKS_CARD_GET_HINT_DATE, "");
    }

    public static void setWeeksCardGetDate(Context context, String currentDate) {
        getSharedPreferences(context).edit().putString(WEEKS_CARD_GET_HINT_DATE, currentDate).apply();
    }

    public static long getNetTime(Context context) {
        // A cached time value as a long; 0 means none has been stored yet.
        return getSharedPreferences(context).getLong(NET_TIME, 0);
    }

    public static void setNetTime(Context context, long time) {
        getSharedPreferences(context).edit().putLong(NET_TIME, time).apply();
    }

    public static int getWeekCardABTest(Context context) {
        // Returns -1 until a test type is stored, so the type can be assigned once.
        return getSharedPreferences(context).getInt(WEEK_CARD_AB_TEST, -1);
    }

    public static void setWeekCardABTest(Context context, int type) {
        getSharedPreferences(context).edit().putInt(WEEK_CARD_AB_TEST, type).apply();
    }

    public static int getWeekCardDailyCount(Context context) {
        // Returns 20 when unset.
        return getSharedPreferences(context).getInt(WEEK_CARD_DAILY_COUNT, 20);
    }

    public static void setWeekCardDailyCount(Context context, int count) {
        getSharedPreferences(context).edit().putInt(WEEK_CARD_DAILY_COUNT, count).apply();
    }

    public static boolean getIsNewUserWeekCard(Context context) {
        // Defaults to false until setIsNewUserWeekCard(true) is called.
        return getSharedPreferences(context).getBoolean(IS_NEW_USER_WEEK_CARD, false);
    }

    public static void setIsNewUserWeekCard(Context context, boolean isNew) {
        getSharedPreferences(context).edit().putBoolean(IS_NEW_USER_WEEK_CARD, isNew).apply();
    }

    @Deprecated
    public static boolean getIsShowYumiAd(Context context) {
        // A deprecated ad flag that still reads its own key and defaults to false.
        return getSharedPreferences(context).getBoolean(OPEN_YUMI_AD, false);
    }

    @Deprecated
    public static void setIsShowYumiAd(Context context, boolean isShow) {
        getSharedPreferences(context).edit().putBoolean(OPEN_YUMI_AD, isShow).apply();
    }

    public static boolean getSanxingAdConfig(Context context) {
        // Defaults to false unless the setter below stored true.
        return getSharedPreferences(context).getBoolean(SANXING_AD_CONFIG, false);
    }

    public static void setSanxingAdConfig(Context context, boolean config) {
        getSharedPreferences(context).edit().putBoolean(SANXING_AD_CONFIG, config).apply();
    }

    public static boolean getIsShowSigmobAd(Context context) {
        // Unlike the other ad flags in this class, this one defaults to true, so that ad source is
        // enabled on a fresh install until it is switched off.
        return getSharedPreferences(context).getBoolean(OPEN_SIGMOB_AD, true);
    }

    public static void setIsShowSigmobAd(Context context, boolean isShow) {
        getSharedPreferences(context).edit().putBoolean(OPEN_SIGMOB_AD, isShow).apply();
    }

    public static boolean getIsFirstOpen(Context context) {
        // Defaults to false, so it reads as "not first open" until something stores true.
        return getSharedPreferences(context).getBoolean(FIRST_OPEN, false);
    }

    public static void setFirstOpen(Context context, boolean isFirst) {
        getSharedPreferences(context).edit().putBoolean(FIRST_OPEN, isFirst).apply();
    }

    private static final String SHOW_POP_REWARD = "show_pop_reward";

    public static int getShowPopReward(Context context) {
        // Returns -1 when unset, which separates "never configured" from a stored 0.
        return getSharedPreferences(context).getInt(SHOW_POP_REWARD, -1);
    }

    public static void setShowPopReward(Context context, int num) {
        getSharedPreferences(context).edit().putInt(SHOW_POP_REWARD, num).apply();
    }

    public static int getExpandClickArea(Context context) {
        // Returns 1 when unset.
        return getSharedPreferences(context).getInt(EXPAND_CLICK_AREA, 1);
    }

    public static void setExpandClickArea(Context context, int num) {
        getSharedPreferences(context).edit().putInt(EXPAND_CLICK_AREA, num).apply();
    }

    public static int getExpandClickAreaCount(Context context) {
        // Returns -1 when unset.
        return getSharedPreferences(context).getInt(EXPAND_CLICK_AREA_COUNT, -1);
    }

    public static void setExpandClickAreaCount(Context context, int count) {
        getSharedPreferences(context).edit().putInt(EXPAND_CLICK_AREA_COUNT, count).apply();
    }

    public static boolean getHasExpandClickArea(Context context) {
        // False until setHasExpandClickArea(true) records that the click area has been expanded.
        return getSharedPreferences(context).getBoolean(HAS_EXPAND_CLICK_AREA, false);
    }

    public static void setHasExpandClickArea(Context context, boolean hasExpand) {
        getSharedPreferences(context).edit().putBoolean(HAS_EXPAND_CLICK_AREA, hasExpand).apply();
    }

    public static boolean getFirstPaintInAd(Context context) {
        // Defaults to true, so the first paint still counts as pending until it is stored as
        // false.
        return getSharedPreferences(context).getBoolean(FIRST_PAINT_IN_AD, true);
    }

    public static void setFirstPaintInAd(Context context, boolean firstPaint) {
        getSharedPreferences(context).edit().putBoolean(FIRST_PAINT_IN_AD, firstPaint).apply();
    }

    public static boolean isShowInmobiAd(Context context) {
        // False unless the setter further down stored true.
        return getSharedPreferences(context).getBoolean(SHOW_INMOBI_AD, false);
    }

    public static final String SHOW_RECOMMEND_IMG = "show_recommend_img";

    public static boolean isShowRecommendImg(Context context) {
        // False unless some code writes SHOW_RECOMMEND_IMG. The key is public, so that write can
        // happen outside this class.
        return getSharedPreferences(context).getBoolean(SHOW_RECOMMEND_IMG, false);
    }

    public static void setShowInmobiAd(Context context, boolean show) {
        getSharedPreferences(context).edit().putBoolean(SHOW_INMOBI_AD, show).apply();
    }

    public static String getRecommendUrl(Context context) {
        // Both recommend addresses default to an empty string, which means nothing has been
        // configured.
        return getSharedPreferences(context).getString(EDIT_RECOMMEND_URL, "");
    }

    public static String getEditRecommendImgUrl(Context context) {
        return getSharedPreferences(context).getString(EDIT_RECOMMEND_IMG_URL, "");
    }

    public static boolean getShowGdtSplash(Context context) {
        return getSharedPreferences(context).getBoolean(SHOW_GDT_SPLASH, false);
    }

    public static int getShowEditPacketTime(Context context) {
        // Returns 120 when unset.
        return getSharedPreferences(context).getInt(EDIT_RECOMMEND_SHOW_TIME, 120);
    }


    private static final String NEW_USER_220 = "new_user_220";

    public static void setNewUser220(boolean isNew) {
        // From here on, many accessors take no Context and get one from Utils.getApp(). Otherwise
        // they work just like the versions that take a context.
        getSharedPreferences(Utils.getApp()).edit().putBoolean(NEW_USER_220, isNew).apply();
    }

    public static boolean getNewUser220() {
        return getSharedPreferences(Utils.getApp()).getBoolean(NEW_USER_220, false);
    }

    private static final String END_UPDATE_GROUP = "end_update_group";

    public static void setEndUpdateGroup(int group) {
        getSharedPreferences(Utils.getApp()).edit().putInt(END_UPDATE_GROUP, group).apply();
    }

    public static int getEndUpdateGroup() {
        // Returns 1 when unset.
        return getSharedPreferences(Utils.getApp()).getInt(END_UPDATE_GROUP, 1);
    }


    private static final String REFERENCE = "reference";

    public static void setReference(String reference) {
        getSharedPreferences(Utils.getApp()).edit().putString(REFERENCE, reference).apply();
    }

    public static String getReference() {
        // An empty string means no reference has been stored.
        return getSharedPreferences(Utils.getApp()).getString(REFERENCE, "");
    }

    public static String getLastRefreshTemplateTime() {
        // Text date of the last template refresh. An empty result means templates have never been
        // refreshed.
        return getSharedPreferences(Utils.getApp()).getString(LAST_REFRESH_TEMPLATE_TIME, "");
    }

    public static void setLastRefreshTemplateTime(String dateStr) {
        getSharedPreferences(Utils.getApp()).edit().putString(LAST_REFRESH_TEMPLATE_TIME, dateStr).apply();
    }

    private static final String INIT_LOCAL_TEMPLATE = "init_local_template";

    public static void setInitLocalTemplate(boolean isInit) {
        getSharedPreferences(Utils.getApp()).edit().putBoolean(INIT_LOCAL_TEMPLATE, isInit).apply();
    }

    public static boolean getInitLocalTemplate() {
        // Defaults to false, so the local templates are set up once and then marked with
        // setInitLocalTemplate(true).
        return getSharedPreferences(Utils.getApp()).getBoolean(INIT_LOCAL_TEMPLATE, false);
    }

    private static final String NEW_USER_220_TYPE = "new_user_220_type";

    public static void setNewUser220Type(int type) {
        getSharedPreferences(Utils.getApp()).edit().putInt(NEW_USER_220_TYPE, type).apply();
    }

    public static int getNewUser220Type() {
        // Returns -1 until a type is stored.
        return getSharedPreferences(Utils.getApp()).getInt(NEW_USER_220_TYPE, -1);
    }

    @Deprecated
    public static final String SHOW_COMMERCE_ENTRANCE = "show_commerce_entrance";

    @Deprecated
    public static int getCommerceUserType(Context context) {
        // A deprecated accessor that still reads its key and returns 0 when unset.
        return getSharedPreferences(context).getInt(SHOW_COMMERCE_ENTRANCE, 0);
    }

    @Deprecated
    public static void setCommerceUserType(Context context, int type) {
        getSharedPreferences(context).edit().putInt(SHOW_COMMERCE_ENTRANCE, type).apply();
    }


    private static final String HIDE_USER_WORK_THEME_URL_EMPTY = "hide_user_work_theme_url_empty";

    public static void setHideUserWorkThemeUrlEmpty(boolean isHide) {
        getSharedPreferences(Utils.getApp()).edit().putBoolean(HIDE_USER_WORK_THEME_URL_EMPTY, isHide).apply();
    }

    public static boolean getHideUserWorkThemeUrlEmpty() {
        // Defaults to false, so such works are shown unless this flag has been set.
        return getSharedPreferences(Utils.getApp()).getBoolean(HIDE_USER_WORK_THEME_URL_EMPTY, false);
    }

    private static final String IS_ACQUIRE_FEATURE = "";

    public static void setIsAcquireFeature(Context context, boolean isAcquire) {
        getSharedPreferences(context).edit().putBoolean(IS_ACQUIRE_FEATURE, isAcquire).apply();
    }

    private static final String DEEP_LINK_URL = "deep_link_url";

    public static void setDeepLinkUrl(Context context, String deepLink) {
        getSharedPreferences(context).edit().putString(DEEP_LINK_URL, deepLink).apply();
    }

    public static boolean getIsAcquireFeature(Context context) {
        return getSharedPreferences(context).getBoolean(IS_ACQUIRE_FEATURE, false);
    }

    public static String getDeepLinkUrl(Context context) {
        // The stored deep link, or an empty string when none has been saved.
        return getSharedPreferences(context).getString(DEEP_LINK_URL, "");
    }


    private static final String NOVICE_TEACHING = "novice_teaching";

    public static void setNoviceTeaching(boolean isAcquire) {
        getSharedPreferences(Utils.getApp()).edit().putBoolean(NOVICE_TEACHING, isAcquire).apply();
    }

    public static boolean getNoviceTeaching() {
        // The novice teaching and brush teaching flags both default to false and are independent
        // of each other.
        return getSharedPreferences(Utils.getApp()).getBoolean(NOVICE_TEACHING, false);
    }

    private static final String BRUSH_TEACHING = "brush_teaching";

    public static void setBrushTeaching(boolean isAcquire) {
        getSharedPreferences(Utils.getApp()).edit().putBoolean(BRUSH_TEACHING, isAcquire).apply();
    }

    public static boolean getBrushTeaching() {
        return getSharedPreferences(Utils.getApp()).getBoolean(BRUSH_TEACHING, false);
    }

    private static final String ACCESS_BRUSH_TOOL_WAY = "access_brush_tool_way";

    public static void setAccessBrushToolWay(int accessWay) {
        getSharedPreferences(Utils.getApp()).edit().putInt(ACCESS_BRUSH_TOOL_WAY, accessWay).apply();
    }

    public static int getAccessBrushToolWay() {
        // Returns 0 when unset.
        return getSharedPreferences(Utils.getApp()).getInt(ACCESS_BRUSH_TOOL_WAY, 0);
    }


    private static final String NEW_TOOL_VERSION = "new_tool_version";

    public static void setNewToolVersion(boolean isNew) {
        getSharedPreferences(Utils.getApp()).edit().putBoolean(NEW_TOOL_VERSION, isNew).apply();
    }

    public static boolean getNewToolVersion() {
        // Defaults to false.
        return getSharedPreferences(Utils.getApp()).getBoolean(NEW_TOOL_VERSION, false);
    }

    private static final String UPDATE_GROUP_TYPE = "update_group_type";

    public static void setUpdateGroupType(int groupType) {
        getSharedPreferences(Utils.getApp()).edit().putInt(UPDATE_GROUP_TYPE, groupType).apply();
    }

    public static int getUpdateGroupType() {
        // Returns -1 until a group type is stored.
        return getSharedPreferences(Utils.getApp()).getInt(UPDATE_GROUP_TYPE, -1);
    }

    public static final String SHOW_TOOL_GIFT_DELAY = "show_tool_gift_delay";

    public static int getShowToolGiftDelay() {
        // Returns 1 when unset. The key is public, so other code can write it directly.
        return getSharedPreferences(Utils.getApp()).getInt(SHOW_TOOL_GIFT_DELAY, 1);
    }


    public static final String BRUSH_USE_TIME = "brush_use_time";

    public static void setBrushUseTime(int useTime) {
        getSharedPreferences(Utils.getApp()).edit().putInt(BRUSH_USE_TIME, useTime).apply();
    }

    public static int getBrushUseTime() {
        // Returns 15 when unset. The setter overwrites the stored value rather than adding to it.
        return getSharedPreferences(Utils.getApp()).getInt(BRUSH_USE_TIME, 15);
    }


    private static final String SHOW_MAIN_TEACHING_TIP = "show_main_teaching_tip";

    public static void setShowMainTeachingTip(boolean show) {
        getSharedPreferences(Utils.getApp()).edit().putBoolean(SHOW_MAIN_TEACHING_TIP, show).apply();
    }

    public static boolean getShowMainTeachingTip() {
        // Each teaching tip (main, next, find and top reward) has its own flag that defaults to
        // false, so they are shown or marked independently.
        return getSharedPreferences(Utils.getApp()).getBoolean(SHOW_MAIN_TEACHING_TIP, false);
    }


    private static final String SHOW_NEXT_TEACHING_TIP = "show_next_teaching_tip";

    public static void setShowNextTeachingTip(boolean show) {
        getSharedPreferences(Utils.getApp()).edit().putBoolean(SHOW_NEXT_TEACHING_TIP, show).apply();
    }

    public static boolean getShowNextTeachingTip() {
        return getSharedPreferences(Utils.getApp()).getBoolean(SHOW_NEXT_TEACHING_TIP, false);
    }


    private static final String SHOW_FIND_TEACHING_TIP = "show_find_teaching_tip";

    public static void setShowFindTeachingTip(boolean show) {
        getSharedPreferences(Utils.getApp()).edit().putBoolean(SHOW_FIND_TEACHING_TIP, show).apply();
    }

    public static boolean getShowFindTeachingTip() {
        return getSharedPreferences(Utils.getApp()).getBoolean(SHOW_FIND_TEACHING_TIP, false);
    }

    public static void setShowTopRewardTeachingTip(boolean show) {
        getSharedPreferences(Utils.getApp()).edit().putBoolean(SHOW_TOP_REWARD_TEACHING_TIP, show).apply();
    }

    public static boolean getShowTopRewardTeachingTip() {
        return getSharedPreferences(Utils.getApp()).getBoolean(SHOW_TOP_REWARD_TEACHING_TIP, false);
    }


    public static final String QQ_GROUP = "qq_group";

    public static String getQqGroup() {
        // Returns a fixed built-in string when the key has never been written.
        return getSharedPreferences(Utils.getApp()).getString(QQ_GROUP, "qU0QQ9-atyAbNvT-oB3LMWJsEr1grhNp");
    }

    // 关于工具礼包相关的

    public static void setToolConfigInfo(Context context, int fixCount, int showTime, int index, int count) {
        // Writes all four gift values through one editor, so a single apply publishes them
        // together. The arguments arrive as fixCount, showTime, index, count, while the puts run
        // in a different order; each value goes to its own key, so the order does not matter.
        // Until this is called, the getters below return 1, 20, 1 and 3.
        getSharedPreferences(context).edit()
                .putInt(EDIT_GIFT_SHOW_TIME, showTime)
                .putInt(EDIT_GIFT_INDEX, index)
                .putInt(EDIT_GIFT_COUNT, count)
                .putInt(EDIT_GIFT_FIX_COUNT, fixCount)
                .apply();
    }

    private static final String EDIT_GIFT_FIX_COUNT = "edit_gift_fix_count";

    public static int getEditGiftFixCount(Context context) {
        // Returns 1 when unset.
        return getSharedPreferences(context).getInt(EDIT_GIFT_FIX_COUNT, 1);
    }

    private static final String EDIT_GIFT_SHOW_TIME = "edit_gift_show_time";

    public static int getEditGiftShowTime(Context context) {
        // Returns 20 when unset.
        return getSharedPreferences(context).getInt(EDIT_GIFT_SHOW_TIME, 20);
    }


    private static final String EDIT_GIFT_INDEX = "edit_gift_index";

    public static int getEditGiftIndex(Context context) {
        // Returns 1 when unset.
        return getSharedPreferences(context).getInt(EDIT_GIFT_INDEX, 1);
    }

    private static final String EDIT_GIFT_COUNT = "edit_gift_count";

    public static int getEditGiftCount(Context context) {
        // Returns 3 when unset.
        return getSharedPreferences(context).getInt(EDIT_GIFT_COUNT, 3);
    }

    private static final String SHARE_MASK_ACTIVITY = "share_mask_activity";

    public static void setShareMaskActivity(int index) {
        getSharedPreferences(Utils.getApp()).edit().putInt(SHARE_MASK_ACTIVITY, index).apply();
    }

    public static int getShareMaskActivity() {
        // Returns 1 when unset.
        return getSharedPreferences(Utils.getApp()).getInt(SHARE_MASK_ACTIVITY, 1);
    }


    private static final String SHOW_MASK_ACTIVITY = "show_mask_activity";

    public static void setShowMaskActivity(boolean show) {
        getSharedPreferences(Utils.getApp()).edit().putBoolean(SHOW_MASK_ACTIVITY, show).apply();
    }

    public static boolean getShowMaskActivity() {
        // Defaults to false.
        return getSharedPreferences(Utils.getApp()).getBoolean(SHOW_MASK_ACTIVITY, false);
    }


    // 最美作品活动相关
    private static final String BEST_WEEK_ITEM = "best_week_item";
    private static final String BEST_WEEK_FLOAT = "best_week_float";
    private static final String BEST_WEEK_FLOAT_URL = "best_week_float_url";
    private static final String BEST_WEEK_FLOAT_TYPE = "best_week_float_type";
    private static final String BEST_WEEK_WINDOW = "best_week_window";
    private static final String BEST_WEEK_WINDOW_IMG = "best_week_window_img";
    private static final String BEST_WEEK_ITEM_IMG = "best_week_item_img";
    private static final String BEST_WEEK_BG_TOP_PIC = "best_week_bg_top_pic";
    private static final String BEST_WEEK_BG_BOTTOM_PIC = "best_week_bg_bottom_pic";
    private static final String BEST_WEEK_BG_TOP_LOTTIE = "best_week_bg_top_lottie";
    private static final String BEST_WEEK_WINDOW_FINISH = "best_week_window_finish";


    /**
     * Puts the values into the caller's editor without committing, so the caller must call apply
     * or commit, and can batch these puts with other changes in the same transaction. Ten keys are
     * written; the vote flag and the window-finish flag are left alone. Android treats putString
     * with a null value as a remove, so a null field makes its getter fall back to its default;
     * for example, a null float type then reads back as "lottie".
     */
    public static void setBestWeekEntry(BestWeekConfig bestWeekConfig, SharedPreferences.Editor editor) {
        editor
                .putBoolean(BEST_WEEK_ITEM, bestWeekConfig.best_week_item)
                .putBoolean(BEST_WEEK_FLOAT, bestWeekConfig.best_week_float)
                .putString(BEST_WEEK_FLOAT_URL, bestWeekConfig.best_week_float_url)
                .putString(BEST_WEEK_FLOAT_TYPE, bestWeekConfig.best_week_float_type)
                .putBoolean(BEST_WEEK_WINDOW, bestWeekConfig.best_week_window)
                .putString(BEST_WEEK_WINDOW_IMG, bestWeekConfig.best_week_window_img)
                .putString(BEST_WEEK_ITEM_IMG, bestWeekConfig.best_week_item_img)
                .putString(BEST_WEEK_BG_TOP_PIC, bestWeekConfig.best_week_bg_top_pic)
                .putString(BEST_WEEK_BG_BOTTOM_PIC, bestWeekConfig.best_week_bg_bottom_pic)
                .putString(BEST_WEEK_BG_TOP_LOTTIE, bestWeekConfig.best_week_bg_top_lottie);
    }


    public static void setBestWeekEntryOff(SharedPreferences.Editor editor) {
        // Clears the three display flags and the vote flag in the caller's editor and leaves the
        // address and type strings unchanged. Nothing is saved until the caller applies or commits
        // the editor.
        editor
                .putBoolean(BEST_WEEK_ITEM, false)
                .putBoolean(BEST_WEEK_FLOAT, false)
                .putBoolean(BEST_WEEK_WINDOW, false)
                .putBoolean(BEST_WEEK_IS_VOTE, false);

    }


    public static boolean getBestWeekEntryItem() {
        // Each entry flag defaults to false, so no part of the activity shows until
        // setBestWeekEntry stores true.
        return getSharedPreferences(Utils.getApp()).getBoolean(BEST_WEEK_ITEM, false);
    }


    public static boolean getBestWeekEntryFloat() {
        return getSharedPreferences(Utils.getApp()).getBoolean(BEST_WEEK_FLOAT, false);
    }


    public static String getBestWeekEntryFloatUrl() {
        return getSharedPreferences(Utils.getApp()).getString(BEST_WEEK_FLOAT_URL, "");
    }


    public static String getBestWeekEntryFloatType() {
        // Returns "lottie" when no float type is stored.
        return getSharedPreferences(Utils.getApp()).getString(BEST_WEEK_FLOAT_TYPE, "lottie");
    }

    public static boolean getBestWeekEntryWindow() {
        return getSharedPreferences(Utils.getApp()).getBoolean(BEST_WEEK_WINDOW, false);
    }


    public static String getBestWeekEntryWindowImg() {
        // Falls back to a fixed built-in address when no window image is stored.
        return getSharedPreferences(Utils.getApp()).getString(BEST_WEEK_WINDOW_IMG, "http://cdn.example/paintbynumber/activity/bestpic_windows.png");
    }


    public static String getBestWeekEntryItemImg() {
        // Falls back to a fixed built-in address when no item image is stored.
        return getSharedPreferences(Utils.getApp()).getString(BEST_WEEK_ITEM_IMG, "http://cdn.example/paintbynumber/activity/bestpic_page.png");
    }


    public static void setAnonymousToken(String token) {
        getSharedPreferences(Utils.getApp()).edit().putString(ANONYMOUS_TOKEN, token).apply();
    }

    public static String getAnonymousToken() {
        // An empty string means no guest token has been assigned yet.
        return getSharedPreferences(Utils.getApp()).getString(ANONYMOUS_TOKEN, "");
    }


    public static void setBestWeekEntryWindowFinish(boolean isShow) {
        getSharedPreferences(Utils.getApp()).edit().putBoolean(BEST_WEEK_WINDOW_FINISH, isShow).apply();
    }


    public static boolean getBestWeekEntryWindowFinish() {
        // Defaults to false.
        return getSharedPreferences(Utils.getApp()).getBoolean(BEST_WEEK_WINDOW_FINISH, false);
    }

    // 社交奖励entry1

    public static String getSocialBonusEnter1() {
        // Falls back to a fixed built-in link when the key has not been written.
        return getSharedPreferences(Utils.getApp()).getString(SOCIAL_BONUS_ENTER_1, "https://v.douyin.com/cUmTqj/");
    }

    // 社交奖励entry2

    public static String getSocialBonusEnter2() {
        return getSharedPreferences(Utils.getApp()).getString(SOCIAL_BONUS_ENTER_2, "https://v.douyin.com/cmabUJ/");
    }


    public static String getBestWeekBgTopPic() {
        // Both background images fall back to fixed built-in addresses until setBestWeekEntry
        // stores others.
        return getSharedPreferences(Utils.getApp()).getString(BEST_WEEK_BG_TOP_PIC, "http://cdn.example/paintbynumber/activity/bestpic_page_bg.png");
    }


    public static String getBestWeekBgBottomPic() {
        return getSharedPreferences(Utils.getApp()).getString(BEST_WEEK_BG_BOTTOM_PIC, "http://cdn.example/paintbynumber/activity/bestpic_note.png");
    }


    private static final String BEST_WEEK_IS_VOTE = "best_week_is_vote";

    public static boolean getBestWeekIsVote() {
        // Defaults to false; setBestWeekEntryOff also resets it to false through the caller's
        // editor.
        return getSharedPreferences(Utils.getApp()).getBoolean(BEST_WEEK_IS_VOTE, false);
    }


    public static void setBestWeekIsVote(boolean isVote) {
        getSharedPreferences(Utils.getApp()).edit().putBoolean(BEST_WEEK_IS_VOTE, isVote).apply();
    }


    public static String getBestWeekBgTopLottie() {
        // Falls back to a fixed built-in address for the animation file.
        return getSharedPreferences(Utils.getApp()).getString(BEST_WEEK_BG_TOP_LOTTIE, "http://cdn.example/paintbynumber/activity/top_play.json");
    }


    private static final String SKIN_NAME = "skin_name";

    // 获取当前皮肤名字
    public static String getSkinName() {
        // Falls back to INITIAL_SKIN_NAME, so a fresh install reports the normal skin.
        return getSharedPreferences(Utils.getApp()).getString(SKIN_NAME, INITIAL_SKIN_NAME);
    }

    // 存储当前皮肤名字
    public static void setSkinName(String skinName) {
        getSharedPreferences(Utils.getApp()).edit().putString(SKIN_NAME, skinName).apply();
    }

    private static final String SKIN_PURCHASE = "skin_purchase";

    // 获取当前皮肤购买
    public static String getSkinPurchase() {
        // The stored value is a comma-joined list of purchased skin names, and it is empty when
        // none have been bought.
        return getSharedPreferences(Utils.getApp()).getString(SKIN_PURCHASE, "");
    }

    // 存储当前皮肤购买
    public static void restoreSkinPurchase(String skinPurchase) {
        // Replaces the whole comma-joined list in one write, while setSkinPurchase only appends a
        // single name.
        getSharedPreferences(Utils.getApp()).edit().putString(SKIN_PURCHASE, skinPurchase).apply();
    }

    /**
     * Reads the current list, appends the new name and writes the result back. Starting from "",
     * adding "red" gives "red", and then adding "blue" gives "red,blue". Names are not checked for
     * duplicates, so adding "red" again gives "red,blue,red".
     */
    public static void setSkinPurchase(String skinName) {
        // 拼接里面的资源
        StringBuilder skinPurchase = new StringBuilder(getSkinPurchase());
        // A comma is added only when the list already holds something, so the stored list never
        // starts with a comma.
        if (!TextUtils.isEmpty(skinPurchase)) {
            skinPurchase.append(",");
        }
        skinPurchase.append(skinName);
        // 存储拼接
        getSharedPreferences(Utils.getApp()).edit().putString(SKIN_PURCHASE, skinPurchase.toString()).apply();
    }


    // 获取当前皮肤版本号
    public static int getSkinVersion(String skinName) {
        // The skin name itself is the key, so it shares the file's key space with every other
        // entry; a skin named like an existing key would read that entry. Returns 0 when no
        // version is stored.
        return getSharedPreferences(Utils.getApp()).getInt(skinName, 0);
    }


    // 存储当前皮肤版本号
    public static void setSkinVersion(String skinName, int skinVerison) {
        // Writes the version under the bare skin name, the same key that getSkinVersion reads.
        getSharedPreferences(Utils.getApp()).edit().putInt(skinName, skinVerison).apply();
    }

    private static final String SKIN_JSON = "skin_json";

    // 获取当前皮肤
    public static String getSkinJson() {
        // Cached skin JSON; empty until it has been fetched and stored.
        return getSharedPreferences(Utils.getApp()).getString(SKIN_JSON, "");
    }

    // 存储当前皮肤
    public static void setSkinJson(String json) {
        getSharedPreferences(Utils.getApp()).edit().putString(SKIN_JSON, json).apply();
    }

    // 存储皮肤的icon
    private static final String SKIN_ICON_URL = "skin_icon_url";

    public static void setSkinIconUrl(String skinIconUrl) {
        getSharedPreferences(Utils.getApp()).edit().putString(SKIN_ICON_URL, skinIconUrl).apply();
    }

    public static String getSkinIconUrl() {
        // An empty string means no icon address has been stored.
        return getSharedPreferences(Utils.getApp()).getString(SKIN_ICON_URL, "");
    }


    public static final String START_NEWBIE_PIC = "start_newbie_pic";

    public static boolean getStartNewbiePic() {
        // False unless some code writes START_NEWBIE_PIC; the key is public, so that can happen
        // outside this class.
        return getSharedPreferences(Utils.getApp()).getBoolean(START_NEWBIE_PIC, false);
    }

    public static int getStoryZipVersion(String storyName) {
        // The key is the story name with "zip" appended, so "forest" gives "forestzip". With the
        // "intro" and "finish" suffixes below, each story has three separate entries.
        return getSharedPreferences(Utils.getApp()).getInt(storyName + "zip", 0);
    }

    public static void setStoryZipVersion(String storyName, int version) {
        getSharedPreferences(Utils.getApp()).edit().putInt(storyName + "zip", version).apply();
    }

    public static void setStorySpecificFirstEnter(String storyName, boolean isFirst) {
        getSharedPreferences(Utils.getApp()).edit().putBoolean(storyName + "intro", isFirst).apply();
    }

    public static boolean getSpecificStoryFirstEnter(String storyName) {
        // Defaults to true, so each story counts as not yet entered until its flag is stored as
        // false.
        return getSharedPreferences(Utils.getApp()).getBoolean(storyName + "intro", true);
    }

    public static boolean getAllStoryPicFinish(String storyName) {
        // Defaults to false until every picture in the named story has been recorded as finished.
        return getSharedPreferences(Utils.getApp()).getBoolean(storyName + "finish", false);
    }

    public static void setAllStoryPicFinish(String storyName, boolean isFinish) {
        getSharedPreferences(Utils.getApp()).edit().putBoolean(storyName + "finish", isFinish).apply();
    }

    // 是否首次显示权限
    public static void setShowFirstPermission(boolean isShowFirst) {
        // Here and below, the keys are literals rather than constants, so a getter and its setter
        // must spell the key identically or they will use different entries.
        getSharedPreferences(AppColorDreamer.getInstance()).edit().putBoolean("ShowFirstPermission", isShowFirst).apply();
    }

    public static boolean getShowFirstPermission() {
        // Defaults to true, so the permission prompt counts as not yet shown.
        return getSharedPreferences(AppColorDreamer.getInstance()).getBoolean("ShowFirstPermission", true);
    }

    // 首次进入模版时发送一次Adjust事件
    public static void checkFirstEnterTemplate() {
        SharedPreferences pref = getSharedPreferences(AppColorDreamer.getInstance());
        // The flag defaults to true. The first call sends the event and then stores false, so
        // every later call does nothing. The event is sent before the flag is cleared.
        if (pref.getBoolean("firstEnterTemplate", true)) {
            Utils.sendAdjustEvent("sw52m3");
            pref.edit().putBoolean("firstEnterTemplate", false).apply();
        }
    }

    // 首次进入MainActivity时发送一次Adjust事件
    public static void checkFirstEnterMainActivity() {
        SharedPreferences pref = getSharedPreferences(AppColorDreamer.getInstance());
        // Follows the same one-shot pattern under its own flag key, so this event fires at most
        // once per stored flag.
        if (pref.getBoolean("firstEnterMainActivity", true)) {
            Utils.sendAdjustEvent("v6vpq3");
            pref.edit().putBoolean("firstEnterMainActivity", false).apply();
        }
    }

    // 首次展示插屏广告时发送一次Adjust事件
    public static void checkFirstInterstitialShow() {
        SharedPreferences pref = getSharedPreferences(AppColorDreamer.getInstance());
        // One-shot like the others: after the first interstitial the flag is false and the event
        // is not sent again.
        if (pref.getBoolean("firstInterstitialShow", true)) {
            Utils.sendAdjustEvent("mz2vgh");
            pref.edit().putBoolean("firstInterstitialShow", false).apply();
        }
    }

    // 首次展示激励广告时发送一次Adjust事件
    public static void checkFirstRewardShow() {
        SharedPreferences pref = getSharedPreferences(AppColorDreamer.getInstance());
        // One-shot under the "firstRewardShow" key, following the same read, send, clear order.
        if (pref.getBoolean("firstRewardShow", true)) {
            Utils.sendAdjustEvent("aenf4c");
            pref.edit().putBoolean("firstRewardShow", false).apply();
        }
    }


    // ReuseOldTemplateCount重提新模版
    public static void setReuseOldTemplateCount(int count) {
        // Written through Utils.getApp() but read through AppColorDreamer.getInstance(). Both
        // paths go through getApplicationContext to the same named file, so the two methods stay
        // in step.
        getSharedPreferences(Utils.getApp()).edit().putInt("ReuseOldTemplateCount", count).apply();
    }

    public static int getReuseOldTemplateCount() {
        // Returns 6 when unset.
        return getSharedPreferences(AppColorDreamer.getInstance()).getInt("ReuseOldTemplateCount", 6);
    }

    // ReuseOldTemplateDayRange重提新模版
    public static void setReuseOldTemplateDayRange(String dayRange) {
        getSharedPreferences(Utils.getApp()).edit().putString("ReuseOldTemplateDayRange", dayRange).apply();
    }

    public static String getReuseOldTemplateDayRange() {
        // Returns the text "90,180" when unset; callers parse the comma-separated values
        // themselves.
        return getSharedPreferences(AppColorDreamer.getInstance()).getString("ReuseOldTemplateDayRange", "90,180");
    }

    // 设置用户同意开启提醒
    public static void setAgreePermission(boolean agree) {
        getSharedPreferences(AppColorDreamer.getInstance()).edit().putBoolean("AgreePermission", agree).apply();
    }

    public static boolean getAgreePermission() {
        // Defaults to false, so reminders count as not agreed until the user's consent is stored.
        return getSharedPreferences(AppColorDreamer.getInstance()).getBoolean("AgreePermission", false);
    }

    // 是否是初次的Get Request
    public static void setFirstGetData(boolean firstGetData) {
        getSharedPreferences(AppColorDreamer.getInstance()).edit().putBoolean("firstgetdata", firstGetData).apply();
    }

    public static boolean getFirstGetData() {
        // Defaults to true, so the first request counts as pending until the flag is set to false.
        return getSharedPreferences(AppColorDreamer.getInstance()).getBoolean("firstgetdata", true);
    }

    // 记录初次安装时候的版本号
    public static void setFcmInstallVersionCode(int version) {
        getSharedPreferences(AppColorDreamer.getInstance()).edit().putInt("FcmInstallVersionCode", version).apply();
    }

    public static int getFcmInstallVersionCode() {
        // Returns -1 until the version code has been recorded, which lets the caller record it
        // only once.
        return getSharedPreferences(AppColorDreamer.getInstance()).getInt("FcmInstallVersionCode", -1);
    }

    // 记录App安装时的版本号
    public static void setAppInstallVersionCode(int version) {
        getSharedPreferences(AppColorDreamer.getInstance()).edit().putInt("AppInstallVersionCode", version).apply();
    }

    public static int getAppInstallVersionCode() {
        // Like the version code above, -1 means no install version has been stored yet.
        return getSharedPreferences(AppColorDreamer.getInstance()).getInt("AppInstallVersionCode", -1);
    }

    // 设置生日
    public static void setBirthday(String birthday) {
        getSharedPreferences(AppColorDreamer.getInstance()).edit().putString("birthday", birthday).apply();
    }

    public static String getBirthday() {
        // An empty string means no birthday has been set.
        return getSharedPreferences(AppColorDreamer.getInstance()).getString("birthday", "");
    }

    private static final String HAS_ACCESS_FCM = "HasAccessFcm";

    public static void setHasAccessFcm(boolean isAccess) {
        getSharedPreferences(AppColorDreamer.getInstance()).edit().putBoolean(HAS_ACCESS_FCM, isAccess).apply();
    }

    public static boolean getHasAccessFcm() {
        // Defaults to false.
        return getSharedPreferences(AppColorDreamer.getInstance()).getBoolean(HAS_ACCESS_FCM, false);
    }

    private static final String SHOW_AD_DOWNLOAD_DIALOG = "showAdDownloadDialog";

    public static void setShowAdDownloadDialog(boolean isShow) {
        getSharedPreferences(AppColorDreamer.getInstance()).edit().putBoolean(SHOW_AD_DOWNLOAD_DIALOG, isShow).apply();
    }

    public static boolean getShowAdDownloadDialog() {
        // Defaults to true, so the download dialog is shown until it is switched off.
        return getSharedPreferences(AppColorDreamer.getInstance()).getBoolean(SHOW_AD_DOWNLOAD_DIALOG, true);
    }

    private static final String ADJUST_NETWORK = "adjustNetwork";

    public static void setAdjustNetwork(String adjustNetwork) {
        getSharedPreferences(AppColorDreamer.getInstance()).edit().putString(ADJUST_NETWORK, adjustNetwork).apply();
    }

    public static String getAdjustNetwork() {
        // Returns "organic" when no network has been stored.
        return getSharedPreferences(AppColorDreamer.getInstance()).getString(ADJUST_NETWORK, "organic");
    }

    private static final String IS_WEEK_OPEN = "isOpenweek";

    public static void setIsWeekOpen(Context context, boolean isWeekOpen) {
        // The key is spelled "isOpenweek", and the getter below must use the same constant to read
        // this value back.
        getSharedPreferences(context).edit().putBoolean(IS_WEEK_OPEN, isWeekOpen).apply();
    }

    public static boolean getIsWeekOpen(Context context) {
        // Defaults to false.
        return getSharedPreferences(context).getBoolean(IS_WEEK_OPEN, false);
    }

}
