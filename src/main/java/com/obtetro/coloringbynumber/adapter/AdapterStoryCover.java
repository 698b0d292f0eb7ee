/*
 * Binds story cover cards, each with a cover image, a row of role icons and a finished mark. The
 * card height comes from the item width divided by 1.95. Icon size, item width and icon offsets
 * are pixel values computed at construction, and ResetSize recomputes them from the current device
 * width.
 */
package com.obtetro.coloringbynumber.adapter;

import android.widget.ImageView;

import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.GlideApp;
import com.obtetro.coloringbynumber.jsonBean.StoryCover;
import com.obtetro.coloringbynumber.tools.SPFUtils;
import com.obtetro.coloringbynumber.tools.Utils;
import com.obtetro.coloringbynumber.view.LlRoleItems;

public class AdapterStoryCover extends BaseQuickAdapter<StoryCover.StoryBean, BaseViewHolder> {

    //角色icon大小
    private int iconDimension = Utils.dip2px(Utils.getApp(), 44);
    //itemRL宽度
    private int itemWith = Utils.getDeviceWidth(Utils.getApp()) - Utils.dip2px(Utils.getApp(), 12) * 2;
    //角色icon偏移
    private int roleIconOffsetRight = Utils.dip2px(Utils.getApp(), 6);
    private int roleIconOffsetBottom = Utils.dip2px(Utils.getApp(), 7);

    public AdapterStoryCover() {
        super(R.layout.adapter_story_dicover);
    }

    /**
     * Recomputes the same values as the field initializers. Call it before items are rebound if
     * the device width changes, or convert keeps using the old width.
     */
    public void ResetSize() {
        //角色icon大小
        iconDimension = Utils.dip2px(Utils.getApp(), 44);
        //itemRL宽度
        itemWith = Utils.getDeviceWidth(Utils.getApp()) - Utils.dip2px(Utils.getApp(), 12) * 2;
        //角色icon偏移
        roleIconOffsetRight = Utils.dip2px(Utils.getApp(), 6);
        roleIconOffsetBottom = Utils.dip2px(Utils.getApp(), 7);
    }

    @Override
    protected void convert(BaseViewHolder helper, StoryCover.StoryBean item) {
        //宽高比1.95
        float aspectRatio = 1.95f;
        // For example, at 1080 px wide with dip2px(12) = 36, itemWith is 1008, and the height is
        // 1008 / 1.95 = 516 px after truncation.
        helper.getView(R.id.item_rl).getLayoutParams().height = (int) (itemWith / aspectRatio);
        // Target.SIZE_ORIGINAL makes Glide decode the cover at its source size instead of the view
        // size.
        GlideApp.with(mContext).load(item.getCover()).override(Target.SIZE_ORIGINAL).into((ImageView) helper.getView(R.id.iv_story_cover));
        ((LlRoleItems) helper.getView(R.id.ll_role_items)).setRoleItemsData(item.getRoleItems(), iconDimension, roleIconOffsetRight, roleIconOffsetBottom);

        // Both branches set visibility so a recycled card does not keep the finished mark from an
        // earlier story.
        if (SPFUtils.getAllStoryPicFinish(item.getId())) {
            helper.setVisible(R.id.iv_story_pic_finish, true);
        } else {
            helper.setVisible(R.id.iv_story_pic_finish, false);
        }
    }

}
