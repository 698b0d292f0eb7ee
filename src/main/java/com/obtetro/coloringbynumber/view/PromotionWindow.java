package com.obtetro.coloringbynumber.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.GlideApp;
import com.obtetro.coloringbynumber.tools.SPFPromotionUtils;

/**
 * Full-screen home popup for the promoted app, showing the configured home popup image. Tapping
 * the image opens the app (or its download page) and closes the popup. isUrgent only changes the
 * location info sent with the show and tap events: "urgent" or "normal".
 */
public class PromotionWindow extends PopupWindow {
    private final Activity mActivity;
    private final String mKeyName;

    public PromotionWindow(Activity activity, boolean isUrgent) {
        mActivity = activity;
        mKeyName = isUrgent ? "urgent" : "normal";
        View view = View.inflate(activity, R.layout.pop_promotion, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(0xB0000000));
        setClippingEnabled(false);
        ImageView promotionIv = view.findViewById(R.id.iv_promotion);
        GlideApp.with(activity).load(SPFPromotionUtils.getHomePopupUrl(activity)).into(promotionIv);
        promotionIv.setOnClickListener(v -> {
            SPFPromotionUtils.jumpPromotionApp(mActivity, "home_popup", mKeyName);
            dismiss();
        });
        view.findViewById(R.id.tv_promotion_close).setOnClickListener(v -> dismiss());
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        SPFPromotionUtils.recordShowEvent(mActivity, "home_popup", mKeyName);
        super.showAtLocation(parent, gravity, x, y);
    }
}
