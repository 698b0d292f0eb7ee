/*
 * Preloads template ads through the mediation SDK into a queue and shows the oldest one inside an
 * inflated layout placed in a container the caller supplies. The constructor inflates the layout
 * and sends the first request. Each successful load appends to the queue, and each ad that gets
 * shown triggers another request. hasNative reports whether the queue holds an ad and requests one
 * when it is empty. showNative destroys the ad shown before, takes the head of the queue and moves
 * the layout into the new container on the UI thread. It then runs the caller's runnable on the
 * main thread for render failure, error, click and dismissal.
 */
package com.ixsatra.feature.oo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.example.feature_xiaomi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.LinkedList;
import java.util.List;

public class Native {


    /**
     * The template container inside the inflated layout. Every load is bound to this same view.
     */
    private ViewGroup container;
    /**
     * 间距
     */
    private int AD_PADDING_SIZE_BIG = 0;
    private int AD_PADDING_SIZE_MIDDLE = 50;
    private int AD_PADDING_SIZE_SMALL = 100;

    private final Activity mActivity;
    private final MMAdTemplate mAdTemplate;

    private View nativeInnerView;
    private MMTemplateAd mmTemplateAd;
    /**
     * Padding on all four sides of the container, applied before each load. It starts at the
     * big-padding value of 0.
     */
    private int mSize = AD_PADDING_SIZE_BIG;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Loaded ads waiting to be shown, oldest first. showNative takes the head with pollFirst.
     */
    private final LinkedList<MMTemplateAd> feedAdList = new LinkedList<>();
    private ViewGroup bannerContainer;

    public Native(Activity activity, String mNativeId) {

        mActivity = activity;
        mAdTemplate = new MMAdTemplate(mActivity, mNativeId);
        mAdTemplate.onCreate();
        // Inflated once with no parent, so showNative moves this same view between containers.
        nativeInnerView = LayoutInflater.from(activity).inflate(R.layout.native_temp, null);
        container = nativeInnerView.findViewById(R.id.template_container);
        requestAd();
    }

    public void requestAd() {
        Util.printLog("==xm==native", "nativerequestAd");
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        // Padding is set on every request, so a changed mSize takes effect with the next load.
        container.setPadding(mSize, mSize, mSize, mSize);
        adConfig.setTemplateContainer(container);
        mAdTemplate.load(adConfig, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> adList) {
                // A non-null list is appended whole, so several loads can queue several ads. A
                // null list adds nothing.
                if (adList != null) {
                    feedAdList.addAll(adList);
                    Util.printLog("==xm==native", "onTemplateAdLoaded");
                } else {
                    Util.printLog("==xm==native", "沒有广告list.isempty");
                }
            }

            @Override
            public void onTemplateAdLoadError(MMAdError error) {
                Util.printLog("==xm==native", "沒有广告" + error.toString());
            }
        });
    }

    public boolean hasNative() {
        // An empty queue starts a new request, but this call still returns false.
        boolean hasAd = !feedAdList.isEmpty();
        if (!hasAd) {
            requestAd();
        }
        Util.printLog("==xm==native", "是否有广告" + hasAd);
        return hasAd;
    }

    public void showNative(ViewGroup bannerContainer, Runnable closeIconClick) {
        if (mmTemplateAd != null) {
            mmTemplateAd.destroy();
        }
        // pollFirst returns null when the queue is empty, so call hasNative first.
        mmTemplateAd = feedAdList.pollFirst();
        // The previous container is emptied so the shared layout can be added to the new one.
        if (this.bannerContainer != null) {
            this.bannerContainer.removeAllViews();
        }
        this.bannerContainer = bannerContainer;

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any exception from addView, such as the layout still having a parent, is printed
                // and the ad is shown anyway.
                try {
                    FrameLayout.LayoutParams nativeLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    nativeLP.gravity = Gravity.CENTER;
                    Native.this.bannerContainer.addView(nativeInnerView, nativeLP);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mmTemplateAd.showAd(new MMTemplateAd.TemplateAdInteractionListener() {
                    @Override
                    public void onAdRenderFailed() {
                        if (closeIconClick != null) {
                            // The caller's runnable is posted through the main-thread handler
                            // instead of running inline.
                            mHandler.post(() -> closeIconClick.run());
                        }
                    }

                    @Override
                    public void onError(MMAdError error) {
                        if (closeIconClick != null) {
                            mHandler.post(() -> closeIconClick.run());
                        }
                        Util.printLog("==xm==native", "onAdError==" + error.toString());
                    }

                    @Override
                    public void onAdShow() {
                        Util.printLog("==xm==native", "onAdShown");
                        // Each impression requests a replacement, so the queue refills.
                        requestAd();
                    }

                    @Override
                    public void onAdClicked() {
                        Util.printLog("==xm==native", "onAdClicked");
                        // A click is handled like a close, so the caller's runnable runs here too.
                        if (closeIconClick != null) {
                            mHandler.post(() -> closeIconClick.run());
                        }
                    }

                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdDismissed() {
                        // Dismissal notifies the caller first and then calls hideNative.
                        if (closeIconClick != null) {
                            mHandler.post(() -> closeIconClick.run());
                        }
                        hideNative();
                    }
                });
            }
        });
    }

    public void hideNative() {

    }
}
