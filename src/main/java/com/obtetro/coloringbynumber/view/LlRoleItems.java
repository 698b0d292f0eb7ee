/*
 * Fills a LinearLayout with one square image per role item, showing its painted image when the
 * picture is finished and its default image otherwise.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obtetro.coloringbynumber.GlideApp;
import com.obtetro.coloringbynumber.jsonBean.RoleItemsBean;

import java.util.List;

public class LlRoleItems extends LinearLayout {
    public LlRoleItems(Context context) {
        this(context,null);
    }

    public LlRoleItems(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LlRoleItems(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRoleItemsData(List<RoleItemsBean> itemsBeanList,int size,int MarginRight,int MarginBottom){
        // Each call replaces the previous row: the Glide request for this layout is cleared and
        // old children are removed before new ones are added. The list must not be null, since its
        // size is read directly.
        GlideApp.with(this).clear(this);
        removeAllViews();
        for (int i = 0; i < itemsBeanList.size(); i++) {
            RoleItemsBean roleItemsBean = itemsBeanList.get(i);
            ImageView itemImg = new ImageView(getContext());
            // Every image is size by size pixels with the given right and bottom margins, and
            // FIT_XY stretches the picture to fill that square.
            LayoutParams layoutParams = new LayoutParams(size, size);
            layoutParams.rightMargin = MarginRight;
            layoutParams.bottomMargin = MarginBottom;
            itemImg.setLayoutParams(layoutParams);
            itemImg.setScaleType(ImageView.ScaleType.FIT_XY);
            addView(itemImg);
            //完成图正常显示，未完成图显示默认图
            String url = roleItemsBean.getIsPicFinish()?roleItemsBean.getPaintUrl():roleItemsBean.getDefaultUrl();
            // The load is overridden to the same size so the decoded image matches the view.
            GlideApp.with(this).load(url).override(size, size).into(itemImg);
        }
    }

}
