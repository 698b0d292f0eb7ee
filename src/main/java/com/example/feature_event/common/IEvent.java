package com.example.feature_event.common;

import android.content.Context;

import org.json.JSONObject;

/**
 * 事件上报接口, EventManager 分发给各个上报渠道
 */
public interface IEvent {

    void internalInit(Context context);

    IEvent debugMode(boolean isDebug);

    void reportCustomEvent(String name, JSONObject obj);

    void onInit(Context context, String adId);

    void onInitSuc();

    void onInitFailed(String errorMsg);

    void onBannerLoaded();

    void onBannerLoadFailed(String errorMsg);

    void onBannerImpression();

    void onBannerClick();

    void onInterstitialTrigger();

    void onInterstitialLoadFailed(String errorMsg);

    void onInterstitialLoaded();

    void onInterstitialImpression();

    void onInterstitialClick();

    void onInterstitialClose();

    void onIntersPageTrigger();

    void onIntersPageLoadFailed(String errorMsg);

    void onIntersPageLoaded();

    void onIntersPageImpression();

    void onIntersPageClick();

    void onIntersPageClose();

    void onRewardVideoLoaded();

    void onRewardVideoTrigger();

    void onRewardVideoOpen();

    void onRewardVideoImpression();

    void onRewardVideoClick();

    void onRewardVideoClose();

    void onRewardVideoComplete();

    void onRewardedVideoAdShowFailed(String code);

    void onSplashTrigger();

    void onSplashAdLoad();

    void onSplashAdLoadFailed(String errorMsg);

    void onSplashAdClicked();

    void onSplashAdShowed();

    void onSplashAdShowFailed(String errorMsg);

    void onSplashAdDismissed();

    void onNativeAdLoad();

    void onNativeAdLoad(String adId);

    void onNativeAdFailed(String errorMsg);

    void onNativeAdClicked();

    void onNativeAdShowed();

    void onNativeAdClosed();

    void onNativeAdTrigger();

    void keyEventReport(String eventKey, String eventValue);
}
