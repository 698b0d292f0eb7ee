/*
 * Shows a full-screen age picker with six segments. Tapping a segment marks it selected and
 * switches the confirm button from gray to its active background. Tapping confirm with nothing
 * selected flashes the six borders instead. On confirm, the chosen segment's AgeIndexInfo is found
 * by view id and analytics events are recorded. A gift of hint or brush items is then added to the
 * app info bean, and the same popup is re-shown with a gift layout. The text views and
 * AgeIndexInfo entries are paired by position, so their order must match.
 */
package com.obtetro.coloringbynumber.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.MessageEvent;
import com.obtetro.coloringbynumber.database.PainByNumberInfoBean;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.GameConfig;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PopAgeSel extends PopupWindow implements View.OnClickListener {
    private Context mContext;
    /**
     * Border highlights in the same order as the segments; they start at alpha 0 and are touched
     * only by showSelAnimation.
     */
    private List<View> mBorderViewList = new ArrayList<>(6);
    /**
     * Entry i describes the text view age_seg_{i+1}_tv.
     */
    private List<AgeIndexInfo> mAgeIndexInfoList = new ArrayList<>(6);
    /**
     * The currently selected segment view, null until the first tap; confirm relies on it being
     * set.
     */
    private View beforeSelectView;
    private View confirmView;

    public PopAgeSel(Context context) {
        mContext = context;
        View mContentView = LayoutInflater.from(context).inflate(R.layout.pop_age_sel, null);
        setContentView(mContentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(com.qq.analytics.R.style.anim_popupWindow);

        mContentView.findViewById(R.id.age_sel_cancel_iv).setOnClickListener(v -> {
            dismiss();
        });

        List<TextView> textViewList = new ArrayList<>(6);
        textViewList.add(mContentView.findViewById(R.id.age_seg_1_tv));
        // The arguments are label, giftType, giftNum and eventIndex. giftType 1 gives hint items
        // and any other value gives brush items. giftNum is 2 for all six entries, and eventIndex
        // counts down from 5 to 0.
        mAgeIndexInfoList.add(new AgeIndexInfo("55\u5c81\u4ee5\u4e0a", 2, 2, 5));
        mAgeIndexInfoList.add(new AgeIndexInfo("45-54\u5c81", 1, 2, 4));
        mAgeIndexInfoList.add(new AgeIndexInfo("35-44\u5c81", 2, 2, 3));
        mAgeIndexInfoList.add(new AgeIndexInfo("25-34\u5c81", 1, 2, 2));
        mAgeIndexInfoList.add(new AgeIndexInfo("15-24\u5c81", 2, 2, 1));
        mAgeIndexInfoList.add(new AgeIndexInfo("15\u5c81\u4ee5\u4e0b", 1, 2, 0));
        textViewList.add(mContentView.findViewById(R.id.age_seg_2_tv));
        textViewList.add(mContentView.findViewById(R.id.age_seg_3_tv));
        textViewList.add(mContentView.findViewById(R.id.age_seg_4_tv));
        textViewList.add(mContentView.findViewById(R.id.age_seg_5_tv));
        textViewList.add(mContentView.findViewById(R.id.age_seg_6_tv));
        mBorderViewList.add(mContentView.findViewById(R.id.border_1));
        mBorderViewList.add(mContentView.findViewById(R.id.border_2));
        mBorderViewList.add(mContentView.findViewById(R.id.border_3));
        mBorderViewList.add(mContentView.findViewById(R.id.border_4));
        mBorderViewList.add(mContentView.findViewById(R.id.border_5));
        mBorderViewList.add(mContentView.findViewById(R.id.border_6));
        for (View borderView : mBorderViewList) {
            borderView.setAlpha(0f);
        }

        for (int i = 0; i < textViewList.size(); i++) {
            textViewList.get(i).setText(mAgeIndexInfoList.get(i).text);
            textViewList.get(i).setOnClickListener(this);
            // The view id is copied into the entry so that confirm can map the selected view back
            // to it.
            mAgeIndexInfoList.get(i).id = textViewList.get(i).getId();
        }

        confirmView = mContentView.findViewById(R.id.age_sel_confirm_tv);
        confirmView.setOnClickListener(this);
        // The gray background only marks the button inactive; it stays clickable, and onClick
        // checks for a selection.
        confirmView.setBackgroundResource(R.drawable.rateus_gray_bg);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.age_seg_1_tv:
            case R.id.age_seg_2_tv:
            case R.id.age_seg_3_tv:
            case R.id.age_seg_4_tv:
            case R.id.age_seg_5_tv:
            case R.id.age_seg_6_tv:
                select(v);
                break;
            case R.id.age_sel_confirm_tv: {
                // With nothing selected, confirm plays the border flash as a hint instead of
                // closing.
                if (beforeSelectView == null) {
                    showSelAnimation();
                } else {
                    confirm();
                }
            }
            break;
            default:
                break;
        }
    }

    private void confirm() {
        // Set before any of the gift steps, so it applies even when the context is not an
        // Activity.
        GameConfig.setAgeIndex(1);
        // PopupWindow.setContentView has no effect while the popup is showing. The popup must
        // therefore be dismissed before the gift layout is swapped in below.
        dismiss();
        AgeIndexInfo selAgeIndexInfo = null;
        // Linear search by view id. For example, tapping age_seg_2_tv picks entry 1: giftType 1,
        // giftNum 2, eventIndex 4.
        for (int i = 0; i < mAgeIndexInfoList.size(); i++) {
            if (beforeSelectView.getId() == mAgeIndexInfoList.get(i).id) {
                selAgeIndexInfo = mAgeIndexInfoList.get(i);
                break;
            }
        }

        // When the context is not an Activity, the popup only closes, because re-showing it needs
        // the Activity's decor view.
        if (selAgeIndexInfo != null && mContext instanceof Activity) {
            EventUtils.recordThinkDataEvent(mContext, "AgeSelect",
                    "result", selAgeIndexInfo.eventIndex);
            EventUtils.recordThinkDataEvent(mContext, "GetItem",
                    "reason", 3,
                    "type", selAgeIndexInfo.giftType,
                    "num", selAgeIndexInfo.giftNum);


            View mContentView = LayoutInflater.from(mContext).inflate(R.layout.pop_age_sel_gift, null);
            ImageView giftIv = mContentView.findViewById(R.id.age_sel_gift_iv);
            TextView giftTv = mContentView.findViewById(R.id.age_sel_gift_tv);
            int giftNum = selAgeIndexInfo.giftNum;
            PainByNumberInfoBean appInfoBean = GreenDaoUtils.queryAppInfoBean();
            // Entry 1 (giftType 1) raises the edit-hint count by 2 and shows the hint image. Entry
            // 0 (giftType 2) raises the brush count by 2 instead.
            if (selAgeIndexInfo.giftType == 1) {
                appInfoBean.setEditHintCount(appInfoBean.getEditHintCount() + giftNum);
                giftIv.setImageResource(R.drawable.age_gift_find);
                giftTv.setText(String.format("\u63d0\u793a\u9053\u5177x%s", giftNum));
            } else {
                appInfoBean.setToolBrushCount(appInfoBean.getToolBrushCount() + giftNum);
                giftIv.setImageResource(R.drawable.age_gift_brush);
                giftTv.setText(String.format("\u81ea\u52a8\u753b\u7b14x%s", giftNum));
            }

            // The gift layout replaces the picker, so the next dismissal closes the gift view.
            setContentView(mContentView);
            mContentView.findViewById(R.id.age_sel_gift_get_tv).setOnClickListener(v -> {
                dismiss();
            });

            // Posted after the counts on the bean are changed and before the gift view appears.
            EventBus.getDefault().post(new MessageEvent<>(1018));
            // Re-shows at the top-left of the decor view; the MATCH_PARENT sizes set in the
            // constructor still apply.
            showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        }
    }

    private void select(View v) {
        // Tapping the already selected segment is ignored.
        if (beforeSelectView == v) {
            return;
        }

        if (beforeSelectView != null) {
            beforeSelectView.setSelected(false);
        } else {
            // Runs only on the first selection, when there is no previous view to clear.
            confirmView.setBackgroundResource(R.drawable.age_sel_confirm_bg);
        }

        v.setSelected(true);
        beforeSelectView = v;
    }

    /**
     * Each border's alpha goes 0 → 1 → 0 over 500 ms. All six run together and end invisible
     * again.
     */
    private void showSelAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animatorList = new ArrayList<>(6);
        for (View borderView : mBorderViewList) {
            animatorList.add(ObjectAnimator.ofFloat(borderView, "alpha",
                    0f, 1f, 0f));
        }
        animatorSet.setDuration(500);
        animatorSet.playTogether(animatorList);
        animatorSet.start();
    }

    private static class AgeIndexInfo {
        /**
         * Zero until the constructor copies in the paired text view's id.
         */
        int id;
        String text;
        int giftType;
        int giftNum;
        int eventIndex;

        public AgeIndexInfo(String text, int giftType, int giftNum, int eventIndex) {
            this.text = text;
            this.giftType = giftType;
            this.giftNum = giftNum;
            this.eventIndex = eventIndex;
        }
    }
}
