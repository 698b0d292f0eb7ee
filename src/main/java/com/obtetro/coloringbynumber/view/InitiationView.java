/*
 * Shows a full-screen popup from the pop_age_sel_gift layout whose button dismisses it. The
 * constructor also sets a fixed title text on textView8.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.color.by.number.dreamer.wow.R;

// 入会礼金浮层
public class InitiationView extends PopupWindow {

    public InitiationView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_age_sel_gift, null);
        setContentView(contentView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // The animation style comes from another package's resource class, not the app's own R.
        setAnimationStyle(com.qq.analytics.R.style.anim_popupWindow);

        contentView.findViewById(R.id.age_sel_gift_get_tv).setOnClickListener(v -> {
            dismiss();
        });

        ((TextView)contentView.findViewById(R.id.textView8)).setText("入会福利");
    }
}
