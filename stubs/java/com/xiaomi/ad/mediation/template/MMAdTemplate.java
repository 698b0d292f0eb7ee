/* Stand-in for the Xiaomi ad mediation SDK (com.xiaomi.ad.mediation, not served here): loads template (SDK-rendered) ads; a load succeeds at once. */
package com.xiaomi.ad.mediation.template;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

public class MMAdTemplate {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public MMAdTemplate(Context context, String adUnitId) {
    }

    /**
     * Lifecycle hook of the SDK; nothing to set up here.
     */
    public void onCreate() {
    }

    /**
     * Answers on the main thread with one ad.
     */
    public void load(MMAdConfig config, TemplateAdListener listener) {
        mHandler.post(() -> listener.onTemplateAdLoaded(Collections.singletonList(new MMTemplateAd(config))));
    }

    public interface TemplateAdListener {
        void onTemplateAdLoaded(List<MMTemplateAd> ads);

        void onTemplateAdLoadError(MMAdError error);
    }
}
