/*
 * Binds UserWorkThemeBean items to item_user_work_theme rows: each cv_item card gets one shared
 * height, and Glide loads getThemeImg, wrapped by GlideUrlUtil.addHeader, into the theme image
 * view.
 */
package com.obtetro.coloringbynumber.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.GlideApp;
import com.obtetro.coloringbynumber.TemplateConfig;
import com.obtetro.coloringbynumber.database.UserWorkThemeBean;
import com.obtetro.coloringbynumber.tools.GlideUrlUtil;
import com.obtetro.coloringbynumber.tools.Utils;

public class AdapterUserWorkTheme extends BaseQuickAdapter<UserWorkThemeBean, BaseViewHolder> {

    /**
     * This is set once when the adapter is built. Screen width less 12dp gaps around and between
     * columns is split per column, then divided by 0.75 for a 3:4 cell: 1080px, 36px gaps, span 2
     * gives (1080-108)/2=486, height 648.
     */
    private int height = (int) ((Utils.getDeviceWidth(Utils.getApp()) -
            Utils.dip2px(Utils.getApp(), 12.0f) * (TemplateConfig.templateSpanCount + 1)) / (float) TemplateConfig.templateSpanCount / 0.75f);

    public AdapterUserWorkTheme() {
        super(R.layout.item_user_work_theme);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserWorkThemeBean item) {
        View view = helper.getView(R.id.cv_item);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;

        try {
            GlideApp.with(mContext)
                    .load(GlideUrlUtil.addHeader(item.getThemeImg()))
                    .into((ImageView) helper.getView(R.id.iv_user_work_theme));
        } catch (Exception e) {
        }
    }
}
