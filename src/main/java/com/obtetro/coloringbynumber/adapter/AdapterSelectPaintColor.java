/*
 * Binds each palette color into a cell that shows its paint progress, whether it is selected, and
 * optional gift effects, and animates the cell as that state changes. The host sets clickPathId,
 * brush mode and the dismiss flag, then notifies the adapter, and convert reads those fields on
 * every bind. It uses them to choose the highlight, the gift pulse, or a rise-and-fade dismissal
 * once a color's paint count reaches its total. The adapter also listens to each gift star's
 * Lottie loop, restarting the shared pulse and lighting on every repeat and stopping them on
 * cancel. A skin change swaps one shared texture shader and rebinds every cell.
 */
package com.obtetro.coloringbynumber.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.os.Build;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.appInterface.ISvgColorAnimationListener;
import com.obtetro.coloringbynumber.skin.plugin.SkinHelper;
import com.obtetro.coloringbynumber.skin.plugin.SkinSupport;
import com.obtetro.coloringbynumber.svg.SvgEntity;
import com.obtetro.coloringbynumber.tools.LogUtils;
import com.obtetro.coloringbynumber.tools.Utils;
import com.obtetro.coloringbynumber.view.LightingView;
import com.obtetro.coloringbynumber.view.NewToolCircleImageView;

import java.util.List;

public class AdapterSelectPaintColor extends BaseQuickAdapter<SvgEntity.SvgColorInfo, BaseViewHolder> implements Animator.AnimatorListener, SkinSupport {

    /**
     * One shader shared by every cell; it is null while no skin texture is applied.
     */
    private BitmapShader mBitmapShader;
    private boolean isBrushMode = false;
    /**
     * The holders are built once and reused by every animator: pv1 and pv2 pulse the cell, pv3 and
     * pv4 run the gift dismissal, and pv5 and pv6 run the plain dismissal.
     */
    private PropertyValuesHolder pv1, pv2, pv3, pv4, pv5, pv6;
    private boolean startDismissAnimation = true;
    // 当前选择的颜色位置
    private int selectedPosition;
    // 前一个点击的颜色位置
    private int beforeSelectedPosition;
    // 当前点击的颜色id
    private int clickPathId;
    public int toolType;
    private ObjectAnimator mScaleAnimation;
    private LightingView mLightingView;
    private ISvgColorAnimationListener mISvgColorAnimationListener;

