/*
 * Draws a numbered colour circle whose size comes from a styleable radius, and reports taps and
 * long presses on it, along with circleId, to an ISvgColorClick. onMeasure fixes a square side of
 * 1.2 times the diameter and sizes the text, and onDraw needs both of these before it paints
 * anything. Nothing is drawn while circleId is 0. When the view is selected, onDraw draws a
 * pie-style progress ring from paintCount / totalCount. The ring's two colours are derived from
 * circleColor through HSV shifts. startDismissAnimation slides the circle up while fading it, then
 * reports the end to a listener.
 */
package com.obtetro.coloringbynumber.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.core.view.GestureDetectorCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.appInterface.ISvgColorAnimationListener;
import com.obtetro.coloringbynumber.appInterface.ISvgColorClick;
import com.obtetro.coloringbynumber.tools.Utils;

public class CircleImageView extends View {

    private float circleRadius;
    private float viewHeight;

    private int circleColor;
    private boolean isTexture = false;

    private Rect targetRect;
    private Paint circlePaint;
    private Paint textPaint;
    private Paint.FontMetricsInt fontMetrics;
    private float baseline;
    private int circleId;

    private GestureDetectorCompat mGestureDetectorCompat;
    private ISvgColorClick mISvgColorClick;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
        // The radius falls back to 18 pixels when the attribute is absent.
        circleRadius = typedArray.getDimension(0, 18);
        typedArray.recycle();
        textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "Arial Rounded Bold.ttf");
        textPaint.setTypeface(typeface);
        circlePaint = new Paint();
        circlePaint.setDither(true);
        circlePaint.setStyle(Paint.Style.FILL);

        // Both callbacks read the circleId field at gesture time, so a later setCircleId changes
        // what is reported.
        mGestureDetectorCompat = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mISvgColorClick != null) {
                    mISvgColorClick.onSvgColorClick(circleId);
                }
                // Returning true marks the tap as consumed.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mISvgColorClick != null) {
                    mISvgColorClick.onLongClick(circleId);
                }
            }
        });

        mProgressPaint = new Paint();
        mProgressPaint.setColor(Color.RED);
        mProgressPaint.setStyle(Paint.Style.FILL);
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setFilterBitmap(true);
        mProgressPaint.setDither(true);
        mProgressPaint.setStrokeWidth(2f);
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
        if (circlePaint != null) {
            circlePaint.setColor(circleColor);
        }
    }

    public void setCircleId(int circleId) {
        this.circleId = circleId;
    }

    /**
     * The view rises by two thirds of its side while fading to invisible, then calls
     * onAnimationEnd(index, circleId).
     */
    public void startDismissAnimation(int index, ISvgColorAnimationListener iSvgColorAnimationListener, boolean isLightNum, LightingView lightningView2, LottieAnimationView coinView2) {
        // This applies when the view was never measured: it uses 1.3 instead of onMeasure's 1.2.
        // For example, radius 18 gives 36 * 1.3 = 46.8, so the view moves up 31.2 pixels.
        if (viewHeight == 0) {
            viewHeight = (float) Math.round(circleRadius * 2) * 1.3f;
        }

        PropertyValuesHolder pvhTy;
        PropertyValuesHolder pvhAlpha;
        float toTranslationValue = -viewHeight / 3 * 2;

        // The five keyframes are evenly spaced, so the movement and fade finish at the first
        // quarter of the interpolated fraction and then hold. This stretches the 2000 ms run while
        // the visible motion stays short.
        if (isLightNum) {
            pvhTy = PropertyValuesHolder.ofFloat("translationY", 0, toTranslationValue, toTranslationValue, toTranslationValue, toTranslationValue);
            pvhAlpha = PropertyValuesHolder.ofFloat("alpha", 1, 0, 0, 0, 0);
        } else {
            pvhTy = PropertyValuesHolder.ofFloat("translationY", 0, toTranslationValue);
            pvhAlpha = PropertyValuesHolder.ofFloat("alpha", 1, 0);
        }

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this, pvhTy, pvhAlpha);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(isLightNum ? 2000 : 500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The two views are hidden only when both are supplied.
                if (lightningView2 != null && coinView2 != null) {
                    lightningView2.setVisibility(View.GONE);
                    coinView2.setVisibility(View.GONE);
                }
                if (iSvgColorAnimationListener != null) {
                    iSvgColorAnimationListener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (iSvgColorAnimationListener != null) {
                    iSvgColorAnimationListener.onAnimationEnd(index, circleId);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // For example, radius 18 gives diameter 36, text size 18, and a side of 43.2, truncated to
        // 43 by 43. When the radius is 0, the measurement from super stands and targetRect stays
        // null, so onDraw draws nothing.
        if (circleRadius != 0) {
            int diameter = Math.round(circleRadius * 2);
            viewHeight = (float) Math.round(circleRadius * 2) * 1.2f;
            textPaint.setTextSize(diameter / 2);
            fontMetrics = textPaint.getFontMetricsInt();
            setMeasuredDimension((int) viewHeight, (int) viewHeight);
            // targetRect is created only once, so a later change of radius keeps the first size.
            if (targetRect == null) {
                targetRect = new Rect(0, 0, (int) viewHeight, (int) viewHeight);
            }
        }
    }

    public void setBgDrawable() {

    }

    public void startClickAnimation() {
        setScaleX(1.2f);
        setScaleY(1.2f);
    }

    public void resetScaleState() {
        setScaleY(1f);
        setScaleX(1f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returning true keeps the rest of the gesture coming to this view, which the
        // detector needs in order to see the tap-up and the long press.
        mGestureDetectorCompat.onTouchEvent(event);
        return true;
    }

    private boolean isSelected = false;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (circleId != 0 && targetRect != null) {
            // This centres the text vertically in integer arithmetic. For example, with a rect of
            // 0 to 43, font top -19 and bottom 5, the baseline is (43 - 5 + 19) / 2 = 28.
            baseline = (targetRect.bottom + targetRect.top - fontMetrics.bottom - fontMetrics.top) / 2;

            if (isSelected) {
                // The arc bounds are cached on the first selected draw, using the view's size at
                // that moment.
                if (mProgressArcRectF == null)
                    mProgressArcRectF = new RectF(getWidth() / 2 - circleRadius, getHeight() / 2 - circleRadius, getWidth() / 2 + circleRadius, getHeight() / 2 + circleRadius);
                // Callers set a positive total count before selecting. For example, 3 of 12 gives
                // 0.25: a 90 degree wedge from 12 o'clock in the progress colour, then the
                // remaining 270 degrees in the border colour.
                mPaintProgressRadius = mPaintCount / (float) mTotalCount;
                mProgressPaint.setColor(getProgressColor(circleColor));
                canvas.drawArc(mProgressArcRectF, -90, mPaintProgressRadius * 360, true, mProgressPaint);
                mProgressPaint.setColor(getBorderColor(circleColor));
                canvas.drawArc(mProgressArcRectF, -90 + mPaintProgressRadius * 360, 360 - mPaintProgressRadius * 360, true, mProgressPaint);
                // The fill circle is 2 dp smaller, so only a 2 dp rim of the two wedges shows
                // around it.
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleRadius - Utils.dip2px(getContext(), 2), circlePaint);
            } else {
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleRadius, circlePaint);
            }

            if (isTexture) {
                textPaint.setColor(0x88000000);
            } else {
                if (isLightColor(circleColor)) {
                    textPaint.setColor(Color.BLACK);
                } else {
                    textPaint.setColor(Color.WHITE);
                }
            }
            canvas.drawText(circleId + "", targetRect.centerX(), baseline, textPaint);
        }
    }

    public void setISvgColorClick(ISvgColorClick iSvgColorClick) {
        mISvgColorClick = iSvgColorClick;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    // Grayscale = R * 0.299 + G * 0.587 + B * 0.114
    public boolean isLightColor(int color) {
        double grayscale = 1 - (0.299 * Color.red(color) +
                0.587 * Color.green(color) +
                0.114 * Color.blue(color)) / 255;
        return grayscale < 0.5;
    }

    private Paint mProgressPaint;

    private int mTotalCount, mPaintCount;
    private RectF mProgressArcRectF;
    private float mPaintProgressRadius;

    public void setTotalCount(int totalCount) {
        mTotalCount = totalCount;
    }

    public void setPaintCount(int paintCount) {
        mPaintCount = paintCount;
    }

    /**
     * A colour of 0 selects the texture resource colour. Otherwise saturation moves by 0.3, and
     * value rises by 0.3 or drops by 0.5 when it is above 0.7. For example, s 0.8 and v 0.9 become
     * 0.5 and 0.4.
     */
    public int getBorderColor(int color) {
        if (color == 0) {
            return getResources().getColor(R.color.texture_border_color);
        }
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        float h = hsv[0];
        float s = hsv[1];
        float v = hsv[2];
        if (s + 0.3 > 1.0) {
            s = s - 0.3f;
        } else {
            s = s + 0.3f;
        }
        if (v + 0.3 > 1.0) {
            v = v - 0.5f;
        } else {
            v = v + 0.3f;
        }
        float[] hsvNew = new float[]{h, s, v};
        return Color.HSVToColor(hsvNew);
    }

    /**
     * Only brightness changes. A value above 0.4 drops by 0.2, so 0.9 becomes 0.7. A lower value
     * rises by 0.6, so 0.3 becomes 0.9.
     */
    public int getProgressColor(int color) {
        if (color == 0) {
            return getResources().getColor(R.color.texture_progress_color);
        }
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        float h = hsv[0];
        float s = hsv[1];
        float v = hsv[2];
        if (v + 0.6 > 1.0) {
            v = v - 0.2f;
        } else {
            v = v + 0.6f;
        }
        float[] hsvNew = new float[]{h, s, v};
        return Color.HSVToColor(hsvNew);
    }
}
