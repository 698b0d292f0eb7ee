/*
 * Popup with a close button and two share buttons whose taps go to an IShareWxListener set through
 * setShareListener. The constructor sets up the window and inflates its layout right away, so the
 * popup can be shown as soon as it is built.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.appInterface.IShareWxListener;

public class ShareMaskPop extends PopupWindow {

    private Context mContext;

    private IShareWxListener listener;

    /**
     * May be set or replaced at any time, because the click handlers read the field on each tap.
     * While it is null, the share buttons do nothing.
     */
    public void setShareListener(IShareWxListener listener) {
        this.listener = listener;
    }

    public ShareMaskPop(Context context) {
        setAnimationStyle(R.style.anim_mask_pop);
        setFocusable(true);
        // With clipping off, the window may be placed past the screen edges instead of being
        // pushed back inside them.
        setClippingEnabled(false);
        mContext = context;
        initView();
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.popupwindow_share_mask, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView closeImg =  view.findViewById(R.id.iv_close);
        TextView wxUser =  view.findViewById(R.id.iv_share_user);
        TextView wxFriend =  view.findViewById(R.id.iv_share_friend);

        closeImg.setOnClickListener(v -> dismiss());

        wxUser.setOnClickListener(v -> {
            if (listener != null) {
                listener.onShareWxUser();
            }
        });

        wxFriend.setOnClickListener(v -> {
            if (listener != null) {
                listener.onShareWxFriend();
            }
        });
    }

}
