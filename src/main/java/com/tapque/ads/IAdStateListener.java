package com.tapque.ads;

/**
 * Load, show and click events of the banner, interstitial and reward video ads. onVideoOpen and
 * onVideoClose are shared by the interstitial and the reward video; omVideoComplete (sic) follows
 * the close of a reward video that was watched to the end.
 */
public interface IAdStateListener {
    void onBannerLoaded();

    void onBannerImpression();

    void onBannerClick();

    void onBannerFailed(String message);

    void onInterstitialLoaded();

    void onInterstitialFailed(String message);

    void onInterstitialClick();

    void onRewardLoaded();

    void onRewardFailed(String message);

    void onRewardClick();

    void onVideoOpen();

    void onVideoClose();

    void omVideoComplete();
}
