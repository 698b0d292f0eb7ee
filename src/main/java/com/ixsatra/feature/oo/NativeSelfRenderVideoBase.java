package com.ixsatra.feature.oo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.feature_event.EventManager;
import com.example.feature_xiaomi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Self-rendered native ad for one placement: keeps one preloaded feed ad (image or video) and
 * renders it into a caller's container with native_dreamer_video_base. When none of its own is
 * ready, the placement's backup (a NativeBackUp) is used instead. Subclasses give the placement's
 * ad unit id (remote key, default string) and backup.
 */
public abstract class NativeSelfRenderVideoBase implements MMAdFeed.FeedAdListener {

    protected Activity mActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final LinkedList<MMFeedAd> nativeList = new LinkedList<>();
    private boolean isLoading;
    private MMAdFeed mAdFeed;
    private MMFeedAd curUsedAdvanceData;
    private ViewGroup bannerContainer;
    private NativeBackUp mBackUp;

    public NativeSelfRenderVideoBase(Activity activity) {
        this.mActivity = activity;
    }

    abstract int getDefaultIdKey();

    abstract Object getBackUp();

    abstract String getFSRKey();

    abstract String getRemoteIdKey();

    /**
     * Starts a load for this placement when nothing is queued, and lets the backup do the same.
     */
    public void tryLoadNative() {
        if (mBackUp == null) {
            mBackUp = (NativeBackUp) getBackUp();
        }
        if (nativeList.isEmpty()) {
            loadNativeAd();
        }
        mBackUp.tryLoadNative();
    }

    private void loadNativeAd() {
        if (isLoading || Util.isActivityInvalid(mActivity)) {
            return;
        }
        isLoading = true;
        // The id is read on every load, so a remote id that arrived meanwhile is used.
        String adId = Util.getPositionAdId(mActivity, getRemoteIdKey(), getDefaultIdKey());
        Util.printAdLog(getRemoteIdKey() + " id : " + adId);
        mAdFeed = new MMAdFeed(mActivity, adId);
        mAdFeed.onCreate();
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 320;
        adConfig.adCount = 1;
        adConfig.setFeedActivity(mActivity);
        mAdFeed.load(adConfig, this);
    }

    /**
     * True when this placement or its backup has an ad ready. When neither has, loads start.
     */
    public boolean hasNative() {
        boolean has = !nativeList.isEmpty() || (mBackUp != null && mBackUp.hasNative());
        if (!has) {
            tryLoadNative();
        }
        return has;
    }

    /**
     * Shows the oldest ready ad in adContain, or the backup's when this placement has none. tips
     * (may be null) is the popup's own call-to-action button; it gets the ad's CTA text. The
     * close icon runs closeRunnable.
     */
    public void showNative(ViewGroup adContain, TextView tips, Runnable closeRunnable) {
        if (nativeList.isEmpty()) {
            if (mBackUp != null) {
                mBackUp.showNative(adContain, tips, closeRunnable);
            }
            return;
        }
        MMFeedAd ad = nativeList.pollFirst();
        mHandler.post(() -> {
            if (Util.isActivityInvalid(mActivity)) {
                return;
            }
            if (curUsedAdvanceData != null) {
                curUsedAdvanceData.destroy();
            }
            curUsedAdvanceData = ad;
            if (bannerContainer != null) {
                bannerContainer.removeAllViews();
            }
            bannerContainer = adContain;
            View nativeInnerView = LayoutInflater.from(mActivity).inflate(R.layout.native_dreamer_video_base, null);
            nativeInnerView.findViewById(R.id.close_iv_fake).setVisibility(View.GONE);
            nativeInnerView.findViewById(R.id.close_iv).setOnClickListener(v -> {
                if (closeRunnable != null) {
                    closeRunnable.run();
                }
            });
            renderAd(ad, nativeInnerView, tips);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            adContain.addView(nativeInnerView, layoutParams);
            // Refills the queue for the next show.
            loadNativeAd();
        });
    }

