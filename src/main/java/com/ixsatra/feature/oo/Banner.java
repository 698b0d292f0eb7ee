/*
 * Loads and shows one banner ad through the mediation SDK inside a full-width frame that is added
 * to the activity's content view at the top or bottom. showBanner(boolean) builds or reuses the
 * frame on the main thread and hands it to showBanner(Activity, ViewGroup). That method destroys
 * any previous ad, loads a fresh one and shows the first result, with this object as the action
 * listener. Load, impression, click and failure events go both to the engine as string messages
 * and to an optional IAdStateListener. After the user dismisses a banner, showBanner(boolean)
 * calls are ignored for 30 seconds.
 */
package com.ixsatra.feature.oo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.example.feature_event.EventManager;
import com.example.feature_xiaomi.R;
import com.tapque.ads.AdsCallbackCenter;
import com.tapque.ads.AdsManager;
import com.tapque.ads.IAdStateListener;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

public class Banner implements MMBannerAd.AdBannerActionListener {

    private final String mBannerId;
    private final Activity activity;
    private IAdStateListener mIAdStateListener;
    private ViewGroup bannerContainer;
    /**
     * Posts all view work to the main thread, where views must be touched.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MMAdBanner mAdBanner;
    private MMBannerAd mBannerAd;
    /**
     * Time in ms of the last user dismissal. It is zero until then, so the 30-second gate never
     * blocks the first calls.
     */
    private long bannerManualCloseTime;

    public Banner(Activity activity) {
        this.activity = activity;
        mBannerId = activity.getString(R.string.banner_id);
        // Created once with the application and reused for every load.
        mAdBanner = new MMAdBanner(activity.getApplication(), mBannerId);
    }

    public void setIAdStateListener(IAdStateListener listener) {
        mIAdStateListener = listener;
    }


    public void showBanner(boolean isTop) {
        // An empty banner_id resource turns banners off entirely.
        if (TextUtils.isEmpty(mBannerId)) {
            return;
        }
        Runnable showTask = () -> {
            // The frame is created only once and then reused. Its own layout params are replaced
            // by the ones passed to addContentView below.
            if (bannerContainer == null) {
                ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                bannerContainer = new FrameLayout(activity);
                bannerContainer.setLayoutParams(lp);
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            if (isTop) {
                layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            } else {
                layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            }

            // Detaching first lets the same frame move between top and bottom, because adding a
            // view that already has a parent throws IllegalStateException.
            if (bannerContainer.getParent() != null) {
                ((ViewGroup) bannerContainer.getParent()).removeView(bannerContainer);
            }
            activity.addContentView(bannerContainer, layoutParams);
            showBanner(activity, bannerContainer);
        };
        // Example: a dismissal at t=100000 ms and a call at t=120000 give 20000 < 30000, so the
        // call is dropped. A call at t=131000 proceeds.
        if (System.currentTimeMillis() - bannerManualCloseTime < 30_000)
            return;
        mHandler.post(showTask);
    }


    public void hideBanner() {
        // Empties the frame but leaves it attached, so a later showBanner reuses it. Clearing
        // mBannerAd makes the next load start with no previous ad.
        mHandler.post(() -> {
            if (bannerContainer != null) {
                bannerContainer.removeAllViews();
            }
            if (mBannerAd != null) {
                mBannerAd.destroy();
                mBannerAd = null;
            }
        });
    }

    /**
     * Public and callable with any container. Unlike showBanner(boolean), it does not apply the
     * 30-second gate.
     */
    public void showBanner(Activity activity, ViewGroup bannerContainer) {
        if (Util.isActivityInvalid(activity)) return;
        // The previous ad is destroyed before loading. The field is only replaced once a new load
        // succeeds.
        if (mBannerAd != null) {
            mBannerAd.destroy();
        }
        bannerContainer.removeAllViews();
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        // The image size asks for a 2:1 creative. The view size of 600 by 90 is fixed here, not
        // measured from the container.
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 320;
        adConfig.viewWidth = 600; // 开发者需要根传入bannerContainer的宽度
        adConfig.viewHeight = 90; // 开发者需要根传入bannerContainer的高度
        adConfig.setBannerContainer(bannerContainer);
        adConfig.setBannerActivity(activity);
        mAdBanner.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoaded(List<MMBannerAd> ads) {
                // A null or empty result ends quietly, with no engine message or listener call.
                if (ads == null || ads.size() <= 0) {
                    return;
                }
                // Only the first ad in the result is used.
                mBannerAd = ads.get(0);
                Util.printLog("Unity==oppo==banner", "onAdReady");
                AdsCallbackCenter.sendMessageToEngine("BANNER_LOADED");
                if (mIAdStateListener != null) {
                    mIAdStateListener.onBannerLoaded();
                }
                // Passing this object routes show, click, dismiss and render-failure events to the
                // methods below.
                mBannerAd.show(Banner.this);
            }

            @Override
            public void onBannerAdLoadError(MMAdError mmAdError) {
                // String.valueOf turns a null error into "null" instead of throwing.
                String message = String.valueOf(mmAdError);
                Util.printLog("Unity==oppo==banner", message);
                AdsCallbackCenter.sendMessageToEngine("BANNER_FAILED");
                if (mIAdStateListener != null) {
                    mIAdStateListener.onBannerFailed(message);
                }
            }
        });
    }


    @Override
    public void onAdShow() {
        Util.printLog("Unity==xm==banner", "onAdShow");
        AdsCallbackCenter.sendMessageToEngine("BANNER_IMPRESSION");
        // Impressions also go to the event manager, unlike clicks and failures.
        EventManager.instance.onBannerImpression();
        if (mIAdStateListener != null) {
            mIAdStateListener.onBannerImpression();
        }
    }

    @Override
    public void onAdClicked() {
        AdsCallbackCenter.sendMessageToEngine("BANNER_CLICK");
        if (mIAdStateListener != null) {
            mIAdStateListener.onBannerClick();
        }
    }

    @Override
    public void onAdDismissed() {
        Util.printLog("Unity==oppo==banner", "onAdDismissed");
        AdsManager.instance().bannerCloseSetTime();
        // This local time feeds the 30-second gate in showBanner; the ads manager is notified
        // separately.
        bannerManualCloseTime = System.currentTimeMillis();
    }

    @Override
    public void onAdRenderFail(int code, String message) {
        Util.printLog("Unity==oppo==banner", message);
        // Render failure sends the same BANNER_FAILED message as a load error.
        AdsCallbackCenter.sendMessageToEngine("BANNER_FAILED");
        if (mIAdStateListener != null) {
            mIAdStateListener.onBannerFailed(message);
        }
    }
}
