/*
 * A rotating banner that cycles through a list of templates read as JSON from SPFUtils, loading
 * each thumbnail with Glide at a fixed 320×50 dp size. startDisplayBanner parses the list and
 * loads the current index. Each successful load records a view event and posts a delayed message
 * to the main-thread Handler, whose handling advances the index and loads again, wrapping at the
 * end. A tap opens one of two stored URLs chosen by the current template's type. freeMemory ends
 * the cycle by clearing pending messages and dropping the Handler.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtetro.coloringbynumber.GlideApp;
import com.obtetro.coloringbynumber.jsonBean.PalmistryBean;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.GlideUrlUtil;
import com.obtetro.coloringbynumber.tools.LogUtils;
import com.obtetro.coloringbynumber.tools.SPFUtils;
import com.obtetro.coloringbynumber.tools.Utils;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 自动切换banner的控件
 */
public class AutoChangeSourceImageView extends AppCompatImageView {

    private List<PalmistryBean.TemplateBean> mPalmistryBeanList;
    private String faceClickUrl;
    private String handClickUrl;
    /**
     * Index of the item shown or loading. It may briefly equal the list size until
     * loadFileIntoThis wraps it to 0.
     */
    private int curPicIndex;
    private boolean isAutoChange = true;
    /**
     * Seconds between switches, multiplied by 1000 when the delayed message is posted; for
     * example, 5 gives a 5000 ms delay.
     */
    private long autoChangeTime;
    private int width;
    private int height;

    public AutoChangeSourceImageView(Context context) {
        this(context, null);
    }

    public AutoChangeSourceImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoChangeSourceImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.FIT_XY);
        faceClickUrl = SPFUtils.getPalmistryFaceClickUrl(context);
        handClickUrl = SPFUtils.getPalmistryHandClickUrl(context);
        curPicIndex = 0;
        autoChangeTime = SPFUtils.getPalmistryPictureChangeTime(context);
        // This pixel size feeds both Glide's override and onMeasure, so the decoded image matches
        // the view exactly.
        width = Utils.dip2px(context, 320f);
        height = Utils.dip2px(context, 50f);
    }

    public void startDisplayBanner() {
        String palmistry = SPFUtils.getPalmistryJson(getContext());
        // With no stored JSON the list stays null, nothing loads and taps do nothing.
        if (!TextUtils.isEmpty(palmistry)) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<PalmistryBean.TemplateBean>>() {
            }.getType();
            mPalmistryBeanList = gson.fromJson(palmistry, type);
            loadFileIntoThis();
        }
    }

    /**
     * Opens the face URL for type 1 and the hand URL for any other type with an ACTION_VIEW intent
     * in a new task, since the context need not be an activity. A missing handler or bad URL is
     * caught and only logged.
     */
    private void startIntent(int type) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (type == 1) {
                Uri uri = Uri.parse(faceClickUrl);
                intent.setData(uri);
            } else {
                Uri uri = Uri.parse(handClickUrl);
                intent.setData(uri);
            }
            getContext().startActivity(intent);
        } catch (Exception e) {
            LogUtils.Loge("DEV==palmistry", e.getMessage());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both DOWN and UP are consumed so that UP reaches this view. The tap is acted on at UP
        // only when the index points inside the list.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mPalmistryBeanList != null && curPicIndex < mPalmistryBeanList.size()) {
                EventUtils.recordThinkDataEvent(getContext(), "palmistry_tap", "url", getEventUrl());
                startIntent(mPalmistryBeanList.get(curPicIndex).getType());
            }
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The event label is the last path segment of the current thumbnail URL; for example, a URL
     * ending in /banners/a.gif gives a.gif.
     */
    private String getEventUrl() {
        Uri uri = Uri.parse(mPalmistryBeanList.get(curPicIndex).getThumbnail_url());
        return uri.getLastPathSegment();
    }

    private void loadFileIntoThis() {

        if (mPalmistryBeanList != null && mPalmistryBeanList.size() > 0) {

            // Wraps after the last item: with 3 items, the handler moves index 2 to 3 and this
            // resets it to 0.
            if (curPicIndex == mPalmistryBeanList.size()) {
                curPicIndex = 0;
            }

            // A URL ending in gif is loaded as an animated GifDrawable, and anything else as a
            // static Drawable.
            if (mPalmistryBeanList.get(curPicIndex).getThumbnail_url().endsWith("gif")) {

                GlideApp.with(getContext())
                        .asGif()
                        .load(GlideUrlUtil.addHeader(mPalmistryBeanList.get(curPicIndex).getThumbnail_url()))
                        .override(width, height)
                        .addListener(new RequestListener<GifDrawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                // Returning false lets Glide apply its normal failure handling.
                                // Only a successful load posts the next switch.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                EventUtils.recordThinkDataEvent(getContext(), "palmistry_view", "url", getEventUrl());
                                // The null check lets a load that finishes after freeMemory
                                // complete without scheduling another switch.
                                if (isAutoChange && mHandler != null)
                                    mHandler.sendEmptyMessageDelayed(174, autoChangeTime * 1000);
                                return false;
                            }
                        })
                        .into(this);

            } else {


                GlideApp.with(getContext())
                        .asDrawable()
                        .load(GlideUrlUtil.addHeader(mPalmistryBeanList.get(curPicIndex).getThumbnail_url()))
                        .override(width, height)
                        .addListener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                EventUtils.recordThinkDataEvent(getContext(), "palmistry_view", "url", getEventUrl());
                                if (isAutoChange && mHandler != null)
                                    mHandler.sendEmptyMessageDelayed(174, autoChangeTime * 1000);
                                return false;
                            }
                        })
                        .into(this);
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and always takes the fixed banner size.
        setMeasuredDimension(width, height);
    }


    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            // Code 174 is the one posted by both load callbacks; other codes are ignored.
            if (msg.what == 174) {
                curPicIndex++;
                loadFileIntoThis();
            }
        }
    };

    /**
     * Pending switches are removed, and with the Handler null, later loads post nothing. Nothing
     * recreates it, so the banner then stays on its current image.
     */
    public void freeMemory() {
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

}