    private void renderAd(MMFeedAd ad, View nativeInnerView, TextView tips) {
        ViewGroup adContent = nativeInnerView.findViewById(R.id.view_ad_view);
        ViewGroup adViewContainer = nativeInnerView.findViewById(R.id.view_ad_container);
        TextView ctaView = nativeInnerView.findViewById(R.id.view_ad_cta);
        List<View> creativeViews = new ArrayList<>();
        List<View> ctaViews = new ArrayList<>();
        creativeViews.add(adContent);
        ctaViews.add(ctaView);
        if (tips != null) {
            tips.setText(TextUtils.isEmpty(ad.getCTAText()) ? "点击查看" : ad.getCTAText());
            ctaViews.add(tips);
        }
        ad.registerView(mActivity, adViewContainer, adContent, creativeViews, ctaViews,
                new FrameLayout.LayoutParams(0, 0), new MMFeedAd.FeedAdInteractionListener() {
                    @Override
                    public void onAdShown(MMFeedAd mmFeedAd) {
                        EventManager.instance.onNativeAdShowed();
                    }

                    @Override
                    public void onAdClicked(MMFeedAd mmFeedAd) {

                    }

                    @Override
                    public void onAdError(MMFeedAd mmFeedAd, MMAdError mmAdError) {

                    }
                }, null);

        ((TextView) nativeInnerView.findViewById(R.id.view_title)).setText(ad.getTitle());
        ((TextView) nativeInnerView.findViewById(R.id.view_desc)).setText(ad.getDescription());
        if (!TextUtils.isEmpty(ad.getCTAText())) {
            ctaView.setText(ad.getCTAText());
        }
        ImageView adLogo = nativeInnerView.findViewById(R.id.view_ad_logo);
        if (ad.getAdLogo() != null) {
            adLogo.setImageBitmap(ad.getAdLogo());
        } else {
            adLogo.setImageResource(R.drawable.adlogo);
        }

        ImageView icon = nativeInnerView.findViewById(R.id.view_icon);
        ImageView largeImg = nativeInnerView.findViewById(R.id.view_large_image);
        FrameLayout video = nativeInnerView.findViewById(R.id.view_video_container);
        nativeInnerView.findViewById(R.id.composImg1).setVisibility(View.GONE);
        nativeInnerView.findViewById(R.id.composImg2).setVisibility(View.GONE);
        nativeInnerView.findViewById(R.id.composImg3).setVisibility(View.GONE);
        // Pattern type 5 is a video and 1 a large image; any other type shows the icon.
        if (ad.getPatternType() == 5) {
            video.setVisibility(View.VISIBLE);
            largeImg.setVisibility(View.GONE);
            icon.setVisibility(View.GONE);
            video.addView(ad.getVideoView(mActivity), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (ad.getPatternType() == 1 && ad.getImageList().size() > 0) {
            largeImg.setVisibility(View.VISIBLE);
            icon.setVisibility(View.GONE);
            video.setVisibility(View.GONE);
            Glide.with(mActivity).load(ad.getImageList().get(0).getUrl()).into(largeImg);
        } else {
            icon.setVisibility(View.VISIBLE);
            largeImg.setVisibility(View.GONE);
            video.setVisibility(View.GONE);
            if (ad.getIcon() != null && !TextUtils.isEmpty(ad.getIcon().getUrl())) {
                Glide.with(mActivity).load(ad.getIcon().getUrl()).into(icon);
            } else if (ad.getImageList().size() > 0) {
                Glide.with(mActivity).load(ad.getImageList().get(0).getUrl()).into(icon);
            }
        }
    }

    @Override
    public void onFeedAdLoaded(List<MMFeedAd> list) {
        isLoading = false;
        if (list != null && list.size() > 0) {
            nativeList.add(list.get(0));
        }
    }

    @Override
    public void onFeedAdLoadError(MMAdError mmAdError) {
        isLoading = false;
        Util.printAdLog(getRemoteIdKey() + " onAdFailed==" + mmAdError.errorMessage);
    }
}
