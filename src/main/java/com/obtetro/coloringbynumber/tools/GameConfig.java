package com.obtetro.coloringbynumber.tools;

import android.content.SharedPreferences;

import com.obtetro.coloringbynumber.database.RemoteConfigureBean;

import java.util.Arrays;

/**
 * Game settings and one-time flags, all kept in the "game_config" preferences file. Each getter
 * returns its default until the key is written. Writes use apply().
 */
public class GameConfig {
    // 块背景图片名
    private static final String BLOCK_RES_NAME = "block_res_name";
    private static final String FIRST_INIT_BLOCK_BG_RES = "first_init_block_bg_res";
    // 长按取色toast：色块数达到此值才提示，提示过后index为1
    private static final String SHOW_LONG_PRESS_TOAST_COLOR_NUM = "show_long_press_toast_color_num";
    private static final String LONG_PRESS_SEL_COLOR_INDEX = "long_press_sel_color_index";
    private static final String LONG_PRESS_COLOR_CHANGE = "long_press_color_change";
    private static final String HIDE_FINISH_PIC = "hide_finish_pic";
    // 安装后多少分钟
    private static final String DOWNLOAD_DY_OM_TIME = "download_dy_om_time";
    private static final String INSTALL_MILLIS = "install_millis";
    private static final String SHOW_BONUS_FRAGMENT = "show_bonus_fragment";
    private static final String TIPS = "tips";
    private static final String AGE_INDEX = "age_index";
    private static final String JOIN_US_GIFT_OWNED = "join_us_gift_owned";
    private static final String HAS_SHOW_JOIN_US_WINDOW = "has_show_join_us_window";
    // 故事推广
    private static final String SHOW_STORY_PAINT_TOAST = "show_story_paint_toast";
    private static final String STORY_HOME_POP_ENABLED = "story_home_pop_enabled";
    private static final String STORY_EDIT_FLOAT_ICON_ENABLED = "story_edit_float_icon_enabled";
    private static final String STORY_EDIT_FLOAT_ICON_URL = "story_edit_float_icon_url";
    private static final String STORY_EDIT_FLOAT_ICON_DOWNLOAD_URL = "story_edit_float_icon_download_url";
    private static final String STORY_EDIT_FLOAT_ICON_LOCATION = "story_edit_float_icon_location";
    // 模板数据
    private static final String INIT_LOCAL_DATA = "init_local_data";
    private static final String FIRST_INIT_SERVER_RES = "first_init_server_res";
    private static final String LATEST_TIMESTAMP = "latest_timestamp";
    private static final String NEW_USER_FOR_NEW_PIC_INTERFACE = "new_user_for_new_pic_interface";
    private static final String INIT_NEW_BIE_PIC = "init_new_bie_pic";
    private static final String LAST_RE_USE_OLD_PIC_DATE = "last_re_use_old_pic_date";

    private static SharedPreferences getSharedPreferences() {
        return Utils.getApp().getSharedPreferences("game_config", 0);
    }

    /**
     * Drawable id for a resource name such as "grayblock", or 0 when there is none.
     */
    public static int getResIdByName(String name) {
        return Utils.getApp().getResources().getIdentifier(name, "drawable", Utils.getApp().getPackageName());
    }

    public static String getBlockResName() {
        return getSharedPreferences().getString(BLOCK_RES_NAME, "grayblock");
    }

    public static void setBlockResName(String blockResName) {
        getSharedPreferences().edit().putString(BLOCK_RES_NAME, blockResName).apply();
    }

    /**
     * True until the first block background has been set up from the remote config.
     */
    public static boolean getFirstInitBlocBgkRes() {
        return getSharedPreferences().getBoolean(FIRST_INIT_BLOCK_BG_RES, true);
    }

    public static void setFirstInitBlocBgkRes(boolean firstInit) {
        getSharedPreferences().edit().putBoolean(FIRST_INIT_BLOCK_BG_RES, firstInit).apply();
    }

    public static int getShowLongPressToastColorNum() {
        return getSharedPreferences().getInt(SHOW_LONG_PRESS_TOAST_COLOR_NUM, 0);
    }

