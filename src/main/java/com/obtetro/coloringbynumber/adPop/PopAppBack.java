/*
 * Full-screen popup for native ad slot 6. show returns without displaying anything when no ad is
 * available; otherwise it records an impression, starts the download label's scale animation,
 * fills the container and passes dismiss as the ad's close callback.
 */
package com.obtetro.coloringbynumber.adPop;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.KKMediation.AdsManagerOm;
import com.ixsatra.feature.oo.AnimationUtil;
import com.ixsatra.feature.oo.OppoSPFUtil;

import java.util.List;

public class PopAppBack extends PopBase {

    private View nativeExtensions;
    private FrameLayout flNativeContainer;
    private TextView tvDownLoad;

    public PopAppBack(Context context) {
        super(context);
    }

    @Override
    List<Integer> getClickableViews() {
        return null;
    }

    @Override
    void viewLogic(View contentView) {
        nativeExtensions = contentView.findViewById(R.id.fl_click_extension);
        flNativeContainer = contentView.findViewById(R.id.fl_native_container);
        tvDownLoad = contentView.findViewById(R.id.tv_download);
    }

    @Override
    public void dismiss() {
        // Clears the animation started in show before the window goes away.
        tvDownLoad.clearAnimation();
        super.dismiss();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    int getLayoutId() {
        return R.layout.pop_app_back;
    }

    public void show(View parent) {
        if (!AdsManagerOm.hasSpecialPNative(mContext, 6)) return;

        OppoSPFUtil.recordAdNativeIm(mContext, "key_id_n_enter_exit_pic");
        AnimationUtil.scaleAnimationStart(tvDownLoad);
        AdsManagerOm.showSpecialPNative(mContext, flNativeContainer, tvDownLoad, this::dismiss, 6, flNativeContainer, nativeExtensions);
        showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }
}
