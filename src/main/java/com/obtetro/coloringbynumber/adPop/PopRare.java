/*
 * Popup that offers a picture with its thumbnail, a pulsing reward button and an optional native
 * ad in slot 1. Cancel forwards to the IPopRareAction and dismisses. The reward button forwards
 * first; only when a reward video is ready does it ask a TemplateActivity host to show a
 * PIC_REWARD ad and dismiss, and otherwise the popup stays open.
 */
package com.obtetro.coloringbynumber.adPop;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.GlideApp;
import com.obtetro.coloringbynumber.KKMediation.AdsManagerOm;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.component.RewardCategory;
import com.obtetro.coloringbynumber.tools.GlideUrlUtil;
import com.ixsatra.feature.oo.AnimationUtil;
import com.tapque.ads.AdsManager;

import java.util.ArrayList;
import java.util.List;

public class PopRare extends PopBase {

    private FrameLayout nativeContainer;
    private ImageView iv;
    private View rewardBg;

    public PopRare(Context context) {
        super(context);
    }

    @Override
    List<Integer> getClickableViews() {
        List<Integer> ids = new ArrayList<>();
        ids.add(R.id.tv_cancel);
        ids.add(R.id.v_reward_bg);
        return ids;
    }

    @Override
    void viewLogic(View contentView) {
        nativeContainer = contentView.findViewById(R.id.fl_native_container);
        iv = contentView.findViewById(R.id.item_reward_thumbnail_iv);
        rewardBg = contentView.findViewById(R.id.v_reward_bg);
    }

    /**
     * Set by show; while it is null, the buttons still run their own dismiss and reward steps.
     */
    private IPopRareAction mIPopRareAction;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (mIPopRareAction != null) {
                    mIPopRareAction.onClickCancel();
                }
                dismiss();
                break;
            case R.id.v_reward_bg:
                if (mIPopRareAction != null) {
                    mIPopRareAction.onClickWatchReward();
                }
                // The cast requires a popup built with an Activity context. A host that is not a
                // TemplateActivity still dismisses here, without a reward ad being shown.
                if (AdsManager.instance().hasRewardVideo((Activity) mContext)) {
                    if (mContext instanceof TemplateActivity) {
                        ((TemplateActivity) mContext).showRewardAd(RewardCategory.PIC_REWARD);
                    }
                    dismiss();
                }
                break;
        }
    }

    @Override
    public void dismiss() {
        // Stops the animation that show started on the reward background.
        AnimationUtil.clearAnimation(rewardBg);
        super.dismiss();
    }

    @Override
    int getLayoutId() {
        return R.layout.pop_rare;
    }

    public void show(View parent, IPopRareAction iPopSaveSucAction, String thumb) {
        // The animation starts before anything else, and an empty thumb leaves the image view as
        // the layout sets it.
        AnimationUtil.scaleAnimationStart(rewardBg);
        this.mIPopRareAction = iPopSaveSucAction;
        if (!TextUtils.isEmpty(thumb)) {
            GlideApp.with(mContext).load(GlideUrlUtil.addHeader(thumb)).into(iv);
        }

        // The container is shown only when an ad is available, and the ad's close callback empties
        // and hides it while the popup stays open.
        if (AdsManagerOm.hasSpecialPNative(mContext, 1)) {
            nativeContainer.setVisibility(View.VISIBLE);
            AdsManagerOm.showSpecialPNative(mContext, nativeContainer, null, () -> {
                nativeContainer.removeAllViews();
                nativeContainer.setVisibility(View.GONE);
            }, 1);
        }
        showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }


    public interface IPopRareAction {

        void onClickCancel();

        void onClickWatchReward();
    }
}
