/*
 * Popup for native ad slot 2 that shares the pop_enter_exit_pic layout with PopEnterPic. show is
 * skipped while the popup is already showing or when no ad is available; otherwise it records the
 * impression, animates the download label and displays the ad, closing through dismiss.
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

public class PopExitPic extends PopBase {

    private View nativeExtensions;
    private FrameLayout flNativeContainer;
    private TextView tvDownLoad;

    public PopExitPic(Context context) {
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
        tvDownLoad.clearAnimation();
        super.dismiss();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    int getLayoutId() {
        return R.layout.pop_enter_exit_pic;
    }

    public void show(View parent) {
        // This guard stops a second call from recording another impression and restarting the
        // animation on a visible popup.
        if (isShowing()) {
            return;
        }
        if (!AdsManagerOm.hasSpecialPNative(mContext, 2)) return;

        OppoSPFUtil.recordAdNativeIm(mContext, "key_id_n_enter_exit_pic");
        AnimationUtil.scaleAnimationStart(tvDownLoad);
        // The container and the extension view are passed to the ad call as extra views, where
        // PopEnterPic passes a single null.
        AdsManagerOm.showSpecialPNative(mContext, flNativeContainer, tvDownLoad, this::dismiss, 2, flNativeContainer, nativeExtensions);
        showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }
}
