/*
 * Confirm/cancel popup that may also carry native ad slot 4. Each button forwards to the
 * IPopBackHomeAction given to show and then dismisses the popup.
 */
package com.obtetro.coloringbynumber.adPop;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.KKMediation.AdsManagerOm;

import java.util.ArrayList;
import java.util.List;

public class PopBackHome extends PopBase {
    private FrameLayout nativeContainer;


    public PopBackHome(Context context) {
        super(context);
    }

    @Override
    List<Integer> getClickableViews() {
        // PopBase's constructor makes this popup the click listener of both ids, and onClick
        // dispatches on them.
        List<Integer> ids = new ArrayList<>();
        ids.add(R.id.tv_cancel);
        ids.add(R.id.tv_confirm);
        return ids;
    }

    @Override
    void viewLogic(View contentView) {
        nativeContainer = contentView.findViewById(R.id.fl_native_container);
    }

    /**
     * Set only by show; while it is null, a button click just dismisses.
     */
    private IPopBackHomeAction mIPopBackHomeAction;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (mIPopBackHomeAction != null) {
                    mIPopBackHomeAction.onClickCancel();
                }
                dismiss();
                break;
            case R.id.tv_confirm:
                if (mIPopBackHomeAction != null) {
                    mIPopBackHomeAction.onClickConfirm();
                }
                dismiss();
                break;
        }
    }

    @Override
    int getLayoutId() {
        return R.layout.pop_back_home;
    }

    public void show(View parent, IPopBackHomeAction iPopBackHomeAction) {
        this.mIPopBackHomeAction = iPopBackHomeAction;

        // The ad container is made visible only when an ad is available. The ad's close callback
        // empties and hides the container while the popup itself stays open.
        if (AdsManagerOm.hasSpecialPNative(mContext, 4)) {
            nativeContainer.setVisibility(View.VISIBLE);
            AdsManagerOm.showSpecialPNative(mContext, nativeContainer, null, () -> {
                nativeContainer.removeAllViews();
                nativeContainer.setVisibility(View.GONE);
            }, 4);
        }
        showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Called before the popup dismisses, one method per button.
     */
    public interface IPopBackHomeAction {

        void onClickCancel();

        void onClickConfirm();
    }
}
