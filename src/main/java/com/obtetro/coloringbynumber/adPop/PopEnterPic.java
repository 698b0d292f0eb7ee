/*
 * Popup for native ad slot 2 in the pop_enter_exit_pic layout. show does nothing if the popup is
 * already showing or no ad is available; otherwise it records an impression, animates the download
 * label and shows the ad with dismiss as its close callback.
 */
package com.obtetro.coloringbynumber.adPop;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.KKMediation.AdsManagerOm;
import com.ixsatra.feature.oo.AnimationUtil;
import com.ixsatra.feature.oo.OppoSPFUtil;

import java.util.List;

public class PopEnterPic extends PopBase {

    private FrameLayout flNativeContainer;
    private View nativeExtensions;
    private TextView tvDownLoad;

    public PopEnterPic(Context context) {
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
        // Stops the scale animation begun in show.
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
        if (isShowing()) {
            return;
        }
        if (!AdsManagerOm.hasSpecialPNative(mContext, 2)) {
            return;
        }
        Log.e("Ads", "====Show111====");
        OppoSPFUtil.recordAdNativeIm(mContext, "key_id_n_enter_exit_pic");
        AnimationUtil.scaleAnimationStart(tvDownLoad);
        // Unlike PopExitPic, no container or extension view is passed. The cast gives the null
        // argument the View type, so the call resolves to the View-taking form of
        // showSpecialPNative.
        AdsManagerOm.showSpecialPNative(mContext, flNativeContainer, tvDownLoad, this::dismiss, 2, (View) null);
        showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }
}
