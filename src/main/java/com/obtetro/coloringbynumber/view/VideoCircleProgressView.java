/*
 * Circular progress view: a white arc sweeps clockwise from the top in proportion to a 0 to 100
 * value, with the percentage drawn as text in the centre. Geometry is derived only from the width,
 * so the height is treated as equal to it. The arc bounds are cached and cleared on size changes.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.obtetro.coloringbynumber.tools.Utils;

public class VideoCircleProgressView extends View {

    private Paint mPaint;
    /**
     * Not a length: it divides the inner diameter to get the stroke width.
     */
    private int radius;
    /**
     * Inset, in pixels, subtracted from the width before the ring is sized.
     */
    private int withWhite;
    private static final int BORDER_COLOR = 0x00000000;
    private static final int PROGRESS_COLOR = 0xFFFFFFFF;

    private RectF rectF;
    /**
     * Percentage from 0 to 100 shown as arc sweep and text.
     */
    private int paintProgress = 0;

    public VideoCircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public VideoCircleProgressView(Context context) {
        // Delegates through the two-argument constructor to the three-argument one with
        // defStyleAttr 0, so init runs once.
        this(context, null);
    }

    public VideoCircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(Utils.sp2px(context, 14.0F));
        radius = 10;
        withWhite = Utils.dip2px(context, 3.0F);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Dropping the cached bounds makes the next onDraw rebuild them for the new size.
        rectF = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.TRANSPARENT);
        canvas.drawCircle(getWidth() / 2f, getWidth() / 2f, getWidth() / 2f, mPaint);

        int cir = getWidth() / 2;
        int wCir = (getWidth() - withWhite) / 2;
        // Integer stroke width; e.g. width 200 and inset 9 give wCir 95 and m = 95 / 10 = 9, so
        // the border circle has radius 95 - 4.5 = 90.5.
        int m = (getWidth() - withWhite) / 2 / radius;

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(m);
        mPaint.setColor(BORDER_COLOR);
        canvas.drawCircle(cir, cir, wCir - (m / 2f), mPaint);

        // Computed once per size from the drawn width. A size change clears the old bounds.
        if (rectF == null) {
            // With the same numbers, v = 200 - 4.5 = 195.5, so the arc box runs from 9 to 191 on
            // both axes.
            float v = 2 * cir - (m / 2f);
            rectF = new RectF(m / 2f + withWhite / 2f,
                    m / 2f + withWhite / 2f, v - withWhite / 2f, v - withWhite / 2f);
        }
        mPaint.setColor(PROGRESS_COLOR);
        // Starts at -90 degrees (the top) and sweeps 3.6 degrees per percent; e.g. 50 sweeps 180
        // degrees.
        canvas.drawArc(rectF, -90, paintProgress * 3.6f, false, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(PROGRESS_COLOR);
        mPaint.setTextAlign(Paint.Align.CENTER);
        float xPos = getWidth() / 2f;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        //计算文字的基线
        float yPos = getWidth() / 2f - (fm.descent + fm.ascent) / 2;
        canvas.drawText(paintProgress + "%", xPos, yPos, mPaint);
    }

    public void setPaintProgress(int paintProgress) {
        // Values outside 0 to 100 are ignored, and an unchanged value skips the redraw.
        if (paintProgress > 100 || paintProgress < 0) {
            return;
        }
        if (this.paintProgress != paintProgress) {
            this.paintProgress = paintProgress;
            invalidate();
        }
    }
}
