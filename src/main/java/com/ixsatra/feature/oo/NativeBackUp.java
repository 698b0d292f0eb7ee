/*
 * Keeps a queue of preloaded native feed ads from the mediation SDK and renders one into a
 * container the caller supplies. tryLoadNative starts a one-ad load only when the queue is empty,
 * and onFeedAdLoaded appends the first ad returned. showNative and hideNative post their work to a
 * main-looper handler, so view changes run on the UI thread in the order they were called.
 * showNative takes the oldest queued ad, destroys the one shown before, inflates a fresh layout
 * and lets renderAd bind text and media. The current ad, its container and the inflated view are
 * fields shared by these steps.
 */
package com.ixsatra.feature.oo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.feature_event.EventManager;
import com.example.feature_xiaomi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class NativeBackUp implements MMAdFeed.FeedAdListener, MMFeedAd.FeedAdInteractionListener {
    /**
     * A new loader is built for each load, so this holds only the most recent one.
     */
    private MMAdFeed mCurNativeAdvanceAd;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Ads loaded but not yet shown; onFeedAdLoaded adds at the tail and getNativeAdvanceData takes
     * from the head.
     */
    private final LinkedList<MMFeedAd> nativeList = new LinkedList<>();
    /**
     * Blocks overlapping loads; set in loadNativeAd and cleared in both load callbacks.
     */
    private boolean isLoading = false;
    private final Activity mActivity;
    private ViewGroup mAdContent;
    private TextView mCTAView;
    /**
     * The ad now on screen; it is destroyed before it is replaced, or on hide.
     */
    private MMFeedAd curUsedAdvanceData = null;
    private ViewGroup mAdViewContainer;// root container of creative area
    /**
     * Inflated anew on each show; renderAd and setCompsImgVisibility find their child views in it,
     * so it must be assigned before they run.
     */
    private View nativeInnerView;
    private ViewGroup bannerContainer;
    /**
     * Reset to 0 after each successful load; onFeedAdLoadError schedules a reload only while this
     * is above zero.
     */
    private int retryCnt = 0;
    private long retryDelayTimes = 3000;
    private String id_2;

    public NativeBackUp(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * A load that is already running is ignored by loadNativeAd, so repeated calls while the queue
     * is empty start only one request.
     */
    public void tryLoadNative() {
        if (nativeList.size() <= 0) {
            loadNativeAd();
        }
    }

    private void loadNativeAd() {
        if (isLoading)
            return;
        if (Util.isActivityInvalid(mActivity))
            return;
        // Set before the asynchronous load starts, so a second call made before a callback arrives
        // returns early.
        isLoading = true;
        id_2 = Util.getPositionAdId(mActivity, "key_id_n_backup", R.string.native_backup);
        Util.printAdLog("nativeEditQuit id : " + id_2);
        mCurNativeAdvanceAd = new MMAdFeed(mActivity, id_2);

        // onCreate is called on each new loader before load.
        mCurNativeAdvanceAd.onCreate();
        MMAdConfig mAdConfig = new MMAdConfig();
        mAdConfig.imageWidth = 240;
        mAdConfig.imageHeight = 240;
        // Asks for a single ad with a 240 by 240 image.
        mAdConfig.adCount = 1;
        mAdConfig.setFeedActivity(mActivity);
        mCurNativeAdvanceAd.load(mAdConfig, this);
    }

    private MMFeedAd getNativeAdvanceData() {
        if (nativeList.size() > 0) {
            // pollFirst removes the ad, so each queued ad is shown once; with an empty queue this
            // returns null and showNative adds no view.
            return nativeList.pollFirst();
        }
        return null;
    }

    public void hideNative() {
        // This runs before the hide task is posted, so it drops everything already queued on this
        // handler, including any pending delayed reload. A showNative posted after this call
        // still runs.
        mHandler.removeCallbacksAndMessages(null);
        // Destroys the shown ad and empties the container, but keeps the bannerContainer
        // reference, so the next showNative empties it again before replacing it.
        mHandler.post(() -> {
            if (Util.isActivityInvalid(mActivity))
                return;
            if (curUsedAdvanceData != null) {
                curUsedAdvanceData.destroy();
                curUsedAdvanceData = null;
            }
            if (bannerContainer != null) {
                bannerContainer.removeAllViews();
            }
        });
    }


    /**
     * All work happens in a posted task, so the caller gets no result; use hasNative first to
     * learn whether an ad is ready. The runnable runs when the close icon is tapped.
     */
    public void showNative(ViewGroup adContain, TextView tips, Runnable runnable, View... views) {
        mHandler.post(() -> {
            if (Util.isActivityInvalid(mActivity))
                return;
            // The old container is emptied even when no ad is queued, so with an empty queue the
            // slot is left blank.
            if (bannerContainer != null) {
                bannerContainer.removeAllViews();
            }
            bannerContainer = adContain;
            // Inflated with no parent, so the layout params come from the addView call below.
            nativeInnerView = LayoutInflater.from(mActivity).inflate(R.layout.native_dreamer_video_base, null);
            // The previous ad is destroyed before the next is taken; when the queue is empty the
            // field becomes null.
            if (curUsedAdvanceData != null) {
                curUsedAdvanceData.destroy();
            }
            curUsedAdvanceData = getNativeAdvanceData();
            if (curUsedAdvanceData != null) {
                // These fields must be set before renderAd, which passes them to registerView.
                mAdContent = nativeInnerView.findViewById(R.id.view_ad_view);
                mCTAView = nativeInnerView.findViewById(R.id.view_ad_cta);
                mAdViewContainer = nativeInnerView.findViewById(R.id.view_ad_container);
                ImageView closeIvFake = nativeInnerView.findViewById(R.id.close_iv_fake);
                ImageView closeIv = nativeInnerView.findViewById(R.id.close_iv);
                closeIv.setOnClickListener(v -> {
                    if (runnable != null) {
                        runnable.run();
                    }
                });
                if (null != tips) {
                    // Uses a fixed label when the ad's CTA text is null.
                    tips.setText(curUsedAdvanceData.getCTAText()==null? "点击安装" : curUsedAdvanceData.getCTAText());
                }
                renderAd(curUsedAdvanceData,tips);
                // addView throws if the child already has a parent, so any old parent is detached
                // first.
                ViewGroup viewGroup = (ViewGroup) nativeInnerView.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(nativeInnerView);
                }
                // Full width and wrapped height, centred in the container.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                        , ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                adContain.addView(nativeInnerView, layoutParams);
            }
        });
    }

    private void showImage(String url, ImageView imageView) {
    }

    /**
     * Registers the views with the SDK first, then fills in the title, description, logo, CTA and
     * media according to the ad's pattern type.
     */
    private void renderAd(MMFeedAd mCurFullScreenAd,TextView mCtIcon) {

        List<View> creativeViews = new ArrayList<>();
        // The tips view is in both the creative and the CTA lists, so a tap on it counts as both.
        creativeViews.add(mCtIcon);
        creativeViews.add(mAdContent);
        List<View> ctaViews = new ArrayList<>();
        ctaViews.add(mCtIcon);
        ctaViews.add(mCTAView);
        FrameLayout.LayoutParams logoLayoutParams = new FrameLayout.LayoutParams(0, 0);
        // The anonymous listener given here reports each impression to EventManager.
        mCurFullScreenAd.registerView(mActivity,
                mAdViewContainer, mAdContent, creativeViews, ctaViews, logoLayoutParams,
                new MMFeedAd.FeedAdInteractionListener() {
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
        TextView adTitle = nativeInnerView.findViewById(R.id.view_title);
        TextView adDetail = nativeInnerView.findViewById(R.id.view_desc);
        adTitle.setText(mCurFullScreenAd.getTitle());
        adDetail.setText(mCurFullScreenAd.getDescription());
        ImageView adLogo = nativeInnerView.findViewById(R.id.view_ad_logo);
        // Uses the SDK's logo bitmap when there is one, else the bundled adlogo drawable.
        if (mCurFullScreenAd.getAdLogo() != null) {
            adLogo.setImageBitmap(mCurFullScreenAd.getAdLogo());
        } else {
            adLogo.setImageResource(R.drawable.adlogo);
        }

        // Sets the text only when it is non-empty; otherwise the layout's own CTA text stays.
        if (!TextUtils.isEmpty(mCurFullScreenAd.getCTAText())) {
            mCTAView.setText(mCurFullScreenAd.getCTAText());
        }
        ImageView mIcon = nativeInnerView.findViewById(R.id.view_icon);
        ImageView mLargeImg = nativeInnerView.findViewById(R.id.view_large_image);
        FrameLayout mVideo = nativeInnerView.findViewById(R.id.view_video_container);
        // pattern types: 1 large image, 2 icon, 3/4 image group, 5 video
        switch (mCurFullScreenAd.getPatternType()) {
            case 2:
                // Prefers the icon URL and falls back to the first list image; visibilities are
                // changed only on the fallback path, and a toast is shown when neither image
                // exists.
                if (mCurFullScreenAd.getIcon() != null && !TextUtils.isEmpty(mCurFullScreenAd.getIcon().getUrl())) {
                    Glide.with(mActivity).load(mCurFullScreenAd.getIcon().getUrl()).into(mIcon);
                } else if (mCurFullScreenAd.getImageList().size() > 0) {

                    Glide.with(mActivity).load(mCurFullScreenAd.getImageList().get(0).getUrl()).into(mIcon);
                    mIcon.setVisibility(View.VISIBLE);
                    mLargeImg.setVisibility(View.GONE);
                    mVideo.setVisibility(View.GONE);
                    setCompsImgVisibility(View.GONE);
                } else {
                    Toast.makeText(mActivity, "图片url为空", Toast.LENGTH_SHORT).show();
                }
                break;

            case 3:
            case 4:
                mIcon.setVisibility(View.VISIBLE);
                mVideo.setVisibility(View.GONE);
                mLargeImg.setVisibility(View.GONE);
                if (mCurFullScreenAd.getIcon() != null) {
                    Glide.with(mActivity).load(mCurFullScreenAd.getIcon().getUrl()).into(mIcon);
                }
                // The size checks stop out-of-range reads: with 2 images, composImg1 and
                // composImg2 are loaded and composImg3 is left as it is.
                int imageSize = mCurFullScreenAd.getImageList().size();
                if (imageSize > 0) {
                    if (mCurFullScreenAd.getImageList().get(0) != null) {
                        Glide.with(mActivity).load(mCurFullScreenAd.getImageList().get(0).getUrl()).into((ImageView) nativeInnerView.findViewById(R.id.composImg1));
                    }
                    if ((imageSize > 1) && mCurFullScreenAd.getImageList().get(1) != null) {
                        Glide.with(mActivity).load(mCurFullScreenAd.getImageList().get(1).getUrl()).into((ImageView) nativeInnerView.findViewById(R.id.composImg2));
                    }
                    if ((imageSize > 2) && mCurFullScreenAd.getImageList().get(2) != null) {
                        Glide.with(mActivity).load(mCurFullScreenAd.getImageList().get(2).getUrl()).into((ImageView) nativeInnerView.findViewById(R.id.composImg3));
                    }
                    setCompsImgVisibility(View.VISIBLE);
                }

                break;

            case 1:
                if (mCurFullScreenAd.getImageList().size() > 0) {
                    Log.d("ads", "圖片地址--" + mCurFullScreenAd.getImageList().get(0).getUrl());

                    // Both disk and memory caching are skipped, so the large image is fetched
                    // again on every render.
                    Glide.with(mActivity).load(mCurFullScreenAd.getImageList().get(0).getUrl())
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .into(mLargeImg);
                    mLargeImg.setVisibility(View.VISIBLE);
                    mIcon.setVisibility(View.GONE);
                    mVideo.setVisibility(View.GONE);
                    setCompsImgVisibility(View.GONE);
                } else {
                    Toast.makeText(mActivity, "图片url为空", Toast.LENGTH_SHORT).show();
                }
                break;
            case 5:
                mVideo.setVisibility(View.VISIBLE);
                mLargeImg.setVisibility(View.GONE);
                mIcon.setVisibility(View.GONE);
                setCompsImgVisibility(View.GONE);
                // The SDK's video view fills the video container; pattern types outside 1 to 5
                // change no media view.
                View mMediaView = mCurFullScreenAd.getVideoView(mActivity);
                mVideo.addView(mMediaView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                break;
        }
    }

    /**
     * Sets all three image-group slots to the same visibility.
     */
    private void setCompsImgVisibility(int visibility) {
        nativeInnerView.findViewById(R.id.composImg1).setVisibility(visibility);
        nativeInnerView.findViewById(R.id.composImg2).setVisibility(visibility);
        nativeInnerView.findViewById(R.id.composImg3).setVisibility(visibility);
    }
    /**
     * Listener callbacks on the class itself; they send the same impression event as the listener
     * passed to registerView.
     */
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


    @Override
    public void onFeedAdLoaded(List<MMFeedAd> list) {
        Util.printAdLog("native eq onAdSuccess");
        // Cleared before the list is checked, so an empty result still allows the next load.
        isLoading = false;
        if (list != null && list.size() != 0) {
            // Only the first ad is queued, even if the list holds more.
            nativeList.add(list.get(0));
        }
        retryCnt = 0;
    }

    @Override
    public void onFeedAdLoadError(MMAdError mmAdError) {
        Util.printAdLog("native eq onAdFailed==" + mmAdError.errorMessage);
        isLoading = false;
        if (retryCnt > 0) {
            // Reloads after retryDelayTimes milliseconds, 3000 by default, on the main handler;
            // hideNative removes this pending reload.
            mHandler.postDelayed(this::loadNativeAd, retryDelayTimes);
        }
    }

    /**
     * True while at least one loaded ad is waiting to be shown.
     */
    public boolean hasNative() {
        return nativeList.size() > 0;
    }
}
