/*
 * Wraps two attribution SDKs, ReYun Tracking and AppsFlyer, behind one lazily created singleton,
 * and reports their progress and results as ThinkingManager events and user properties. Each init
 * method records a start time and registers SDK callbacks. When a callback fires, it hands the raw
 * result to any registered listener and logs a duration measured from that start time. Small
 * values are kept in SharedPreferences: ad-hoc user properties and the spread URL go to the
 * "attribution_user_property" file, while the AppsFlyer conversion payload goes to the
 * CommPrefersUtils preferences. getValue turns a "{key=value, ...}" string into a map for
 * AppsFlyer event parameters.
 */
package com.qq.attribution;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.google.gson.Gson;
import com.qq.analytics.ThinkingManager;
import com.qq.tools.CommPrefersUtils;
import com.qq.tools.FileUtils;
import com.qq.tools.Loggers;
import com.qq.tools.ToolsUtil;
import com.reyun.tracking.sdk.Tracking;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared object holds the listeners, the start timestamps and the result object, so every
 * caller should go through instance() rather than constructing its own.
 */
public class Analytics {

    /**
     * Returns the live object that setReturnObject writes into, not a copy, so later puts show up
     * for anyone holding the reference.
     */
    public JSONObject getReturnObject() {
        return returnObject;
    }

    private JSONObject returnObject = new JSONObject();

    /**
     * Each entry is written twice: into the in-memory object and into the user-property
     * preferences file, so it can still be read through getUserProperty after a restart.
     */
    private void setReturnObject(String key, String value) {
        try {
            returnObject.put(key, value);
            saveUserProperty(key, value);
        } catch (JSONException e) {
            Loggers.LogE(" setReturnObject Exception = " + e.getMessage());
        }
    }

    private static final String RE_YUN_SPREAD_URL = "RE_YUN_SPREAD_URL";
    private static final String USER_PROPERTY_FILE = "attribution_user_property";

    /**
     * Returns null until ToolsUtil has an Application. Every helper below checks for that, so
     * before then reads return "" and writes are dropped without an error.
     */
    public static SharedPreferences getSharedPreferences() {
        if (ToolsUtil.getApplication() == null) {
            return null;
        }
        return ToolsUtil.getApplication().getSharedPreferences(USER_PROPERTY_FILE, Context.MODE_PRIVATE);
    }

    private final String TAG = "Analytics";
    private AdsReYunCallback mCallback;

    public static Analytics instance;

    private AFNetworkListener mAFNetworkListener;

    /**
     * Created on first call with no locking. The public static field can also be read directly and
     * is null until this has run once.
     */
    public static Analytics instance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public void setReYunCallback(AdsReYunCallback callback) {
        mCallback = callback;
    }


    /**
     * 热云初始化
     */
    private long mReYunStartTime;

    /**
     * The SDK is only started when supplierconfig.json exists at the assets root; otherwise the
     * method returns before the start time is set. The SDK calls run on the main looper. The
     * result listener is registered before init so that the callback is in place as soon as init
     * starts. A context that is neither an Activity nor an Application skips init, but the
     * device-ID task and the "reyunstart" event still run.
     */
    public void initReyun(Context context, String appKey, String channel) {
        Loggers.LogE(" 初始化热云...");

        if (!checkAccess(context)) {
            Log.e(TAG, "热云配置文件不存在，热云初始化失败！！！！！！");
            return;
        }
        mReYunStartTime = System.currentTimeMillis();

        new Handler(Looper.getMainLooper()).post(() -> {
            Tracking.setAttributionQueryListener((code, result) -> {
                onReYunCall(code, result);
            });
            if (context instanceof android.app.Activity) {
                Tracking.initWithKeyAndChannelId(((Activity) context).getApplication(), appKey, "_default_");
            } else if (context instanceof android.app.Application) {
                Tracking.initWithKeyAndChannelId((Application) (context), appKey, "_default_");
            }

            // This Handler is created inside the main-looper runnable, so it also runs on the main
            // thread. The 5-second delay gives the SDK time to produce a device ID, which is then
            // cached in ThinkingManager and sent as the "ry_id" user property.
            new Handler().postDelayed(() -> {
                String deviceId = Tracking.getDeviceId();
                ThinkingManager.instance().setReYunId(deviceId);
                JSONObject properties = new JSONObject();
                try {
                    properties.put("ry_id", deviceId);
                    ThinkingManager.instance().setUserProperty(properties, false);
                } catch (Exception e) {
                    Log.e("ads", "convertJsonStringToJsonObject  JSONException = " + e.getLocalizedMessage());
                }
            }, 5 * 1000);
            ThinkingManager.instance().logTaskEventWithPage("reyun", "content", "reyunstart", true, "");
        });
    }

