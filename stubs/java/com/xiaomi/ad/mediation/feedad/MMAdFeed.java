/* Stand-in for the Xiaomi ad mediation SDK (com.xiaomi.ad.mediation, not served here): loads feed (self-rendered) ads; a load succeeds at once. */
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.ArrayList;
import java.util.List;

public class MMAdFeed {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public MMAdFeed(Context context, String adUnitId) {
    }

    /**
     * Lifecycle hook of the SDK; nothing to set up here.
     */
    public void onCreate() {
    }

    /**
     * Answers on the main thread with config.adCount ads.
     */
    public void load(MMAdConfig config, FeedAdListener listener) {
        mHandler.post(() -> {
            List<MMFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < config.adCount; i++) {
                ads.add(new MMFeedAd());
            }
            listener.onFeedAdLoaded(ads);
        });
    }

    public interface FeedAdListener {
        void onFeedAdLoaded(List<MMFeedAd> ads);

        void onFeedAdLoadError(MMAdError error);
    }
}
