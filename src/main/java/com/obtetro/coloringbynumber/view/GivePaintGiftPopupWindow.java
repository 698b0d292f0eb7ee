package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.color.by.number.dreamer.wow.R;

/**
 * Full-screen popup for a tool gift found while painting. Tool type 1 is the find hint and 2 the
 * brush. "Receive" and "double" only report to the listener with the current type and count; the
 * host dismisses the popup once the tools are added.
 */
public class GivePaintGiftPopupWindow extends PopupWindow {
    private final ImageView mToolIv;
    private final TextView mToolTv;
    private int toolType;
    private int toolNum;
    private OnReceiveAwardsListener mListener;

    public GivePaintGiftPopupWindow(Context context, int toolType, int toolNum) {
        View view = View.inflate(context, R.layout.pop_give_paint_gift, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(0xB0000000));
        setClippingEnabled(false);
        mToolIv = view.findViewById(R.id.iv_gift_tool);
        mToolTv = view.findViewById(R.id.tv_gift_tool);
        view.findViewById(R.id.tv_gift_receive).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onReceiveAwards(this.toolType, this.toolNum);
            }
        });
        view.findViewById(R.id.tv_gift_double).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onDoubleAwards(this.toolType, this.toolNum);
            }
        });
        this.toolType = toolType;
        this.toolNum = toolNum;
        refreshToolView();
    }

    public interface OnReceiveAwardsListener {
        void onReceiveAwards(int toolType, int toolNum);

        void onDoubleAwards(int toolType, int toolNum);
    }

    public void showPop(View parent, OnReceiveAwardsListener listener) {
        mListener = listener;
        showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }

    private void refreshToolView() {
        if (toolType == 2) {
            mToolIv.setImageResource(R.drawable.icon_tool_brush);
            mToolTv.setText("笔刷 x" + toolNum);
        } else {
            mToolIv.setImageResource(R.drawable.icon_tool_find);
            mToolTv.setText("提示 x" + toolNum);
        }
    }

    public int getToolType() {
        return toolType;
    }

    public void setToolType(int toolType) {
        this.toolType = toolType;
        refreshToolView();
    }

    public int getToolNum() {
        return toolNum;
    }

    public void setToolNum(int toolNum) {
        this.toolNum = toolNum;
        refreshToolView();
    }
}
