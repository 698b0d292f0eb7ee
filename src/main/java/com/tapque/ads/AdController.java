package com.tapque.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ixsatra.feature.oo.Banner;
import com.ixsatra.feature.oo.Inter;
import com.ixsatra.feature.oo.Reward;
import com.ixsatra.feature.oo.RewardListener;

/**
 * Drives one Banner, Inter and Reward, created by init for the activity given there, and passes
 * their events to the state listeners and to the listener of the video being shown. The splash is
 * a full-screen interstitial of its own, loaded for the splash page.
 */
public class AdController implements IAdStateListener {

    private static AdController sInstance;

    private Banner mBanner;
    private Inter mInter;
    private Reward mReward;
    /**
     * Whether app-download ads should ask before downloading. Only stored: Banner, Inter and
     * Reward take no such option.
     */
    private boolean mShowAppDialog;
    private InterstitialStateListener mInterstitialStateListener;
    private RewardVideoStateStateListener mRewardVideoStateStateListener;
    private BannerStateListener mBannerStateListener;
    /**
     * Listener of the interstitial or reward video shown last. It is kept after the close, because
     * a reward video reports its completion after the close.
     */
    private VideoAdListener mVideoAdListener;
    private SplashListener mSplashListener;

    public static AdController instance() {
        if (sInstance == null) {
            sInstance = new AdController();
        }
        return sInstance;
    }

    public interface MediationListener {
        void onInitSucceed();

        void onFailed(String reason);
    }

    public interface InterstitialStateListener {
        void onLoaded();

        void onFailed(String reason);

        void onClick();
    }

    public interface RewardVideoStateStateListener {
        void onLoaded();

        void onFailed(String reason);

        void onClick();
    }

    public interface BannerStateListener {
        void onLoaded();

        void onFailed(String reason);

        void onClick();

        void onImpression();
    }

    public interface VideoAdListener {
        void onOpen();

        void onClose();

        void omComplete();
    }

    public interface SplashListener {
        void onAdLoad();

        void onFailed(String message);

        void onSplashImpression();
    }

    /**
     * Creates the ads once; they start loading at once. A later call only reports success again.
     */
    public void init(Activity activity, MediationListener listener) {
        if (mInter == null) {
            mBanner = new Banner(activity);
            mBanner.setIAdStateListener(this);
            mInter = new Inter(activity);
            mInter.setIAdStateListener(this);
            mReward = new Reward(activity);
            mReward.setIAdStateListener(this);
        }
        listener.onInitSucceed();
    }

    public void showAppDialog(boolean show) {
        mShowAppDialog = show;
    }

    public void setInterstitialStateListener(InterstitialStateListener listener) {
        mInterstitialStateListener = listener;
    }

    public void setRewardVideoStateStateListener(RewardVideoStateStateListener listener) {
        mRewardVideoStateStateListener = listener;
    }

    public void setBannerStateListener(BannerStateListener listener) {
        mBannerStateListener = listener;
    }

    /**
     * False before init. A false answer also starts a new load.
     */
    public boolean hasInterstitial(Activity activity) {
        return mInter != null && mInter.hasInter();
    }

    /**
     * False before init. A false answer also starts a new load.
     */
    public boolean hasRewardVideo(Activity activity) {
        return mReward != null && mReward.hasRewardVideo();
    }

    public void showRewardVideo(Activity activity, String key, VideoAdListener listener) {
        if (mReward == null) {
            return;
        }
        mVideoAdListener = listener;
        mReward.setRewardListener(null);
        mReward.showRewardVideo(activity, key);
    }

    /**
     * Reward video whose only callback is the reward, after a video watched to the end.
     */
    void showRewardVideo(Activity activity, String key, RewardListener listener) {
        if (mReward == null) {
            return;
        }
        mVideoAdListener = null;
        mReward.setRewardListener(listener);
        mReward.showRewardVideo(activity, key);
    }

    /**
     * The interstitial is shown over the activity given to init.
     */
    public void showInterstitial(Activity activity, String key, VideoAdListener listener) {
        if (mInter == null) {
            return;
        }
        mVideoAdListener = listener;
        mInter.showInter();
    }

