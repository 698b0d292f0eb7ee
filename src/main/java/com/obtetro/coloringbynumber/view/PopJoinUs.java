/*
 * Shows a full-screen popup inviting the user to join a group. Cancel closes it, while confirm
 * first calls Utils.joinQQGroup with the value from SPFUtils.getQqGroup() and then closes it.
 * There is no show method of its own, so callers use PopupWindow's own showing methods.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.tools.SPFUtils;
import com.obtetro.coloringbynumber.tools.Utils;

public class PopJoinUs extends PopupWindow {


    public PopJoinUs(Context context) {
        super();
        View view = LayoutInflater.from(context).inflate(R.layout.pop_join_us, null);
        setContentView(view);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        setAnimationStyle(com.qq.analytics.R.style.anim_popupWindow);


        view.findViewById(R.id.iv_join_us_cancel).setOnClickListener(view1 -> {
            dismiss();
        });

        view.findViewById(R.id.iv_join_us_confirm).setOnClickListener(view1 -> {
            // The popup is dismissed after the join call returns, whatever the call did.
            Utils.joinQQGroup(context, SPFUtils.getQqGroup(), 3);
            dismiss();
        });
    }


}
