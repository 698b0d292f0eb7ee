/* Stand-in for the Xiaomi ad mediation SDK (com.xiaomi.ad.mediation, not served here): a loaded feed ad the app renders itself; it is a video ad (pattern type 5) whose video view is a plain placeholder, with no title, text, icon or images. */
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.AdPlaceholder;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;

import java.util.Collections;
import java.util.List;

public class MMFeedAd {

    /**
     * Pattern types: 1 large image, 2 icon, 3 and 4 image group, 5 video.
     */
    private static final int PATTERN_VIDEO = 5;

    MMFeedAd() {
    }

    public String getTitle() {
        return "";
    }

    public String getDescription() {
        return "";
    }

    public String getCTAText() {
        return null;
    }

    public Bitmap getAdLogo() {
        return null;
    }

    public int getPatternType() {
        return PATTERN_VIDEO;
    }

    public MMAdImage getIcon() {
        return null;
    }

    public List<MMAdImage> getImageList() {
        return Collections.emptyList();
    }

    public View getVideoView(Context context) {
        return AdPlaceholder.create(context);
    }

    /**
     * Taps on the click and CTA views report a click; the ad reports itself shown.
     */
    public void registerView(Context context, ViewGroup adContainer, View customView, List<View> clickViews,
                             List<View> ctaViews, FrameLayout.LayoutParams logoLayoutParams,
                             final FeedAdInteractionListener listener, FeedAdVideoListener videoListener) {
        View.OnClickListener click = v -> listener.onAdClicked(this);
        for (View view : clickViews) {
            if (view != null) {
                view.setOnClickListener(click);
            }
        }
        for (View view : ctaViews) {
            if (view != null) {
                view.setOnClickListener(click);
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdShown(this));
    }

    /**
     * Nothing is held, so nothing is released.
     */
    public void destroy() {
    }

    public interface FeedAdInteractionListener {
        void onAdShown(MMFeedAd ad);

        void onAdClicked(MMFeedAd ad);

        void onAdError(MMFeedAd ad, MMAdError error);
    }

    /**
     * Hears the video of a video ad; the placeholder video never plays, so it gets no calls.
     */
    public interface FeedAdVideoListener {
    }
}