    public static void setShowLongPressToastColorNum(int colorNum) {
        getSharedPreferences().edit().putInt(SHOW_LONG_PRESS_TOAST_COLOR_NUM, colorNum).apply();
    }

    public static int getLongPressSelColorIndex() {
        return getSharedPreferences().getInt(LONG_PRESS_SEL_COLOR_INDEX, 0);
    }

    public static void setLongPressSelColorIndex(int index) {
        getSharedPreferences().edit().putInt(LONG_PRESS_SEL_COLOR_INDEX, index).apply();
    }

    /**
     * 长按取色开关, on by default.
     */
    public static boolean getLongPressColorChange() {
        return getSharedPreferences().getBoolean(LONG_PRESS_COLOR_CHANGE, true);
    }

    public static void setLongPressColorChange(boolean longPressColorChange) {
        getSharedPreferences().edit().putBoolean(LONG_PRESS_COLOR_CHANGE, longPressColorChange).apply();
    }

    public static boolean getHideFinishPic() {
        return getSharedPreferences().getBoolean(HIDE_FINISH_PIC, false);
    }

    public static void setHideFinishPic(boolean hideFinishPic) {
        getSharedPreferences().edit().putBoolean(HIDE_FINISH_PIC, hideFinishPic).apply();
    }

    public static int getDownLoadDYOmTime() {
        return getSharedPreferences().getInt(DOWNLOAD_DY_OM_TIME, 0);
    }

    public static void setDownLoadDYOmTime(int minutes) {
        getSharedPreferences().edit().putInt(DOWNLOAD_DY_OM_TIME, minutes).apply();
    }

    /**
     * 0 until InitThirdSDK stores the first launch time.
     */
    public static long getInstallMillis() {
        return getSharedPreferences().getLong(INSTALL_MILLIS, 0L);
    }

    public static void setInstallMillis(long installMillis) {
        getSharedPreferences().edit().putLong(INSTALL_MILLIS, installMillis).apply();
    }

    public static boolean getShowBonusFragment() {
        return getSharedPreferences().getBoolean(SHOW_BONUS_FRAGMENT, false);
    }

    public static void setShowBonusFragment(boolean showBonusFragment) {
        getSharedPreferences().edit().putBoolean(SHOW_BONUS_FRAGMENT, showBonusFragment).apply();
    }

    public static void setTips(String tipsConfig) {
        getSharedPreferences().edit().putString(TIPS, tipsConfig).apply();
    }

    public static void setAgeIndex(int ageIndex) {
        getSharedPreferences().edit().putInt(AGE_INDEX, ageIndex).apply();
    }

    /**
     * 0 until the join-us gift has been taken, then 1.
     */
    public static int getJoinUsGiftOwned() {
        return getSharedPreferences().getInt(JOIN_US_GIFT_OWNED, 0);
    }

    public static void setJoinUsGiftOwned(int owned) {
        getSharedPreferences().edit().putInt(JOIN_US_GIFT_OWNED, owned).apply();
    }

    public static boolean getHasShowJoinUsWindow() {
        return getSharedPreferences().getBoolean(HAS_SHOW_JOIN_US_WINDOW, false);
    }

    public static void setHasShowJoinUsWindow(boolean hasShow) {
        getSharedPreferences().edit().putBoolean(HAS_SHOW_JOIN_US_WINDOW, hasShow).apply();
    }

    /****************************************************** 故事推广 ******************************************************/

    /**
     * True until StoryActivity turns the toast off.
     */
    public static boolean getShowStoryPaintToast() {
        return getSharedPreferences().getBoolean(SHOW_STORY_PAINT_TOAST, true);
    }

    public static void setShowStoryPaintToast(boolean show) {
        getSharedPreferences().edit().putBoolean(SHOW_STORY_PAINT_TOAST, show).apply();
    }

