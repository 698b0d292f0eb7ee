/*
 * App-facing callbacks for ad lifecycle events and for loaded banner views. Failures carry an
 * error mode and a message. RewardComplete is a separate no-argument hook nested inside.
 */
package com.obtetro.coloringbynumber.KKMediation;

import android.view.View;
import android.widget.FrameLayout;

public interface AdsManagerListener {

    void onAdLoadSuccess(AdType type, AdPlatform adPlatform);

    void onAdLoadFailed(AdType type, AdPlatform adPlatform, int errorMode, String message);

    void onAdShow(AdType type, AdPlatform adPlatform);


    void onAdClose(AdType type, AdPlatform adPlatform);

    void onComplete(AdType adType, AdPlatform adPlatform);

    /**
     * new banner
     */
    void onNewBannerLoaded(AdPlatform adPlatform, View view);

    /**
     * banner
     */
    void onBannerLoaded(AdPlatform adPlatform, FrameLayout view);


    public interface RewardComplete {
        void complete();
    }
}
