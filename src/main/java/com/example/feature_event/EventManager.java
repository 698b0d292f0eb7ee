/*
 * Fans ad lifecycle and analytics callbacks out to a list of IEvent listeners, and implements
 * IEvent itself so callers can treat it as one listener. init stores the context and replaces the
 * listener list. Only after init do most callbacks pass the initSDK gate; before it they are
 * dropped silently. For seven interstitial, reward and native events it also bumps a counter
 * through AdSp after notifying the listeners, then passes the event on to one optional extra
 * listener, ingEvent.
 */
package com.example.feature_event;

import android.content.Context;

import com.example.feature_event.common.AdTypeEnum;
import com.example.feature_event.common.IEvent;
import com.example.feature_event.common.AdSp;
import com.example.feature_event.oLab.EventOLab;
import com.qq.tools.ToolsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class EventManager implements IEvent {

    /**
     * Filled once at class load with a single EventOLab. init registers only the listeners passed
     * to it, so this list takes no part in the forwarding loops below.
     */
    public static final List<IEvent> standardIEventList = new ArrayList<>();
    /**
     * Static, so one init call opens the gate for every EventManager instance, not just the one
     * initialised; nothing here sets it back to false.
     */
    private static boolean initSDK = false;

    static {
        standardIEventList.add(new EventOLab());
    }


    /**
     * Public, non-final shared instance. The constructor is not private, so other instances can
     * exist, and they share the static initSDK flag.
     */
    public static EventManager instance = new EventManager();


    /**
     * Set in init and handed to AdSp when counting. The counting methods run only after init, so
     * it is set there unless init was given a null context.
     */
    public Context mContext;

    /**
     * Per-instance listeners; every forwarding loop below walks this list in the order init
     * received them.
     */
    private final List<IEvent> internalIEventList = new ArrayList<>();

    /**
     * Calling init again clears and refills the list, so it replaces earlier listeners rather than
     * adding to them; with no listeners passed, initSDK still turns true and events reach no one.
     */
    public void init(Context context, IEvent... list) {
        ToolsUtil.init(context);
        this.mContext = context;

        internalIEventList.clear();
        internalIEventList.addAll(Arrays.asList(list));

        // internalInit runs on each listener before the gate opens; if any of them throws, initSDK
        // stays false and gated events keep being dropped.
        for (IEvent e : list) {
            e.internalInit(context);
        }

        initSDK = true;
    }

    /**
     * Optional extra listener, told only about the seven counted events and only after their AdSp
     * counter is updated; null means none.
     */
    public IEvent ingEvent;

    /**
     * Replaces any earlier extra listener; passing null turns the extra notifications off.
     */
    public void setIngEvent(IEvent e) {
        this.ingEvent = e;
    }


    /**
     * Nothing to set up when this manager is itself used as a listener; real setup happens in
     * init.
     */
    @Override
    public void internalInit(Context context) {

    }

    /**
     * Not gated by initSDK. Before init the list is empty, so the flag reaches no one and is not
     * kept for listeners added later. Returns this for chaining.
     */
    @Override
    public IEvent debugMode(boolean isDebug) {
        for (IEvent iEvent : internalIEventList) {
            iEvent.debugMode(isDebug);
        }
        return this;
    }




    /**
     * Passes the same JSONObject instance to every listener in turn, so a listener that changes it
     * changes what later listeners see.
     */
    @Override
    public void reportCustomEvent(String name, JSONObject obj) {
        // Events reported before init are dropped, not buffered.
        if (!initSDK) {
            return;
        }

        for (IEvent event : internalIEventList) {
            event.reportCustomEvent(name, obj);
        }
    }


    /**
     * The three SDK-init callbacks skip the initSDK check and forward to whatever list exists;
     * before init that list is empty and the call does nothing.
     */
    @Override
    public void onInit(Context context, String adId) {
        for (IEvent event : internalIEventList) {
            event.onInit(context, adId);
        }
    }

    @Override
    public void onInitSuc() {
        for (IEvent event : internalIEventList) {
            event.onInitSuc();
        }
    }

    @Override
    public void onInitFailed(String errorMsg) {
        for (IEvent event : internalIEventList) {
            event.onInitFailed(errorMsg);
        }
    }


    // ------------AD-----------
    // -------banner--------

    @Override
    public void onBannerLoaded() {
        // Same shape as every gated callback below: drop the event until init has run, then
        // forward it unchanged to each listener.
        if (!initSDK) {
            return;
        }

        for (IEvent event : internalIEventList) {
            event.onBannerLoaded();
        }
    }

    @Override
    public void onBannerLoadFailed(String errorMsg) {
        if (!initSDK) {
            return;
        }

        for (IEvent event : internalIEventList) {
            event.onBannerLoadFailed(errorMsg);
        }
    }

    @Override
    public void onBannerImpression() {
        if (!initSDK) {
            return;
        }

        for (IEvent event : internalIEventList) {
            event.onBannerImpression();
        }
    }

    @Override
    public void onBannerClick() {
        if (!initSDK) {
            return;
        }

        for (IEvent event : internalIEventList) {
            event.onBannerClick();
        }
    }


    // -----------Inter----------

    @Override
    public void onInterstitialTrigger() {
        if (!initSDK) {
            return;
        }

        for (IEvent event : internalIEventList) {
            event.onInterstitialTrigger();
        }
    }


    @Override
    public void onInterstitialLoadFailed(String errorMsg) {
        if (!initSDK) {
            return;
        }

        for (IEvent event : internalIEventList) {
            event.onInterstitialLoadFailed(errorMsg);
        }
    }

    @Override
    public void onInterstitialLoaded() {
        if (!initSDK) {
            return;
        }

        for (IEvent event : internalIEventList) {
            event.onInterstitialLoaded();
        }
    }


    @Override
    public void onInterstitialImpression() {
        if (!initSDK) {
            return;
        }

        for (IEvent event : internalIEventList) {
            event.onInterstitialImpression();
        }

        // Counted only after all listeners have been told, so a listener that throws stops both
        // the count and the ingEvent call.
        AdSp.setADShowNum(mContext, AdTypeEnum.INTER_OPEN);

        if (ingEvent != null) {
            ingEvent.onInterstitialImpression();
        }
    }

    @Override
    public void onInterstitialClick() {
        if (!initSDK) {
            return;
        }

        for (IEvent event : internalIEventList) {
            event.onInterstitialClick();
        }

        // Interstitial clicks are counted under INTER_CLICK, apart from impressions; the close
        // callback below records no count and does not notify ingEvent.
        AdSp.setADShowNum(mContext, AdTypeEnum.INTER_CLICK);

        if (ingEvent != null) {
            ingEvent.onInterstitialClick();
        }
    }

    @Override
    public void onInterstitialClose() {
        if (!initSDK) {
            return;
        }

        for (IEvent event : internalIEventList) {
            event.onInterstitialClose();
        }
    }


    // -----------IntersPage----------

    @Override
    public void onIntersPageTrigger() {
        if (!initSDK) {
            return;
        }

        for (IEvent event : internalIEventList) {
            event.onIntersPageTrigger();
        }
    }


    @Override
    public void onIntersPageLoadFailed(String errorMsg) {
        if (!initSDK) {
            return;
        }

        for (IEvent event : internalIEventList) {
            event.onIntersPageLoadFailed(errorMsg);
        }
    }

    @Override
    public void onIntersPageLoaded() {
        if (!initSDK) {
            return;
        }

        for (IEvent event : internalIEventList) {
            event.onIntersPageLoaded();
        }
    }

    @Override
    public void onIntersPageImpression() {
        if (!initSDK) {
            return;
        }

        for (IEvent event : internalIEventList) {
            event.onIntersPageImpression();
        }
    }

    @Override
    public void onIntersPageClick() {
        if (!initSDK) {
            return;
        }

        for (IEvent event : internalIEventList) {
            event.onIntersPageClick();
        }
    }

    @Override
    public void onIntersPageClose() {
        if (!initSDK) {
            return;
        }

        for (IEvent event : internalIEventList) {
            event.onIntersPageClose();
        }
    }

    // -----------reward--------------

    @Override
    public void onRewardVideoLoaded() {
        if (!initSDK) {
            return;
        }

        for (IEvent event : internalIEventList) {
            event.onRewardVideoLoaded();
        }
    }

    @Override
    public void onRewardVideoTrigger() {
        if (!initSDK) {
            return;
        }

        for (IEvent event : internalIEventList) {
            event.onRewardVideoTrigger();
        }
    }

    @Override
    public void onRewardVideoOpen() {
        if (!initSDK) {
            return;
        }

        for (IEvent event : internalIEventList) {
            event.onRewardVideoOpen();
        }
        // Open and impression are counted under separate keys, REWARD_OPEN and REWARD_IM, so one
        // shown video that fires both callbacks bumps two counters.
        AdSp.setADShowNum(mContext, AdTypeEnum.REWARD_OPEN);

        if (ingEvent != null) {
            ingEvent.onRewardVideoOpen();
        }
    }

    @Override
    public void onRewardVideoImpression() {
        if (!initSDK) {
            return;
        }

        for (IEvent event : internalIEventList) {
            event.onRewardVideoImpression();
        }
        AdSp.setADShowNum(mContext, AdTypeEnum.REWARD_IM);

        if (ingEvent != null) {
            ingEvent.onRewardVideoImpression();
        }
    }

    @Override
    public void onRewardVideoClick() {
        if (!initSDK) {
            return;
        }

        for (IEvent event : internalIEventList) {
            event.onRewardVideoClick();
        }
        AdSp.setADShowNum(mContext, AdTypeEnum.REWARD_CLICK);

        if (ingEvent != null) {
            ingEvent.onRewardVideoClick();
        }
    }

    /**
     * Close, complete and show-failed only forward to the listeners; they touch neither AdSp nor
     * ingEvent.
     */
    @Override
    public void onRewardVideoClose() {
        if (!initSDK) {
            return;
        }

        for (IEvent event : internalIEventList) {
            event.onRewardVideoClose();
        }
    }

    @Override
    public void onRewardVideoComplete() {
        if (!initSDK) {
            return;
        }

        for (IEvent event : internalIEventList) {
            event.onRewardVideoComplete();
        }
    }

    @Override
    public void onRewardedVideoAdShowFailed(String code) {
        if (!initSDK) {
            return;
        }

        for (IEvent event : internalIEventList) {
            event.onRewardedVideoAdShowFailed(code);
        }
    }


    //---splash---

    @Override
    public void onSplashTrigger() {
        if (!initSDK) {
            return;
        }

        for (IEvent event : internalIEventList) {
            event.onSplashTrigger();
        }
    }

    @Override
    public void onSplashAdLoad() {
        if (!initSDK) {
            return;
        }

        for (IEvent event : internalIEventList) {
            event.onSplashAdLoad();
        }
    }

    @Override
    public void onSplashAdLoadFailed(String errorMsg) {
        if (!initSDK) {
            return;
        }

        for (IEvent event : internalIEventList) {
            event.onSplashAdLoadFailed(errorMsg);
        }
    }

    @Override
    public void onSplashAdClicked() {
        if (!initSDK) {
            return;
        }

        for (IEvent event : internalIEventList) {
            event.onSplashAdClicked();
        }
    }

    @Override
    public void onSplashAdShowed() {
        if (!initSDK) {
            return;
        }

        for (IEvent event : internalIEventList) {
            event.onSplashAdShowed();
        }
    }

    @Override
    public void onSplashAdShowFailed(String errorMsg) {
        if (!initSDK) {
            return;
        }

        for (IEvent event : internalIEventList) {
            event.onSplashAdShowFailed(errorMsg);
        }
    }

    @Override
    public void onSplashAdDismissed() {
        if (!initSDK) {
            return;
        }

        for (IEvent event : internalIEventList) {
            event.onSplashAdDismissed();
        }
    }


    //---Native---

    @Override
    public void onNativeAdLoad() {
        if (!initSDK) {
            return;
        }

        for (IEvent event : internalIEventList) {
            event.onNativeAdLoad();
        }
    }

    /**
     * Overload carrying the ad id; it forwards to the listeners' matching one-argument overload,
     * not the no-argument one.
     */
    @Override
    public void onNativeAdLoad(String adId) {
        if (!initSDK) {
            return;
        }

        for (IEvent event : internalIEventList) {
            event.onNativeAdLoad(adId);
        }
    }

    @Override
    public void onNativeAdFailed(String errorMsg) {
        if (!initSDK) {
            return;
        }

        for (IEvent event : internalIEventList) {
            event.onNativeAdFailed(errorMsg);
        }
    }

    @Override
    public void onNativeAdClicked() {
        if (!initSDK) {
            return;
        }

        for (IEvent event : internalIEventList) {
            event.onNativeAdClicked();
        }

        // One click bumps two counters through two setADShowNum calls with different keys,
        // NATIVE_ClICK then NATIVE_CLICK_COUNT.
        AdSp.setADShowNum(mContext, AdTypeEnum.NATIVE_ClICK);
        AdSp.setADShowNum(mContext, AdTypeEnum.NATIVE_CLICK_COUNT);

        if (ingEvent != null) {
            ingEvent.onNativeAdClicked();
        }
    }

    @Override
    public void onNativeAdShowed() {
        if (!initSDK) {
            return;
        }

        for (IEvent event : internalIEventList) {
            event.onNativeAdShowed();
        }

        // Likewise, one showing bumps NATIVE_OPEN and NATIVE_OPEN_COUNT before ingEvent is told.
        AdSp.setADShowNum(mContext, AdTypeEnum.NATIVE_OPEN);
        AdSp.setADShowNum(mContext, AdTypeEnum.NATIVE_OPEN_COUNT);

        if (ingEvent != null) {
            ingEvent.onNativeAdShowed();
        }
    }

    @Override
    public void onNativeAdClosed() {
        if (!initSDK) {
            return;
        }

        // Closing a native ad only forwards the event; nothing is counted.
        for (IEvent event : internalIEventList) {
            event.onNativeAdClosed();
        }
    }

    @Override
    public void onNativeAdTrigger() {
        if (!initSDK) {
            return;
        }

        for (IEvent event : internalIEventList) {
            event.onNativeAdTrigger();
        }
    }

    /**
     * Key/value reports share the ad events' gate. Both strings go to each listener unchanged, and
     * nothing here checks them for null or empty.
     */
    @Override
    public void keyEventReport(String eventKey, String eventValue) {
        if (!initSDK) {
            return;
        }

        for (IEvent event : internalIEventList) {
            event.keyEventReport(eventKey, eventValue);
        }
    }


}
