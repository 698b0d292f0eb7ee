/*
 * Draws a numbered palette circle. The number is black or white depending on how bright the circle
 * color is, and an optional bitmap texture can be laid over the fill. When selected, the view
 * draws a pie-style ring showing the painted count out of the total. onMeasure sets the size, text
 * size and text rectangle, and onDraw draws nothing until that rectangle exists and the id is
 * nonzero. The setters store values without requesting a redraw.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.tools.Utils;

public class NewToolCircleImageView extends View {

    private int circleId;
    private int circleColor;
    private float circleRadius;
    private Rect targetRect;
    private Paint textPaint;
    private Paint circlePaint;
    private Paint.FontMetricsInt fontMetrics;

    private boolean isSelected;

    private Paint mProgressPaint;
    private Paint mSkinPaint;
    private RectF mProgressArcRectF;

    private int mTotalCount;
    private int mPaintCount;

    public NewToolCircleImageView(Context context) {
        this(context, null);
    }

    public NewToolCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewToolCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.CircleImageView);
        // Index 0 is the first CircleImageView attribute. When it is absent, the radius falls back
        // to 18, which getDimension treats as pixels.
        circleRadius = ta.getDimension(0, 18);
        ta.recycle();

        textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);

        Typeface tf = Typeface.createFromAsset(context.getAssets(), "Arial Rounded Bold.ttf");
        textPaint.setTypeface(tf);

        circlePaint = new Paint();
        circlePaint.setDither(true);
        circlePaint.setStyle(Paint.Style.FILL);

        mProgressPaint = new Paint();
        mProgressPaint.setColor(Color.RED);
        mProgressPaint.setStyle(Paint.Style.FILL);
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setFilterBitmap(true);
        mProgressPaint.setDither(true);
        mProgressPaint.setStrokeWidth(2);

        mSkinPaint = new Paint();
        mSkinPaint.setFilterBitmap(true);
        mSkinPaint.setColor(Color.WHITE);
        mSkinPaint.setStyle(Paint.Style.FILL);
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
        if (circlePaint != null) {
            circlePaint.setColor(circleColor);
        }

    }

    public void setCircleId(int id) {
        circleId = id;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A zero radius keeps super's size and leaves targetRect null, so onDraw skips drawing.
        if (circleRadius == 0) return;

        // For example, radius 18 gives diameter 36, text size 18 and a 43-pixel square view (36 ×
        // 1.2 = 43.2, truncated).
        int diameter = Math.round(circleRadius * 2);
        float i = Math.round(circleRadius * 2) * 1.2f;
        textPaint.setTextSize(diameter / 2f);
        fontMetrics = textPaint.getFontMetricsInt();
        int mTargetWidth = (int) i;
        setMeasuredDimension(mTargetWidth, mTargetWidth);

        // Built on the first measure only and reused afterwards.
        if (null == targetRect) {
            targetRect = new Rect(0, 0, mTargetWidth, mTargetWidth);
        }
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
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Id 0 means there is nothing to show, and a null rectangle means the view has not yet
        // been measured with a radius.
        if (0 == circleId || null == targetRect) return;

        // Centers the text vertically. For example, a 43-pixel rect with font top -17 and bottom 4
        // gives a baseline of (43 + 17 - 4) / 2 = 28.
        float baseline = (targetRect.bottom + targetRect.top -
                fontMetrics.bottom - fontMetrics.top) / 2f;
        // 圆形
        if (isSelected){
            // Arc bounds come from the view size at the first selected draw and are reused after
            // that.
            if (mProgressArcRectF == null) {
                mProgressArcRectF = new RectF(getWidth()/2f - circleRadius, getHeight()/2f - circleRadius,
                        getWidth()/2f + circleRadius, getHeight()/2f + circleRadius);
            }

            // For example, 3 of 12 painted gives 0.25, so the progress wedge sweeps 90 degrees
            // clockwise from the top and the border-colored wedge covers the other 270.
            float v = (float)mPaintCount/(float) mTotalCount;

            mProgressPaint.setColor(getProgressColor(circleColor));
            canvas.drawArc(mProgressArcRectF, -90f, v * 360f, true, mProgressPaint);

            mProgressPaint.setColor(getBorderColor(circleColor));
            canvas.drawArc(mProgressArcRectF, -90f + (v * 360f), 360f - (v * 360f), true , mProgressPaint);
            // The fill is inset by 2dp, so only a thin ring of the two wedges shows around it.
            canvas.drawCircle(getWidth()/2f, getHeight()/2f, circleRadius - Utils.dip2px(getContext(),2f), circlePaint);
            if (mSkinPaint.getShader() != null){
                canvas.drawCircle(getWidth()/2f, getHeight()/2f, circleRadius - Utils.dip2px(getContext(),2f), mSkinPaint);
            }
        }else {
            canvas.drawCircle(getWidth()/2f, getHeight()/2f, circleRadius, circlePaint);
            if (mSkinPaint.getShader() != null){
                canvas.drawCircle(getWidth()/2f, getHeight()/2f, circleRadius, mSkinPaint);
            }
        }
        if (isLightColor(circleColor)) {
            textPaint.setColor(Color.BLACK);
        } else {
            textPaint.setColor(Color.WHITE);
        }
        canvas.drawText(String.valueOf(circleId),
                targetRect.centerX(),
                baseline,
                textPaint);
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Replaces View's selection state without calling super or invalidating. Only onDraw reads
     * this flag.
     */
    @Override
    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    /**
     * Weighs RGB into a brightness from 0 to 1. The color counts as light when that brightness is
     * above 0.5: white gives 1 (black text), and pure blue gives about 0.11 (white text).
     */
    public boolean isLightColor(int color) {
        return (1 - (Color.red(color) * 0.299 + Color.green(color) * 0.587 + Color.blue(color) * 0.114) / 255) < 0.5;
    }

    public void setTotalCount(int pTotalCount){
        mTotalCount = pTotalCount;
    }

    public void setPaintCount(int pPaintCount){
        mPaintCount = pPaintCount;
    }

    /**
     * A zero color uses the texture border resource. Otherwise saturation drops by 0.3 above 0.7
     * or rises by 0.3, and brightness drops by 0.5 above 0.7 or rises by 0.3. For example,
     * saturation 0.5 with brightness 0.8 becomes 0.8 and 0.3.
     */
    public int getBorderColor(int pColor){
        if (pColor == 0){
            return getResources().getColor(R.color.texture_border_color);
        }
        float[] out = new float[3];
        Color.colorToHSV(pColor,out);
        float h = out[0];
        float s = out[1];
        float v = out[2];
        if (s + 0.3 > 1){
            s = s - 0.3f;
        }else {
            s = s + 0.3f;
        }
        if (v + 0.3 > 1){
            v = v - 0.5f;
        }else {
            v = v + 0.3f;
        }
        return Color.HSVToColor(new float[]{h,s,v});
    }

    /**
     * Falls back to the progress resource for a zero color. Otherwise hue and saturation stay the
     * same, and brightness drops by 0.2 above 0.4 or rises by 0.6, so 0.2 becomes 0.8.
     */
    public int getProgressColor(int pColor){
        if (pColor == 0){
            return getResources().getColor(R.color.texture_progress_color);
        }
        float[] out = new float[3];
        Color.colorToHSV(pColor,out);
        float h = out[0];
        float s = out[1];
        float v = out[2];
        if (v + 0.6 > 1){
            v = v - 0.2f;
        }else {
            v = v + 0.6f;
        }
        return Color.HSVToColor(new float[]{h,s,v});
    }

    /**
     * Passing null removes the texture, because onDraw draws the skin only while a shader is set.
     */
    public void setShader(BitmapShader pShader){
        mSkinPaint.setShader(pShader);
    }
}
