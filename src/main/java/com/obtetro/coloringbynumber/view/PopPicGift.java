/*
 * Shows a popup announcing a picture gift. The show method reads the gift's image list, writes its
 * size into the count text, loads the first image's thumbnail with Glide, and only then displays
 * the window at the origin. A null or empty list returns early, so nothing is shown. The single
 * button only closes the popup.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.GlideApp;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.jsonBean.PicGiftBean;

import java.util.List;

/**
 * 图片礼包弹窗
 */
public class PopPicGift extends PopupWindow {
    private ImageView mPicIv;
    private TextView mCountTv;

    public PopPicGift(Context context) {
        super();
        View view = LayoutInflater.from(context).inflate(R.layout.pop_pic_gift, null);
        setContentView(view);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        setAnimationStyle(com.qq.analytics.R.style.anim_popupWindow);
        mPicIv = view.findViewById(R.id.pop_link_acquire_pic_iv);
        mCountTv = view.findViewById(R.id.pop_link_acquire_num_tv);
        view.findViewById(R.id.pop_link_acquire_tv).setOnClickListener(v -> {
            dismiss();
        });
    }

    public void show(View v, PicGiftBean giftBean) {
        List<ImgInfo> list = giftBean.giftList;
        // Only the list is checked here; giftBean itself must not be null.
        if (list == null || list.isEmpty()) {
            return;
        }
        // Example: a list of three images sets the count text to "3", because %s turns the int
        // into its decimal text.
        mCountTv.setText(String.format("%s", list.size()));
        // Only the first image serves as the preview; Glide loads it asynchronously, so the popup
        // can appear before the image does.
        GlideApp.with(mPicIv).load(list.get(0).getThumbnailUrl()).into(mPicIv);
        showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
    }
}
