/*
 * Shows a popup announcing one hint item as a reward, with the image and the quantity text fixed
 * in the constructor. The reward is applied in show, not on the button. Show records a "GetItem"
 * event and then raises the hint count on the app info bean by one before displaying the window,
 * so each call to show grants one more hint.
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
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.PainByNumberInfoBean;
import com.obtetro.coloringbynumber.tools.EventUtils;

/**
 * 获得一个提示道具的礼包弹窗
 */
public class PopQQGift extends PopupWindow {
    private Context mContext;

    public PopQQGift(Context context) {
        super();
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_age_sel_gift, null);
        view.findViewById(R.id.age_sel_gift_get_tv).setOnClickListener(v -> {
            dismiss();
        });
        setContentView(view);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        setAnimationStyle(com.qq.analytics.R.style.anim_popupWindow);
        ImageView iv = view.findViewById(R.id.age_sel_gift_iv);
        TextView tv = view.findViewById(R.id.age_sel_gift_tv);
        iv.setImageResource(R.drawable.age_gift_find);
        // The %s slot is filled with 1, matching the single hint that show adds.
        tv.setText(String.format("提示道具x%s", 1));
    }

    public void show(View v) {
        // The event is recorded on every call to show, before the hint count changes.
        EventUtils.recordThinkDataEvent(mContext, "GetItem", "reason", 5, "type", 1, "num", 1);
        // Show assumes that GreenDaoUtils.queryAppInfoBean returns a non-null bean.
        PainByNumberInfoBean appInfoBean = GreenDaoUtils.queryAppInfoBean();
        appInfoBean.setEditHintCount(appInfoBean.getEditHintCount() + 1);
        showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
    }
}
