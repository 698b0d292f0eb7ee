/*
 * Static facade over the AdController SDK that shows interstitials, reward videos, banners and
 * special native ads, gated by VipSp flags. init registers the SDK state listeners once and builds
 * an internal center listener. SDK callbacks go to that center listener, which records analytics
 * and forwards to the single app listener held in static state. showAd checks the VipSp flags
 * first and grants rewards without playback where they apply; otherwise it plays the ad and routes
 * open, close and complete through the same center listener. A separate static RewardComplete hook
 * runs whenever a reward is counted.
 */
package com.obtetro.coloringbynumber.KKMediation;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obtetro.coloringbynumber.qd.VipSp;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.LogUtils;
import com.obtetro.coloringbynumber.tools.SPFUserConfigUtils;
import com.obtetro.coloringbynumber.tools.SPFUtils;
import com.obtetro.coloringbynumber.tools.Utils;
import com.tapque.ads.AdController;
import com.tapque.ads.AdsManager;

public class AdsManagerOm {

    /**
     * Placement IDs passed to showAd as placementId; of these, only REWARD is tested here, in the
     * in-tool VipSp branch.
     */
    public static final String RV_TOOL_BRUSH = "rv_tool_brush";
    public static final String RV_TOOL_LIGHT = "RV_TOOL_LIGHT";
    public static final String RV_TOOL_DOWN = "RV_TOOL_DOWN";
    public static final String RV_BEST_WEEK = "rv_best_week";
    public static final String RV_THEME_UNLOCK = "RV_THEME_UNLOCK";
    public static final String RV_GIFT = "rv_gift";
    public static final String RV_DOUBLE_GIFT = "RC_DOUBLE_GIFT";
    public static final String RV_REMOVE_WATER = "RV_REMOVE_WATER";
    public static final String IV_ENTER = "IN_Enter_Template";
    public static final String IV_EXIT = "IN_Quit_Template";
    public static final String EDIT_TOOL_DOUBLE = "edit_tool_double";
    public static final String REWARD = "reward";
    private static final String TAG = "DEV==AdsManager";

    /**
     * Epoch millis of the last interstitial or reward video close. It is zero until the first
     * close, so the interval check passes at start.
     */
    private static long interstitialShowTime;
    /**
     * Minimum number of seconds after a close before checkInterstitialAdTime passes; it is public
     * and mutable, and read on every check.
     */
    public static int interstitialIntervalTime = 10;
    /**
     * Built by initNormalAdsManagerCenterListener. Its being non-null is what init treats as SDK
     * setup already done.
     */
    private static AdsCenterManagerListener mAdsManagerCenterListener;
    /**
     * The single app listener: each init or non-null setAdListener replaces it, and release clears
     * it.
     */
    private static AdsManagerListener mAdsManagerListener;
    /**
     * Not cleared after firing, so it runs for every later reward until replaced.
     */
    private static AdsManagerListener.RewardComplete rewardComplete;

    public static void setRewardComplete(AdsManagerListener.RewardComplete rewardComplete) {
        AdsManagerOm.rewardComplete = rewardComplete;
    }

    /**
     * Clears only the app listener. The center listener and the SDK registration stay, so a later
     * init does not register with the SDK again.
     */
    public static void release() {
        mAdsManagerListener = null;
    }

    /**
     * With interval 10 the threshold is 10000 ms: 9500 ms after a close this returns false, and at
     * 10000 ms it returns true. The long literal keeps the product in long arithmetic.
     */
    public static boolean checkInterstitialAdTime() {
        long elapsed = System.currentTimeMillis() - interstitialShowTime;
        return elapsed >= interstitialIntervalTime * 1000L;
    }


