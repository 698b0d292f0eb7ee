package com.obtetro.coloringbynumber.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.GlideApp;
import com.obtetro.coloringbynumber.KKMediation.AdType;
import com.obtetro.coloringbynumber.KKMediation.AdsManagerListener;
import com.obtetro.coloringbynumber.KKMediation.AdsManagerOm;
import com.obtetro.coloringbynumber.adPop.PopBackHome;
import com.obtetro.coloringbynumber.adPop.PopToolDouble;
import com.obtetro.coloringbynumber.adapter.AdapterSelectPaintColor;
import com.obtetro.coloringbynumber.appInterface.IPaintViewListener;
import com.obtetro.coloringbynumber.appInterface.IPurchaseRewardOnClick;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.qd.VipActivity;
import com.obtetro.coloringbynumber.qd.VipSp;
import com.obtetro.coloringbynumber.svg.SvgEntity;
import com.obtetro.coloringbynumber.svg.SvgPathWrapper;
import com.obtetro.coloringbynumber.tools.GlideUrlUtil;
import com.obtetro.coloringbynumber.tools.Utils;
import com.obtetro.coloringbynumber.view.BaseColorListView;
import com.obtetro.coloringbynumber.view.PathViewPro;
import com.picfun.paymediation.OnPayResult;
import java.util.ArrayList;

import me.grantland.widget.AutofitTextView;

