/*
 * Draws a round percentage indicator: a filled disc, a full background ring, a progress arc that
 * starts at 12 o'clock and sweeps clockwise, and the percentage centred as text. Every dimension
 * comes from getWidth(), so the view is laid out square. setPaintProgress stores a value from 0 to
 * 100 and triggers a redraw.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.obtetro.coloringbynumber.tools.Utils;

public class CircleProgressView extends View {
    private Paint mPaint;
    private static final int BORDER_COLOR = Color.parseColor("#E1E0E0");
    private static final int PROGRESS_COLOR = Color.parseColor("#FE8D9A");
    private int radius;//圆环宽度的除数
    private RectF rectF;
    private int paintProgress = 0;
    private int withWhite = 0;

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(Utils.sp2px(context, 12));
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "Arial Rounded Bold.ttf");
        mPaint.setTypeface(typeface);
        radius = 6;
        // This inset is split evenly around the ring, half on each side.
        withWhite = Utils.dip2px(context, 3);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制背景
        mPaint.setStyle(Paint.Style.FILL);//填充
        mPaint.setColor(Color.WHITE);

        canvas.drawCircle(getWidth() / 2, getWidth() / 2, getWidth() / 2, mPaint);
        int center = getWidth() / 2; //getWidth()获取到的是控件的宽
        // For example, width 120 and inset 9 give a stroke of 111 / 2 / 6 = 9 (integer division)
        // and a radius of 55. The ring is stroked on radius 51, so its outer edge lies inside the
        // inset.
        int strokeWidth = (getWidth() - withWhite) / 2 / radius;
        // From here on, this local radius shadows the field, so below it means pixels, not the
        // divisor.
        int radius = (getWidth() - withWhite) / 2;//圆半径

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setColor(BORDER_COLOR);

        canvas.drawCircle(center, center, radius - strokeWidth / 2, mPaint); //画出圆环

        if (rectF == null)//用于定义的圆弧的形状和大小的界限
            rectF = new RectF(strokeWidth / 2 + withWhite / 2, strokeWidth / 2 + withWhite / 2, center * 2 - strokeWidth / 2f - withWhite / 2f, center * 2 - strokeWidth / 2f - withWhite / 2);

        mPaint.setColor(PROGRESS_COLOR);
        // Each percent is 3.6 degrees, so 25 sweeps 90 degrees. useCenter is false, so only the
        // stroked arc is drawn, not a wedge.
        canvas.drawArc(rectF, -90, paintProgress * 3.6f, false, mPaint); //根据进度画圆弧

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#433A33"));

        mPaint.setTextAlign(Paint.Align.CENTER);

        float x = getWidth() / 2f;
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        // Moving the baseline by half of (descent + ascent) puts the glyphs' vertical middle at
        // the centre.
        float y = getWidth() / 2f - (fontMetrics.descent + fontMetrics.ascent) / 2f;

        //绘制进度文字
        canvas.drawText(paintProgress + "%", x, y, mPaint);
    }

    //设置当前的百分比
    public void setPaintProgress(int paintProgress) {
        // Values outside 0 to 100 are ignored, and so is an unchanged value, which skips a redraw.
        if (paintProgress > 100 || paintProgress < 0 || this.paintProgress == paintProgress) {
            return;
        }
        this.paintProgress = paintProgress;
        invalidate();
    }
}
