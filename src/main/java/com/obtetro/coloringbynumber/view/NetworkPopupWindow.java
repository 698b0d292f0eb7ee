/*
 * Shows a full-screen popup that dims everything behind it with a translucent black background and
 * holds an inflated network layout. Taps on its try-again text go to a listener registered through
 * setITryAgainOnClick, which can be set before or after the popup is shown.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qq.analytics.R;

public class NetworkPopupWindow extends PopupWindow {
    private Context mContext;
    private ITryAgainOnClick mITryAgainOnClick;

    public NetworkPopupWindow(Context context) {
        mContext = context;
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(0xB0000000));
        // Lets the window extend past the screen edges, so the MATCH_PARENT size covers the whole
        // display.
        setClippingEnabled(false);
        setAnimationStyle(R.style.anim_popupWindow);
        initView();
    }

    private void initView() {
        View view = View.inflate(mContext, com.color.by.number.dreamer.wow.R.layout.popupwindow_network, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        TextView tvTryAgain = view.findViewById(com.color.by.number.dreamer.wow.R.id.tv_try_again);

        // The field is read at tap time, so a listener set later still receives the click. With no
        // listener, the tap is ignored.
        tvTryAgain.setOnClickListener(view1 -> {
            if (mITryAgainOnClick != null) {
                mITryAgainOnClick.onTryAgainClick();
            }
        });
    }

    public interface ITryAgainOnClick {
        void onTryAgainClick();
    }

    public void setITryAgainOnClick(ITryAgainOnClick ITryAgainOnClick) {
        this.mITryAgainOnClick = ITryAgainOnClick;
    }

}
