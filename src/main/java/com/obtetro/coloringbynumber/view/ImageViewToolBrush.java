/*
 * Draws a progress ring centred on an image view, on top of the image, when its border is switched
 * on. setSweepAngle turns a 0-1 ratio into degrees and setShowBorder toggles the ring; both
 * trigger a redraw. onDraw creates the paint and ring bounds on the first draw with the ring
 * shown.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.obtetro.coloringbynumber.tools.Utils;

// 画笔工具，圆环
public class ImageViewToolBrush extends AppCompatImageView {
    private Paint mBorderPaint;             // 画圆环的画笔
    private RectF mBorderRectF;

    private float radius;                   // 实心圆的半径
    private float strokeDimension;          // 圆环宽度
    private float sweepAngleRatio;          // 圆环占比 (0-1)
    private int sweepAngle = -90;           // 环角度
    private int borderColor = Color.parseColor("#5AD255");
    private boolean isShowBorder;           // 是否显示圆环

    public ImageViewToolBrush(Context context) {
        this(context, null);
    }

    public ImageViewToolBrush(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewToolBrush(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The ring encloses a circle 42 dp across, and its stroke is 3 dp wide.
        radius = Utils.dip2px(context, 42) / 2f;
        strokeDimension = Utils.dip2px(context, 3);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isShowBorder) {
            return;
        }

        if (mBorderPaint == null) {
            mBorderPaint = new Paint();
            mBorderPaint.setStrokeJoin(Paint.Join.ROUND);
            mBorderPaint.setStrokeWidth(strokeDimension);
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setDither(true);
            mBorderPaint.setAntiAlias(true);
            mBorderPaint.setColor(borderColor);
        }

        if (mBorderRectF == null) {
            mBorderRectF = new RectF();
            // The bounds reach half a stroke past radius, so the stroke's inner edge lies on the
            // radius circle. They are computed once, from the view size at the first draw with the
            // ring shown.
            mBorderRectF.set(
                    (float) getWidth() / 2 - radius - (float) strokeDimension / 2,
                    (float) getHeight() / 2 - radius - (float) strokeDimension / 2,
                    (float) getWidth() / 2 + radius + (float) strokeDimension / 2,
                    (float) getHeight() / 2 + radius + (float) strokeDimension / 2);
        }

        // The arc starts at the top (-90 degrees) and sweeps clockwise for positive angles.
        canvas.drawArc(mBorderRectF, -90, sweepAngle, false, mBorderPaint);
    }

    /**
     * 设置圆环进度
     * @param ratio 0-1
     */
    public void setSweepAngle(float ratio) {
        sweepAngleRatio = ratio;
        // For example, a ratio of 0.25 gives 90 degrees, a quarter ring. The fraction is truncated
        // to whole degrees.
        sweepAngle = (int) (360 * ratio);

        invalidate();
    }

    public void setShowBorder(boolean showBorder) {
        isShowBorder = showBorder;

        if (!showBorder) {
            // Hiding the ring resets the angle to its initial -90, while sweepAngleRatio keeps the
            // last ratio given.
            sweepAngle = -90;
        }

        invalidate();
    }

    public float getSweepAngleRatio() {
        return sweepAngleRatio;
    }
}
