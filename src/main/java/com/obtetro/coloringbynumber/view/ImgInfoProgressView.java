/*
 * Draws a circular progress badge: a white disc, a light track ring inset from its edge, and a
 * coloured arc over the track for the current progress. setPaintProgress stores the progress as a
 * percentage and redraws. onDraw takes both centre and radius from the view width, so the drawing
 * fills a square as wide as the view.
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

// 资源图中显示进度的圆形视图
public class ImgInfoProgressView extends View {
    private static final int BORDER_COLOR = Color.parseColor("#FFEBEB");
    private static final int PROGRESS_COLOR = Color.parseColor("#FE8D9A");

    /**
     * The value 3 is in raw pixels, unlike progressSpace, which is converted from dp.
     */
    private int whiteSpace = 3;             // 白边宽度
    private int progressSpace;              // 进度环宽度

    private Paint mPaint;
    private RectF rectF;
    private float paintProgress = 0;

    public ImgInfoProgressView(Context context) {
        this(context, null);
    }

    public ImgInfoProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImgInfoProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        progressSpace = Utils.dip2px(context, 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int radius = getWidth() / 2;

        // 白底填充
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(getWidth() / 2, getWidth() / 2, getWidth() / 2, mPaint);

        // 进度框
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(progressSpace);
        mPaint.setColor(BORDER_COLOR);
        // The track radius subtracts the white margin and half the stroke, so the stroke's outer
        // edge lies whiteSpace inside the disc.
        canvas.drawCircle(getWidth() / 2, getWidth() / 2, getWidth() / 2 - whiteSpace - (float) progressSpace / 2, mPaint);

        // The arc bounds are recomputed from the current width on each draw, with the same inset as
        // the track circle.
        if (rectF == null) {
            rectF = new RectF();
        }
        // With width 40, whiteSpace 3 and progressSpace 4, the bounds run from 5 to 35. That is a
        // radius of 15, which matches the track circle.
        rectF.set(
                whiteSpace + progressSpace / 2,
                whiteSpace + progressSpace / 2,
                2 * radius - (float) progressSpace / 2 - whiteSpace,
                2 * radius - (float) progressSpace / 2 - whiteSpace);
        // 进度条
        mPaint.setColor(PROGRESS_COLOR);
        // paintProgress holds 0-100, so multiplying by 3.6 gives degrees: 50 becomes 180, a half
        // ring starting at the top.
        canvas.drawArc(rectF, -90, paintProgress * 3.6F, false, mPaint);
    }

    /**
     * 设置视图的进度
     * @param progress 0 - 1.0
     */
    public void setPaintProgress(float progress) {
        progress *= 100f;
        // A ratio such as 0.5 becomes 50. Values outside 0-1 are ignored, and so is NaN, which
        // fails both comparisons.
        if (!(progress <= 100 && progress >= 0)) {
            return;
        }

        // An unchanged value skips the redraw.
        if (paintProgress == progress) {
            return;
        }

        paintProgress = progress;

        invalidate();
    }
}
