/*
 * Draws a dashed vertical line that fills the view's width, in a default colour that setPaintColor
 * can replace with a parsed colour string.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class IndicatorLineView extends View {

    private int color = Color.parseColor("#DA0E2C");
    private int with;
    private int height;

    private Paint paint;

    public IndicatorLineView(Context context) {
        this(context, null);
    }

    public IndicatorLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        with = w;
        height = h;

        // The paint is rebuilt on every size change because its stroke width equals the view
        // width. Along the line, dashes are 8 px drawn and 4 px skipped.
        paint = new Paint();
        paint.setAntiAlias(true);

        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(w);
        paint.setPathEffect(new DashPathEffect(new float[]{8, 4},0));

        paint.setColor(color);
    }

    public void setPaintColor(String colorStr) {
        // Before the first layout only the colour is stored, and onSizeChanged builds the paint
        // with it. Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        color = Color.parseColor(colorStr);
        if (paint != null) {
            paint.setColor(color);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (paint != null) {
            // A top-to-bottom line down the horizontal centre, stroked as wide as the view, covers
            // the full width with dashes. Nothing is drawn until the first size change creates the
            // paint.
            canvas.drawLine(with / 2f, 0, with / 2f, height, paint);
        }
    }
}
