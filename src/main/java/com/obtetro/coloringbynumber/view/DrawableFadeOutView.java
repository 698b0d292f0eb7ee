/*
 * Paints a top-to-bottom linear gradient between two colours over the whole view, then lets the
 * image view draw its content on top.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class DrawableFadeOutView extends AppCompatImageView {

    /**
     * Only the first two entries are read, so any array passed in needs at least two.
     */
    private int[] colors = new int[]{0xffffaeba, 0xfff5f5f5};
    private Paint mPaint;
    private LinearGradient mLinearGradient;

    public DrawableFadeOutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DrawableFadeOutView(Context context) {
        this(context, null);
    }

    public DrawableFadeOutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public int[] getColors() {
        return colors;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        // The gradient built here uses the current height. onDraw rebuilds it anyway, so the new
        // colours take effect on the redraw that invalidate triggers.
        mLinearGradient = new LinearGradient(0, 0, 0, getHeight(), colors[0], colors[1], Shader.TileMode.CLAMP);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The view paints nothing of its own until it has a width. The gradient is recreated on
        // every frame, so it follows size changes.
        if (getWidth() != 0) {
            if (mPaint == null) {
                mPaint = new Paint();
                mPaint.setStyle(Paint.Style.FILL);
            }
            mLinearGradient = new LinearGradient(0, 0, 0, getHeight(), colors[0], colors[1], Shader.TileMode.CLAMP);
            if (mLinearGradient != null) {
                mPaint.setShader(mLinearGradient);
                canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
            }
        }
        // super is called last so the drawable ends up above the gradient.
        super.onDraw(canvas);
    }
}
