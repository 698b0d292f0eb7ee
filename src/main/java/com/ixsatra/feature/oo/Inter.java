/*
 * Keeps one full-screen interstitial ad loaded through the mediation SDK and shows it on request.
 * loadInter runs on the main thread and is guarded by isInterLoading, so only one request is in
 * flight; the load callback stores the ad and marks it ready. hasInter reports readiness and
 * starts a new load when not ready, and showInter shows only when hasInter is true. A close or a
 * render failure queues the next load. Each stage is reported to the engine as a string message
 * and to an optional IAdStateListener.
 */
package com.ixsatra.feature.oo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.example.feature_event.EventManager;
import com.example.feature_xiaomi.R;
import com.tapque.ads.AdsCallbackCenter;
import com.tapque.ads.IAdStateListener;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

public class Inter implements MMAdFullScreenInterstitial.FullScreenInterstitialAdListener, MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener {

    private final String mInterId;
    private final Activity activity;
    private IAdStateListener mIAdStateListener;
    private MMAdFullScreenInterstitial mVerFullScreenInterstitialAd;
    private MMFullScreenInterstitialAd interAd;
    /**
     * True from a successful load until the next posted load runs or a render failure occurs. Both
     * showInter and hasInter depend on it together with interAd.
     */
    private boolean isInterAdReady;
    /**
     * Makes loadInter ignore repeated calls while a request is pending. It is cleared by both load
     * callbacks and by a render failure.
     */
    private boolean isInterLoading;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public Inter(Activity activity) {
        this.activity = activity;
        mInterId = activity.getString(R.string.inter_id);
        // Loading starts as soon as the object is built, posted to the main thread.
        loadInter();
    }

    public void setIAdStateListener(IAdStateListener listener) {
        mIAdStateListener = listener;
    }

    private void loadInter() {
        mHandler.post(() -> {
            // These checks run inside the posted task, so loadInter reads and writes its flags on
            // the main thread.
            if (Util.isActivityInvalid(activity)) return;
            if (isInterLoading) return;
            // The old ad is destroyed but the field still holds it. Setting isInterAdReady to
            // false keeps hasInter from offering it.
            if (interAd != null) {
                interAd.onDestroy();
            }
            isInterAdReady = false;
            isInterLoading = true;
            // A new loader is created for every load, and onCreate is called on it before load.
            mVerFullScreenInterstitialAd = new MMAdFullScreenInterstitial(activity, mInterId);

            mVerFullScreenInterstitialAd.onCreate();
            MMAdConfig adConfig = new MMAdConfig();
            adConfig.supportDeeplink = true;
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
            adConfig.setInsertActivity(activity);
            mVerFullScreenInterstitialAd.load(adConfig, this);
        });
    }


    public void showInter() {
        mHandler.post(() -> {
            // hasInter is checked on the main thread. When it is false, nothing is shown and a
            // load is queued instead.
            if (hasInter()) {
                if (Util.isActivityInvalid(activity)) return;
                // The interaction listener is set just before showing, so show, click and close
                // events reach this object.
                interAd.setInteractionListener(Inter.this);
                interAd.showAd(activity);
            }
        });
    }


    public boolean hasInter() {
        boolean has = interAd != null && isInterAdReady;
        if (!has) {
            // Side effect: a false answer queues a load, which is skipped if one is already in
            // flight.
            loadInter();
        }
        return has;
    }


    @Override
    public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
        Util.printLog("Unity==xm==inter", "onAdReady");
        isInterLoading = false;
        isInterAdReady = true;

        interAd = ad;
        if (mIAdStateListener != null) {
            mIAdStateListener.onInterstitialLoaded();
        }
    }

    @Override
    public void onFullScreenInterstitialAdLoadError(MMAdError error) {
        // Only the loading flag is cleared and no retry starts here. The next load waits for
        // hasInter, showInter or a close.
        isInterLoading = false;
        Util.printLog("Unity==xm==inter", "onAdFailed==" + error);
        AdsCallbackCenter.sendMessageToEngine("INTERSPAGE_FAILED");
        if (mIAdStateListener != null) {
            mIAdStateListener.onInterstitialFailed(error.errorMessage);
        }
    }

    @Override
    public void onAdShown(MMFullScreenInterstitialAd ad) {
        Util.printLog("Unity==xm==inter", "onAdShow");

        AdsCallbackCenter.sendMessageToEngine("INTERSTITIAL_OPEN");
        EventManager.instance.onInterstitialImpression();
        if (mIAdStateListener != null) {
            mIAdStateListener.onVideoOpen();
        }

    }

    @Override
    public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {

    }

    @Override
    public void onAdClicked(MMFullScreenInterstitialAd ad) {
        AdsCallbackCenter.sendMessageToEngine("INTERSTITIAL_CLICK");
        if (mIAdStateListener != null) {
            mIAdStateListener.onInterstitialClick();
        }
    }

    @Override
    public void onAdClosed(MMFullScreenInterstitialAd ad) {
        Util.printLog("Unity==xm==inter", "onAdClose");
        // Reloading on close prepares the next ad. isInterAdReady turns false once the posted load
        // runs.
        loadInter();
        AdsCallbackCenter.sendMessageToEngine("INTERSTITIAL_CLOSE");
        if (mIAdStateListener != null) {
            mIAdStateListener.onVideoClose();
        }
    }

    @Override
    public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {

    }

    @Override
    public void onAdRenderFail(MMFullScreenInterstitialAd interstitialAd, int errorCode, String errorMsg) {
        // Both flags are reset and a reload is queued. INTERSPAGE_PLAY_ERROR tells this case apart
        // from a load failure.
        isInterLoading = false;
        isInterAdReady = false;
        Util.printLog("Unity==xm==inter", "onAdFailed==" + errorCode + "==" + errorMsg);
        AdsCallbackCenter.sendMessageToEngine("INTERSPAGE_PLAY_ERROR");
        loadInter();
        if (mIAdStateListener != null) {
            mIAdStateListener.onInterstitialFailed(errorMsg);
        }
    }
}
