/*
 * Banner adapter that builds each page from the banner_comment layout, wraps it in a
 * SocialCommentViewHolder and leaves all binding to the holder's bindData, which receives the page
 * position and page size.
 */
package com.obtetro.coloringbynumber.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.jsonBean.CommentBean;
import com.zhpan.bannerview.BaseBannerAdapter;

public class SocialCommentAdapter extends BaseBannerAdapter<CommentBean, SocialCommentViewHolder> {


    @Override
    protected void onBind(SocialCommentViewHolder holder, CommentBean data, int position, int pageSize) {
        holder.bindData(data, position, pageSize);
    }

    /**
     * The base adapter passes in itemView; the holder only wraps it.
     */
    @Override
    public SocialCommentViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new SocialCommentViewHolder(itemView);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.banner_comment;
    }
}
