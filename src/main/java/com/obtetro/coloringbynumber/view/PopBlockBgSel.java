/*
 * Shows a full-screen chooser of six block background styles. Each tile is paired in BlockBgInfo
 * with its background drawable and a blend preview drawable. A tap remembers the style name, moves
 * the border and change mark onto the tapped tile through ConstraintLayout constraints, and swaps
 * the preview. Nothing is saved until dismissal, when onDismiss stores the name in GameConfig,
 * records an analytics event and refreshes the optional sample view. show clears the pending
 * choice first, so a choice from an earlier showing is not saved again.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.GameConfig;

import java.util.ArrayList;
import java.util.List;

public class PopBlockBgSel extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {
    private Context mContext;
    private ImageView mSampleView;

    private View mBorderView;
    private View mChangeMarkView;
    private ImageView mSelBgBlendView;

    /**
     * The style tapped during the current showing. Empty means no tap, and onDismiss then saves
     * nothing.
     */
    private String mSelBlockBgRes = "";
    /**
     * Always set to the same string as mSelBlockBgRes in onClick; used only as the analytics
     * value.
     */
    private String mSelBlockName = "";

    public PopBlockBgSel(Context context) {
        mContext = context;
        View mContentView = LayoutInflater.from(context).inflate(R.layout.pop_block_bg, null);
        setContentView(mContentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        mContentView.findViewById(R.id.block_sel_back).setOnClickListener(this);

        mBorderView = mContentView.findViewById(R.id.block_sel_border_view);
        mChangeMarkView = mContentView.findViewById(R.id.change_mark_iv);
        mSelBgBlendView = mContentView.findViewById(R.id.sel_blend_iv);

        View blockStyle1View = mContentView.findViewById(R.id.style1);
        // Used only here to find the tile that matches the saved style.
        List<BlockBgInfo> blockBgInfoList = new ArrayList<>(6);
        blockBgInfoList.add(new BlockBgInfo(R.drawable.grayblock, blockStyle1View, R.drawable.grayblock1));
        View blockStyle2View = mContentView.findViewById(R.id.style2);
        blockBgInfoList.add(new BlockBgInfo(R.drawable.blue, blockStyle2View, R.drawable.blue1));
        View blockStyle3View = mContentView.findViewById(R.id.style3);
        blockBgInfoList.add(new BlockBgInfo(R.drawable.gray, blockStyle3View, R.drawable.gray1));
        View blockStyle4View = mContentView.findViewById(R.id.style4);
        blockBgInfoList.add(new BlockBgInfo(R.drawable.pink, blockStyle4View, R.drawable.pink1));
        View blockStyle5View = mContentView.findViewById(R.id.style5);
        blockBgInfoList.add(new BlockBgInfo(R.drawable.green, blockStyle5View, R.drawable.green1));
        View blockStyle6View = mContentView.findViewById(R.id.style6);
        blockBgInfoList.add(new BlockBgInfo(R.drawable.purple, blockStyle6View, R.drawable.purple1));

        blockStyle1View.setOnClickListener(this);
        blockStyle2View.setOnClickListener(this);
        blockStyle3View.setOnClickListener(this);
        blockStyle4View.setOnClickListener(this);
        blockStyle5View.setOnClickListener(this);
        blockStyle6View.setOnClickListener(this);

        // Highlights the tile whose background id equals the id GameConfig resolves for the saved
        // name. If none match, the border and preview stay where the layout puts them. This does
        // not set mSelBlockBgRes, so dismissing without a tap changes nothing.
        int selBgResId = GameConfig.getResIdByName(GameConfig.getBlockResName());
        for (BlockBgInfo blockBgInfo : blockBgInfoList) {
            if (blockBgInfo.bgRestId == selBgResId) {
                mSelBgBlendView.setImageResource(blockBgInfo.blendResId);
                changeBorder(blockBgInfo.view);
                break;
            }
        }

        setOnDismissListener(this);
    }

    /**
     * Optional; onDismiss skips the image update while this is null.
     */
    public void setSampleView(ImageView mSampleView) {
        this.mSampleView = mSampleView;
    }

    public void show(View parentView) {
        mSelBlockBgRes = "";
        // Shown at the parent window's top-left; the size is set to MATCH_PARENT in the
        // constructor.
        showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back only dismisses; any pending choice is still saved by onDismiss.
            case R.id.block_sel_back: {
                dismiss();
            }
            break;
            case R.id.style1: {
                // Each style case stores the name, moves the border and shows the blend drawable
                // from the matching BlockBgInfo entry. A new style needs both a case here and a
                // list entry.
                mSelBlockBgRes = "grayblock";
                mSelBlockName = "grayblock";
                changeBorder(v);
                mSelBgBlendView.setImageResource(R.drawable.grayblock1);
            }
            break;
            case R.id.style2: {
                mSelBlockBgRes = "blue";
                mSelBlockName = "blue";
                changeBorder(v);
                mSelBgBlendView.setImageResource(R.drawable.blue1);
            }
            break;
            case R.id.style3: {
                mSelBlockBgRes = "gray";
                mSelBlockName = "gray";
                changeBorder(v);
                mSelBgBlendView.setImageResource(R.drawable.gray1);
            }
            break;
            case R.id.style4: {
                mSelBlockBgRes = "pink";
                mSelBlockName = "pink";
                changeBorder(v);
                mSelBgBlendView.setImageResource(R.drawable.pink1);
            }
            break;
            case R.id.style5: {
                mSelBlockBgRes = "green";
                mSelBlockName = "green";
                changeBorder(v);
                mSelBgBlendView.setImageResource(R.drawable.green1);
            }
            break;
            case R.id.style6: {
                mSelBlockBgRes = "purple";
                mSelBlockName = "purple";
                changeBorder(v);
                mSelBgBlendView.setImageResource(R.drawable.purple1);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Anchors all four edges of the border view to selView so it sits over that tile. The change
     * mark's end and bottom are anchored to the tile's corner. Both views need
     * ConstraintLayout.LayoutParams, or the casts throw.
     */
    private void changeBorder(View selView) {
        ConstraintLayout.LayoutParams borderLp = (ConstraintLayout.LayoutParams) mBorderView.getLayoutParams();
        borderLp.topToTop = selView.getId();
        borderLp.startToStart = selView.getId();
        borderLp.endToEnd = selView.getId();
        borderLp.bottomToBottom = selView.getId();
        mBorderView.setLayoutParams(borderLp);

        ConstraintLayout.LayoutParams changeLp = (ConstraintLayout.LayoutParams) mChangeMarkView.getLayoutParams();
        changeLp.endToEnd = selView.getId();
        changeLp.bottomToBottom = selView.getId();
        mChangeMarkView.setLayoutParams(changeLp);
    }

    @Override
    public void onDismiss() {
        // Runs on every dismissal, Back included. For example, tapping style4 and then Back stores
        // "pink" and sets the sample to the drawable GameConfig resolves for "pink".
        if (!TextUtils.isEmpty(mSelBlockBgRes)) {
            if (mContext != null) {
                EventUtils.recordThinkDataEvent(mContext, "sel_block_bg", "name", mSelBlockName);
            }
            GameConfig.setBlockResName(mSelBlockBgRes);
            if (mSampleView != null) {
                mSampleView.setImageResource(GameConfig.getResIdByName(mSelBlockBgRes));
            }
        }
    }

    static class BlockBgInfo {
        /**
         * Compared with the id resolved for the saved style name; view is what changeBorder moves
         * the border onto.
         */
        int bgRestId;
        int blendResId;
        View view;

        public BlockBgInfo(int bgRestId, View view, int blendResId) {
            this.bgRestId = bgRestId;
            this.view = view;
            this.blendResId = blendResId;
        }
    }
}
