/*
 * Fills one comment banner page: the comment text goes into tv_comment, and the avatar is loaded
 * with Glide into a circular image view.
 */
package com.obtetro.coloringbynumber.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.GlideApp;
import com.obtetro.coloringbynumber.jsonBean.CommentBean;
import com.zhpan.bannerview.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

public class SocialCommentViewHolder extends BaseViewHolder<CommentBean> {


    public SocialCommentViewHolder(View view) {
        super(view);
    }

    @Override
    public void bindData(CommentBean data, int position, int pageSize) {
        CircleImageView avatarView = findView(R.id.comment_avatar);
        TextView commentLabelView = findView(R.id.tv_comment);


        // TextUtils.isEmpty treats null and "" alike. Text is shown as "nick_name: text"; with no
        // text, a fixed placeholder prompt is shown at 14sp instead.
        if (!TextUtils.isEmpty(data.text)) {
            commentLabelView.setText(data.nick_name + ": " + data.text);
        } else {
            commentLabelView.setTextSize(14);
            commentLabelView.setText("这里还没人评论，快来占领吧。");
        }


        // A non-empty avatar URL is loaded through Glide; otherwise the bundled comment_avatar
        // drawable is shown.
        if (!TextUtils.isEmpty(data.avatar)) {
            GlideApp.with(avatarView)
                    .load(data.avatar)
                    .into(avatarView);
        } else {
            avatarView.setImageResource(R.drawable.comment_avatar);
        }
    }
}
