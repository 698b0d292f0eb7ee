/*
 * Draws a rounded-rectangle border stroked with a three-colour diagonal gradient behind the text
 * of a text view. The constructor reads corner radius, stroke width and the three colours from
 * styled attributes. onDraw lazily builds the gradient, paint and border rectangle, then lets the
 * text view draw its text on top. onSizeChanged drops the gradient and rectangle so they are
 * rebuilt for the new size. setGradientColor replaces the colours and, once the view has a width,
 * the gradient too.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.color.by.number.dreamer.wow.R;

public class GradientTextView extends AppCompatTextView {
    private Paint mPaint;
    private RectF mBoundsRectF;
    private float mGradientWidth;
    private float mCornerRadius;

    private LinearGradient mLinearGradient;
    private int mStartColor;
    private int mMiddleColor;
    private int mEndColor;

    public GradientTextView(Context context) {
        this(context, null);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read by index into the styleable array. The defaults are a 10 px corner
        // radius, a 3 px stroke, a black start and middle colour, and a white end colour.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GradientTextView);
        mCornerRadius = typedArray.getDimension(0, 10);
        mGradientWidth = typedArray.getDimension(4, 3);
        mStartColor = typedArray.getColor(3, 0xff000000);
        mMiddleColor = typedArray.getColor(2, 0xff000000);
        mEndColor = typedArray.getColor(1, 0xffffffff);

        typedArray.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // onDraw builds the border and its gradient again for the new size.
        mBoundsRectF = null;
        mLinearGradient = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        if (width != 0) {
            // The gradient runs corner to corner, from (0,0) to (width,height). It is built on the
            // first draw with a non-zero width after each size change.
            if (mLinearGradient == null) {
                mLinearGradient = new LinearGradient(0, 0, getWidth(), getHeight(),
                        new int[]{mStartColor, mMiddleColor, mEndColor},
                        new float[]{0, 0.5F, 1.0F}, Shader.TileMode.CLAMP);
            }
            // The paint is created once. Its stroke width comes from mGradientWidth, which only
            // the constructor sets, so it does not need rebuilding on resize.
            if (mPaint == null) {
                mPaint = new Paint();

                mPaint.setAntiAlias(true);
                mPaint.setDither(true);                      // 图像抖动处理
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(mGradientWidth);
            }
            if (mBoundsRectF == null) {
                // Insetting by half the stroke keeps the whole stroke inside the view: with width
                // 100 and a 3 px stroke the rectangle spans 1.5 to 98.5 horizontally.
                mBoundsRectF = new RectF(
                        mGradientWidth / 2,
                        mGradientWidth / 2,
                        getWidth() - mGradientWidth / 2,
                        getHeight() - mGradientWidth / 2);
            }
            // The shader is applied again on each draw because setGradientColor may have replaced
            // mLinearGradient since the last draw.
            mPaint.setShader(mLinearGradient);
            canvas.drawRoundRect(mBoundsRectF, mCornerRadius, mCornerRadius, mPaint);
        }
        // The text is drawn after the border, so it sits on top of it.
        super.onDraw(canvas);
    }

    public void setGradientColor(int startColor, int middleColor, int endColor) {
        mStartColor = startColor;
        mMiddleColor = middleColor;
        mEndColor = endColor;

        // Before the first layout the width is 0, so only the colours are stored and onDraw builds
        // the gradient from them later.
        if (getWidth() != 0) {
            mLinearGradient = new LinearGradient(0, 0, getWidth(), getHeight(),
                    new int[]{mStartColor, mMiddleColor, mEndColor},
                    new float[]{0, 0.5F, 1.0F}, Shader.TileMode.CLAMP);
        }
    }
}
