/*
 * Turns ad lifecycle callbacks into analytics events sent through ThinkingManager. Each callback
 * builds one or two BeanEventOLab objects whose first string matches one of reportEvent's cases,
 * and reportEvent routes each bean by that flag to the task, show, click or show-count call.
 * Payloads come from thinkingTaskArgs, which always holds the ad type and holds the error code,
 * tech marker and placement id only when they are non-empty. The only state is the init start
 * time, which onInit sets and onInitSuc reads, so onInit must run first for the reported duration
 * to mean anything.
 */
package com.example.feature_event.oLab;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.example.feature_event.R;
import com.example.feature_event.common.IEvent;
import com.qq.analytics.ThinkingManager;

import org.json.JSONException;
import org.json.JSONObject;

public class EventOLab implements IEvent{

    /**
     * Wall-clock millis of the last onInit call, held as a double so the division in onInitSuc
     * yields fractional seconds; it stays 0 until onInit runs.
     */
    private double initAdsStartTime;


    @Override
    public IEvent debugMode(boolean flag) {
        if (flag) {
            ThinkingManager.instance().setThinkingDataDebugLog();
        }
        return this;
    }

    @Override
    public void internalInit(Context context) {
        // The app name and id are read from string resources and passed, with a fixed server
        // address, to the SDK's init.
        String appName = context.getString(R.string.olab_app_name);
        String appKey = context.getString(R.string.olab_app_id);
        String serverUrl = "https://analytics.example/";
        ThinkingManager.instance().initThinkingData(context, appName, appKey, serverUrl);
    }

    @Override
    public void onInit(Context application, String channelValue) {
        // Taken before anything is reported, so onInitSuc measures from this call.
        initAdsStartTime = System.currentTimeMillis();

        JSONObject jsonObject = new JSONObject();
        // A failed put is ignored, leaving the object without a channel rather than stopping the
        // init events.
        try {
            jsonObject.put("channel", channelValue);
        } catch (Exception e) {
        }
        BeanEventOLab eventInitAds = new BeanEventOLab("INIT_ADS");
        reportEvent(eventInitAds);

        // Marks the start of ad init with status true and the channel as payload.
        BeanEventOLab eventAdStat = new BeanEventOLab("LOG_TASK", "adstart", true, jsonObject);
        reportEvent(eventAdStat);
    }

