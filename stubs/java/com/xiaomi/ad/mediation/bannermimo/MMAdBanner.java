/* Stand-in for the Xiaomi ad mediation SDK (com.xiaomi.ad.mediation, not served here): loads banner ads; a load succeeds at once. */
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

public class MMAdBanner {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public MMAdBanner(Context context, String adUnitId) {
    }

    /**
     * Answers on the main thread with one ad.
     */
    public void load(MMAdConfig config, BannerAdListener listener) {
        mHandler.post(() -> listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(config))));
    }

    public interface BannerAdListener {
        void onBannerAdLoaded(List<MMBannerAd> ads);

        void onBannerAdLoadError(MMAdError error);
    }
}
