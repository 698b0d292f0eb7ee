package com.obtetro.coloringbynumber.tools;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.example.feature_event.EventManager;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.UserWork;
import com.obtetro.coloringbynumber.pay.PurchaseBean;
import com.qq.analytics.ThinkingManager;
import com.tencent.mmkv.MMKV;

import java.util.Iterator;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * App events. ThinkData events and user properties go to ThinkingManager, key events go through
 * EventManager.keyEventReport. Nothing is recorded until InitThirdSDK sets isInit.
 */
public class EventUtils {

    public enum ClickPosition {
        TEMPLATE, USER_WORK
    }

    public enum PurchaseSource {
        PIC, SKIN, STORE, THEME, THEME_WINDOW
    }

    public static boolean isInit;
    /**
     * Set by the page that opens a purchase, read by trackPurchaseItemEvent.
     */
    public static PurchaseSource sPurchaseSource;
    public static String storeLocation;
    public static String templateName;

    /**
     * Where the last picture was tapped; assembleTemplateProperty adds it for that picture.
     */
    private static String sClickPicName;
    private static ClickPosition sClickPosition;

    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    /****************************************************** ThinkData ******************************************************/

    /**
     * keyValues are key, value pairs, e.g. ("store", "home", "count", 2).
     */
    public static void recordThinkDataEvent(Context context, String eventName, Object... keyValues) {
        recordThinkDataEvent(context, eventName, putPairs(new JSONObject(), keyValues));
    }

    public static void recordThinkDataEvent(Context context, String eventName, JSONObject properties) {
        if (!isInit) {
            return;
        }
        ThinkingManager.instance().logThinkingDataEvent(eventName, properties);
    }

    public static void recordThinkDataUserProperty(Context context, String key, Object value) {
        if (!isInit) {
            return;
        }
        ThinkingManager.instance().setUserProperty(putPairs(new JSONObject(), key, value), false);
    }

    public static JSONObject assembleTemplateProperty(ImgInfo imgInfo, Object... keyValues) {
        JSONObject properties = putPairs(new JSONObject(), "pic_id", imgInfo.getName(),
                "type_id", imgInfo.getTypeId(),
                "sale_type", imgInfo.getSaleType(),
                "theme_id", imgInfo.getThemeId(),
                "enter_location", imgInfo.getEnterLocation());
        if (sClickPosition != null && imgInfo.getName() != null && imgInfo.getName().equals(sClickPicName)) {
            putPairs(properties, "click_position", sClickPosition.name().toLowerCase());
        }
        return putPairs(properties, keyValues);
    }

    public static JSONObject assembleUserPicProperty(UserWork userWork, boolean isFinished) {
        return putPairs(new JSONObject(), "pic_id", userWork.getSvgFileName(),
                "type_id", userWork.getTypeId(),
                "is_finished", isFinished);
    }

    public static void refreshClickState(ImgInfo imgInfo, ClickPosition position) {
        sClickPicName = imgInfo.getName();
        sClickPosition = position;
    }

    public static void refreshClickState(UserWork userWork, ClickPosition position) {
        sClickPicName = userWork.getSvgFileName();
        sClickPosition = position;
    }

    public static void recordAudioEvent(Context context, ImgInfo imgInfo, int audioIndex, String location) {
        recordThinkDataEvent(context, "audio_play",
                assembleTemplateProperty(imgInfo, "audio_index", audioIndex, "location", location));
    }

    public static void recordSocialEditEvent(Activity activity, ImgInfo imgInfo) {
        recordThinkDataEvent(activity, "social_edit", assembleTemplateProperty(imgInfo));
    }

    public static void logInEvent(Context context, String eventName, String logInType, String result) {
        recordThinkDataEvent(context, eventName, "login_type", logInType, "result", result);
    }

    public static void eventFinish(int playDuration, String enterLocation) {
        recordThinkDataEvent(Utils.getApp(), "finish", "play_duration", playDuration,
                "enter_location", enterLocation);
    }

    public static void trackPurchaseItemEvent(Context context, String eventName, PurchaseBean purchaseBean) {
        String location = "";
        if (sPurchaseSource == PurchaseSource.PIC) {
            location = templateName;
        } else if (sPurchaseSource == PurchaseSource.STORE) {
            location = storeLocation;
        }
        recordThinkDataEvent(context, eventName, "sku", purchaseBean.getPurchaseSku(),
                "price", purchaseBean.getPurchaseRealPrice(),
                "source", sPurchaseSource == null ? "" : sPurchaseSource.name().toLowerCase(),
                "location", location);
    }

    /****************************************************** 广告 ******************************************************/

    public static void trackRewardTrigger(Context context, String location) {
        recordThinkDataEvent(context, "reward_trigger", "location", location);
    }

    public static void trackRewardPlay(Context context) {
        recordThinkDataEvent(context, "reward_play");
    }

    public static void trackRewardImpression(Context context, String location) {
        recordThinkDataEvent(context, "reward_impression", "location", location);
    }

    public static void trackRewardCallBack(Context context, String location) {
        recordThinkDataEvent(context, "reward_callback", "location", location);
    }

    public static void trackRewardRequest(Application application) {
        recordThinkDataEvent(application, "reward_request");
    }