    public AdapterSelectPaintColor(List<SvgEntity.SvgColorInfo> list, int toolType) {
        super(R.layout.adapter_new_tool_color, list);
        this.toolType = toolType;

        pv1 = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.2f, 1.0f);
        pv2 = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.2f, 1.0f);

        // The lift is two thirds of 1.3 times the doubled 22dp size, negated so the cell moves up.
        // At a density of 2, 22dp is 44px, doubled to 88, times 1.3 gives 114.4, and two thirds of
        // that is about -76.3px.
        float distance = -(Math.round(Utils.dip2px(Utils.getApp(), 22) * 2) * 1.3f / 3 * 2);
        // With five evenly spaced keyframes, the cell reaches its full lift and zero alpha at the
        // first quarter of the progress and then holds there.
        pv3 = PropertyValuesHolder.ofFloat("translationY", 0.0f, distance, distance, distance, distance);
        pv4 = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f, 0.0f, 0.0f, 0.0f);

        pv5 = PropertyValuesHolder.ofFloat("translationY", 0.0f, distance);
        pv6 = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
    }

    @Override
    protected void convert(BaseViewHolder helper, SvgEntity.SvgColorInfo item) {
        // getAdapterPosition is -1 while the holder has no position, so only a real index is
        // stored in giftPosition.
        if (helper.getAdapterPosition() != -1) {
            item.giftPosition = helper.getAdapterPosition();
        }
        NewToolCircleImageView colorView = helper.getView(R.id.color_iv);
        RelativeLayout flColor = helper.getView(R.id.fl_color);
        helper.addOnClickListener(R.id.click_color);

        colorView.setTotalCount(item.getTotalCount());
        colorView.setPaintCount(item.getPaintCount());
        colorView.setCircleId(item.getColorId());
        colorView.setCircleColor(item.getColor());
        colorView.setShader(mBitmapShader);

        // Selection is matched by color id against clickPathId, not by adapter position.
        if (clickPathId == item.getColorId()) {
            colorView.setSelected(true);
        } else {
            colorView.setSelected(false);
        }

        LightingView lightingView = helper.getView(R.id.lighting_view);
        LottieAnimationView starLottie = helper.getView(R.id.star_lottie);
        // On API 21 and 22 the star animation is forced to software rendering.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            starLottie.setRenderMode(RenderMode.SOFTWARE);
        }
        // 设置礼物动画
        if (item.getisGiftTool()) {
            if (clickPathId != item.getColorId()) {
                // Only an unselected gift cell pulses. Each bind creates a new animator and
                // overwrites mScaleAnimation, so the repeat and cancel callbacks drive the most
                // recently bound one.
                mScaleAnimation = ObjectAnimator.ofPropertyValuesHolder(flColor, pv1, pv2);
                mScaleAnimation.setDuration(1000);
                mScaleAnimation.start();
            }

            // As with mScaleAnimation, the last gift cell bound becomes the lighting view that the
            // callbacks restart or stop.
            mLightingView = lightingView;
            lightingView.setVisibility(View.VISIBLE);
            lightingView.startAnimation();

            starLottie.setVisibility(View.VISIBLE);
            if (clickPathId == item.getColorId()) {
                starLottie.setScaleX(1.2f);
                starLottie.setScaleY(1.2f);
            } else {
                starLottie.setScaleX(1f);
                starLottie.setScaleY(1f);
            }
            starLottie.setAnimation("lottie_gift_star_small.json");
            starLottie.setRepeatMode(ValueAnimator.RESTART);
            starLottie.setRepeatCount(ValueAnimator.INFINITE);
            // The listener ties the star loop to onAnimationRepeat and onAnimationCancel below.
            starLottie.addAnimatorListener(this);
            starLottie.playAnimation();
        } else {
            // A recycled holder may have shown a gift, so its lighting and star are stopped and
            // hidden.
            lightingView.stopAnimation();
            lightingView.setVisibility(View.GONE);

            if (starLottie.isAnimating()) {
                // Listeners are removed before cancelling, so onAnimationCancel does not stop the
                // shared pulse and lighting that another cell is using.
                starLottie.removeAllAnimatorListeners();
                starLottie.cancelAnimation();
            }
            starLottie.setVisibility(View.GONE);
        }

        // The color is fully painted. A dismissal plays only while startDismissAnimation is true.
        if (item.getPaintCount() == item.getTotalCount()) {
            if (startDismissAnimation) {
                // Brush mode always uses the short 500ms rise-and-fade and notifies no listener.
                if (isBrushMode) {
                    if (pv5 != null && pv6 != null) {
                        ObjectAnimator mColorButtonDismissAnimation = ObjectAnimator.ofPropertyValuesHolder(flColor, pv5, pv6);
                        mColorButtonDismissAnimation.setInterpolator(new DecelerateInterpolator());
                        mColorButtonDismissAnimation.setDuration(500);
                        mColorButtonDismissAnimation.start();
                    }
                } else {
                    if (pv3 != null && pv5 != null && pv4 != null && pv6 != null && flColor != null) {
                        // Gift cells use the five-keyframe holders over 1500ms, and other cells
                        // use the two-keyframe ones over 500ms.
                        ObjectAnimator mColorButtonDismissAnimation = ObjectAnimator.ofPropertyValuesHolder(flColor, item.getisGiftTool() ? pv3 : pv5, item.getisGiftTool() ? pv4 : pv6);
                        mColorButtonDismissAnimation.setInterpolator(new DecelerateInterpolator());
                        mColorButtonDismissAnimation.setDuration(item.getisGiftTool() ? 1500 : 500);
                        mColorButtonDismissAnimation.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                if (mISvgColorAnimationListener != null) {
                                    mISvgColorAnimationListener.onAnimationStart();
                                }
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The end is reported with the position and color id only while
                                // the holder still has an adapter position.
                                if (mISvgColorAnimationListener != null && helper.getAdapterPosition() >= 0) {
                                    mISvgColorAnimationListener.onAnimationEnd(helper.getAdapterPosition(), item.getColorId());
                                }
                            }
                        });
                        mColorButtonDismissAnimation.start();
                    }
                }
            }
        } else {
            // The cell is unfinished, so any lift, fade or scale left on a recycled holder is
            // reset. The selected color then plays its click animation.
            flColor.setAlpha(1f);
            flColor.setTranslationY(0f);
            flColor.setScaleX(1f);
            flColor.setScaleY(1f);
            if (colorView.isSelected()) {
                colorView.startClickAnimation();
            } else {
                colorView.resetScaleState();
            }
        }
    }

    /**
     * 是否播放颜色填完后的消失动画
     */
    public void startDismissAnimation(boolean startDismissAnimation) {
        this.startDismissAnimation = startDismissAnimation;
    }

    /**
     * 是否是画笔模式
     */
    public void setBrushMode(boolean brushMode) {
        isBrushMode = brushMode;
    }

    /**
     * 设置当前选择的颜色位置
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * 获得当前选择的颜色位置
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * 设置前一个点击的颜色位置
     */
    public void setBeforeSelectedPosition(int beforeSelectedPosition) {
        this.beforeSelectedPosition = beforeSelectedPosition;
    }

    /**
     * 获得前一个点击的颜色位置
     */
    public int getBeforeSelectedPosition() {
        return beforeSelectedPosition;
    }

    public int getClickPathId() {
        return clickPathId;
    }

    public void setClickPathId(int clickPathId) {
        this.clickPathId = clickPathId;
    }

    public void setISvgColorAnimationListener(ISvgColorAnimationListener mISvgColorAnimationListener) {
        this.mISvgColorAnimationListener = mISvgColorAnimationListener;
    }

    /**
     * 位置为0时改从1开始
     */
    public void startGifAnimation(int position) {
        // Position 0 is moved to 1, so the gift never lands on the first entry. An index past the
        // end throws, and the catch turns that into no change: in a one-item list, 0 becomes 1 and
        // nothing is marked.
        if (position == 0) position = 1;
        try {
            LogUtils.log("礼物开始位置_position=" + position);
            getData().get(position).setGiftTool(true);
            notifyItemChanged(position);
        } catch (Exception e) {
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }

    /**
     * Called when a gift star's loop is cancelled; it halts the lighting and pulse it drove.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        if (mLightingView != null) {
            mLightingView.stopAnimation();
        }
        if (mScaleAnimation != null) {
            mScaleAnimation.cancel();
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // On each loop of the star, the pulse and lighting restart so they stay in step with it.
        if (mScaleAnimation != null) {
            mScaleAnimation.start();
        }
        if (mLightingView != null) {
            mLightingView.startAnimation();
        }
    }

    @Override
    public void applySkin() {
        Bitmap texture = SkinHelper.getInstance().getBitmap("texture");
        // Without a "texture" bitmap in the skin, the current shader is kept and nothing is
        // rebound.
        if (texture != null) {
            mBitmapShader = new BitmapShader(texture, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            notifyDataSetChanged();
        }
    }

    @Override
    public void restore() {
        // The shader is cleared and every cell is rebound with no texture.
        mBitmapShader = null;
        notifyDataSetChanged();
    }
}
