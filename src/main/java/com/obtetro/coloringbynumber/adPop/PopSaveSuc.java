/*
 * Save-success popup with cancel and OK buttons and native ad slot 3. Each button forwards to the
 * IPopSaveSucAction from show and then dismisses.
 */
package com.obtetro.coloringbynumber.adPop;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.KKMediation.AdsManagerOm;
import com.ixsatra.feature.oo.OppoSPFUtil;

import java.util.ArrayList;
import java.util.List;

public class PopSaveSuc extends PopBase {

    private FrameLayout nativeContainer;

    public PopSaveSuc(Context context) {
        super(context);
    }

    @Override
    List<Integer> getClickableViews() {
        List<Integer> ids = new ArrayList<>();
        ids.add(R.id.iv_cancel);
        ids.add(R.id.tv_ok);
        return ids;
    }

    @Override
    void viewLogic(View contentView) {
        nativeContainer = contentView.findViewById(R.id.fl_native_container);
    }

    /**
     * Set by show; while it is null, the buttons only dismiss.
     */
    private IPopSaveSucAction mIPopSaveSucAction;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel:
                if (mIPopSaveSucAction != null) {
                    mIPopSaveSucAction.onClickCancel();
                }
                dismiss();
                break;
            case R.id.tv_ok:
                if (mIPopSaveSucAction != null) {
                    mIPopSaveSucAction.onClickOk();
                }
                dismiss();
                break;
        }
    }

    @Override
    int getLayoutId() {
        return R.layout.pop_save_suc;
    }

    public void show(View parent, IPopSaveSucAction iPopSaveSucAction) {
        this.mIPopSaveSucAction = iPopSaveSucAction;
        // The container is made visible before the ad check, so without an ad it stays visible
        // with no ad added. PopBackHome and PopRare, by contrast, show it only when an ad is
        // available.
        nativeContainer.setVisibility(View.VISIBLE);
        if (!AdsManagerOm.hasSpecialPNative(mContext, 3)) {
            // no ad
        } else {
            // The impression is recorded under the same key that PopAppBack, PopEnterPic and
            // PopExitPic use.
            OppoSPFUtil.recordAdNativeIm(mContext, "key_id_n_enter_exit_pic");
            // The close callback removes the ad and hides the container; the popup itself stays
            // open.
            AdsManagerOm.showSpecialPNative(mContext, nativeContainer, null, () -> {
                nativeContainer.removeAllViews();
                nativeContainer.setVisibility(View.GONE);
            }, 3);

        }
        showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }


    public interface IPopSaveSucAction {

        void onClickCancel();

        void onClickOk();
    }
}