    /**
     * Lists only the top level of the assets folder and needs an exact, case-sensitive name match.
     * A listing failure also counts as "missing".
     */
    private boolean checkAccess(Context context) {
        String fileName = "supplierconfig.json";
        AssetManager am = context.getAssets();
        try {
            String[] assetFileName = am.list("");
            for (int i = 0; i < assetFileName.length; i++) {
                if (assetFileName[i].equals(fileName)) {
                    Loggers.LogE("supplierconfig.json文件存在");
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "热云配置文件[supplierconfig.json]不存在，热云初始化失败！！！！！异常信息：" + e.getMessage());
            return false;
        }
        Log.e(TAG, "热云配置文件[supplierconfig.json]不存在，热云初始化失败！！！！！");
        return false;
    }

    private ReYunNetworkListener mReYunNetworkListener;

    public void setReYunNetworkListener(ReYunNetworkListener networkListener) {
        mReYunNetworkListener = networkListener;
    }

    /**
     * Both listeners get the same raw result string. The duration is sent in seconds, for example
     * 2350 ms becomes 2.35f. Failures while building or logging the event are swallowed.
     */
    private void onReYunCall(int code, String result) {

        Loggers.LogE(TAG, "热云回传结果 ==== " + result + "code = " + code);
        if (mCallback != null) {
            mCallback.onReYunResult(result);
        }
        if (mReYunNetworkListener != null) {
            mReYunNetworkListener.onReYunResult(result);
        }
        long reYunDuration = System.currentTimeMillis() - mReYunStartTime;
        try {
            JSONObject properties = new JSONObject();
            properties.put("duration", (float) reYunDuration / 1000);
            properties.put("code", code);
            ThinkingManager.instance().logThinkingDataEvent("INIT_RE_YUN_RESULT", properties);
        } catch (Exception e) {

        }
    }

    /**
     * Shuts down the ReYun SDK; unlike the other ReYun calls, this is not posted to the main
     * thread.
     */
    public void reYunExitSdk() {
        Tracking.exitSdk();
    }

    /**
     * Posted to the main looper, so it can be called from any thread and runs later.
     * setReYunEvent, by contrast, calls the SDK on the caller's thread.
     */
    public void setTrackingEvent(String key_event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Tracking.setEvent(key_event);
        });
    }

    /**
     * convert_time is whole minutes since the first install date held by ThinkingManager. For
     * example, a difference of 150000 ms gives 150 s and then 2 minutes, because integer division
     * truncates. The event payload is a one-element JSON array string.
     */
    public void logTBAction(String eventName) {
        Loggers.LogE("热云关键事件 无配表 eventName = " + eventName);
        long first_install_time = ThinkingManager.instance().getFirstInstallDate();
        long curTime = System.currentTimeMillis();
        long convert_time = (curTime - first_install_time) / 1000 / 60;
        JSONArray array = new JSONArray();
        JSONObject properties = new JSONObject();
        try {
            properties.put("convert_time", convert_time);
            properties.put("event_name", eventName);
            array.put(properties);
            ThinkingManager.instance().logTaskEventWithPage("ad", "content", "keyaction", true, array.toString());
        } catch (Exception e) {

        }
    }

    /**
     * The display name travels as the single custom parameter "param3" alongside the key event id.
     */
    public void setReYunEvent(String key_true_event, String eventName) {
        Map<String, Object> param3 = new HashMap<>();
        param3.put("param3", eventName);
        Tracking.setEvent(key_true_event, param3);
    }

    public void logReYunRegister(String accountId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Tracking.setRegisterWithAccountID(accountId);
        });
    }

    /**
     * The price is narrowed to float inside the posted task. Note the SDK argument order: the
     * currency type comes before the payment type.
     */
    public void logReYunRevenue(String transId, double price, String paymentType, String
            currencyAmountType) {
        new Handler(Looper.getMainLooper()).post(() -> {
            float flPrice = (float) price;
            Tracking.setPayment(transId, currencyAmountType, paymentType, flPrice);
        });
    }

    /**
     * Reads the ID cached by initReyun's delayed task, so it is only filled in after that 5-second
     * wait has run.
     */
    public String getRenYunId() {
        return ThinkingManager.instance().getReYunId();
    }

    /**
     * Uses reflection so that there is no compile-time dependency on Unity. If the class or method
     * is absent, the failure is only logged. Empty class or method names skip the call entirely.
     */
    private void sendUnityMsg(String className, String methodName, String data) {
        if (className.length() == 0 || methodName.length() == 0) return;
        Class<?> unityPlayerClass;

        try {
            unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
            // Invoke: UnityPlayer.UnitySendMessage(className, methodName, data);
            Method unitySendMessage = unityPlayerClass.getMethod("UnitySendMessage", String.class, String.class, String.class);
            unitySendMessage.invoke(null, className, methodName, data);
        } catch (Exception e) {
            Log.e(TAG, "sendUnityMessage: 异常");
        }
    }

    /*** sdk 方法  */
    public JSONObject convertJsonStringToJsonObject(String jsonStr) {
        // Returns null for null, empty, the literal text "null", or text that does not parse as a
        // JSON object. Callers must null-check the result.
        if (null == jsonStr
                || TextUtils.isEmpty(jsonStr)
                || jsonStr.equals("null")) {
            return null;
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Stored in the same preferences file as the user properties, so a property saved under the
     * key "RE_YUN_SPREAD_URL" would replace it.
     */
    public static void setReYunSpreadUrl(String url) {
        if (getSharedPreferences() != null) {
            getSharedPreferences().edit().putString(RE_YUN_SPREAD_URL, url).apply();
        }
    }

    /**
     * A missing value and unavailable preferences both come back as "".
     */
    public static String getReYunSpreadUrl() {
        if (getSharedPreferences() != null) {
            return getSharedPreferences().getString(RE_YUN_SPREAD_URL, "");
        } else {
            return "";
        }
    }

    /**
     * Uses apply(), so the write happens in the background and the method returns before it
     * reaches disk.
     */
    public static void saveUserProperty(String key, String value) {
        if (getSharedPreferences() != null) {
            getSharedPreferences().edit().putString(key, value).apply();
        }
    }

    public static String getUserProperty(String key) {
        if (getSharedPreferences() != null) {
            return getSharedPreferences().getString(key, "");
        } else {
            return "";
        }
    }

    public interface AdsReYunCallback {
        void onReYunResult(String result);
    }

    /******************************************* AppsFlyer **********************************************************/
    private long mAfStartTime;

    public void setAFNetworkListener(AFNetworkListener networkListener) {
        mAFNetworkListener = networkListener;
    }

    public interface AFNetworkListener {
        void onAFResult(String result);
    }

    /**
     * The order is: log INIT_AF, mark the attribution type as "af", and save the first-install
     * timestamp only if none is stored yet. Then register the conversion listener with init, start
     * the SDK, and finally read the AppsFlyer UID. The UID is read again in onThinkingNewData once
     * conversion data arrives.
     */
    public void initAppsFlyer(Context context, String appsFlyerDevKey) {
        log(" 初始化AF...");

        //埋点系统，AF开跑
        try {
            mAfStartTime = System.currentTimeMillis();
            JSONObject properties = new JSONObject();
            properties.put("duration", mAfStartTime);
            ThinkingManager.instance().logThinkingDataEvent("INIT_AF", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ThinkingManager.instance().setAttributionType("af");

        boolean isDebug = FileUtils.readValueFromManifestForBool(context, "DEBUG_MODEL");

        ThinkingManager.instance().logTaskEventWithPage("af", "content", "afstart", true, "");

        // Captured before init, so the INIT_AF_RESULT duration covers the whole time from here
        // until that report is built.
        final long startTimeStamp = System.currentTimeMillis();

        //处理安装天数
        if (AttributionUtils.getFirstInstallDate() == 0) {
            long firstOpen = System.currentTimeMillis();
            log("首次安装保存时间戳到本地...time = " + firstOpen);
            AttributionUtils.saveFirstInstallDate(firstOpen);
        }
        // On success, the conversion data goes to onThinkingNewData. On failure, a
        // "request_result" event is logged with only the error message. The other two callbacks
        // are only logged.
        AppsFlyerLib.getInstance().init(appsFlyerDevKey, new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                onThinkingNewData(context, startTimeStamp, conversionData);
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                log("af转换数据失败... === " + errorMessage);
                JSONArray array = new JSONArray();
                JSONObject properties = new JSONObject();
                try {
                    properties.put("msg", errorMessage);
                } catch (Exception e) {

                }
                array.put(properties);
                ThinkingManager.instance().logTaskEventWithPage("af", "content", "request_result", true, array.toString());
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                Loggers.LogE("AF onAppOpenAttribution========" + attributionData.toString());
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Loggers.LogE("AF onAttributionFailure ========" + errorMessage);
            }
        }, context);
        // Both outcomes produce a "request_result" event with tech "1". On success that is the
        // whole payload, built as [{"tech":"1"}]; an error adds error_code and msg.
        AppsFlyerLib.getInstance().start(context, appsFlyerDevKey, new AppsFlyerRequestListener() {

            /** * AppsFlyer 启动请求成功回调 */
            @Override
            public void onSuccess() {
                Loggers.LogE("af request onSuccess...");
                ThinkingManager.instance().logTaskEventWithPage("af", "content", "request_result", true, thinkingTaskParams("", "1"));
            }

            /** * AppsFlyer 启动请求失败回调 */
            @Override
            public void onError(int i, String s) {
                log("af request error ... === " + s);
                JSONArray array = new JSONArray();
                JSONObject properties = new JSONObject();
                try {
                    properties.put("tech", "1");
                    properties.put("error_code", i);
                    properties.put("msg", s);
                } catch (Exception e) {
                    log("thinkingTaskParams == 扩展参数异常");
                }
                array.put(properties);
                ThinkingManager.instance().logTaskEventWithPage("af", "content", "request_result", true, array.toString());
            }
        });

        // The UID is read right after start() and sent as the "af_id" user property even if the
        // conversion callback never arrives.
        JSONObject properties = new JSONObject();
        try {
            String afid = AppsFlyerLib.getInstance().getAppsFlyerUID(context);
            ThinkingManager.instance().setAfId(afid);
            properties.put("af_id", afid);
        } catch (JSONException e) {
        }
        ThinkingManager.instance().setUserProperty(properties, false);

        if (isDebug) {
            Log.e(TAG, "initAppsFlyer:用户id" + AppsFlyerLib.getInstance().getAppsFlyerUID(context));
        }
    }

    /**
     * The order string is parsed by getValue into the event's parameter map. A parse error stops
     * the event from being sent; it is only logged.
     */
    public void logAppFlyerEvent(String eventName, String logorderStr) {
        try {
            Map<String, Object> map = getValue(logorderStr);
            AppsFlyerLib.getInstance().logEvent(ToolsUtil.getApplication(), eventName, map);
        } catch (Exception e) {
            Log.e("ads", "logAppFlyerEvent.....异常" + e.getMessage());
        }
    }

    public void logAppFlyerEvent(String eventName, Map<String, Object> logorder) {
        AppsFlyerLib.getInstance().logEvent(ToolsUtil.getApplication(), eventName, logorder);
    }

    /**
     * Sends the event with a null parameter map.
     */
    public void logAppFlyerEvent(String eventName) {
        AppsFlyerLib.getInstance().logEvent(ToolsUtil.getApplication(), eventName, null);
    }

    /**
     * 收入上报
     */
    public void logAppFlyerRevenue(String eventName, String sku, double amount, String currency) {
        // Uses AppsFlyer's standard revenue keys: the product id, the amount as a double, and the
        // currency code.
        Map<String, Object> logorder = new HashMap<>();
        logorder.put("af_content_id", sku);            //产品id
        logorder.put("af_revenue", amount);           //产品价格
        logorder.put("af_currency", currency);             //货币类型
        AppsFlyerLib.getInstance().logEvent(ToolsUtil.getApplication(), eventName, logorder);
    }

    /**
     * 统一上传埋点数据 taskParamsValue 参数
     * errorcode 扩展参数 errorcode
     */
    public String thinkingTaskParams(String errorcode, String tech) {
        // Builds a one-element JSON array and leaves out empty fields. For example, ("", "1")
        // gives [{"tech":"1"}], and two empty strings give [{}].
        JSONArray array = new JSONArray();
        JSONObject properties = new JSONObject();
        try {
            if (!TextUtils.isEmpty(errorcode)) {
                properties.put("errorcode", errorcode);
            }
            if (!TextUtils.isEmpty(tech)) {
                properties.put("tech", tech);
            }

        } catch (Exception e) {
            log("thinkingTaskParams == 扩展参数异常");
        }
        array.put(properties);
        return array.toString();
    }

    private void log(Object object) {
        Loggers.LogE(TAG, object.toString());
    }

    /**
     * The listener gets the raw map text at once, on the SDK callback thread. Everything else runs
     * on a new thread after a 7-second sleep, which gives the UID time to settle before it is
     * re-sent. Because the end time is taken after the sleep, the reported duration includes those
     * 7 seconds: data arriving 1.2 s after init reports about 8.2 s.
     */
    private void onThinkingNewData(Context context, long startTimeStamp, Map<String, Object> conversionData) {


        if (mAFNetworkListener != null) {
            mAFNetworkListener.onAFResult(conversionData.toString());
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Any exception, such as a missing af_status value or a non-String field in the
                // casts below, ends the task silently. The tracker update and INIT_AF_RESULT are
                // then skipped.
                try {
                    Thread.sleep(7 * 1000);

                    JSONObject properties = new JSONObject();
                    String afid = AppsFlyerLib.getInstance().getAppsFlyerUID(context);
                    ThinkingManager.instance().setAfId(afid);
                    properties.put("af_id", afid);
                    ThinkingManager.instance().setUserProperty(properties, false);


                    // Defaults describe organic traffic and are kept unless af_status is exactly
                    // "Non-organic".
                    String media_source = "organic";
                    String campaign = "";
                    String adgroup = "";
                    String adset = "";
                    String af_sub1 = "";

                    long endTimeStamp = System.currentTimeMillis();
                    float duration = endTimeStamp - startTimeStamp;

                    if (conversionData.containsKey("af_status")) {
                        if (conversionData.get("af_status").equals("Non-organic")) {
                            media_source = conversionData.containsKey("media_source") ?
                                    (String) conversionData.get("media_source") : "";
                            String campaigns = conversionData.containsKey("campaign") ?
                                    (String) conversionData.get("campaign") : "";
                            String campaign_id = conversionData.containsKey("campaign_id") ?
                                    (String) conversionData.get("campaign_id") : "";
                            String af_adset = conversionData.containsKey("af_adset") ?
                                    (String) conversionData.get("af_adset") : "";
                            String af_adset_id = conversionData.containsKey("af_adset_id") ?
                                    (String) conversionData.get("af_adset_id") : "";
                            String af_ad = conversionData.containsKey("af_ad") ?
                                    (String) conversionData.get("af_ad") : "";
                            String af_ad_id = conversionData.containsKey("af_ad_id") ?
                                    (String) conversionData.get("af_ad_id") : "";
                            af_sub1 = conversionData.containsKey("af_sub1") ?
                                    (String) conversionData.get("af_sub1") : "";
                            // Names are joined with their ids. For example, campaign "spring" with
                            // id "42" becomes "spring(42)". An empty name gives "" even when an id
                            // is present.
                            campaign = (TextUtils.isEmpty(campaigns)) ? "" :
                                    (campaigns + "(" + campaign_id + ")");
                            adgroup = (TextUtils.isEmpty(af_adset)) ? "" :
                                    (af_adset + "(" + af_adset_id + ")");
                            adset = (TextUtils.isEmpty(af_ad)) ? "" :
                                    (af_ad + "(" + af_ad_id + ")");
                        }
                        // Whenever af_status is present, organic or not, the full map is saved as
                        // Gson JSON. When it is absent, the saved value is cleared to "".
                        String afconversionData = new Gson().toJson(conversionData);
                        saveAfConversionData(afconversionData);

                    } else {
                        saveAfConversionData("");
                    }
                    // Always runs for a successful payload, so an organic user is recorded as
                    // "organic" with empty campaign fields.
                    ThinkingManager.instance().updateTrackerNetwork(media_source, campaign, adgroup, adset, af_sub1);

                    // Copies only the listed keys that are present, unchanged, plus the duration
                    // converted from milliseconds to seconds.
                    JSONObject params = new JSONObject();
                    params.put("duration", duration / 1000);
                    if (conversionData.containsKey("is_first_launch")) {
                        params.put("is_first_launch", conversionData.get("is_first_launch"));
                    }
                    if (conversionData.containsKey("af_status")) {
                        params.put("af_status", conversionData.get("af_status"));
                    }
                    if (conversionData.containsKey("af_message")) {
                        params.put("af_message", conversionData.get("af_message"));
                    }
                    if (conversionData.containsKey("campaign")) {
                        params.put("campaign", conversionData.get("campaign"));
                    }
                    if (conversionData.containsKey("campaign_id")) {
                        params.put("campaign_id", conversionData.get("campaign_id"));
                    }
                    if (conversionData.containsKey("adgroup")) {
                        params.put("adgroup", conversionData.get("adgroup"));
                    }
                    if (conversionData.containsKey("adgroup_id")) {
                        params.put("adgroup_id", conversionData.get("adgroup_id"));
                    }
                    if (conversionData.containsKey("adset")) {
                        params.put("adset", conversionData.get("adset"));
                    }
                    if (conversionData.containsKey("adset_id")) {
                        params.put("adset_id", conversionData.get("adset_id"));
                    }
                    if (conversionData.containsKey("af_cpi")) {
                        params.put("af_cpi", conversionData.get("af_cpi"));
                    }
                    if (conversionData.containsKey("match_type")) {
                        params.put("match_type", conversionData.get("match_type"));
                    }
                    if (conversionData.containsKey("advertising_id")) {
                        params.put("advertising_id", conversionData.get("advertising_id"));
                    }
                    if (conversionData.containsKey("media_source")) {
                        params.put("media_source", conversionData.get("media_source"));
                    }
                    log("INIT_AF_RESULT ===" + params.toString());
                    ThinkingManager.instance().logThinkingDataEvent("INIT_AF_RESULT", params);
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * Kept in the CommPrefersUtils preferences, not the attribution user-property file, so
     * getUserProperty cannot see it.
     */
    private void saveAfConversionData(String conversionData) {
        if (CommPrefersUtils.getSharedPreferences() != null) {
            CommPrefersUtils.getSharedPreferences().edit().putString("af_conversion_data",
                    conversionData).apply();
        }
    }

    /**
     * Returns the Gson JSON saved by onThinkingNewData, or "" when none has been stored, the
     * payload had no af_status, or the preferences are unavailable.
     */
    public String getAfConversionData() {
        if (CommPrefersUtils.getSharedPreferences() != null) {
            return CommPrefersUtils.getSharedPreferences().getString("af_conversion_data", "");
        } else {
            return "";
        }
    }

    public interface ReYunNetworkListener {
        void onReYunResult(String result);
    }

    /**
     * Reads one character at a time: text builds up in keymap, '=' turns it into the key, and ','
     * or '}' stores the current value. Spaces are dropped everywhere, even inside values, so
     * "a=hello world" yields "helloworld". For example, "{a=1, b=2}" gives {a="1", b="2"}. Values
     * are Strings or nested maps, and an empty input gives an empty map.
     */
    public static Map<String, Object> getValue(String data) {
        Map<String, Object> map = new HashMap<String, Object>();
        // value_type：1 表示已读到 '='，正在读取值；0 表示正在读取键
        char[] charArray = data.toCharArray();
        String key = "";
        String keymap = "";
        String value = keymap;
        // 上一个读取完成的值（字符串或嵌套的 map），在 '}' 前没有新值时使用
        Object lastValue = "";
        int value_type = 0;
        for (int i = 0; i < charArray.length; i++) {
            char data_char = data.charAt(i);
            if (data_char == '{') {
                // A '{' seen while reading a value starts a nested map, which is parsed
                // recursively up to its first '}'. The index then moves past that '}', and the
                // loop's own increment also skips the next character, normally the ',' that
                // follows. So for "{a={x=1}, b=2}" the result is {a={x=1}, b="2"}.
                if (value_type == 1) {
                    lastValue = getValue(data.substring(i, data.length()));
                    i = data.indexOf('}', i) + 1;
                    map.put(key, lastValue);

                }
                continue;
            }

            if (data_char == '=') {
                value_type = 1;
                key = keymap;
                keymap = "";
                value = keymap;
                continue;
            }
            // Ending a pair keeps its value as lastValue and resets keymap to the shared ""
            // literal, which the '}' check depends on.
            if (data_char == ',') {
                value_type = 0;
                map.put(key, value);
                lastValue = keymap;
                keymap = "";
                value = keymap;
                continue;
            }
            if (data_char == '}') {
                // The reference comparison with "" is true only when no character has been read
                // since the last '=' or ','. In that case the previously finished value, for
                // example a nested map, is stored again.
                map.put(key, value == "" ? lastValue : value);
                break;
            }
            if (data_char == ' ')
                continue;
            keymap += data_char;
            value = keymap;
        }
        return map;
    }
}
