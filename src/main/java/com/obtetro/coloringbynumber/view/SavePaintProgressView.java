package com.obtetro.coloringbynumber.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.obtetro.coloringbynumber.tools.Utils;

/**
 * Round progress shown while a work is saved. startAnimation grows the circle in and then reports
 * onAnimationSuccess, so the caller can start saving; setProgress draws the ring; at 100 the ring
 * closes (onCircleEnd) and the view fades out (onAnimationEnd).
 */
public class SavePaintProgressView extends View {
    private static final int BG_COLOR = Color.WHITE;
    private static final int BORDER_COLOR = Color.parseColor("#E1E0E0");
    private static final int PROGRESS_COLOR = Color.parseColor("#FE8D9A");
    private static final int TEXT_COLOR = Color.parseColor("#433A33");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRectF = new RectF();
    private int mProgress;
    /**
     * Scale of the whole drawing: 0 to 1 while growing in, 1 afterwards.
     */
    private float mShowScale = 1F;
    private boolean mIsEnding;
    private ValueAnimator mAnimator;
    private IAnimationListener mListener;

    public SavePaintProgressView(Context context) {
        this(context, null);
    }

    public SavePaintProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SavePaintProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextSize(Utils.sp2px(context, 12));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public interface IAnimationListener {
        void onAnimationStart();

        void onAnimationSuccess();

        void onCircleEnd();

        void onAnimationEnd();
    }

    public void startAnimation(IAnimationListener listener) {
        cancleAnimation();
        mListener = listener;
        mProgress = 0;
        mIsEnding = false;
        setAlpha(1F);
        mShowScale = 0F;
        if (mListener != null) {
            mListener.onAnimationStart();
        }
        mAnimator = ValueAnimator.ofFloat(0F, 1F);
        mAnimator.setDuration(300);
        mAnimator.addUpdateListener(animation -> {
            mShowScale = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean isCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                isCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isCanceled && mListener != null) {
                    mListener.onAnimationSuccess();
                }
            }
        });
        mAnimator.start();
    }

    /**
     * Values are clamped to 0..100. The first value of 100 or more starts the closing animation.
     */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
        if (mProgress == 100 && !mIsEnding) {
            mIsEnding = true;
            if (mListener != null) {
                mListener.onCircleEnd();
            }
            mAnimator = ValueAnimator.ofFloat(1F, 0F);
            mAnimator.setDuration(300);
            mAnimator.setStartDelay(300);
            mAnimator.addUpdateListener(animation -> setAlpha((float) animation.getAnimatedValue()));
            mAnimator.addListener(new AnimatorListenerAdapter() {
                private boolean isCanceled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    isCanceled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!isCanceled && mListener != null) {
                        mListener.onAnimationEnd();
                    }
                }
            });
            mAnimator.start();
        }
    }

    /**
     * Stops any running animation without calling the listener, and resets the view.
     */
    public void cancleAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mListener = null;
        mProgress = 0;
        mShowScale = 1F;
        mIsEnding = false;
        setAlpha(1F);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2F;
        float cy = getHeight() / 2F;
        float radius = Math.min(cx, cy) * mShowScale;
        if (radius <= 0) {
            return;
        }
        float strokeWidth = radius / 8F;

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(BG_COLOR);
        canvas.drawCircle(cx, cy, radius, mPaint);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setColor(BORDER_COLOR);
        float ringRadius = radius - strokeWidth;
        canvas.drawCircle(cx, cy, ringRadius, mPaint);

        mPaint.setColor(PROGRESS_COLOR);
        mRectF.set(cx - ringRadius, cy - ringRadius, cx + ringRadius, cy + ringRadius);
        // 3.6 degrees per percent, clockwise from the top.
        canvas.drawArc(mRectF, -90, mProgress * 3.6F, false, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(TEXT_COLOR);
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        canvas.drawText(mProgress + "%", cx, cy - (fontMetrics.descent + fontMetrics.ascent) / 2F, mPaint);
    }
}
