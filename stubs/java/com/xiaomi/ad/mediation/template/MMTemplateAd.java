/* Stand-in for the Xiaomi ad mediation SDK (com.xiaomi.ad.mediation, not served here): a loaded template ad; showing it puts a placeholder view in the config's template container. */
package com.xiaomi.ad.mediation.template;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.AdPlaceholder;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMTemplateAd {

    private final MMAdConfig mConfig;
    private View mView;

    MMTemplateAd(MMAdConfig config) {
        mConfig = config;
    }

    public void showAd(TemplateAdInteractionListener listener) {
        ViewGroup container = mConfig.getTemplateContainer();
        container.removeAllViews();
        View view = AdPlaceholder.create(container.getContext());
        view.setOnClickListener(v -> listener.onAdClicked());
        int height = (int) (120 * container.getResources().getDisplayMetrics().density);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        mView = view;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdLoaded();
            listener.onAdShow();
        });
    }

    /** Releases the ad: its placeholder leaves the container it was shown in. */
    public void destroy() {
        if (mView != null && mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
    }

    public interface TemplateAdInteractionListener {
        void onAdRenderFailed();

        void onError(MMAdError error);

        void onAdShow();

        void onAdClicked();

        void onAdLoaded();

        void onAdDismissed();
    }
}