    /**
     * Stores the remote story promotion config in one apply(). A null config leaves every stored
     * value unchanged.
     */
    public static void initStoryConfig(RemoteConfigureBean.StoryPromotionConfig config) {
        if (config == null) {
            return;
        }
        getSharedPreferences().edit()
                .putBoolean(STORY_HOME_POP_ENABLED, config.homePopEnabled)
                .putBoolean(STORY_EDIT_FLOAT_ICON_ENABLED, config.editFloatIconEnabled)
                .putString(STORY_EDIT_FLOAT_ICON_URL, config.editFloatIconUrl)
                .putString(STORY_EDIT_FLOAT_ICON_DOWNLOAD_URL, config.editFloatIconDownLoadUrl)
                .putString(STORY_EDIT_FLOAT_ICON_LOCATION, config.editFloatIconLocation)
                .apply();
    }

    public static boolean getStoryHomePopEnabled() {
        return getSharedPreferences().getBoolean(STORY_HOME_POP_ENABLED, false);
    }

    /**
     * The editor shows the icon when it is enabled and the location is "all" or a comma list
     * holding picFlag, e.g. "theme_1,theme_2".
     */
    public static boolean isShowStoryEditFloatIcon(String picFlag) {
        if (!getSharedPreferences().getBoolean(STORY_EDIT_FLOAT_ICON_ENABLED, false)) {
            return false;
        }
        String location = getSharedPreferences().getString(STORY_EDIT_FLOAT_ICON_LOCATION, "all");
        return "all".equalsIgnoreCase(location) || Arrays.asList(location.split(",")).contains(picFlag);
    }

    public static String getStoryEditFloatIconUrl() {
        return getSharedPreferences().getString(STORY_EDIT_FLOAT_ICON_URL, "");
    }

    public static String getStoryEditFloatIconDownLoadUrl() {
        return getSharedPreferences().getString(STORY_EDIT_FLOAT_ICON_DOWNLOAD_URL, "");
    }

    /****************************************************** 模板数据 ******************************************************/

    public static boolean isInitLocalData() {
        return getSharedPreferences().getBoolean(INIT_LOCAL_DATA, false);
    }

    public static void setInitLocalData(boolean init) {
        getSharedPreferences().edit().putBoolean(INIT_LOCAL_DATA, init).apply();
    }

    public static boolean isFirstInitServerRes() {
        return getSharedPreferences().getBoolean(FIRST_INIT_SERVER_RES, true);
    }

    public static void setFirstInitServerRes(boolean firstInit) {
        getSharedPreferences().edit().putBoolean(FIRST_INIT_SERVER_RES, firstInit).apply();
    }

    /**
     * Server time of the last template patch; 0 asks for a full sync.
     */
    public static long getLatestTimestamp() {
        return getSharedPreferences().getLong(LATEST_TIMESTAMP, 0L);
    }

    public static void setLatestTimestamp(long latestTimestamp) {
        getSharedPreferences().edit().putLong(LATEST_TIMESTAMP, latestTimestamp).apply();
    }

    public static boolean isNewUserForNewPicInterface() {
        return getSharedPreferences().getBoolean(NEW_USER_FOR_NEW_PIC_INTERFACE, false);
    }

    public static void setNewUserForNewPicInterface(boolean newUser) {
        getSharedPreferences().edit().putBoolean(NEW_USER_FOR_NEW_PIC_INTERFACE, newUser).apply();
    }

    public static boolean isInitNewBiePic() {
        return getSharedPreferences().getBoolean(INIT_NEW_BIE_PIC, false);
    }

    public static void setInitNewBiePic(boolean init) {
        getSharedPreferences().edit().putBoolean(INIT_NEW_BIE_PIC, init).apply();
    }

    /**
     * "yyyy-MM-dd" of the last day old pictures were reused, "" before the first.
     */
    public static String getLastReUseOldPicDate() {
        return getSharedPreferences().getString(LAST_RE_USE_OLD_PIC_DATE, "");
    }

    public static void setLastReUseOldPicDate(String date) {
        getSharedPreferences().edit().putString(LAST_RE_USE_OLD_PIC_DATE, date).apply();
    }
}
