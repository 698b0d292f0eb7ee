/*
 * Plays a one-second sheen: a faint white disc with two brighter vertical bars that slide across
 * it while the whole view fades in and out. onSizeChanged measures the view on its first non-zero
 * size, places the bars and builds the animator. startAnimation and stopAnimation act only once
 * that animator exists, and onDraw draws only while mAnimating is set. Each animator frame moves
 * both bars by the same offset, sets the view's alpha and redraws.
 */
package com.obtetro.coloringbynumber.view;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 光泽扫过的动画
 */
public class LightingView extends View {

    private Paint mCirclePaint;
    private Paint mRectPaint;

    private RectF mLeftRect;
    private RectF mRightRect;

    private int mViewWidth = 0;
    private int mViewHeight = 0;

    private ValueAnimator valueAnimator;

    private boolean mAnimating = false;



    private int bigLeft;
    private int bigRight;

    private int space;

    private int smallLeft;
    private int smallRight;

    public LightingView(Context context) {
        this(context, null);
    }

    public LightingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LightingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mCirclePaint = new Paint();
        mCirclePaint.setColor(0x4DFFFFFF);

        mRectPaint = new Paint();
        mRectPaint.setColor(0xB3FFFFFF);

        mLeftRect = new RectF();
        mRightRect = new RectF();

        // The view is tilted 25 degrees so the bars cross the disc at a slant.
        setRotation(25);
    }

    private void initAnimation() {
        // The offset runs from one width to the left to one width to the right, so the bars start
        // and end outside the disc. Alpha rises from 0 to 1 and back to 0 over the same second.
        PropertyValuesHolder propertyVH = PropertyValuesHolder.ofFloat("trans", -mViewWidth, mViewWidth);
        PropertyValuesHolder propertyAl = PropertyValuesHolder.ofFloat("al", 0f, 1f, 0f);

        valueAnimator = ValueAnimator.ofPropertyValuesHolder(propertyVH, propertyAl);
        valueAnimator.setDuration(1000);

        valueAnimator.setRepeatMode(ValueAnimator.RESTART);

        valueAnimator.addUpdateListener(animation -> {
            float trans = (float) animation.getAnimatedValue("trans");
            float al = (float) animation.getAnimatedValue("al");

            mLeftRect.set(bigLeft + trans, 0, bigRight + trans, mViewHeight);
            mRightRect.set(smallLeft + trans, 0, smallRight + trans, mViewHeight);

            this.setAlpha(al);

            invalidate();
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first non-zero size is used, so later resizes keep the original geometry.
        if (mViewWidth == 0) {
            mViewWidth = getWidth();
            mViewHeight = getHeight();

            // For width 80, space is 13: the wide bar spans 0 to 50 and the narrow one 53 to 69.
            space = mViewWidth / 8 + 3;

            bigLeft = 0;
            bigRight = + mViewWidth / 2 + 10;
            mLeftRect.set(bigLeft, 0, bigRight, mViewHeight);


            smallLeft = mViewWidth / 2 + space;
            smallRight = mViewWidth / 2 + space * 2 + 3;

            mRightRect.set(smallLeft, 0, smallRight, mViewHeight);

            initAnimation();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // After a pass ends, mAnimating stays set, but the final alpha of 0 hides the drawing.
        if (!mAnimating) {
            return;
        }

        // The bars are drawn as full-height rectangles and are not clipped to the disc.
        canvas.drawCircle(mViewWidth / 2, mViewHeight / 2, mViewWidth / 2, mCirclePaint);

        canvas.drawRect(mLeftRect, mRectPaint);
        canvas.drawRect(mRightRect, mRectPaint);
    }

    public void stopAnimation(){
        if (valueAnimator != null) {
            mAnimating = false;
            valueAnimator.cancel();
        }
    }

    public void startAnimation() {
        if (valueAnimator != null) {
            mAnimating = true;
            valueAnimator.start();
        }
    }
}
