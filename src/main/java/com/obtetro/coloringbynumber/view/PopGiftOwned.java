/*
 * Shows a full-screen popup telling the user that a gift is already owned. The layout is inflated
 * once in the constructor, and its confirm and cancel buttons both just close the popup, so no
 * choice is recorded. Callers build it with a Context and then call show with a view from the
 * target window.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.color.by.number.dreamer.wow.R;

/**
 * 礼包已经拥有的弹窗提示界面
 */
public class PopGiftOwned extends PopupWindow implements View.OnClickListener {



    public PopGiftOwned(Context context) {
        super();
        View view = LayoutInflater.from(context).inflate(R.layout.pop_gift_owned, null);
        setContentView(view);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        // The enter and exit animation style comes from a resource in another package's R class,
        // not from this app's R.
        setAnimationStyle(com.qq.analytics.R.style.anim_popupWindow);
        view.findViewById(R.id.pop_gift_confirm).setOnClickListener(this);
        view.findViewById(R.id.pop_gift_cancel).setOnClickListener(this);
    }

    /**
     * NO_GRAVITY with a zero offset puts the full-screen popup at the window origin; v only
     * supplies the window token, so it must already be attached.
     */
    public void show(View v) {
        showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop_gift_confirm:
            case R.id.pop_gift_cancel:
                dismiss();
                break;
        }
    }
}
