/*
 * Binds skin entries into cells that show a landscape cover, the skin name and a status label.
 */
package com.obtetro.coloringbynumber.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.GlideApp;
import com.obtetro.coloringbynumber.jsonBean.SkinBean;

public class AdapterSkin extends BaseQuickAdapter<SkinBean, BaseViewHolder> {

    public AdapterSkin() {
        super(R.layout.adapter_skin);
    }

    @Override
    protected void convert(BaseViewHolder helper, SkinBean item) {
        ImageView mSkinCoverIv = helper.getView(R.id.skin_cover_iv);
        // The cover is loaded through Glide at the image view's declared layout width and height,
        // so the decoded size follows the cell layout.
        int width = mSkinCoverIv.getLayoutParams().width;
        int height = mSkinCoverIv.getLayoutParams().height;
        TextView mSkinNameTv = helper.getView(R.id.skin_name_tv);
        GlideApp.with(mContext).load(item.getSkinCoverLandscapeUrl()).override(width, height).into(mSkinCoverIv);
        mSkinNameTv.setText(item.getSkinName());
        TextView mSkinStatusTv = helper.getView(R.id.skin_status_tv);
        // Only SKIN_USED shows the label. It is hidden again otherwise because holders are
        // recycled.
        if (item.skinStatus == SkinBean.SKIN_USED) {
            mSkinStatusTv.setVisibility(View.VISIBLE);
        } else {
            mSkinStatusTv.setVisibility(View.GONE);
        }
    }
}
