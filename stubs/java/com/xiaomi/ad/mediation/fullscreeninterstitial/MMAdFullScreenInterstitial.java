/* Stand-in for the Xiaomi ad mediation SDK (com.xiaomi.ad.mediation, not served here): loads full-screen interstitials; a load succeeds at once. */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdFullScreenInterstitial {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public MMAdFullScreenInterstitial(Context context, String adUnitId) {
    }

    /**
     * Lifecycle hook of the SDK; nothing to set up here.
     */
    public void onCreate() {
    }

    /**
     * Answers on the main thread with one ad.
     */
    public void load(MMAdConfig config, FullScreenInterstitialAdListener listener) {
        mHandler.post(() -> listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd()));
    }

    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);

        void onFullScreenInterstitialAdLoadError(MMAdError error);
    }
}
