/*
 * Plays a story's intro: the intro picture slides in at the bottom right, then a speech box fades
 * in and reveals the intro text one paragraph at a time, and taps on the view page through it.
 * bindIntroData posts showIntro so that the view has been laid out and onLayout has set vw and vh.
 * showIntro scales and animates the picture and 600 ms later calls showText, which adds a
 * SlowlyPresentTv and starts its reveal after a further 600 ms. After the last paragraph, a tap
 * hides the whole view, logs the end of the dialogue and, inside StoryActivity, resets the music.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.activity.StoryActivity;
import com.obtetro.coloringbynumber.database.ThemeBean;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.Utils;

import java.io.File;

public class StoryIntroView extends FrameLayout {

    /**
     * The view's own width and height from the latest layout pass; both are zero before the first
     * pass.
     */
    private int vw;
    private int vh;

    private Bitmap introBitmap;
    private ThemeBean mThemeBean;

    public StoryIntroView(Context context) {
        this(context, null);
    }

    public StoryIntroView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoryIntroView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindIntroData(ThemeBean themeBean) {
        mThemeBean = themeBean;
        post(this::showIntro);
    }

    private void showIntro() {
        String picPath = Utils.getApp().getFilesDir().getAbsolutePath() + File.separator + "story" + File.separator + mThemeBean.themeId + File.separator + mThemeBean.extra.intro.picName ;
        Bitmap src = BitmapFactory.decodeFile(picPath);
        // If the picture is missing or can't be decoded, the view stays empty and no text is ever
        // shown.
        if (src == null) {
            return;
        }
        // The picture is scaled to 71% of the view width. For example, a 1080 px view and a 540 px
        // picture give a scale of 1.42.
        float scale = vw*0.71f/src.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        introBitmap = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        // The source is freed only when createBitmap returned a separate bitmap.
        if (introBitmap != null && introBitmap != src && !src.isRecycled()) {
            src.recycle();
        }

        if (introBitmap != null) {
            ImageView introImageView = new ImageView(getContext());
            LayoutParams params = new LayoutParams(introBitmap.getWidth(), introBitmap.getHeight());
            params.gravity = Gravity.BOTTOM | Gravity.END;
            introImageView.setLayoutParams(params);
            introImageView.setImageBitmap(introBitmap);
            addView(introImageView);

            // Slides in from one full width of its own to the right, over 600 ms.
            TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0);

            animation.setDuration(600L);
            introImageView.setAnimation(animation);
            animation.start();

            // The speech box is 200 dp wide and its top sits 68 dp below the top edge of the
            // picture.
            postDelayed(() -> showText(vh-introBitmap.getHeight()+Utils.dip2px(getContext(), 68), Utils.dip2px(getContext(), 200)), 600L);
        }
    }

    private void showText(int tagTop, int tagWidth) {
        SlowlyPresentTv slowlyPresentTv = new SlowlyPresentTv(getContext());
        LayoutParams params = new LayoutParams(tagWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = tagTop;
        params.leftMargin = Utils.dip2px(getContext(), 16);
        slowlyPresentTv.setLayoutParams(params);
        slowlyPresentTv.setBackgroundResource(R.drawable.story_intro_tv_bg);
        int paddingVertical = Utils.dip2px(getContext(), 16);
        int paddingHorizontal = Utils.dip2px(getContext(), 8);
        slowlyPresentTv.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        slowlyPresentTv.setTextColor(Color.parseColor("#262626"));
        slowlyPresentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        addView(slowlyPresentTv);
        slowlyPresentTv.setContent(mThemeBean.extra.intro.text);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(600L);
        slowlyPresentTv.setAnimation(alphaAnimation);
        alphaAnimation.start();

        setClickEvent(slowlyPresentTv);

        // The reveal starts once the 600 ms fade has finished, and it uses the SlowlyPresentTv's
        // own height.
        postDelayed(() -> slowlyPresentTv.startShowText(700L), 600L);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        vw = Math.abs(l-r);
        vh = Math.abs(b-t);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (introBitmap != null && !introBitmap.isRecycled()) {
            introBitmap.recycle();
        }
    }

    public void setClickEvent(SlowlyPresentTv slowlyPresentTv) {
        this.setOnClickListener(v -> {
            // Taps are ignored until the first reveal has started and while any reveal is still
            // running, so a paragraph can't be skipped in the middle of its animation.
            if (slowlyPresentTv.mValueAnimator==null || slowlyPresentTv.mValueAnimator.isRunning()) {
                return;
            }

            // hasNext shows the next paragraph itself; the intro ends only when there are no
            // paragraphs left.
            if (!slowlyPresentTv.hasNext()) {
                setVisibility(View.GONE);
                if (mThemeBean != null) {
                    EventUtils.recordThinkDataEvent(getContext(), "check_story_Dialogue_End", "themename", mThemeBean.themeId);
                }

                if (getContext() instanceof StoryActivity) {
                    StoryActivity storyActivity = (StoryActivity) getContext();
                    storyActivity.mSoundServer.resetMusic();
                }
            }
        });
    }

}
