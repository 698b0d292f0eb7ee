/*
 * Binds theme entries into a list of cards. Each row gets a banner sized from the screen width,
 * the theme's name, description and cover, and badges chosen by the theme's flags.
 */
package com.obtetro.coloringbynumber.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.database.ThemeBean;
import com.obtetro.coloringbynumber.tools.Utils;

import java.util.List;

public class AdapterDiscover extends BaseQuickAdapter<ThemeBean, BaseViewHolder> {
    /**
     * Screen width minus 12dp of margin on each side, computed once when the adapter is built.
     */
    private int itemWith = Utils.getDeviceWidth(Utils.getApp()) - Utils.dip2px(Utils.getApp(), 12) * 2;

    public AdapterDiscover(List<ThemeBean> data) {
        super(R.layout.item_discover_theme, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ThemeBean item) {
        // The banner height is the card width divided by 3.3 and truncated, so a 1008px-wide card
        // gets a 305px-tall image.
        holder.getView(R.id.iv_img).getLayoutParams().height = (int) (itemWith / 3.3f);
        holder.setText(R.id.upgrade_title_tv, item.name).setText(R.id.tv_des,item.description);
        Glide.with(mContext).load(item.cover).into((ImageView) holder.getView(R.id.iv_img));
        holder.setGone(R.id.iv_new,item.isNew);
        // Audio wins over special when both flags are set; the plain case hides the special badge.
        if (item.isAudio){
            holder.setImageResource(R.id.iv_more,R.drawable.sound_icon_more).setImageResource(R.id.iv_special,R.drawable.sound_special).setGone(R.id.iv_special,true);
        }else if (item.isSpecial){
            holder.setImageResource(R.id.iv_more,R.drawable.icon_more_gold).setImageResource(R.id.iv_special,R.drawable.icon_excellent).setGone(R.id.iv_special,true);
        }else {
            holder.setImageResource(R.id.iv_more,R.drawable.icon_more).setGone(R.id.iv_special,false);
        }
    }
}
