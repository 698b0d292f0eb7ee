/*
 * Binds a weekly ranking of BestWeekMultipleItem rows to four layouts chosen by item type: a
 * header with the join count and an animated background, a champion row, normal rows and a footer
 * image. The header image, footer image and header animation addresses are read from SPFUtils
 * once, when the adapter is built. The isVote flag, set through setVote, switches normal rows
 * between a vote button and a like count with medals for ranks 2 and 3. After the type-specific
 * step, every row gets click listeners when it has imgInfo and a cover image when coverUrl is set.
 */
package com.obtetro.coloringbynumber.activity.bestWeekActivity;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.GlideApp;
import com.obtetro.coloringbynumber.database.BestWeekMultipleItem;
import com.obtetro.coloringbynumber.tools.SPFUtils;
import com.obtetro.coloringbynumber.view.GradientTextView;

import java.util.List;

public class AdapterBestWeek extends BaseMultiItemQuickAdapter<BestWeekMultipleItem, BaseViewHolder> {

    /**
     * The flag is read at bind time, so rows already on screen change only after the list is
     * refreshed following setVote.
     */
    private boolean isVote;
    private String mHeaderPicUrl, mFootPicUrl, headerLottieUrl;

    public AdapterBestWeek(List<BestWeekMultipleItem> data) {
        super(data);
        // item types: 0 header, 1 champion, 2 normal, 3 foot
        addItemType(0, R.layout.item_best_week_header);
        addItemType(1, R.layout.item_best_week_champion);
        addItemType(2, R.layout.item_best_week_normal);
        addItemType(3, R.layout.item_best_week_foot);

        // These values are cached here, so anything saved to SPFUtils after construction is not
        // seen by this adapter.
        mHeaderPicUrl = SPFUtils.getBestWeekBgTopPic();
        mFootPicUrl = SPFUtils.getBestWeekBgBottomPic();
        headerLottieUrl = SPFUtils.getBestWeekBgTopLottie();
    }

    @Override
    protected void convert(BaseViewHolder helper, BestWeekMultipleItem item) {
        switch (helper.getItemViewType()) {
            case 0:
                GlideApp.with(mContext)
                        .load(mHeaderPicUrl)
                        .placeholder(R.drawable.bg_best_week_top)
                        .addListener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning false keeps Glide's normal failure handling; no
                                // animation is started on failure.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // The lottie is sized to the header image once the loaded image has
                                // been laid out, since the height is not known before that.
                                LottieAnimationView lottie = helper.getView(R.id.best_header_lottie);
                                View header = helper.getView(R.id.best_header);
                                header.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                                    @Override
                                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                        // The listener removes itself on the first layout change,
                                        // so the height is copied once and repeated binds do not
                                        // pile up listeners.
                                        v.removeOnLayoutChangeListener(this);
                                        // The animation takes the header's laid-out height; for
                                        // example, a header laid out at 600 px gives an animation
                                        // 600 px tall.
                                        lottie.getLayoutParams().height = v.getHeight();
                                        lottie.requestLayout();
                                    }
                                });
                                // This forces a layout pass, so the listener runs even when
                                // nothing else would lay out the header again.
                                header.requestLayout();
                                lottie.setAnimationFromUrl(headerLottieUrl);
                                lottie.setRepeatCount(ValueAnimator.INFINITE);
                                lottie.playAnimation();
                                // false lets Glide still set the loaded image into the header
                                // view.
                                return false;
                            }
                        })
                        .into((ImageView) helper.getView(R.id.best_header));

                helper.setText(R.id.tv_join_num, String.valueOf(item.userNum));
                break;
            case 1:
                helper.setText(R.id.tv_like_count, String.valueOf(item.likeNum));
                break;
            case 2:
                // While voting, the like count and like animation are hidden and the vote button
                // is shown; the hidden count is still filled in.
                if (isVote) {
                    helper.setGone(R.id.tv_like_count, true)
                            .setGone(R.id.lottie_like, true)
                            .setGone(R.id.iv_best_week_vote, false);
                    helper.setText(R.id.tv_like_count, String.valueOf(item.likeNum));
                    // Both branches set the medal explicitly because rows are recycled: a row last
                    // bound to rank 2 would otherwise keep its medal when it shows another rank.
                    if (item.rank == 2) {
                        helper.setVisible(R.id.iv_medal, true);
                        helper.setImageResource(R.id.iv_medal, R.drawable.icon_second_medal);
                        helper.setGone(R.id.gradient_bg, true);
                        GradientTextView gradientTextView = helper.getView(R.id.gradient_bg);
                        gradientTextView.setGradientColor(
                                Color.parseColor("#FFE8E8E8"),
                                Color.parseColor("#FFB0B0B0"),
                                Color.parseColor("#FFDEDEDE"));
                    } else if (item.rank == 3) {
                        helper.setVisible(R.id.iv_medal, true);
                        helper.setImageResource(R.id.iv_medal, R.drawable.icon_third_medal);
                        helper.setGone(R.id.gradient_bg, true);
                        GradientTextView gradientTextView = helper.getView(R.id.gradient_bg);
                        gradientTextView.setGradientColor(
                                Color.parseColor("#FFFFC48B"),
                                Color.parseColor("#FFD86027"),
                                Color.parseColor("#FFFFAC4F"));
                    } else {
                        helper.setVisible(R.id.iv_medal, false);
                        helper.setGone(R.id.gradient_bg, false);
                    }
                } else {
                    // Outside voting, the medal and gradient are hidden for every rank and the
                    // like views are shown.
                    helper.setGone(R.id.iv_best_week_vote, true)
                            .setGone(R.id.tv_like_count, false)
                            .setGone(R.id.lottie_like, false)
                            .setGone(R.id.iv_medal, false)
                            .setGone(R.id.gradient_bg, false);
                }
                break;
            case 3:
                GlideApp.with(mContext)
                        .load(mFootPicUrl)
                        .into((ImageView) helper.getView(R.id.best_week_bottom_pic));
                break;
        }

        // Clicks on these children are reported only for rows that carry imgInfo.
        if (item.imgInfo != null) {
            helper.addOnClickListener(R.id.iv_best_week_vote)
                    .addOnClickListener(R.id.iv_pic)
                    .addOnClickListener(R.id.lottie_like);
        }

        // This runs for every row type, so header and footer rows also load a cover when they
        // carry a coverUrl.
        if (mContext != null && item.coverUrl != null) {
            GlideApp.with(mContext)
                    .load(item.coverUrl)
                    .into((ImageView) helper.getView(R.id.iv_pic));
        }
    }

    public void setVote(boolean isVote) {
        this.isVote = isVote;
    }
}
