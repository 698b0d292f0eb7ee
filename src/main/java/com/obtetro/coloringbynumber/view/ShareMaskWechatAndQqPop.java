/*
 * Popup that inflates the same share-mask layout as ShareMaskPop but sends its two share buttons
 * to an IShareListener. The iv_share_user button calls onShareWx and the iv_share_friend button
 * calls onShareQQ, while the close button only dismisses.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.appInterface.IShareListener;

public class ShareMaskWechatAndQqPop extends PopupWindow {

    private Context mContext;

    private IShareListener listener;

    public void setShareListener(IShareListener listener) {
        this.listener = listener;
    }

    public ShareMaskWechatAndQqPop(Context context) {
        setAnimationStyle(R.style.anim_mask_pop);
        setFocusable(true);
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

        // A tap made before a listener is set is dropped, not queued for later.
        wxUser.setOnClickListener(v -> {
            if (listener != null) {
                listener.onShareWx();
            }
        });

        wxFriend.setOnClickListener(v -> {
            if (listener != null) {
                listener.onShareQQ();
            }
        });
    }

}
