/*
 * Keeps the scroll view's height at or below 510dp, converting to pixels with the context saved at
 * construction, so taller content scrolls inside that limit.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import com.obtetro.coloringbynumber.tools.Utils;

public class MyNestedScrollView extends NestedScrollView {
    /**
     * Set by every constructor through init, and used only for the dp-to-pixel conversion in
     * onMeasure.
     */
    private Context mContext;

    public MyNestedScrollView(Context context) {
        super(context);
        init(context);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Cap the height at 510dp
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                (int) Utils.dip2px(mContext, 510.0F), MeasureSpec.AT_MOST);
        // The parent's height spec is thrown away, so an EXACTLY or smaller parent limit is
        // ignored.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
