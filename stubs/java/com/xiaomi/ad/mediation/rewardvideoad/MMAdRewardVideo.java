/* Stand-in for the Xiaomi ad mediation SDK (com.xiaomi.ad.mediation, not served here): loads reward videos; a load succeeds at once. */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdRewardVideo {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public MMAdRewardVideo(Context context, String adUnitId) {
    }

    /**
     * Lifecycle hook of the SDK; nothing to set up here.
     */
    public void onCreate() {
    }

    /**
     * Answers on the main thread with one ad.
     */
    public void load(MMAdConfig config, RewardVideoAdListener listener) {
        mHandler.post(() -> listener.onRewardVideoAdLoaded(new MMRewardVideoAd()));
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }
}
