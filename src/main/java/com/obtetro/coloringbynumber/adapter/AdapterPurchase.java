/*
 * Fills a list of purchase offers from a list of beans. Each row shows the offer's icon at a fixed
 * 38dp size, its text, and either a rounded price or, for the reward video offer, a watch prompt.
 * A tap anywhere on the row passes the bean to the click listener set through
 * setIPurchaseItemClickListener, if one is set. PurchaseHolder looks up the row's views once per
 * inflated row, and a null list counts as zero rows.
 */
package com.obtetro.coloringbynumber.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.GlideApp;
import com.obtetro.coloringbynumber.appInterface.IPurchaseItemClickListener;
import com.obtetro.coloringbynumber.pay.PurchaseBean;
import com.obtetro.coloringbynumber.tools.Utils;

import java.util.List;

import me.grantland.widget.AutofitTextView;

public class AdapterPurchase extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<PurchaseBean> mPurchaseBeanList;
    private Context mContext;
    /**
     * Icon edge in pixels for 38dp, used for both dimensions of the Glide override.
     */
    private int iconPixels;

    private IPurchaseItemClickListener mIPurchaseItemClickListener;

    public AdapterPurchase(List<PurchaseBean> purchaseBeanList, Context context) {
        this.mPurchaseBeanList = purchaseBeanList;
        this.mContext = context;
        this.iconPixels = Utils.dip2px(this.mContext, 38f);
    }

    public void setIPurchaseItemClickListener(IPurchaseItemClickListener iPurchaseItemClickListener) {
        this.mIPurchaseItemClickListener = iPurchaseItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_purchase, parent, false);
        return new PurchaseHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PurchaseHolder purchaseHolder = (PurchaseHolder) holder;
        final PurchaseBean purchaseBean = mPurchaseBeanList.get(position);

        // A null bean skips binding entirely, so a recycled row keeps whatever the previous bind
        // set.
        if (null != purchaseBean) {
            GlideApp.with(mContext).load(purchaseBean.getPurchaseIconId())
                    .override(iconPixels, iconPixels).into(purchaseHolder.mPurchaseIconIv);
            purchaseHolder.mPurchaseNameTv.setText(purchaseBean.getPurchaseContent());
            // The price is rounded to a whole number and prefixed with "¥ ", so 5.99 shows as "¥
            // 6".
            purchaseHolder.mPurchaseGetTv.setText("¥ " + Math.round(purchaseBean.getPurchaseRealPrice()));
            // The item name is compared case-insensitively with the constant first, so a null name
            // falls to the else branch. The matching row replaces the price text with a string
            // resource and swaps the background.
            if ("reward_video_purchase".equalsIgnoreCase(purchaseBean.getPurchaseItemName())) {
                purchaseHolder.mPurchaseRewardIv.setVisibility(View.VISIBLE);
                purchaseHolder.mPurchaseGetContainer.setBackgroundResource(R.drawable.img_043003);
                purchaseHolder.mPurchaseGetTv.setText(mContext.getString(R.string.string_2));

            } else {
                purchaseHolder.mPurchaseRewardIv.setVisibility(View.GONE);
                purchaseHolder.mPurchaseGetContainer.setBackgroundResource(R.drawable.img_043002);
                purchaseHolder.mPurchaseGetTv.setText("¥ " + Math.round(purchaseBean.getPurchaseRealPrice()));
                // Only regular offers clear compound drawables from the price view; the reward
                // branch leaves them as they are.
                purchaseHolder.mPurchaseGetTv.setCompoundDrawables(null, null, null, null);
            }

            //500 hints+no ad displays a label
            if (purchaseBean.getPurchaseItemName().equals("hint_500_noAd")) {
                purchaseHolder.mPurchaseLabelTv.setVisibility(View.VISIBLE);
            } else {
                purchaseHolder.mPurchaseLabelTv.setVisibility(View.GONE);
            }

            // The listener fetches the bean from the list at the position captured when the row
            // was bound, and does nothing when no listener has been set.
            purchaseHolder.mPurchaseTotalRl.setOnClickListener(v -> {
                if (null != mIPurchaseItemClickListener) {
                    mIPurchaseItemClickListener.onPurchaseItemClick(mPurchaseBeanList.get(position));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return null == mPurchaseBeanList ? 0 : mPurchaseBeanList.size();
    }

    class PurchaseHolder extends RecyclerView.ViewHolder {
        private TextView mPurchaseLabelTv;
        private RelativeLayout mPurchaseTotalRl;
        private ImageView mPurchaseIconIv;
        private TextView mPurchaseNameTv;
        private AutofitTextView mPurchaseGetTv;
        private ImageView mPurchaseRewardIv;
        private View mPurchaseGetContainer;

        public PurchaseHolder(View itemView) {
            super(itemView);
            mPurchaseGetContainer = itemView.findViewById(R.id.purchase_get_tv_container);
            mPurchaseLabelTv = itemView.findViewById(R.id.purchase_item_label);
            mPurchaseTotalRl = itemView.findViewById(R.id.purchase_total_rl);
            mPurchaseIconIv = itemView.findViewById(R.id.purchase_icon_iv);
            mPurchaseNameTv = itemView.findViewById(R.id.purchase_name_tv);
            mPurchaseGetTv = itemView.findViewById(R.id.purchase_get_tv);
            mPurchaseRewardIv = itemView.findViewById(R.id.purchase_watch_iv);
        }
    }
}
