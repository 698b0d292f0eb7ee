/*
 * Plays a badge animation: a white disc with a coloured inner disc and a number, placed in the
 * bottom width-by-width square of the view. showAlphaAnimation starts a chain of three animators,
 * each started when the previous one ends: a fade-in while sliding up to the top, a horizontal
 * flip that swaps num and numColor for nextNum and nextColor, then a fade while shrinking to the
 * centre, after which the AnimationListener is told. The animators change the shared paints,
 * rects, distanceY and font metrics that onDraw reads, so setData should come first, and nothing
 * moves until onSizeChanged has run.
 */
package com.obtetro.coloringbynumber.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class CircleFinishView extends View {
    private Paint paintBigCircle, paintSmallCircle, paintText;
    private RectF rectBig, rectSmall;
    private int width, height;
    /**
     * Thickness in px of the white ring left between the outer and inner disc.
     */
    private int stroke = 20;
    private int distanceY;
    /**
     * Pixels by which the number is raised above the disc's vertical centre.
     */
    private int distanceTextY = 5;
    private String num, nextNum, number;
    private int numColor, nextColor;
    private AnimationListener listener;
    private float changeWidth, mTextBaseX, mTextBaseY;
    private Paint.FontMetrics fm;

    public CircleFinishView(Context context) {
        this(context, null);
    }

    public CircleFinishView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleFinishView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        paintBigCircle = new Paint();
        paintBigCircle.setDither(true);
        paintBigCircle.setStyle(Paint.Style.FILL);
        paintBigCircle.setColor(Color.parseColor("#ffffff"));

        paintSmallCircle = new Paint();
        paintSmallCircle.setDither(true);
        paintSmallCircle.setStyle(Paint.Style.FILL);
        paintSmallCircle.setColor(Color.parseColor("#ff0000"));

        paintText = new Paint();
        paintText.setTextAlign(Paint.Align.CENTER);
        paintText.setColor(Color.parseColor("#ffffff"));

        // createFromAsset throws if this font file is not in the assets, so construction fails in
        // that case.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(),
                "Arial Rounded Bold.ttf");
        paintText.setTypeface(typeface);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // Top of the disc square. When the view is taller than it is wide, this puts the disc at
        // the bottom; e.g. w 200 and h 300 give distanceY 100, rectBig (0,100)-(200,300) and
        // rectSmall (20,120)-(180,280).
        distanceY = h - w;
        changeWidth = width;
        // The text is 75 px smaller than the disc width, e.g. 125 px for a 200 px disc.
        paintText.setTextSize(width - 75);
        // Placeholder shown until setData supplies the real number.
        number = "1";
        mTextBaseX = width / 2f;
        fm = paintText.getFontMetrics();
        //获取字体基线的坐标
        mTextBaseY = width / 2f - (fm.top + fm.bottom) / 2 + distanceY - distanceTextY;

        rectBig = new RectF(0, distanceY, width, distanceY + width);
        rectSmall = new RectF(stroke, distanceY + stroke, width - stroke, distanceY + width - stroke);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawOval(rectBig, paintBigCircle);
        canvas.drawOval(rectSmall, paintSmallCircle);
        canvas.drawText(number, mTextBaseX, mTextBaseY, paintText);
    }

    /**
     * Shows num on a numColor inner disc at once; nextNum and nextColor are held for the flip.
     */
    public void setData(String num, int numColor, String nextNum, int nextColor) {
        this.num = num;
        this.numColor = numColor;
        this.nextNum = nextNum;
        this.nextColor = nextColor;
        number = num;
        paintSmallCircle.setColor(numColor);
        invalidate();
    }

    public void showAlphaAnimation(AnimationListener listener) {
        this.listener = listener;

        // alphaZ raises all three paints from almost transparent to opaque. transY runs from
        // height down to width, so transY - width moves distanceY from h - w to 0 and slides the
        // disc from the bottom to the top; for 200 x 300 it goes from 100 to 0 over 800 ms.
        PropertyValuesHolder propertyValuesHolderZ = PropertyValuesHolder.ofInt("alphaZ", 1, 255);
        PropertyValuesHolder propertyValuesHolderY = PropertyValuesHolder.ofInt("transY", height, width);

        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(propertyValuesHolderZ, propertyValuesHolderY);
        animator.setDuration(800);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            // These fields stay null until onSizeChanged runs, so frames that arrive before layout
            // change nothing.
            if (fm != null && paintBigCircle != null && paintSmallCircle != null && paintText != null && rectBig != null && rectSmall != null) {
                paintBigCircle.setAlpha((int) animation.getAnimatedValue("alphaZ"));
                paintSmallCircle.setAlpha((int) animation.getAnimatedValue("alphaZ"));
                paintText.setAlpha((int) animation.getAnimatedValue("alphaZ"));

                int temp = (int) animation.getAnimatedValue("transY") - width;
                distanceY = temp;
                paintText.setTextSize(width - 75);
                fm = paintText.getFontMetrics();
                rectBig.left = 0;
                rectBig.right = width;
                rectSmall.left = stroke;
                rectSmall.right = width - stroke;
                // The baseline is recomputed from the moving distanceY on every frame, so the
                // number travels with the disc.
                mTextBaseY = width / 2f - (fm.top + fm.bottom) / 2 + distanceY - distanceTextY;
                rectBig.top = distanceY;
                rectBig.bottom = width + distanceY;
                rectSmall.top = stroke + distanceY;
                rectSmall.bottom = width - stroke + distanceY;

                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showRotateOneAnimation();
            }
        });
        animator.start();
    }

    private void showRotateOneAnimation() {
        // The flip always starts from num and numColor.
        number = num;
        if (paintSmallCircle != null) {
            paintSmallCircle.setColor(numColor);
        }
        // Width goes to 0 and back, like a coin flip. The number and colour swap on frames whose
        // fraction is at least 0.5, from near zero width onward.
        ValueAnimator animator = ValueAnimator.ofFloat(width, 0, width);
        animator.setDuration(700);
        animator.addUpdateListener(animation -> {
            float fraction = animation.getAnimatedFraction();
            if (paintSmallCircle != null && rectBig != null && rectSmall != null && paintText != null) {
                changeWidth = (float) animation.getAnimatedValue();
                if (fraction >= 0.5f) {
                    number = nextNum;
                    paintSmallCircle.setColor(nextColor);
                }
                // Narrows the outer disc about the vertical centre line, while top and bottom stay
                // where the slide left them. E.g. width 200 and changeWidth 100 give left 50 and
                // right 150, the inner disc 70 to 130, and text squeezed to scale 0.5.
                rectBig.left = (width - changeWidth) / 2;
                rectBig.right = width - (width - changeWidth) / 2;
                // Below twice the stroke the inner bounds would cross over, so the inner disc
                // keeps its last bounds until the width grows back.
                if (changeWidth >= stroke * 2) {
                    rectSmall.left = (width - changeWidth) / 2 + stroke;
                    rectSmall.right = width - (width - changeWidth) / 2 - stroke;
                }
                // Squeezes the glyphs in step with the disc. The last frame brings changeWidth
                // back to width, so the scale returns to 1.
                paintText.setTextScaleX(changeWidth / width);
                invalidate();
            }

        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showGoneAnimation();
            }
        });
        animator.start();
    }

    private void showGoneAnimation() {
        // The alphaX keyframes split the 800 ms evenly: 255 to 20 in the first half, then 20 to 1.
        // scale shrinks the disc size from width to 0.
        PropertyValuesHolder propertyValuesHolderZ = PropertyValuesHolder.ofInt("alphaX", 255, 20, 1);
        PropertyValuesHolder propertyValuesHolderY = PropertyValuesHolder.ofInt("scale", width, 0);

        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(propertyValuesHolderZ, propertyValuesHolderY);
        animator.setDuration(800);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            if (paintBigCircle != null && paintSmallCircle != null && paintText != null && fm != null && rectBig != null && rectSmall != null) {
                paintBigCircle.setAlpha((int) animation.getAnimatedValue("alphaX"));
                paintSmallCircle.setAlpha((int) animation.getAnimatedValue("alphaX"));
                paintText.setAlpha((int) animation.getAnimatedValue("alphaX"));

                int temp = (int) animation.getAnimatedValue("scale");
                // The text shrinks with the disc, staying 75 px smaller than it.
                paintText.setTextSize(temp - 75);
                mTextBaseX = width / 2f;
                fm = paintText.getFontMetrics();
                //获取字体基线的坐标
                mTextBaseY = width / 2f - (fm.top + fm.bottom) / 2 + distanceY - distanceTextY;

                // Shrinks the square toward the point (width/2, width/2), which is the disc centre
                // once the slide has left distanceY at 0. E.g. width 200 and temp 100 give rectBig
                // 50 to 150 on both axes.
                rectBig.left = (width - temp) / 2;
                rectBig.right = width - (width - temp) / 2;
                rectBig.top = (width - temp) / 2;
                rectBig.bottom = width - (width - temp) / 2;
                // As in the flip, the inner disc stops updating once it would be narrower than two
                // strokes.
                if (temp >= stroke * 2) {
                    rectSmall.left = (width - temp) / 2f + stroke;
                    rectSmall.right = width - (width - temp) / 2f - stroke;
                    rectSmall.top = (width - temp) / 2f + stroke;
                    rectSmall.bottom = width - (width - temp) / 2f - stroke;
                }
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener passed to showAlphaAnimation hears only the end of the whole chain.
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
        animator.start();
    }

    public interface AnimationListener {
        void onAnimationEnd();
    }
}
