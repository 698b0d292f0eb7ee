package com.obtetro.coloringbynumber.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.color.by.number.dreamer.wow.R;

/**
 * Healthy-play (anti-addiction) notice shown inside a container of the page before the game
 * starts. The user must allow or reject it; both answers go to the listener.
 */
public class FcmPop {
    private final ViewGroup mRootView;
    private final View mContentView;
    private PermissionAccessPop.IPermissionAccessListener mListener;

    /**
     * @param rootView the page's empty container for the notice. When it is missing (a page without
     *                 such a container passes null), the notice goes over the activity's content.
     */
    public FcmPop(Activity activity, View rootView) {
        mRootView = rootView instanceof ViewGroup ? (ViewGroup) rootView : activity.findViewById(android.R.id.content);
        mContentView = LayoutInflater.from(activity).inflate(R.layout.pop_fcm, mRootView, false);
        // Consumes taps so they don't reach the page underneath.
        mContentView.setOnClickListener(v -> {
        });
        mContentView.findViewById(R.id.tv_fcm_allow).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickAllow();
            }
        });
        mContentView.findViewById(R.id.tv_fcm_reject).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickReject();
            }
        });
    }

    public void setClickListener(PermissionAccessPop.IPermissionAccessListener listener) {
        this.mListener = listener;
    }

    public void show() {
        if (mContentView.getParent() == null) {
            mRootView.addView(mContentView);
        }
        mRootView.setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        mRootView.removeView(mContentView);
    }
}
