package com.tapque.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixsatra.feature.oo.NativeSelfRenderEnterExitPic;
import com.ixsatra.feature.oo.NativeSelfRenderSaveSuc;
import com.ixsatra.feature.oo.NativeSelfRenderVideoBase;
import com.ixsatra.feature.oo.RewardListener;

/**
 * Native ads of the popups, the reward video with a plain reward callback, and the banner close
 * time. Natives exist only after logIn, which the home page skips for week-open users.
 */
public class AdsManager {

    /**
     * A banner closed by the user stays away this long, like Banner.showBanner(boolean).
     */
    private static final long BANNER_CLOSE_INTERVAL = 30_000;
    /**
     * Popup native id of the save-success popup; every other popup uses the enter/exit picture
     * placement.
     */
    private static final int P_NATIVE_SAVE_SUC = 3;

    private static AdsManager sInstance;

    private NativeSelfRenderEnterExitPic mNativeEnterExitPic;
    private NativeSelfRenderSaveSuc mNativeSaveSuc;
    private long bannerCloseTime;

    public static AdsManager instance() {
        if (sInstance == null) {
            sInstance = new AdsManager();
        }
        return sInstance;
    }

    /**
     * Creates the popup natives for this activity, once, and starts loading them.
     */
    public void logIn(Activity activity) {
        if (mNativeEnterExitPic == null) {
            mNativeEnterExitPic = new NativeSelfRenderEnterExitPic(activity);
            mNativeSaveSuc = new NativeSelfRenderSaveSuc(activity);
        }
        mNativeEnterExitPic.tryLoadNative();
        mNativeSaveSuc.tryLoadNative();
    }

    /**
     * The back popup is offered only after logIn; the popup itself still checks for a ready ad.
     */
    public boolean isShowBackAd() {
        return mNativeEnterExitPic != null;
    }

    public void bannerCloseSetTime() {
        bannerCloseTime = System.currentTimeMillis();
    }

    boolean isBannerClosedRecently() {
        return System.currentTimeMillis() - bannerCloseTime < BANNER_CLOSE_INTERVAL;
    }

    public boolean hasRewardVideo(Activity activity) {
        return AdController.instance().hasRewardVideo(activity);
    }

    /**
     * rewardListener runs only when the video was watched to the end.
     */
    public void showRewardVideo(Activity activity, String key, RewardListener rewardListener) {
        AdController.instance().showRewardVideo(activity, key, rewardListener);
    }

    /**
     * False before logIn. A false answer starts loading for the placement.
     */
    public boolean hasSpecialPNative(int pNativeId) {
        NativeSelfRenderVideoBase nativeAd = getPNative(pNativeId);
        return nativeAd != null && nativeAd.hasNative();
    }

    /**
     * Shows the placement's ad in adView. adBtn is the popup's call-to-action button (may be
     * null); runEndListener runs when the ad's close icon is tapped. secondTarget views are not
     * used: only the ad and its call-to-action buttons take ad clicks.
     */
    public void showSpecialPNative(ViewGroup adView, TextView adBtn, Runnable runEndListener, int pNativeId, View... secondTarget) {
        NativeSelfRenderVideoBase nativeAd = getPNative(pNativeId);
        if (nativeAd != null) {
            nativeAd.showNative(adView, adBtn, runEndListener);
        }
    }

    private NativeSelfRenderVideoBase getPNative(int pNativeId) {
        return pNativeId == P_NATIVE_SAVE_SUC ? mNativeSaveSuc : mNativeEnterExitPic;
    }
}