    /**
     * Builds the bridge that turns center events into analytics tracking and app-listener calls.
     * Only interstitial and reward types are tracked or forwarded on load, and load failures are
     * tracked but never forwarded.
     */
    private static void initNormalAdsManagerCenterListener() {

        mAdsManagerCenterListener = new AdsCenterManagerListener() {
            @Override
            public void onAdLoadSuccess(AdType adType, AdPlatform adPlatform) {
                LogUtils.Loge(TAG, "onAdLoadSuccess==" + adType + "====" + adPlatform);
                if (adType == AdType.REWARD_VIDEO) {
                    EventUtils.trackRewardRequestSuccess(Utils.getApp());
                } else if (adType == AdType.INTERSTITIAL) {
                    EventUtils.trackInterstitialRequestSuccess(Utils.getApp());
                }
                if (mAdsManagerListener != null) {
                    if (adType == AdType.INTERSTITIAL) {
                        mAdsManagerListener.onAdLoadSuccess(adType, adPlatform);
                    } else if (adType == AdType.REWARD_VIDEO) {
                        mAdsManagerListener.onAdLoadSuccess(adType, adPlatform);
                    }
                }
            }

            @Override
            public void onAdLoadFailed(AdType adType, String message) {
                if (adType == AdType.REWARD_VIDEO) {
                    EventUtils.trackRewardRequestFailed(Utils.getApp(), message);
                } else if (adType == AdType.INTERSTITIAL) {
                    EventUtils.trackInterstitialRequestFailed(Utils.getApp(), message);
                }
            }

            @Override
            public void onAdRequest(AdType adType) {
                // Request tracking happens only while an app listener is set.
                if (mAdsManagerListener != null) {
                    if (adType == AdType.INTERSTITIAL) {
                        EventUtils.trackInterstitialRequest(Utils.getApp());
                    }
                    if (adType == AdType.REWARD_VIDEO) {
                        EventUtils.trackRewardRequest(Utils.getApp());
                    }
                }
            }

            @Override
            public void onAdShow(AdType adType, AdPlatform adPlatform) {
                if (mAdsManagerListener != null) {
                    mAdsManagerListener.onAdShow(adType, adPlatform);
                }
            }

            @Override
            public void onAdClose(AdType adType, AdPlatform adPlatform) {
                if (mAdsManagerListener != null) {
                    mAdsManagerListener.onAdClose(adType, adPlatform);
                }
                // Interstitial impressions are tracked on close rather than on show.
                if (adType == AdType.INTERSTITIAL) {
                    EventUtils.trackInterstitialImpression(Utils.getApp());
                }
                // Reward video closes also reset the clock, so checkInterstitialAdTime counts from
                // the last close of either type.
                if (adType == AdType.INTERSTITIAL || adType == AdType.REWARD_VIDEO) {
                    interstitialShowTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onComplete(AdType adType, AdPlatform adPlatform) {
                if (mAdsManagerListener != null) {
                    mAdsManagerListener.onComplete(adType, adPlatform);
                }
            }
        };
    }


    /**
     * The app listener is replaced on every call, but SDK init and listener registration run only
     * while the center listener is null, so only the first call reaches the SDK. Calling
     * setAdListener before init builds the center listener early and makes init skip SDK setup.
     */
    public static void init(Activity activity, AdsManagerListener adsManagerListener) {
        mAdsManagerListener = adsManagerListener;

        if (mAdsManagerCenterListener == null) {
            AdController.instance().init(activity, new AdController.MediationListener() {
                @Override
                public void onInitSucceed() {
                    // Only when the stored network name contains organic, case-insensitively, does
                    // the saved setting decide whether the app dialog shows; otherwise the dialog
                    // is turned off.
                    if (SPFUtils.getAdjustNetwork().toLowerCase().contains("organic")) {
                        AdController.instance().showAppDialog(SPFUtils.getShowAdDownloadDialog());
                    } else {
                        AdController.instance().showAppDialog(false);
                    }

                    LogUtils.adsLog("onInitSucceed");
                }

                @Override
                public void onFailed(String reason) {
                    LogUtils.adsLog("onInitFailed=" + reason);
                }
            });
            // Interstitial load results reach the center listener with AdPlatform.TT. The SDK
            // failure reason is replaced by the fixed message error, and each click bumps a stored
            // click counter.
            AdController.instance().setInterstitialStateListener(new AdController.InterstitialStateListener() {

                @Override
                public void onLoaded() {
                    LogUtils.adsLog("InterstitialOnLoaded");
                    if (mAdsManagerCenterListener != null) {
                        mAdsManagerCenterListener.onAdLoadSuccess(AdType.INTERSTITIAL, AdPlatform.TT);
                    }
                }

                @Override
                public void onFailed(String reason) {
                    LogUtils.adsLog("InterstitialOnFailed");

                    if (mAdsManagerCenterListener != null) {
                        mAdsManagerCenterListener.onAdLoadFailed(AdType.INTERSTITIAL, "error");
                    }
                }

                @Override
                public void onClick() {
                    SPFUserConfigUtils.setCpClickCount(SPFUserConfigUtils.getCpClickCount() + 1);
                    EventUtils.keyEventPackageRule();
                }
            });
            // Same bridging for reward videos, with a separate reward click counter.
            AdController.instance().setRewardVideoStateStateListener(new AdController.RewardVideoStateStateListener() {
                @Override
                public void onLoaded() {
                    if (mAdsManagerCenterListener != null) {
                        mAdsManagerCenterListener.onAdLoadSuccess(AdType.REWARD_VIDEO, AdPlatform.TT);
                    }
                }

                @Override
                public void onFailed(String reason) {
                    if (mAdsManagerCenterListener != null) {
                        mAdsManagerCenterListener.onAdLoadFailed(AdType.REWARD_VIDEO, "error");
                    }
                }

                @Override
                public void onClick() {
                    SPFUserConfigUtils.setRewardClickCount(SPFUserConfigUtils.getRewardClickCount() + 1);
                    EventUtils.keyEventPackageRule();
                }
            });
            // Banner events are only logged; nothing reaches the center or app listener.
            AdController.instance().setBannerStateListener(new AdController.BannerStateListener() {
                @Override
                public void onLoaded() {
                    LogUtils.adsLog("bannerLoad");
                }

                @Override
                public void onFailed(String reason) {
                    LogUtils.adsLog("bannerFailed");
                }

                @Override
                public void onClick() {

                }

                @Override
                public void onImpression() {
                    LogUtils.adsLog("bannerImpression");
                }
            });
            // Built last, after every SDK listener is set. Those listeners null-check it, so any
            // callback arriving before this line is dropped.
            initNormalAdsManagerCenterListener();
        }
    }

    /**
     * A null argument keeps the current app listener. It also builds the center listener if
     * needed, so events can be forwarded without init, but a later first init then skips SDK
     * setup.
     */
    public static void setAdListener(AdsManagerListener adListener) {
        if (adListener != null) {
            mAdsManagerListener = adListener;
        }
        if (mAdsManagerCenterListener == null) {
            initNormalAdsManagerCenterListener();
        }
    }


    /**
     * Availability comes straight from the SDK; no VipSp flag is consulted.
     */
    public static boolean isHasInterstitial(AppCompatActivity activity) {
        return AdController.instance().hasInterstitial(activity);
    }

    public static boolean isHasRewardVideo(AppCompatActivity activity) {
        return AdController.instance().hasRewardVideo(activity);
    }

    /**
     * Order matters: the all-ad flag is checked first, then the in-tool flag, then a null
     * activity, and only after that is the SDK asked to play. Both VipSp branches return without
     * showing an interstitial.
     */
    public static void showAd(Activity activity, AdType adType, String placementId) {

        // No ad is shown here; a reward video is granted straight away
        if (VipSp.isShowAllAd(activity)) {
            if (adType == AdType.REWARD_VIDEO) {
                int rewardWatchedCount;
                rewardWatchedCount = SPFUserConfigUtils.getRewardWatchedCount() + 1;
                SPFUserConfigUtils.setRewardWatchedCount(rewardWatchedCount);
                EventUtils.keyEventRewardCount(rewardWatchedCount);
                EventUtils.keyEventPackageRule();
                if (mAdsManagerCenterListener != null) {
                    mAdsManagerCenterListener.onComplete(adType, AdPlatform.TT);
                }
                if (rewardComplete != null) {
                    rewardComplete.complete();
                }
            }
            return;
        }

        // In this branch only a reward video whose placementId equals REWARD is granted; other
        // reward placements and every interstitial return with nothing shown. placementId must be
        // non-null here, since equals is called on it.
        if (VipSp.isShowInToolAd(activity)) {
            if (adType == AdType.REWARD_VIDEO && placementId.equals(REWARD)) {
                int rewardWatchedCount;
                rewardWatchedCount = SPFUserConfigUtils.getRewardWatchedCount() + 1;
                SPFUserConfigUtils.setRewardWatchedCount(rewardWatchedCount);
                EventUtils.keyEventRewardCount(rewardWatchedCount);
                EventUtils.keyEventPackageRule();
                if (mAdsManagerCenterListener != null) {
                    mAdsManagerCenterListener.onComplete(adType, AdPlatform.TT);
                }
                if (rewardComplete != null) {
                    rewardComplete.complete();
                }
            }
            return;
        }

        // Only the SDK playback path is guarded against a null activity.
        if (activity == null) {
            return;
        }
        if (adType == AdType.REWARD_VIDEO) {

            // The reward counter and RewardComplete fire on the SDK completion callback, so
            // closing before completion grants nothing. A close still resets the interval clock
            // through the center listener.
            AdController.instance().showRewardVideo(activity, placementId, new AdController.VideoAdListener() {

                @Override
                public void onOpen() {
                    if (mAdsManagerCenterListener != null) {
                        mAdsManagerCenterListener.onAdShow(adType, AdPlatform.TT);
                    }
                }

                @Override
                public void onClose() {
                    if (mAdsManagerCenterListener != null) {
                        mAdsManagerCenterListener.onAdClose(adType, AdPlatform.TT);
                    }
                }

                @Override
                public void omComplete() {
                    // A stored count of 4 becomes 5, is saved and reported, and only then are the
                    // center listener and the reward hook told.
                    int rewardWatchedCount;
                    rewardWatchedCount = SPFUserConfigUtils.getRewardWatchedCount() + 1;
                    SPFUserConfigUtils.setRewardWatchedCount(rewardWatchedCount);
                    EventUtils.keyEventRewardCount(rewardWatchedCount);
                    EventUtils.keyEventPackageRule();
                    if (mAdsManagerCenterListener != null) {
                        mAdsManagerCenterListener.onComplete(adType, AdPlatform.TT);
                    }
                    if (rewardComplete != null) {
                        rewardComplete.complete();
                    }

                }
            });
        } else if ((adType == AdType.INTERSTITIAL)) {
            // For interstitials the watched counter advances on close, not on completion.
            AdController.instance().showInterstitial(activity, placementId, new AdController.VideoAdListener() {


                @Override
                public void onOpen() {
                    if (mAdsManagerCenterListener != null) {
                        mAdsManagerCenterListener.onAdShow(adType, AdPlatform.TT);
                    }
                }

                @Override
                public void onClose() {
                    int cpWatchedCount;
                    cpWatchedCount = SPFUserConfigUtils.getCpWatchedCount() + 1;
                    SPFUserConfigUtils.setCpWatchedCount(cpWatchedCount);
                    EventUtils.keyEventInterstitialCount(cpWatchedCount);
                    EventUtils.keyEventPackageRule();
                    if (mAdsManagerCenterListener != null) {
                        mAdsManagerCenterListener.onAdClose(adType, AdPlatform.TT);
                    }
                }

                @Override
                public void omComplete() {
                    if (mAdsManagerCenterListener != null) {
                        mAdsManagerCenterListener.onComplete(adType, AdPlatform.TT);
                    }
                }
            });
        }
    }


    /**
     * Only the all-ad flag suppresses the banner; the pop-ad flag is not checked here.
     */
    public static void showBanner(AppCompatActivity activity, FrameLayout fl_ad) {

        if (VipSp.isShowAllAd(activity)) {
            return;
        }

        AdController.instance().showBanner(activity, fl_ad);
    }

    /**
     * Hides through the SDK with no VipSp check.
     */
    public static void hideBanner() {
        AdController.instance().hideBanner();
    }


    /**
     * Returns false when either the all-ad or the pop-ad flag is set; otherwise it asks AdsManager
     * about the given native slot.
     */
    public static boolean hasSpecialPNative(Context context, int pNativeId) {
        if (VipSp.isShowAllAd(context)) {
            return false;
        }
        if (VipSp.isShowPopAd(context)) {
            return false;
        }
        return AdsManager.instance().hasSpecialPNative(pNativeId);
    }

    /**
     * Uses the same two guards as hasSpecialPNative. When either flag is set, runEndListener is
     * not invoked here, so callers must not wait on it.
     */
    public static void showSpecialPNative(Context context, ViewGroup adView, TextView adBtn, Runnable runEndListener, int pNativeId, View... secondTarget) {
        if (VipSp.isShowAllAd(context)) {
            return;
        }
        if (VipSp.isShowPopAd(context)) {
            return;
        }
        AdsManager.instance().showSpecialPNative(adView, adBtn, runEndListener, pNativeId, secondTarget);
    }
}
