/*
 * Compile-time String constants only, with no state or logic. They name ad lifecycle events
 * grouped by format: splash, interstitial, reward, native, banner and flad. Further constants give
 * property keys and user identifier keys.
 */
package com.obtetro.coloringbynumber.KKMediation;

public class AdsState {
    public static final String INIT_ADS = "INIT_ADS";
    public static final String INIT_SUCCEED = "INIT_SUCCEED";
    public static final String INIT_FAIL = "INIT_FAIL";

    public static final String SPLASH_REQUEST = "SPLASH_REQUEST";
    public static final String SPLASH_FAILED = "SPLASH_FAILED";
    public static final String SPLASH_LOADED = "SPLASH_LOADED";
    /**
     * The value is SPLASH_IMPRESSION, not SPLASH_SHOW, so matching on the value differs from the
     * constant name.
     */
    public static final String SPLASH_SHOW = "SPLASH_IMPRESSION";
    public static final String SPLASH_CLICK = "SPLASH_CLICK";


    public static final String INTERSTITIAL_REQUEST = "INTERSTITIAL_REQUEST";
    public static final String INTERSTITIAL_FAILED = "INTERSTITIAL_FAILED";
    /**
     * The interstitial and reward groups have separate OPEN and SHOW events, and a PLAY_ERROR that
     * is distinct from the load FAILED event.
     */
    public static final String INTERSTITIAL_PLAY_ERROR = "INTERSTITIAL_PLAY_ERROR";
    public static final String INTERSTITIAL_LOADED = "INTERSTITIAL_LOADED";
    public static final String INTERSTITIAL_OPEN = "INTERSTITIAL_OPEN";
    public static final String INTERSTITIAL_SHOW = "INTERSTITIAL_SHOW";
    public static final String INTERSTITIAL_CLOSE = "INTERSTITIAL_CLOSE";
    public static final String INTERSTITIAL_CLICK = "INTERSTITIAL_CLICK";

    public static final String REWARD_REQUEST = "REWARD_REQUEST";
    public static final String REWARD_FAILED = "REWARD_FAILED";
    public static final String REWARD_PLAY_ERROR = "REWARD_PLAY_ERROR";
    public static final String REWARD_LOADED = "REWARD_LOADED";
    public static final String REWARD_OPEN = "REWARD_OPEN";
    public static final String REWARD_SHOW = "REWARD_SHOW";
    public static final String REWARD_CLOSE = "REWARD_CLOSE";
    public static final String REWARD_COMPLETE = "REWARD_COMPLETE";
    public static final String REWARD_CLICK = "REWARD_CLICK";

    public static final String NATIVE_REQUEST = "NATIVE_REQUEST";
    public static final String NATIVE_FAILED = "NATIVE_FAILED";
    public static final String NATIVE_LOADED = "NATIVE_LOADED";
    public static final String NATIVE_IMPRESSION = "NATIVE_IMPRESSION";
    public static final String NATIVE_CLICK = "NATIVE_CLICK";

    /**
     * Banner has no request event, unlike the splash, interstitial, reward, native and flad
     * groups.
     */
    public static final String BANNER_FAILED = "BANNER_FAILED";
    public static final String BANNER_LOADED = "BANNER_LOADED";
    public static final String BANNER_IMPRESSION = "BANNER_IMPRESSION";
    public static final String BANNER_CLICK = "BANNER_CLICK";

    public static final String FLAD_INIT_FAILED = "FLAD_INIT_FAILED";
    public static final String FLAD_REQUEST = "FLAD_REQUEST";
    public static final String FLAD_FAILED = "FLAD_FAILED";
    public static final String FLAD_LOADED = "FLAD_LOADED";
    public static final String FLAD_OPEN = "FLAD_OPEN";
    public static final String FLAD_CLOSE = "FLAD_CLOSE";

    /**
     * Keys from here down are lowercase or camelCase property names. Several values differ from
     * their constant names, such as NATIVE_TYPE as type and LOAD_COUNT as times.
     */
    public static final String DEBUG_USER = "debug_user";
    public static final String SPLASH_IM_TIMES = "splash_im_times";
    public static final String INTER_IM_TIMES = "inter_im_times";
    public static final String REWARD_IM_TIMES = "reward_im_times";
    public static final String BANNER_IM_TIMES = "banner_im_times";
    public static final String DURATION = "duration";
    public static final String IS_LOCAL_CONFIG = "isLocalConfig";
    public static final String NATIVE_TYPE = "type";
    public static final String LOAD_TIME = "loadTime";
    public static final String LOAD_COUNT = "times";
    public static final String LOAD_STATE = "state";
    public static final String IS_RECYCLE = "isRecycle";
    public static final String ERROR_CODE = "errorCode";

    public static final String KK_PACKAGE_NAME = "kk_packagename";
    /**
     * The value is KKID, not a form of the constant name.
     */
    public static final String THINKING_USER_IDFA = "KKID";
    public static final String THINKING_USER_IMEI = "IMEI";
    public static final String GDPR_STATUS = "kk_gdpr_status";

}
