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
import com.obtetro.coloringbynumber.GlideApp;
import com.obtetro.coloringbynumber.jsonBean.SkinBean;
import com.obtetro.coloringbynumber.pay.PurchaseBean;

/**
 * Full-screen skin detail. The button follows skinStatus: in use (1) does nothing, paid (2) starts
 * a purchase with the skin id as sku, free or owned (3) applies the skin. Showing it again while
 * open only rebinds, so the host can refresh the button after a purchase.
 */
public class PopupWindowSkin extends PopupWindow {
    private final Context mContext;
    private final ImageView mDetailIv;
    private final TextView mNameTv;
    private final TextView mActionTv;
    private final View mProgressBar;
    private SkinBean mSkinBean;
    private ISkinPurchaseListener mISkinPurchaseListener;

    public PopupWindowSkin(Context context) {
        mContext = context;
        View view = View.inflate(context, R.layout.pop_skin, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(0xB0000000));
        setClippingEnabled(false);
        mDetailIv = view.findViewById(R.id.iv_skin_detail);
        mNameTv = view.findViewById(R.id.tv_skin_name);
        mActionTv = view.findViewById(R.id.tv_skin_action);
        mProgressBar = view.findViewById(R.id.pb_skin_download);
        view.findViewById(R.id.tv_skin_close).setOnClickListener(v -> dismiss());
        mActionTv.setOnClickListener(v -> onActionClick());
    }

    public interface ISkinPurchaseListener {
        void startPurchase(PurchaseBean purchaseBean);

        void applySkin();
    }

    public void setISkinPurchaseListener(ISkinPurchaseListener listener) {
        this.mISkinPurchaseListener = listener;
    }

    public void showAtLocation(View parent, SkinBean skinBean) {
        mSkinBean = skinBean;
        mNameTv.setText(skinBean.getSkinName());
        GlideApp.with(mContext).load(skinBean.getSkinDetailUrl()).into(mDetailIv);
        if (skinBean.skinStatus == SkinBean.SKIN_USED) {
            mActionTv.setText("使用中");
        } else if (skinBean.skinStatus == SkinBean.SKIN_PURCHASE) {
            mActionTv.setText("¥" + skinBean.getIap_price() + " 购买");
        } else {
            mActionTv.setText("使用");
        }
        if (!isShowing()) {
            showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    /**
     * Shows or hides the download spinner, e.g. View.VISIBLE while the skin file downloads.
     */
    public void changePbStatus(int visibility) {
        mProgressBar.setVisibility(visibility);
    }

    private void onActionClick() {
        if (mISkinPurchaseListener == null) {
            return;
        }
        if (mSkinBean.skinStatus == SkinBean.SKIN_PURCHASE) {
            PurchaseBean purchaseBean = new PurchaseBean();
            purchaseBean.setPurchaseSku(mSkinBean.skinId);
            purchaseBean.setPurchaseItemName(mSkinBean.getSkinName());
            purchaseBean.setPurchaseContent(mSkinBean.getSkinName());
            purchaseBean.setPurchaseRealPrice(mSkinBean.getIap_price());
            mISkinPurchaseListener.startPurchase(purchaseBean);
        } else if (mSkinBean.skinStatus == SkinBean.SKIN_FREE) {
            mISkinPurchaseListener.applySkin();
        }
    }
}
