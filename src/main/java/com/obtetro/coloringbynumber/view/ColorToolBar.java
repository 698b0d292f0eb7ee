/*
 * A LinearLayout that stores one colour and paints its background with it, so that getColor
 * returns what is shown.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ColorToolBar extends LinearLayout {

    private int color;

    public ColorToolBar(Context context) {
        this(context, null);
    }

    public ColorToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getColor() {
        return color;
    }

    /**
     * The view repaints its background each time the colour is set.
     */
    public void setColor(int color) {
        this.color = color;
        setBackgroundColor(color);
    }
}
