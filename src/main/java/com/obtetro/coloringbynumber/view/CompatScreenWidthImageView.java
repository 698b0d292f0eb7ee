/*
 * An image view that takes the full offered width and gives itself the height that keeps the
 * drawable's aspect ratio.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class CompatScreenWidthImageView extends AppCompatImageView {
    public CompatScreenWidthImageView(Context context) {
        this(context, null);
    }

    public CompatScreenWidthImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompatScreenWidthImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(width, (int) Math.ceil((float) width * (float) drawable.getIntrinsicHeight() / (float) drawable.getIntrinsicWidth()));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
