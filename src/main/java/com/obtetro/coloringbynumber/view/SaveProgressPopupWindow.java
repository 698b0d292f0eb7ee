package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.color.by.number.dreamer.wow.R;

/**
 * Full-screen popup that blocks the page while a video is saved and shows the progress in percent.
 */
public class SaveProgressPopupWindow extends PopupWindow {
    private final ProgressBar mProgressBar;
    private final TextView mProgressTv;

    public SaveProgressPopupWindow(Context context) {
        View view = View.inflate(context, R.layout.pop_save_progress, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(0xB0000000));
        setClippingEnabled(false);
        mProgressBar = view.findViewById(R.id.pb_save_progress);
        mProgressTv = view.findViewById(R.id.tv_save_progress);
        setProgress(0);
    }

    /**
     * Values are clamped to 0..100.
     */
    public void setProgress(int progress) {
        int value = Math.max(0, Math.min(100, progress));
        mProgressBar.setProgress(value);
        mProgressTv.setText(value + "%");
    }
}
