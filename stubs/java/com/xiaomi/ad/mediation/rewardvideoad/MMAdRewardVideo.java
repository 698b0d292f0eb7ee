/* Stand-in for the Xiaomi ad mediation SDK (com.xiaomi.ad.mediation, not served here): loads reward videos; a load succeeds at once (or, while a test sets noFill, fails). */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdRewardVideo {

    /**
     * Set by a test: loads then fail with no fill, as when the network has no video to give.
     */
    public static boolean noFill;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public MMAdRewardVideo(Context context, String adUnitId) {
    }

    /**
     * Lifecycle hook of the SDK; nothing to set up here.
     */
    public void onCreate() {
    }

    /**
     * Answers on the main thread with one ad, or with no fill.
     */
    public void load(MMAdConfig config, RewardVideoAdListener listener) {
        if (noFill) {
            mHandler.post(() -> listener.onRewardVideoAdLoadError(new MMAdError(204, "no fill")));
            return;
        }
        mHandler.post(() -> listener.onRewardVideoAdLoaded(new MMRewardVideoAd()));
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }
}
