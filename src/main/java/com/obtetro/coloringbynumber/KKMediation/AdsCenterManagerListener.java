/*
 * Callback contract for events from the mediation layer. Each event carries the ad type and,
 * except failures and requests, the serving platform.
 */
package com.obtetro.coloringbynumber.KKMediation;

/**
 * 所有广告平台返回数据管理
 */
public interface AdsCenterManagerListener {
    void onAdLoadSuccess(AdType adType, AdPlatform adPlatform);

    void onAdLoadFailed(AdType adType, String message);

    void onAdRequest(AdType adType);

    void onAdShow(AdType adType, AdPlatform adPlatform);

    void onAdClose(AdType adType, AdPlatform adPlatform);

    void onComplete(AdType adType, AdPlatform adPlatform);
}
