/* Stand-in for the BannerViewPager 3.x library (com.zhpan.bannerview, not served here): a paged banner (RecyclerView with page snapping) that can turn its pages by itself. */
package com.zhpan.bannerview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class BannerViewPager<T, VH extends BaseViewHolder<T>> extends RelativeLayout {

    private static final int INTERVAL = 3000;

    private final RecyclerView mRecyclerView;
    private final LinearLayoutManager mLayoutManager;
    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BaseBannerAdapter<T, VH> mAdapter;
    private boolean mAutoPlay;
    private boolean mLooping;
    private int mScrollDuration = 500;

    private final Runnable mLoopRunnable = new Runnable() {
        @Override
        public void run() {
            View current = mSnapHelper.findSnapView(mLayoutManager);
            if (current != null && mAdapter.getListSize() > 1) {
                int position = mLayoutManager.getPosition(current);
                if (position + 1 < mAdapter.getItemCount()) {
                    smoothScrollTo(position + 1);
                } else {
                    // At the end of the repeated range: jump back to the same page in the middle.
                    mLayoutManager.scrollToPosition(getStartPosition() + mAdapter.getRealPosition(position));
                }
            }
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        mLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mSnapHelper.attachToRecyclerView(mRecyclerView);
        addView(mRecyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void smoothScrollTo(int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected int calculateTimeForScrolling(int dx) {
                return mScrollDuration;
            }
        };
        scroller.setTargetPosition(position);
        mLayoutManager.startSmoothScroll(scroller);
    }

    public BannerViewPager<T, VH> setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
        return this;
    }

    /**
     * Duration in milliseconds of one automatic page turn.
     */
    public BannerViewPager<T, VH> setScrollDuration(int scrollDuration) {
        mScrollDuration = scrollDuration;
        return this;
    }

    /**
     * This banner draws no page indicator, so there is nothing to show or hide.
     */
    public BannerViewPager<T, VH> setIndicatorVisibility(int visibility) {
        return this;
    }

    /**
     * Stops turning pages while the owner is paused, resumes on resume.
     */
    public BannerViewPager<T, VH> setLifecycleRegistry(Lifecycle lifecycle) {
        lifecycle.addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_RESUME) {
                startLoop();
            } else if (event == Lifecycle.Event.ON_PAUSE || event == Lifecycle.Event.ON_DESTROY) {
                stopLoop();
            }
        });
        return this;
    }

    /**
     * 0 horizontal, 1 vertical.
     */
    public BannerViewPager<T, VH> setOrientation(int orientation) {
        mLayoutManager.setOrientation(orientation);
        return this;
    }

    public BannerViewPager<T, VH> setAdapter(BaseBannerAdapter<T, VH> adapter) {
        mAdapter = adapter;
        return this;
    }

    /**
     * Shows the pages, starting on the first.
     */
    public void create(List<T> data) {
        stopLoop();
        mAdapter.setData(data);
        mRecyclerView.setAdapter(mAdapter);
        if (mAdapter.getListSize() > 1) {
            mLayoutManager.scrollToPosition(getStartPosition());
        }
        startLoop();
    }

    /**
     * The first page's position in the middle of the repeated range.
     */
    private int getStartPosition() {
        int middle = BaseBannerAdapter.MAX_VALUE / 2;
        return middle - middle % mAdapter.getListSize();
    }

    private void startLoop() {
        if (mAutoPlay && !mLooping && mAdapter != null && mAdapter.getListSize() > 1) {
            mLooping = true;
            mHandler.postDelayed(mLoopRunnable, INTERVAL);
        }
    }

    private void stopLoop() {
        mLooping = false;
        mHandler.removeCallbacks(mLoopRunnable);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            stopLoop();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startLoop();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }
}
