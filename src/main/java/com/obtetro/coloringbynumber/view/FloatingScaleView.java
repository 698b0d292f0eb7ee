package com.obtetro.coloringbynumber.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Floating zoom button over the canvas. It draws one drawable centred, shrinks while pressed and
 * gives a short pop when its mode changes. A tap that ends inside the button calls the listener.
 */
public class FloatingScaleView extends View {

    private static final float PRESSED_SCALE = 0.9F;

    private Drawable mDrawable;
    /**
     * true: the next tap enlarges the picture; false: the next tap reduces it.
     */
    private boolean mMode;
    private OnScaleClickListener mListener;

    public FloatingScaleView(Context context) {
        this(context, null);
    }

    public FloatingScaleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public interface OnScaleClickListener {
        void onClick();
    }

    public void setOnClickListener(OnScaleClickListener listener) {
        mListener = listener;
    }

    public void setImageResource(int resId) {
        mDrawable = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public void setMode(boolean mode) {
        if (mMode != mode) {
            mMode = mode;
            animate().cancel();
            setScaleX(1.2F);
            setScaleY(1.2F);
            animate().scaleX(1F).scaleY(1F).setDuration(200).start();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                animate().cancel();
                animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(100).start();
                return true;
            case MotionEvent.ACTION_UP:
                animate().scaleX(1F).scaleY(1F).setDuration(100).start();
                if (event.getX() >= 0 && event.getX() <= getWidth()
                        && event.getY() >= 0 && event.getY() <= getHeight()
                        && mListener != null) {
                    mListener.onClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                animate().scaleX(1F).scaleY(1F).setDuration(100).start();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDrawable == null) {
            return;
        }
        // Fitted into the view and centred, keeping its ratio, like ImageView's FIT_CENTER.
        int dw = mDrawable.getIntrinsicWidth() > 0 ? mDrawable.getIntrinsicWidth() : getWidth();
        int dh = mDrawable.getIntrinsicHeight() > 0 ? mDrawable.getIntrinsicHeight() : getHeight();
        float scale = Math.min((float) getWidth() / dw, (float) getHeight() / dh);
        int w = (int) (dw * scale);
        int h = (int) (dh * scale);
        int left = (getWidth() - w) / 2;
        int top = (getHeight() - h) / 2;
        mDrawable.setBounds(left, top, left + w, top + h);
        mDrawable.draw(canvas);
    }
}