    public static void trackRewardRequestSuccess(Application application) {
        recordThinkDataEvent(application, "reward_request_success");
    }

    public static void trackRewardRequestFailed(Application application, String message) {
        recordThinkDataEvent(application, "reward_request_failed", "msg", message);
    }

    public static void trackInterstitialTrigger(Context context, String location) {
        recordThinkDataEvent(context, "interstitial_trigger", "location", location);
    }

    public static void trackInterstitialRequest(Application application) {
        recordThinkDataEvent(application, "interstitial_request");
    }

    public static void trackInterstitialRequestSuccess(Application application) {
        recordThinkDataEvent(application, "interstitial_request_success");
    }

    public static void trackInterstitialRequestFailed(Application application, String message) {
        recordThinkDataEvent(application, "interstitial_request_failed", "msg", message);
    }

    public static void trackInterstitialImpression(Application application) {
        recordThinkDataEvent(application, "interstitial_impression");
    }

    /****************************************************** 关键事件 ******************************************************/
    // Key events are only sent for users who installed this version (SPFEcpmUtils.getNewUserKeyEvent).

    public static void keyEventRewardCount(int rewardWatchedCount) {
        if (SPFEcpmUtils.getNewUserKeyEvent() && !SPFEcpmUtils.getRewardNumAndEcpm()
                && rewardWatchedCount >= SPFEcpmUtils.getEventRewardNum()) {
            SPFEcpmUtils.setRewardNumAndEcpm(true);
            reportKeyEvent("key_reward_count");
        }
    }

    public static void keyEventInterstitialCount(int cpWatchedCount) {
        if (SPFEcpmUtils.getNewUserKeyEvent() && !SPFEcpmUtils.getInterstitialNumAndEcpm()
                && cpWatchedCount >= SPFEcpmUtils.getEventInterstitialNum()) {
            SPFEcpmUtils.setInterstitialNumAndEcpm(true);
            reportKeyEvent("key_interstitial_count");
        }
    }

    public static void keyEventFinishTemplate(int finishedCount) {
        if (SPFEcpmUtils.getNewUserKeyEvent()) {
            reportKeyEvent("key_finish_template_" + finishedCount);
        }
    }

    /**
     * Retention on the 3rd and 7th local calendar day after install, each sent once.
     */
    public static void keyEventLCDay() {
        if (!SPFEcpmUtils.getNewUserKeyEvent()) {
            return;
        }
        long now = System.currentTimeMillis();
        long install = SPFUserConfigUtils.getUserInstallTime();
        TimeZone timeZone = TimeZone.getDefault();
        long days = (now + timeZone.getOffset(now)) / DAY_MILLIS - (install + timeZone.getOffset(install)) / DAY_MILLIS;
        if (days == 2 && !SPFEcpmUtils.getLiuCunThirdDay()) {
            SPFEcpmUtils.setLiuCunThirdDay(true);
            reportKeyEvent("key_lc_day_3");
        } else if (days == 6 && !SPFEcpmUtils.getLiuCunSevenDay()) {
            SPFEcpmUtils.setLiuCunSevenDay(true);
            reportKeyEvent("key_lc_day_7");
        }
    }

    /**
     * Checks the server's key event rule (SPFEcpmUtils.getKeyEventRule), a JSON array of rules. A
     * rule maps counters of SPFUserConfigUtils to the count each must reach, e.g.
     * [{"RewardWatchedCount":3,"TemplateFinishedCount":1}]. The event is sent once, when any rule
     * is met within eventHourTime hours of install (0 means no limit).
     */
    public static void keyEventPackageRule() {
        String rule = SPFEcpmUtils.getKeyEventRule();
        if (!SPFEcpmUtils.getNewUserKeyEvent() || SPFEcpmUtils.getPackageKeyEvent() || rule.isEmpty()) {
            return;
        }
        int hours = SPFEcpmUtils.getEventHourTime();
        if (hours > 0 && System.currentTimeMillis() - SPFUserConfigUtils.getUserInstallTime() > hours * 60 * 60 * 1000L) {
            return;
        }
        try {
            JSONArray rules = new JSONArray(rule);
            for (int i = 0; i < rules.length(); i++) {
                JSONObject counts = rules.getJSONObject(i);
                boolean reached = true;
                for (Iterator<String> keys = counts.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    if (MMKV.defaultMMKV().decodeInt(key, 0) < counts.getInt(key)) {
                        reached = false;
                        break;
                    }
                }
                if (reached) {
                    SPFEcpmUtils.setPackageKeyEvent(true);
                    reportKeyEvent("key_package_rule");
                    return;
                }
            }
        } catch (JSONException e) {
            LogUtils.Loge("EventUtils", "keyEventPackageRule " + e.getMessage());
        }
    }

    private static void reportKeyEvent(String eventName) {
        EventManager.instance.keyEventReport(SPFEcpmUtils.getKeyEventId(), eventName);
    }

    private static JSONObject putPairs(JSONObject properties, Object... keyValues) {
        try {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                properties.put(String.valueOf(keyValues[i]), keyValues[i + 1]);
            }
        } catch (JSONException e) {
            LogUtils.Loge("EventUtils", "putPairs " + e.getMessage());
        }
        return properties;
    }
}