    @Override
    public void onInitSuc() {
        // Elapsed millis since onInit, divided by 1000 below, so a start of 1000 and a now of 3500
        // give a duration of 2.5.
        double initDuration = System.currentTimeMillis() - initAdsStartTime;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("duration", initDuration / 1000);
        } catch (JSONException e) {
        }
        BeanEventOLab eventAdInit = new BeanEventOLab("LOG_TASK", "adresult", true, jsonObject);
        reportEvent(eventAdInit);
    }

    @Override
    public void onInitFailed(String errorCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("errorcode", errorCode);
        } catch (JSONException e) {
        }
        // Uses the same adresult action as onInitSuc and differs by status false and an errorcode
        // payload in place of duration.
        BeanEventOLab eventAdInit = new BeanEventOLab("LOG_TASK", "adresult", false, jsonObject);
        reportEvent(eventAdInit);
    }

    @Override
    public void onBannerLoaded() {
        // Load results pass tech "1", giving the payload {"tech":"1","ad_type":"banner"}; a
        // failure adds errorcode and sends status false under the same result action.
        BeanEventOLab eventBannerLoaded = new BeanEventOLab("LOG_TASK", "result", true, thinkingTaskArgs("banner", "", "1", null));
        reportEvent(eventBannerLoaded);
    }

    @Override
    public void onBannerLoadFailed(String errorCode) {
        BeanEventOLab eventBannerLoadFailed = new BeanEventOLab("LOG_TASK", "result", false, thinkingTaskArgs("banner", errorCode, "1", null));
        reportEvent(eventBannerLoadFailed);
    }

    @Override
    public void onBannerImpression() {
        // Each impression sends two events: a bare show count named for the format, then a
        // LOG_SHOW impression whose payload has only ad_type, because tech is empty.
        BeanEventOLab eventBannerShowCount = new BeanEventOLab("SDK_AD_SHOW", "kkad_banner_show");
        reportEvent(eventBannerShowCount);

        BeanEventOLab eventBannerShow = new BeanEventOLab("LOG_SHOW", "impression", thinkingTaskArgs("banner", "", "", null));
        reportEvent(eventBannerShow);
    }

    @Override
    public void onBannerClick() {
        // Clicks, like impressions, carry no tech key and take the click route, which has no
        // status flag.
        BeanEventOLab eventBannerClick = new BeanEventOLab("LOG_CLICK", "adclick", thinkingTaskArgs("banner", "", "", null));
        reportEvent(eventBannerClick);
    }

    @Override
    public void onNativeAdLoad() {
        BeanEventOLab eventNativeAdLoad = new BeanEventOLab("LOG_TASK", "result", true, thinkingTaskArgs("native", "", "1", null));
        reportEvent(eventNativeAdLoad);
    }

    @Override
    public void onNativeAdLoad(String placementId) {

    }

    @Override
    public void onNativeAdFailed(String errorCode) {
        BeanEventOLab eventNativeAdLoadFailed = new BeanEventOLab("LOG_TASK", "result", false, thinkingTaskArgs("native", errorCode, "1", null));
        reportEvent(eventNativeAdLoadFailed);
    }

    @Override
    public void onNativeAdClicked() {
        BeanEventOLab eventNativeAdClick = new BeanEventOLab("LOG_CLICK", "adclick", thinkingTaskArgs("native", "", "", null));
        reportEvent(eventNativeAdClick);
    }

    @Override
    public void onNativeAdShowed() {
        BeanEventOLab eventNativeShowCount = new BeanEventOLab("SDK_AD_SHOW", "kkad_native_show");
        reportEvent(eventNativeShowCount);

        BeanEventOLab eventNativeImpression = new BeanEventOLab("LOG_SHOW", "impression", thinkingTaskArgs("native", "", "", null));
        reportEvent(eventNativeImpression);
    }

    @Override
    public void onNativeAdClosed() {
        // A close is a task event whose status is always true, told apart from load results by its
        // adclose action.
        BeanEventOLab eventNativeClose = new BeanEventOLab("LOG_TASK", "adclose", true, thinkingTaskArgs("native", "", "1", null));
        reportEvent(eventNativeClose);
    }

    @Override
    public void onNativeAdTrigger() {

    }

    @Override
    public void onInterstitialTrigger() {
        // Trigger reports the request for an interstitial, ahead of its load result.
        BeanEventOLab eventInterstitialTrigger = new BeanEventOLab("LOG_TASK", "trigger", true, thinkingTaskArgs("inter", "", "1", null));
        reportEvent(eventInterstitialTrigger);
    }

    @Override
    public void onInterstitialLoadFailed(String errorCode) {
        BeanEventOLab eventInterstitialLoadFailed = new BeanEventOLab("LOG_TASK", "result", false, thinkingTaskArgs("inter", errorCode, "1", null));
        reportEvent(eventInterstitialLoadFailed);
    }

    @Override
    public void onInterstitialLoaded() {
        BeanEventOLab eventInterstitialLoaded = new BeanEventOLab("LOG_TASK", "result", true, thinkingTaskArgs("inter", "", "1", null));
        reportEvent(eventInterstitialLoaded);
    }

    @Override
    public void onInterstitialImpression() {
        // Uses the same count name as onIntersPageImpression, so both formats add to one show
        // counter while their impression events stay apart by ad_type.
        BeanEventOLab eventInterstitialShowCount = new BeanEventOLab("SDK_AD_SHOW", "kkad_inters_show");
        reportEvent(eventInterstitialShowCount);

        BeanEventOLab eventInterstitialImpression = new BeanEventOLab("LOG_SHOW", "impression", thinkingTaskArgs("inter", "", "", null));
        reportEvent(eventInterstitialImpression);
    }

    @Override
    public void onInterstitialClick() {
        BeanEventOLab eventInterstitialClick = new BeanEventOLab("LOG_CLICK", "adclick", thinkingTaskArgs("inter", "", "", null));
        reportEvent(eventInterstitialClick);
    }

    @Override
    public void onInterstitialClose() {
        BeanEventOLab eventInterstitialClose = new BeanEventOLab("LOG_TASK", "adclose", true, thinkingTaskArgs("inter", "", "1", null));
        reportEvent(eventInterstitialClose);
    }

    @Override
    public void onIntersPageTrigger() {
        BeanEventOLab eventIntersPageTrigger = new BeanEventOLab("LOG_TASK", "trigger", true, thinkingTaskArgs("interpage", "", "1", null));
        reportEvent(eventIntersPageTrigger);
    }

    @Override
    public void onIntersPageLoadFailed(String errorCode) {
        BeanEventOLab eventIntersPageLoadFailed = new BeanEventOLab("LOG_TASK", "result", false, thinkingTaskArgs("interpage", errorCode, "1", null));
        reportEvent(eventIntersPageLoadFailed);
    }

    @Override
    public void onIntersPageLoaded() {
        BeanEventOLab eventIntersPageLoaded = new BeanEventOLab("LOG_TASK", "result", true, thinkingTaskArgs("interpage", "", "1", null));
        reportEvent(eventIntersPageLoaded);
    }

    @Override
    public void onIntersPageImpression() {
        // Same count name as interstitial impressions; only ad_type interpage in the second event
        // separates the two.
        BeanEventOLab eventIntersPageShowCount = new BeanEventOLab("SDK_AD_SHOW", "kkad_inters_show");
        reportEvent(eventIntersPageShowCount);

        BeanEventOLab eventIntersPageImpression = new BeanEventOLab("LOG_SHOW", "impression", thinkingTaskArgs("interpage", "", "", null));
        reportEvent(eventIntersPageImpression);
    }

    @Override
    public void onIntersPageClick() {
        BeanEventOLab eventIntersPageClick = new BeanEventOLab("LOG_CLICK", "adclick", thinkingTaskArgs("interpage", "", "", null));
        reportEvent(eventIntersPageClick);
    }

    @Override
    public void onIntersPageClose() {
        BeanEventOLab eventIntersPageClose = new BeanEventOLab("LOG_TASK", "adclose", true, thinkingTaskArgs("interpage", "", "1", null));
        reportEvent(eventIntersPageClose);
    }

    @Override
    public void onRewardVideoTrigger() {
        BeanEventOLab eventRewardVideoTrigger = new BeanEventOLab("LOG_TASK", "trigger", true, thinkingTaskArgs("reward", "", "1", null));
        reportEvent(eventRewardVideoTrigger);
    }

    @Override
    public void onRewardVideoLoaded() {
        BeanEventOLab eventRewardVideoLoaded = new BeanEventOLab("LOG_TASK", "result", true, thinkingTaskArgs("reward", "", "1", null));
        reportEvent(eventRewardVideoLoaded);
    }

    @Override
    public void onRewardVideoImpression() {
        BeanEventOLab eventRewardVideoShowCount = new BeanEventOLab("SDK_AD_SHOW", "kkad_reward_show");
        reportEvent(eventRewardVideoShowCount);

        BeanEventOLab eventRewardVideoImpression = new BeanEventOLab("LOG_SHOW", "impression", thinkingTaskArgs("reward", "", "", null));
        reportEvent(eventRewardVideoImpression);
    }

    @Override
    public void onRewardVideoClick() {
        BeanEventOLab eventRewardVideoClick = new BeanEventOLab("LOG_CLICK", "adclick", thinkingTaskArgs("reward", "", "", null));
        reportEvent(eventRewardVideoClick);
    }

    @Override
    public void onRewardVideoClose() {
        BeanEventOLab eventRewardVideoClose = new BeanEventOLab("LOG_TASK", "adclose", true, thinkingTaskArgs("reward", "", "1", null));
        reportEvent(eventRewardVideoClose);
    }

    @Override
    public void onRewardVideoComplete() {
        // Completion is its own task action, separate from adclose, so a finished video and its
        // close arrive as two events.
        BeanEventOLab eventRewardVideoComplete = new BeanEventOLab("LOG_TASK", "rewardcplete", true, thinkingTaskArgs("reward", "", "1", null));
        reportEvent(eventRewardVideoComplete);
    }

    @Override
    public void onRewardVideoOpen() {

    }

    @Override
    public void onRewardedVideoAdShowFailed(String errorCode) {
        // A show failure uses the error action instead of result, which keeps it apart from load
        // failures of the same format.
        BeanEventOLab eventRewardVideoAdShowFailed = new BeanEventOLab("LOG_TASK", "error", false, thinkingTaskArgs("reward", errorCode, "1", null));
        reportEvent(eventRewardVideoAdShowFailed);
    }

    @Override
    public void onSplashTrigger() {
        // Splash reports the request action where the other formats report trigger.
        BeanEventOLab eventSplashTrigger = new BeanEventOLab("LOG_TASK", "request", true, thinkingTaskArgs("splash", "", "1", null));
        reportEvent(eventSplashTrigger);
    }

    @Override
    public void onSplashAdLoad() {
        BeanEventOLab eventSplashAdLoad = new BeanEventOLab("LOG_TASK", "result", true, thinkingTaskArgs("splash", "", "1", null));
        reportEvent(eventSplashAdLoad);
    }

    @Override
    public void onSplashAdLoadFailed(String errorCode) {
        BeanEventOLab eventSplashAdLoadFailed = new BeanEventOLab("LOG_TASK", "result", false, thinkingTaskArgs("splash", errorCode, "1", null));
        reportEvent(eventSplashAdLoadFailed);
    }

    @Override
    public void onSplashAdClicked() {
        BeanEventOLab eventSplashAdClick = new BeanEventOLab("LOG_CLICK", "adclick", thinkingTaskArgs("splash", "", "", null));
        reportEvent(eventSplashAdClick);
    }

    @Override
    public void onSplashAdShowed() {
        BeanEventOLab eventSplashShowCount = new BeanEventOLab("SDK_AD_SHOW", "kkad_splash_show");
        reportEvent(eventSplashShowCount);

        BeanEventOLab eventSplashAdImpression = new BeanEventOLab("LOG_SHOW", "impression", thinkingTaskArgs("splash", "", "", null));
        reportEvent(eventSplashAdImpression);
    }

    @Override
    public void onSplashAdShowFailed(String errorCode) {
        BeanEventOLab eventSplashAdShowFailed = new BeanEventOLab("LOG_TASK", "error", false, thinkingTaskArgs("splash", errorCode, "1", null));
        reportEvent(eventSplashAdShowFailed);
    }

    @Override
    public void onSplashAdDismissed() {
        BeanEventOLab eventSplashAdClose = new BeanEventOLab("LOG_TASK", "adclose", true, thinkingTaskArgs("splash", "", "1", null));
        reportEvent(eventSplashAdClose);

    }




    /**
     * Routes by report flag. LOG_TASK sends action, status and payload; LOG_SHOW and LOG_CLICK
     * send action and payload without status; SDK_AD_SHOW sends only the action as a count name.
     * Any other flag sends nothing. The three logged routes all pass the fixed strings "ad" and
     * "content".
     */
    private void reportEvent(BeanEventOLab beanEvent) {
        switch (beanEvent.getReportFlag()) {
            case "LOG_TASK":
                // Beans with flag LOG_TASK, LOG_SHOW or LOG_CLICK need a non-null JSON object,
                // because its toString is read here.
                ThinkingManager.instance().logTaskEventWithPage("ad", "content", beanEvent.getAction(), beanEvent.isStatus(), beanEvent.getJsonObject().toString());
                break;
            case "LOG_SHOW":
                ThinkingManager.instance().logShowEventWithPage("ad", "content", beanEvent.getAction(), beanEvent.getJsonObject().toString());
                break;
            case "LOG_CLICK":
                ThinkingManager.instance().logClickEventWithPage("ad", "content", beanEvent.getAction(), beanEvent.getJsonObject().toString());
                break;
            case "SDK_AD_SHOW":
                // Only the action string reaches the count call, and the bean's payload is not
                // read.
                ThinkingManager.instance().sdkAdShowCount(beanEvent.getAction());
            default:
                break;
        }
    }

    @Override
    public void keyEventReport(String keyName, String keyValue) {
        // keyName is not used: keyValue becomes the event name, is sent with an empty property
        // object, and is echoed to logcat.
        JSONObject jsonObject = new JSONObject();
        ThinkingManager.instance().logThinkingDataEvent(keyValue, jsonObject);
        Log.d("ads","olab--"+keyValue);
    }


    @Override
    public void reportCustomEvent(String eventId, JSONObject jsonObject) {

    }



    /**
     * Builds the shared payload. error, tech and placementId are added only when non-empty, with
     * null counted as empty, and ad_type is always set. For example, ("inter", "E3", "1", null)
     * gives {"errorcode":"E3","tech":"1","ad_type":"inter"}.
     */
    public JSONObject thinkingTaskArgs(String type, String error, String tech, String placementId) {
        JSONObject jsonObject = new JSONObject();
        try {
            if(!TextUtils.isEmpty(error)){
                jsonObject.put("errorcode", error);
            }
            if(!TextUtils.isEmpty(tech)){
                jsonObject.put("tech", tech);
            }
            if(!TextUtils.isEmpty(placementId)){
                jsonObject.put("placement_id", placementId);
            }
            jsonObject.put("ad_type", type);
        } catch (Exception e) {
        }

        // Returned even after a put error, holding whichever keys were set before it.
        return jsonObject;
    }
}
