/*
 * Shows a full-screen popup with an image loaded from a stored URL and a close button that is made
 * visible after three seconds. Tapping the image opens MickeyActivity with the tag "popview" and
 * dismisses the popup.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.obtetro.coloringbynumber.GlideApp;
import com.obtetro.coloringbynumber.activity.mickeyActivity.MickeyActivity;
import com.obtetro.coloringbynumber.tools.SPFTopicUtils;
import com.qq.analytics.R;

public class MickeyEnterWindow extends PopupWindow {


    private Context context;

    public MickeyEnterWindow(Context context) {
        this.context = context;
        setOutsideTouchable(false);
        // Clipping is disabled, which lets the window extend beyond the screen bounds.
        setClippingEnabled(false);
        setAnimationStyle(R.style.anim_popupWindow);
        initView();
    }

    private void initView() {
        View view = View.inflate(context, com.color.by.number.dreamer.wow.R.layout.popupwindow_best_week, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView ivPic = view.findViewById(com.color.by.number.dreamer.wow.R.id.iv_pic);
        ImageView ivClose = view.findViewById(com.color.by.number.dreamer.wow.R.id.iv_close);
        // The close button is made visible 3000 ms after the view is built, and tapping it only
        // dismisses the popup.
        ivClose.postDelayed(() -> ivClose.setVisibility(View.VISIBLE),3000);

        ivClose.setOnClickListener(v -> dismiss());
        ivPic.setOnClickListener(v -> {
            if (context != null){
                MickeyActivity.launch(context,"popview");
                dismiss();
            }
        });
        GlideApp.with(view).load(SPFTopicUtils.getMickeyEnterPopImg()).into(ivPic);

    }

}
