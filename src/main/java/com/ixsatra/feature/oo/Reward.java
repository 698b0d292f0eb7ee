/*
 * Wraps one Xiaomi mediation rewarded video placement for an activity: it loads an ad on
 * construction, shows it on request, and reports each lifecycle step to the game engine through
 * AdsCallbackCenter messages, to EventManager, and to an optional IAdStateListener. Loading and
 * showing are posted to the main looper through mHandler. The SDK callbacks store the loaded ad,
 * clear the loading flag, and start a new load after a show error or a close. The reward is
 * delivered only when the video completed before it was closed.
 */
package com.ixsatra.feature.oo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.example.feature_event.EventManager;
import com.example.feature_xiaomi.R;
import com.tapque.ads.AdsCallbackCenter;
import com.tapque.ads.IAdStateListener;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

public class Reward implements MMAdRewardVideo.RewardVideoAdListener, MMRewardVideoAd.RewardVideoAdInteractionListener {

    private final String mRewardId;
    private final Activity activity;
    /**
     * All load and show work is posted here so the SDK is driven from the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MMAdRewardVideo mAdRewardVideo;
    private MMRewardVideoAd rewardVideoAd;
    /**
     * Stops a second load from starting while one is in flight; cleared by both the loaded and the
     * error callbacks.
     */
    private boolean rewardIsLoading;
    private RewardListener rewardListener;
    private IAdStateListener mIAdStateListener;
    /**
     * Set when the video plays to its end and consumed in onAdClosed, where it decides whether the
     * reward is paid.
     */
    private boolean isRewardCom = false;

    public Reward(Activity activity) {
        this.activity = activity;
        this.mRewardId = activity.getString(R.string.reward_id);
        // Loading starts at once, so an ad may be ready by the first hasRewardVideo call.
        loadRewardVideo();
    }

    public RewardListener getRewardListener() {
        return rewardListener;
    }

    public void setRewardListener(RewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    public void setIAdStateListener(IAdStateListener iAdStateListener) {
        this.mIAdStateListener = iAdStateListener;
    }

    private void loadRewardVideo() {
        mHandler.post(() -> {
            // Checked inside the posted task because the activity can be destroyed between posting
            // and running.
            if (Util.isActivityInvalid(activity)) return;
            if (rewardIsLoading) return;
            // A new load replaces the previous ad, so the old one is destroyed and hasRewardVideo
            // reports no ad until the new one arrives.
            if (rewardVideoAd != null) {
                rewardVideoAd.destroy();
                rewardVideoAd = null;
            }
            rewardIsLoading = true;
            MMAdConfig adConfig = new MMAdConfig();
            adConfig.supportDeeplink = true;
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.viewHeight = 1920;
            adConfig.viewWidth = 1080;
            adConfig.rewardCount = 1;
            adConfig.setRewardVideoActivity(activity);
            // A new loader is built for every load, bound to the application and the placement id
            // read from resources.
            mAdRewardVideo = new MMAdRewardVideo(activity.getApplication(), mRewardId);
            mAdRewardVideo.onCreate();
            mAdRewardVideo.load(adConfig, this);
        });

    }

    public void showRewardVideo(Activity activity, String key) {
        mHandler.post(() -> {
            // The trigger messages go out even when no ad is loaded, in which case nothing is
            // shown.
            onRewardVideoTrigger();
            if (rewardVideoAd != null) {
                rewardVideoAd.setInteractionListener(this);
                rewardVideoAd.showAd(activity);
            }
        });
    }

    private void onRewardVideoTrigger() {
        AdsCallbackCenter.sendMessageToEngine("REWARD_SHOW");
        EventManager.instance.onRewardVideoTrigger();
    }

    /**
     * Reports whether an ad is loaded; when none is, it shows a wait toast and starts a load,
     * which the rewardIsLoading check skips if one is already running. A destroyed activity gives
     * false with no load.
     */
    public boolean hasRewardVideo() {
        if (Util.isActivityInvalid(activity)) return false;
        boolean hasAd = rewardVideoAd != null;
        if (!hasAd) {
            Toast.makeText(activity, "广告正在加载,请稍等...", Toast.LENGTH_SHORT).show();
            loadRewardVideo();
        }
        return hasAd;
    }

    @Override
    public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
        Util.printLog("Unity==oppo==reward", "onAdReady");
        rewardIsLoading = false;
        AdsCallbackCenter.sendMessageToEngine("REWARD_LOADED");
        // Storing the ad here is what lets hasRewardVideo and showRewardVideo find it.
        this.rewardVideoAd = mmRewardVideoAd;
        if (mIAdStateListener != null)
            mIAdStateListener.onRewardLoaded();
    }

    @Override
    public void onRewardVideoAdLoadError(MMAdError mmAdError) {
        rewardIsLoading = false;
        AdsCallbackCenter.sendMessageToEngine("REWARD_FAILED");
        Util.printLog("Unity==oppo==reward", "onAdFailed==" + mmAdError);
        if (mIAdStateListener != null)
            mIAdStateListener.onRewardFailed(mmAdError.errorMessage);
    }

    @Override
    public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
        AdsCallbackCenter.sendMessageToEngine("REWARD_OPEN");
        EventManager.instance.onRewardVideoOpen();
        if (mIAdStateListener != null)
            mIAdStateListener.onVideoOpen();
    }

    @Override
    public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
        AdsCallbackCenter.sendMessageToEngine("REWARD_CLICK");
        if (mIAdStateListener != null)
            mIAdStateListener.onRewardClick();
    }

    @Override
    public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
        rewardIsLoading = false;
        AdsCallbackCenter.sendMessageToEngine("REWARD_FAILED");
        Util.printLog("Unity==oppo==reward", "onAdFailed==" + mmAdError);
        // A show error starts a new load at once; the load task destroys the failed ad before
        // loading.
        loadRewardVideo();
        if (mIAdStateListener != null)
            mIAdStateListener.onRewardFailed(mmAdError.errorMessage);
    }

    @Override
    public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
        AdsCallbackCenter.sendMessageToEngine("REWARD_COMPLETE");
        EventManager.instance.onRewardVideoImpression();
        isRewardCom = true;
    }

    @Override
    public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
    }

    @Override
    public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
    }

    @Override
    public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
        AdsCallbackCenter.sendMessageToEngine("REWARD_CLOSE");
        // The reload is posted, so the closed ad is destroyed and replaced only when that task
        // runs.
        loadRewardVideo();
        if (isRewardCom) {
            if (mIAdStateListener != null)
                mHandler.post(() -> mIAdStateListener.omVideoComplete());
            if (getRewardListener() != null)
                getRewardListener().onReward();
        }
        // Reset so a later close without completion pays nothing.
        isRewardCom = false;
        if (mIAdStateListener != null)
            mIAdStateListener.onVideoClose();
    }
}
