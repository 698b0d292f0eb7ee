package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rounded horizontal bar showing the share of finished works, from 0 (empty) to 1 (full).
 */
public class UserWorkCountProgressView extends View {
    private static final int TRACK_COLOR = Color.parseColor("#FFEBEB");
    private static final int PROGRESS_COLOR = Color.parseColor("#FE8D9A");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRectF = new RectF();
    private float mProgress;

    public UserWorkCountProgressView(Context context) {
        this(context, null);
    }

    public UserWorkCountProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserWorkCountProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Values outside 0 to 1 are clamped, e.g. 0.75 fills three quarters of the width.
     */
    public void setProgress(float progress) {
        mProgress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 2f;

        mPaint.setColor(TRACK_COLOR);
        mRectF.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mRectF, radius, radius, mPaint);

        if (mProgress > 0) {
            mPaint.setColor(PROGRESS_COLOR);
            // The filled part is never narrower than the bar height, so its round ends stay round.
            mRectF.set(0, 0, Math.max(getHeight(), getWidth() * mProgress), getHeight());
            canvas.drawRoundRect(mRectF, radius, radius, mPaint);
        }
    }
}
