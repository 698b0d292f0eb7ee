/*
 * Shows a popup that offers to double a tool reward. show() stores the caller's listener, tool
 * mode, count and a pending task, may fill a native ad slot, labels the tool, and displays the
 * window against the passed view at offset 0,0. A tap on the cancel view notifies the listener,
 * runs the pending task once and dismisses. A tap on the reward background only notifies the
 * listener, which can then read getRewardCnt and getCurMode. show() uses views captured in
 * viewLogic, so that binding has to run before show().
 */
package com.obtetro.coloringbynumber.adPop;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.KKMediation.AdsManagerOm;
import com.obtetro.coloringbynumber.activity.NewToolPathActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PopToolDouble extends PopBase {
    private FrameLayout nativeContainer;
    private int curMode;
    private int curCnt;

    /**
     * Task run once by the cancel path and then cleared; a reward tap leaves it in place.
     */
    private Runnable pendingRunnable;
    private IPopDoubleAction mIPopDoubleAction;
    private ImageView ivToolType;
    private TextView tvToolType;
    private TextView tvToolCnt;

    public PopToolDouble(Context context) {
        super(context);
    }

    public interface IPopDoubleAction {
        void onPopToolDoubleClickCancel();
        void onPopToolDoubleClickWatchReward();
    }

    @Override
    int getLayoutId() {
        return R.layout.pop_tool_double;
    }

    @Override
    List<Integer> getClickableViews() {
        List<Integer> result = new ArrayList<>();
        result.add(R.id.tv_cancel);
        result.add(R.id.v_reward_bg);
        return result;
    }

    @Override
    void viewLogic(View contentView) {
        nativeContainer = contentView.findViewById(R.id.fl_native_container);
        ivToolType = contentView.findViewById(R.id.iv_tool);
        tvToolType = contentView.findViewById(R.id.tv_tool_type);
        tvToolCnt = contentView.findViewById(R.id.tv_tool_cnt);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (mIPopDoubleAction != null) {
                    mIPopDoubleAction.onPopToolDoubleClickCancel();
                }
                // The task runs after the listener's cancel callback and before dismiss. Nulling
                // the field keeps a second cancel from running it again unless show() supplies a
                // new one.
                Runnable pendingRunnableTemp = pendingRunnable;
                if (null != pendingRunnableTemp) {
                    pendingRunnableTemp.run();
                    pendingRunnable = null;
                }
                dismiss();
                break;
                
            case R.id.v_reward_bg:
                if (mIPopDoubleAction != null) {
                    mIPopDoubleAction.onPopToolDoubleClickWatchReward();
                }
                // No dismiss and no pending task here, so the popup stays open after the reward
                // callback.
                break;

            default:
                break;
        }
    }

    public void show(View view, IPopDoubleAction iPopDoubleAction, int curMode, int curCnt, Runnable pendingRunnable) {
        this.pendingRunnable = pendingRunnable;
        this.mIPopDoubleAction = iPopDoubleAction;

        this.curMode = curMode;
        this.curCnt = curCnt;

        // The container is made visible only when AdsManagerOm.hasSpecialPNative returns true for
        // slot 5; otherwise it keeps the visibility it had before. The lambda, when called,
        // empties and hides the container.
        if (AdsManagerOm.hasSpecialPNative(mContext, 5)) {
            nativeContainer.setVisibility(View.VISIBLE);
            AdsManagerOm.showSpecialPNative(mContext, nativeContainer, null, () -> {
                nativeContainer.removeAllViews();
                nativeContainer.setVisibility(View.GONE);
            }, 5);
        }

        // Only TOOL_FIND and TOOL_BRUSH set the icon and label. Any other mode keeps what the
        // layout or an earlier show left.
        if (curMode == NewToolPathActivity.TOOL_FIND) {
            ivToolType.setImageResource(R.drawable.icon_tool_find);
            tvToolType.setText("提示道具");
        } else if (curMode == NewToolPathActivity.TOOL_BRUSH) {
            ivToolType.setImageResource(R.drawable.icon_tool_brush);
            tvToolType.setText("魔法笔");
        }
        // Locale.ENGLISH keeps the digits ASCII; a count of 3 shows as "+3".
        tvToolCnt.setText(String.format(Locale.ENGLISH, "+%d", this.curCnt));

        showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Double the count passed to the last show(), e.g. 3 gives 6; it is 0 before any show().
     */
    public int getRewardCnt() {
        return curCnt * 2;
    }

    public int getCurMode() {
        return curMode;
    }
}
