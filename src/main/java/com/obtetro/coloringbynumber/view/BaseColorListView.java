/*
 * A RecyclerView that can be told an animation is running; while it is, the list stops
 * intercepting touch events so the gesture stays with the touched child.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.obtetro.coloringbynumber.skin.plugin.SkinSupport;

public class BaseColorListView extends RecyclerView implements SkinSupport {

    private boolean mIsAnimationIng;

    public void setAnimationIng(boolean animationIng) {
        mIsAnimationIng = animationIng;
    }

    public boolean isAnimationIng() {
        return mIsAnimationIng;
    }

    public BaseColorListView(@NonNull Context context) {
        this(context, null);
    }

    public BaseColorListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseColorListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // The flag stays set until the caller calls setAnimationIng(false). Until then,
        // interception never happens, whatever the gesture.
        if(mIsAnimationIng){
            return false;
        }else {
            return super.onInterceptTouchEvent(e);
        }
    }

    /**
     * Required by SkinSupport; both hooks do nothing here.
     */
    @Override
    public void applySkin() {

    }

    @Override
    public void restore() {

    }
}