public class NewToolPathActivity extends BaseActivity implements View.OnClickListener, AdsManagerListener,
        IPurchaseRewardOnClick, OnPayResult, IPaintViewListener, PopBackHome.IPopBackHomeAction, PopToolDouble.IPopDoubleAction {

    private boolean mIsAudioPic;

    private boolean mIsObserveInterstitialInForHintAnim;

    private int mToolFindCount;

    public PathViewPro mPathView;

    public ImgInfo mCurSvg;

    /**
     * The picture counts as finished when mPathPaintCount equals mPathTotalCount.
     */
    private int mPathTotalCount;
    private int mPathPaintCount;
    private ArrayList<SvgEntity.SvgColorInfo> mSvgColorInfoArrayList;

    int deviceWidth;

    private boolean isBrushing;

    private int toolMode;

    public AdapterSelectPaintColor mSvgColorAdapter;
    BaseColorListView mSvgColorRecyclerView;

    private boolean isColorItemFinish;

    /**
     * Set while a gift animation is waiting for the color list to lay out. The layout listener
     * clears it.
     */
    private boolean hasGift;

    private int giftPosition;

    private View.OnLayoutChangeListener giftListener;


    private RelativeLayout mRlIntroduce;

    private void showThemeIntroduce() {
        mRlIntroduce = findViewById(R.id.rl_theme_introduce);
        boolean isTheme = getIntent().getBooleanExtra("type_theme", false);
        if (!isTheme) {
            mRlIntroduce.setVisibility(View.GONE);
            return;
        }
        ImageView theme_bg_top = findViewById(R.id.iv_theme_bg_top);
        ImageView theme_bg_bottom = findViewById(R.id.iv_theme_bg_bottom);

        // Both banners are half the screen width tall. For example, deviceWidth 1080 gives 540 px
        // each.
        theme_bg_top.getLayoutParams().height = deviceWidth / 2;
        theme_bg_bottom.getLayoutParams().height = deviceWidth / 2;

        if (!TextUtils.isEmpty(mCurSvg.getIntroduceBg_top())) {
            GlideApp.with(NewToolPathActivity.this).load(GlideUrlUtil.addHeader(mCurSvg.getIntroduceBg_top())).into(theme_bg_top);
        }
        if (!TextUtils.isEmpty(mCurSvg.getIntroduceBg_bottom())) {
            GlideApp.with(NewToolPathActivity.this).load(GlideUrlUtil.addHeader(mCurSvg.getIntroduceBg_bottom())).into(theme_bg_bottom);
        }
        // The empty listener makes the overlay consume taps so they do not reach the views
        // underneath.
        mRlIntroduce.setOnClickListener(view -> {
        });
        try {
            // A missing or malformed color makes parseColor throw. The overlay then keeps its
            // layout background.
            mRlIntroduce.setBackgroundColor(Color.parseColor("#" + mCurSvg.getIntroduceBg_color()));
        } catch (Exception ignored) {
        }
        final AutofitTextView mThemeTitle = findViewById(R.id.theme_title);
        final TextView mThemeDetail = findViewById(R.id.theme_detail);
        final LinearLayout mThemeSkip = findViewById(R.id.ll_theme_skip);
        TextView tvThemeSkip = findViewById(R.id.tv_theme_skip);
        final View audioInfoView = findViewById(R.id.ll_theme_audio);
        ImageView audioInfoIcon = findViewById(R.id.audio_info_icon_iv);
        TextView audioInfoText = findViewById(R.id.audio_info_text_tv);
        // Falls back to white when the content color is empty or cannot be parsed.
        int color = Color.WHITE;
        try {
            if (!TextUtils.isEmpty(mCurSvg.getContentColor())) {
                color = Color.parseColor("#" + mCurSvg.getContentColor());
            }
        } catch (Exception ignored) {
        }
        if (mIsAudioPic) {
            // The audio row's background must be a GradientDrawable, or this cast throws.
            GradientDrawable backgroundDrawable = (GradientDrawable) audioInfoView.getBackground();
            backgroundDrawable.setStroke(Utils.dip2px(NewToolPathActivity.this, 1), color);
            Drawable drawable = audioInfoIcon.getDrawable();
            DrawableCompat.setTint(drawable, color);
            audioInfoText.setTextColor(color);
        }
        final LottieAnimationView mThemeLottieSkip = findViewById(R.id.lottie_skip);
        mThemeSkip.setOnClickListener(view -> {
            // Disabling the button stops a second tap from starting another dismiss animation and
            // a second initTemplateInfo call.
            mThemeSkip.setClickable(false);
            dismissThemeIntroduceAnimation(audioInfoView, mThemeTitle, mThemeDetail, mThemeSkip, mThemeLottieSkip);
            // The flag is cleared on the first skip, so the delayed message is sent at most once.
            // It is sent only if no tool find has been used and a reward video is ready.
            if (mIsObserveInterstitialInForHintAnim) {
                mIsObserveInterstitialInForHintAnim = false;
                if (mToolFindCount == 0 && AdsManagerOm.isHasRewardVideo(NewToolPathActivity.this)) {
                    mHandler.sendEmptyMessageDelayed(189, 3000);
                }
            }
        });
        mThemeTitle.setText(mCurSvg.getTitle());

        mThemeDetail.setText(mCurSvg.getIntroduce());
        mThemeDetail.setTextColor(color);
        mThemeTitle.setTextColor(color);
        tvThemeSkip.setTextColor(color);
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(300);
        mRlIntroduce.setAnimation(animation);
        mRlIntroduce.setVisibility(View.VISIBLE);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startTranslateAnimation(audioInfoView, mThemeTitle, mThemeDetail, mThemeSkip, mThemeLottieSkip, "black".equalsIgnoreCase(mCurSvg.getContinue_btn_color()));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * isBlack selects the dark or light skip animation asset.
     */
    private void startTranslateAnimation(final View audio_info, final View mThemeTitle, final View mThemeDetail, final LinearLayout mThemeSkip, final LottieAnimationView mThemeLottieSkip, final boolean isBlack) {
        PropertyValuesHolder propertyValues_title_alpha = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
        PropertyValuesHolder propertyValues_title_translationY = PropertyValuesHolder.ofFloat("translationY", 40, 0);
        ObjectAnimator objectAnimator_title = ObjectAnimator.ofPropertyValuesHolder(mThemeTitle, propertyValues_title_alpha, propertyValues_title_translationY);
        objectAnimator_title.setDuration(1000);

        ObjectAnimator objectAnimator_detail = ObjectAnimator.ofPropertyValuesHolder(mThemeDetail, propertyValues_title_alpha, propertyValues_title_translationY);
        objectAnimator_detail.setDuration(1000);

        ObjectAnimator objectAnimator_theme_skip = ObjectAnimator.ofPropertyValuesHolder(mThemeSkip, propertyValues_title_alpha, propertyValues_title_translationY);
        objectAnimator_theme_skip.setDuration(1000);

        ObjectAnimator objectAnimator_audio = null;
        if (mIsAudioPic) {
            objectAnimator_audio = ObjectAnimator.ofPropertyValuesHolder(audio_info, propertyValues_title_alpha, propertyValues_title_translationY);
            objectAnimator_audio.setDuration(1000);
        }

        objectAnimator_theme_skip.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                String loadAssert = isBlack ? "lottie_theme_skip_black.json" : "lottie_theme_skip_white.json";
                mThemeLottieSkip.setAnimation(loadAssert);
                mThemeLottieSkip.playAnimation();
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        if (objectAnimator_audio == null) {
            // AnimatorSet.Builder dependencies attach to the played animator only, so title and
            // detail fade in together, and the skip row starts 300 ms after both end. Example: the
            // skip fade begins at 1300 ms and finishes at 2300 ms.
            animatorSet.play(objectAnimator_theme_skip).after(300).after(objectAnimator_detail).after(objectAnimator_title);
        } else {
            // The audio row and the skip row start together (with), both after the 300 ms delay
            // and after the title and detail animations end.
            animatorSet.play(objectAnimator_audio).after(300).with(objectAnimator_theme_skip).after(objectAnimator_detail).after(objectAnimator_title);
        }
        animatorSet.start();
    }

    private void dismissThemeIntroduceAnimation(final View audio_info, final View mThemeTitle, final View mThemeDetail, final LinearLayout mThemeSkip, final LottieAnimationView mThemeLottieSkip) {
        // If the overlay was never shown or is already hidden, go straight to template setup
        // without animating.
        if (mRlIntroduce.getVisibility() == View.GONE) {
            initTemplateInfo(mCurSvg);
            return;
        }
        PropertyValuesHolder propertyValues_title_alpha = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
        PropertyValuesHolder propertyValues_title_translationY = PropertyValuesHolder.ofFloat("translationY", 0, -100);

        ObjectAnimator objectAnimator_intro = ObjectAnimator.ofPropertyValuesHolder(mRlIntroduce, propertyValues_title_alpha);
        objectAnimator_intro.setDuration(500);
        objectAnimator_intro.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mRlIntroduce.setVisibility(View.GONE);
            }
        });
        ObjectAnimator objectAnimator_audio = null;
        if (mIsAudioPic) {
            objectAnimator_audio = ObjectAnimator.ofPropertyValuesHolder(audio_info, propertyValues_title_alpha, propertyValues_title_translationY);
            objectAnimator_audio.setDuration(500);
        }

        ObjectAnimator objectAnimator_theme_skip = ObjectAnimator.ofPropertyValuesHolder(mThemeSkip, propertyValues_title_alpha, propertyValues_title_translationY);
        objectAnimator_theme_skip.setDuration(500);


        ObjectAnimator objectAnimator_detail = ObjectAnimator.ofPropertyValuesHolder(mThemeDetail, propertyValues_title_alpha, propertyValues_title_translationY);
        objectAnimator_detail.setDuration(500);

        ObjectAnimator objectAnimator_title = ObjectAnimator.ofPropertyValuesHolder(mThemeTitle, propertyValues_title_alpha, propertyValues_title_translationY);
        objectAnimator_title.setDuration(500);
        objectAnimator_title.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mThemeLottieSkip.cancelAnimation();
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        if (objectAnimator_audio == null) {
            // The skip row fades out first. Title, detail and the whole overlay then fade together
            // for 500 ms because before() chains off the skip animator only.
            animatorSet.play(objectAnimator_theme_skip).before(objectAnimator_detail).before(objectAnimator_title).before(objectAnimator_intro);
        } else {
            animatorSet.play(objectAnimator_theme_skip).with(objectAnimator_audio).before(objectAnimator_detail).before(objectAnimator_title).before(objectAnimator_intro);
        }

        animatorSet.start();
        // Adding the listener after start() still works because the set cannot end before this
        // line runs. The template is only set up once every fade has finished.
        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {

                initTemplateInfo(mCurSvg);
            }
        });
    }

    private void setToolMode(int mode) {
        toolMode = mode;
    }


    @Override
    public void onAllColorFinish() {
        if (mPathView.getSvgEntity() != null && mSvgColorInfoArrayList != null && mSvgColorRecyclerView != null && mSvgColorAdapter != null) {
            mPathPaintCount = 0;
            for (int i = 0; i < mSvgColorInfoArrayList.size(); ++i) {
                mSvgColorInfoArrayList.get(i).setPaintCount(0);
            }
            for (int i = 0; i < mPathView.getSvgEntity().getSvgBlockPathWrapperList().size(); i++) {
                SvgPathWrapper pathWrapper = (SvgPathWrapper) mPathView.getSvgEntity().getSvgBlockPathWrapperList().get(i);
                if (pathWrapper != null && pathWrapper.isFillColor()) {
                    ++mPathPaintCount;
                    if (mSvgColorInfoArrayList != null) {
                        for (int index = 0; index < mSvgColorInfoArrayList.size(); ++index) {
                            SvgEntity.SvgColorInfo colorInfo = mSvgColorInfoArrayList.get(index);
                            if (colorInfo.getColorId() == pathWrapper.getPathId()) {
                                colorInfo.setPaintCount(colorInfo.getPaintCount() + 1);
                            }
                        }
                    }
                }
            }
            recordPathProgress();
            // The finish flag appears only when every path is filled.
            if (mPathPaintCount == mPathTotalCount) {
                showFinishFlag(1000);
            }
        }
    }

    @Override
    public void onPaintColor(int colorId) {
        mPathPaintCount = 0;
        isColorItemFinish = false;
        int position = -1;
        if (mPathView.getSvgEntity() != null && mSvgColorInfoArrayList != null && mSvgColorRecyclerView != null && mSvgColorAdapter != null) {
            for (int k = 0; k < mSvgColorInfoArrayList.size(); ++k) {
                if (mSvgColorInfoArrayList.get(k).getColorId() == colorId) {
                    mSvgColorInfoArrayList.get(k).setPaintCount(0);
                }
            }
            mPathPaintCount = 0;
            for (int i = 0; i < mPathView.getSvgEntity().getSvgBlockPathWrapperList().size(); i++) {
                SvgPathWrapper pathWrapper = (SvgPathWrapper) mPathView.getSvgEntity().getSvgBlockPathWrapperList().get(i);
                if (pathWrapper != null) {
                    if (pathWrapper.isFillColor()) {
                        ++mPathPaintCount;
                        if (pathWrapper.getPathId() == colorId) {
                            if (mSvgColorInfoArrayList != null) {
                                for (int index = 0; index < mSvgColorInfoArrayList.size(); ++index) {
                                    SvgEntity.SvgColorInfo colorInfo = mSvgColorInfoArrayList.get(index);
                                    if (colorInfo.getColorId() == pathWrapper.getPathId()) {
                                        colorInfo.setPaintCount(colorInfo.getPaintCount() + 1);
                                        if (colorInfo.getTotalCount() == colorInfo.getPaintCount()) {
                                            isColorItemFinish = true;
                                        }
                                        // Ends as the last list index whose color id matches. It
                                        // stays -1 when no path of this color is filled.
                                        position = index;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (position < 0 || mSvgColorInfoArrayList.size() <= position) {
                return;
            }
            // The gift path runs only when more than one color exists, the color carries a gift
            // tool and every path of that color is now filled.
            if (mSvgColorInfoArrayList.size() != 1 && mSvgColorInfoArrayList.get(position).getisGiftTool() && mSvgColorInfoArrayList.get(position).getPaintCount() == mSvgColorInfoArrayList.get(position).getTotalCount()) {
                mSvgColorRecyclerView.setAnimationIng(true);
                hasGift = true;
                giftPosition = position;
                // The gift animation waits for the layout pass caused by scrollToPosition. The
                // listener removes itself, and hasGift keeps it from firing more than once.
                giftListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                    if (mSvgColorRecyclerView != null) {
                        mSvgColorRecyclerView.removeOnLayoutChangeListener(giftListener);
                    }
                    if (hasGift) {
                        hasGift = false;
                        mSvgColorAdapter.startDismissAnimation(true);
                        showPaintGiftAnimation(giftPosition);
                    }
                };
                mSvgColorRecyclerView.addOnLayoutChangeListener(giftListener);
                mSvgColorAdapter.startDismissAnimation(false);
                mSvgColorRecyclerView.scrollToPosition(position);

            } else {
                resetTimeLoop();
                recordPathProgress();
                mSvgColorAdapter.notifyItemChanged(position);
                RecyclerView.ItemAnimator itemAnimator = mSvgColorRecyclerView.getItemAnimator();
                if (itemAnimator != null) {
                    // The delay equals the item change animation, so the finish check or the next
                    // brush pick runs after the changed color item has redrawn. With no item
                    // animator, nothing is posted.
                    mHandler.postDelayed(() -> {
                        if (mPathPaintCount == mPathTotalCount) {
                            stopBrushMode(true);
                            showFinishFlag(1000);
                        } else if (!isColorItemFinish) {
                            if (isBrushing && mPathView != null) {
                                mPathView.pickBrushBlock();
                            }
                        }

                    }, itemAnimator.getChangeDuration());
                }
            }
        }
    }

    private boolean isShowInter = false;


    private int selectNextColorId(int position, int colorId) {
        //广告检测
        if (!isShowInter && AdsManagerOm.isHasInterstitial(this)) {
            AdsManagerOm.showAd(this, AdType.INTERSTITIAL, "");
            isShowInter = true;
        }
        // The VIP screen opens only while getIsShowVip returns false. The flag is set before the
        // screen starts.
        if (!VipSp.getIsShowVip(this)) {
            VipSp.setIsShowVip(this);
            startActivity(new Intent(this, VipActivity.class));
        }
        if (mSvgColorInfoArrayList != null && mSvgColorAdapter != null && mSvgColorInfoArrayList.size() > 0) {
            // Expects a non-negative position. A position at or past the end wraps to the first
            // color; for example, with 5 colors, position 5 selects index 0.
            if (position < mSvgColorInfoArrayList.size()) {
                mSvgColorAdapter.setBeforeSelectedPosition(position);
                mSvgColorAdapter.setSelectedPosition(position);
                return mSvgColorInfoArrayList.get(position).getColorId();
            } else {
                if (mSvgColorRecyclerView != null) {
                    mSvgColorRecyclerView.scrollToPosition(0);
                }
                mSvgColorAdapter.setBeforeSelectedPosition(0);
                mSvgColorAdapter.setSelectedPosition(0);
                return mSvgColorInfoArrayList.get(0).getColorId();
            }
        }
        // -1 means there is no color list or adapter, or the list is empty.
        return -1;
    }

}