    /**
     * Skipped before init and within 30 seconds after the user closed a banner.
     */
    public void showBanner(AppCompatActivity activity, FrameLayout container) {
        if (mBanner == null || AdsManager.instance().isBannerClosedRecently()) {
            return;
        }
        mBanner.showBanner(activity, container);
    }

    public void hideBanner() {
        if (mBanner != null) {
            mBanner.hideBanner();
        }
    }

    /**
     * Loads a full-screen interstitial for the splash page and shows it as soon as it is ready.
     * Clearing the splash listener (setSplashListener(null)) stops it from being shown.
     */
    public void loadSplash(Activity activity, SplashListener listener) {
        mSplashListener = listener;
        Inter splashInter = new Inter(activity);
        splashInter.setIAdStateListener(new IAdStateListener() {
            @Override
            public void onInterstitialLoaded() {
                if (mSplashListener != null) {
                    mSplashListener.onAdLoad();
                    splashInter.showInter();
                }
            }

            @Override
            public void onInterstitialFailed(String message) {
                if (mSplashListener != null) {
                    mSplashListener.onFailed(message);
                }
            }

            @Override
            public void onVideoOpen() {
                // One impression per load: later reloads of this interstitial report nothing.
                splashInter.setIAdStateListener(null);
                if (mSplashListener != null) {
                    mSplashListener.onSplashImpression();
                }
            }

            @Override
            public void onInterstitialClick() {
            }

            @Override
            public void onVideoClose() {
            }

            @Override
            public void omVideoComplete() {
            }

            @Override
            public void onBannerLoaded() {
            }

            @Override
            public void onBannerImpression() {
            }

            @Override
            public void onBannerClick() {
            }

            @Override
            public void onBannerFailed(String message) {
            }

            @Override
            public void onRewardLoaded() {
            }

            @Override
            public void onRewardFailed(String message) {
            }

            @Override
            public void onRewardClick() {
            }
        });
    }

    public void setSplashListener(SplashListener listener) {
        mSplashListener = listener;
    }

    @Override
    public void onBannerLoaded() {
        if (mBannerStateListener != null) {
            mBannerStateListener.onLoaded();
        }
    }

    @Override
    public void onBannerImpression() {
        if (mBannerStateListener != null) {
            mBannerStateListener.onImpression();
        }
    }

    @Override
    public void onBannerClick() {
        if (mBannerStateListener != null) {
            mBannerStateListener.onClick();
        }
    }

    @Override
    public void onBannerFailed(String message) {
        if (mBannerStateListener != null) {
            mBannerStateListener.onFailed(message);
        }
    }

    @Override
    public void onInterstitialLoaded() {
        if (mInterstitialStateListener != null) {
            mInterstitialStateListener.onLoaded();
        }
    }

    @Override
    public void onInterstitialFailed(String message) {
        if (mInterstitialStateListener != null) {
            mInterstitialStateListener.onFailed(message);
        }
    }

    @Override
    public void onInterstitialClick() {
        if (mInterstitialStateListener != null) {
            mInterstitialStateListener.onClick();
        }
    }

    @Override
    public void onRewardLoaded() {
        if (mRewardVideoStateStateListener != null) {
            mRewardVideoStateStateListener.onLoaded();
        }
    }

    @Override
    public void onRewardFailed(String message) {
        if (mRewardVideoStateStateListener != null) {
            mRewardVideoStateStateListener.onFailed(message);
        }
    }

    @Override
    public void onRewardClick() {
        if (mRewardVideoStateStateListener != null) {
            mRewardVideoStateStateListener.onClick();
        }
    }

    @Override
    public void onVideoOpen() {
        if (mVideoAdListener != null) {
            mVideoAdListener.onOpen();
        }
    }

    @Override
    public void onVideoClose() {
        if (mVideoAdListener != null) {
            mVideoAdListener.onClose();
        }
    }

    @Override
    public void omVideoComplete() {
        if (mVideoAdListener != null) {
            mVideoAdListener.omComplete();
        }
    }
}
