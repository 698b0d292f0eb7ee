/*
 * Binds a mixed list of story-page rows (a header, a link row, a tab row, an update header and
 * four card shapes) to views, choosing layout and logic by item view type. The constructor
 * computes one cell width, tabWith, and every card type sizes its image area from it. All card
 * types call initInfo, which decides which badges to show (lock, sale icon, free label, new,
 * finished, progress) and whether the image comes from a local painted file or a remote URL. Types
 * 6, 8 and 9 also call checkImgVoiceExist to show or hide the voice controls. Because recycled
 * holders are bound again, each branch sets both the shown and the hidden state of the views it
 * touches.
 */
package com.obtetro.coloringbynumber.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.GlideApp;
import com.obtetro.coloringbynumber.TemplateConfig;
import com.obtetro.coloringbynumber.constant.SaleConstant;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.ThemeMultipleItem;
import com.obtetro.coloringbynumber.tools.GlideUrlUtil;
import com.obtetro.coloringbynumber.tools.SPFUtils;
import com.obtetro.coloringbynumber.tools.Utils;
import com.obtetro.coloringbynumber.view.ImgInfoProgressView;

import java.io.File;
import java.util.List;

/**
 * The item's view type (1 to 9) picks both the layout registered in the constructor and the branch
 * taken in convert.
 */
public class AdapterStory extends BaseMultiItemQuickAdapter<ThemeMultipleItem, BaseViewHolder> {

    //控件宽度
    private int tabWith;

    /**
     * tabWith is the device width minus 11 dp on each side and 12 dp more, split across the span
     * count. For example, at 1080 px wide with dip2px giving 33 for 11 and 36 for 12, and a span
     * count of 2, it is (1080 - 66 - 36) / 2 = 489 px. It is computed once here, so a later width
     * change is not picked up.
     */
    public AdapterStory(List<ThemeMultipleItem> data) {
        super(data);
        tabWith = (Utils.getDeviceWidth(Utils.getApp()) - Utils.dip2px(Utils.getApp(), 11) * 2 - Utils.dip2px(Utils.getApp(), 12)) / TemplateConfig.templateSpanCount;

        addItemType(1, R.layout.story_content_header);
        addItemType(2, R.layout.item_theme_link);
        addItemType(3, R.layout.item_theme_free_or_share_tab);
        addItemType(4, R.layout.header_theme_update);
        addItemType(5, R.layout.item_theme_square);
        addItemType(6, R.layout.item_theme_square_with_text);
        addItemType(7, R.layout.item_theme_rect);
        addItemType(8, R.layout.item_theme_rect_with_text);
        // Types 8 and 9 share one layout and differ only in how convert sizes the image and when
        // it hides the description.
        addItemType(9, R.layout.item_theme_rect_with_text);
    }

    @Override
    protected void convert(BaseViewHolder helper, ThemeMultipleItem item) {
        // In this library, setGone(id, true) shows a view and setGone(id, false) makes it GONE.
        // setVisible(id, false) makes it INVISIBLE, so the view keeps its space.
        switch (helper.getItemViewType()) {
            //故事通用头部
            case 1: {
                helper.setText(R.id.tv_header, item.header.title)
                        .setText(R.id.tv_author, item.header.author)
                        .setText(R.id.tv_content, item.header.detail);

                // Both branches are needed because a recycled header may still show the icon from
                // an earlier item.
                if (item.header.isSpecialTheme) {
                    helper.setVisible(R.id.special_iv, true);
                } else {
                    helper.setGone(R.id.special_iv, false);
                }
                break;
            }

            case 2: {
                // The left icon URL goes through GlideUrlUtil.addHeader before loading. Only the
                // rl_link container gets a click listener, so clicks are reported for the whole
                // row.
                GlideApp.with(mContext).load(GlideUrlUtil.addHeader(item.link.leftIcon)).into((ImageView) helper.getView(R.id.iv_link_img));
                helper.setText(R.id.tv_link_left, item.link.leftText)
                        .setText(R.id.tv_link_right, item.link.rightText)
                        .addOnClickListener(R.id.rl_link);
                break;
            }

            case 4: {
                helper.setGone(R.id.view_hide, true)
                        .setGone(R.id.rl_update, false);
                break;
            }
            case 3: {
                // When hidden, the tab is made GONE and its height is forced to 1. The other
                // branch sets the height back to WRAP_CONTENT, so a holder recycled from a hidden
                // row does not stay collapsed.
                if (item.hideTab) {
                    helper.setGone(R.id.fl_tab, false);
                    ViewGroup.LayoutParams layoutParams = helper.getView(R.id.fl_tab).getLayoutParams();
                    layoutParams.height = 1;
                } else {
                    helper.setGone(R.id.fl_tab, true);
                    helper.getView(R.id.fl_tab).getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    GlideApp.with(mContext).load(GlideUrlUtil.addHeader(item.imgInfo.getThumbnailUrl())).into((ImageView) helper.getView(R.id.iv_theme_tab_img));
                    helper.addOnClickListener(R.id.tv_theme_tab_btn);
                    helper.setText(R.id.tv_theme_tab_btn, "开始涂色");
                    TextView textView_dlc_eh = helper.getView(R.id.tv_theme_tab_2);
                    // An empty or null subtitle removes the second line, so the title is not
                    // followed by a blank gap.
                    if (TextUtils.isEmpty(item.imgInfo.getSub_title())) {
                        textView_dlc_eh.setVisibility(View.GONE);
                    } else {
                        textView_dlc_eh.setVisibility(View.VISIBLE);
                        textView_dlc_eh.setText(item.imgInfo.getSub_title());
                        textView_dlc_eh.setTextSize(10);
                        textView_dlc_eh.setTextColor(Color.parseColor("#737373"));
                    }

                    TextView view_dlc_eh = helper.getView(R.id.tv_theme_tab_1);
                    view_dlc_eh.setText(item.imgInfo.getTitle());
                    view_dlc_eh.setTextSize(14);
                    view_dlc_eh.setTextColor(Color.parseColor("#3a3a3a"));
                }
                break;
            }


            case 5: {
                ViewGroup.LayoutParams layoutParams_dlc = helper.getView(R.id.cv_item).getLayoutParams();
                // Square cards set width and height to tabWith, so with the 489 px example each
                // cell is 489 x 489.
                layoutParams_dlc.height = layoutParams_dlc.width = tabWith;
                initInfo(helper, item.imgInfo, false);
                helper.addOnClickListener(R.id.cv_item);
                break;
            }

            case 6: {
                ViewGroup.LayoutParams layoutParams_2_dlc = helper.getView(R.id.rl_img).getLayoutParams();
                layoutParams_2_dlc.height = layoutParams_2_dlc.width = tabWith;
                initInfo(helper, item.imgInfo, true);

                helper.setText(R.id.tv_theme_title, item.imgInfo.getTitle());
                // Cards whose shape is "A_1" (compared case-insensitively) hide the description.
                // All other square cards show the subtitle.
                if ("A_1".equalsIgnoreCase(item.imgInfo.getShape())) {
                    helper.setGone(R.id.tv_theme_des, false);
                } else {
                    helper.setGone(R.id.tv_theme_des, true).setText(R.id.tv_theme_des, item.imgInfo.getSub_title());
                }
                checkImgVoiceExist(helper, item.imgInfo);
                helper.addOnClickListener(R.id.cv_item);
                break;
            }

            case 7: {
                ViewGroup.LayoutParams layoutParams_3 = helper.getView(R.id.cv_item).getLayoutParams();
                // Rect cards keep their layout width and set only the height, to tabWith / 0.75.
                // For example, 489 / 0.75 = 652 px after truncation.
                layoutParams_3.height = (int) (tabWith / 0.75f);
                initInfo(helper, item.imgInfo, false);
                helper.addOnClickListener(R.id.cv_item);
                break;
            }

            case 8: {
                ViewGroup.LayoutParams layoutParams_4 = helper.getView(R.id.rl_img).getLayoutParams();
                layoutParams_4.height = (int) (tabWith / 0.75f);
                initInfo(helper, item.imgInfo, true);
                helper.setText(R.id.tv_theme_title, item.imgInfo.getTitle());
                // "B_1" is the rect counterpart of the "A_1" rule and hides the description line.
                if ("B_1".equalsIgnoreCase(item.imgInfo.getShape())) {
                    helper.setGone(R.id.tv_theme_des, false);
                } else {
                    helper.setGone(R.id.tv_theme_des, true).setText(R.id.tv_theme_des, item.imgInfo.getSub_title());
                }

                checkImgVoiceExist(helper, item.imgInfo);
                helper.addOnClickListener(R.id.cv_item);
                break;
            }
            case 9: {
                ViewGroup.LayoutParams layoutParams_5 = helper.getView(R.id.rl_img).getLayoutParams();
                // Type 9 takes its height from the item's own aspectRatio instead of a fixed
                // ratio. For example, 489 * 1.5 = 733.5, which truncates to 733 px.
                layoutParams_5.height = (int) (tabWith * item.aspectRatio);
                initInfo(helper, item.imgInfo, true);
                helper.setText(R.id.tv_theme_title, item.imgInfo.getTitle());
                // Unlike types 6 and 8, type 9 hides the description only when the subtitle is
                // empty.
                if (TextUtils.isEmpty(item.imgInfo.getSub_title())) {
                    helper.setGone(R.id.tv_theme_des, false);
                } else {
                    helper.setGone(R.id.tv_theme_des, true).setText(R.id.tv_theme_des, item.imgInfo.getSub_title());
                }
                checkImgVoiceExist(helper, item.imgInfo);
                helper.addOnClickListener(R.id.cv_item);
                helper.addOnClickListener(R.id.cv_item);
                break;
            }

        }

    }

    /**
     * Sets up the "more" button and the two voice controls on a card. Voice controls appear only
     * when the item has audio text, and the second voice control is unlocked only for finished
     * pictures.
     */
    private void checkImgVoiceExist(BaseViewHolder helper, ImgInfo imgInfo) {
        // The "more" click is registered whether or not audio exists.
        helper.addOnClickListener(R.id.iv_story_more);

        //语音为空
        if (TextUtils.isEmpty(imgInfo.getAudios())) {
            //隐藏
            helper.setVisible(R.id.voice1_border_iv, false);
            helper.setVisible(R.id.voice1_lottie, false);
            helper.setVisible(R.id.voice2_border_iv, false);
            helper.setVisible(R.id.voice2_lottie, false);
        } else {
            helper.setVisible(R.id.voice1_border_iv, true);
            helper.setVisible(R.id.voice1_lottie, true);
            helper.setVisible(R.id.voice2_border_iv, true);
            helper.setVisible(R.id.voice2_lottie, true);

            helper.addOnClickListener(R.id.voice1_lottie);
            helper.addOnClickListener(R.id.voice2_lottie);

            // Only isPainted == 2 counts as finished. Any other value shows the lock image on the
            // second voice control and hides its border.
            if (imgInfo.getIsPainted() != 2) {
                helper.setImageResource(R.id.voice2_lottie, R.drawable.voice_lock);
                helper.setVisible(R.id.voice2_border_iv, false);
            } else {
                helper.setImageResource(R.id.voice2_lottie, R.drawable.voice_play);
                helper.setVisible(R.id.voice2_border_iv, true);
            }

        }
    }


    /**
     * Sets the badge views and loads the card image. The order of steps matters because later
     * checks override earlier ones. The new flag hides the free label, and being finished, being
     * in progress, or having a local painted file each hide both the free label and the new badge.
     * The card layout must contain fl_lock, iv_icon, tv_free, id_is_new, thumbnail_finish_mark_iv,
     * paint_progress_iv, place_holder_iv and iv_theme_item_img.
     */
    private void initInfo(BaseViewHolder helper, ImgInfo imgInfo, boolean isRect) {
        // Collect-type items show only the lock, and only while isSubscriptionUsed is not 1. In
        // this branch iv_icon and tv_free are left unchanged.
        if (imgInfo.getSaleType() == SaleConstant.SALE_COLLECT) {
            if (imgInfo.getIsSubscriptionUsed() != 1)
                helper.setGone(R.id.fl_lock, true);
            else
                helper.setGone(R.id.fl_lock, false);
        } else {

            helper.setGone(R.id.fl_lock, false);

            // VIP users see neither the sale icon nor the free label, whatever the sale type.
            if (SPFUtils.getIsVIPUser(mContext)) {  //是vip用户
                helper.setGone(com.example.feature_xiaomi.R.id.iv_icon, false)
                        .setGone(R.id.tv_free, false);
            } else {
                //免费
                if (imgInfo.getSaleType() == SaleConstant.SALE_FREE) {
                    helper.setGone(com.example.feature_xiaomi.R.id.iv_icon, false);
                    helper.setGone(R.id.tv_free, false);
                }

                if (imgInfo.getSaleType() == SaleConstant.SALE_REWARD) {
                    // Reward items show the free icon only while isSubscriptionUsed is 0. isRect
                    // picks the rect or round drawable to match the card shape.
                    if (imgInfo.getIsSubscriptionUsed() == 0) {
                        helper.setGone(com.example.feature_xiaomi.R.id.iv_icon, true)
                                .setImageResource(com.example.feature_xiaomi.R.id.iv_icon, isRect ? R.drawable.icon_free_rect : R.drawable.icon_free);
                    } else {
                        helper.setGone(com.example.feature_xiaomi.R.id.iv_icon, false);
                    }
                    helper.setGone(R.id.tv_free, false);
                }

                if (imgInfo.getSaleType() == SaleConstant.SALE_SHARE) {
                    // Share items show the share icon until getIsShare() is true.
                    if (imgInfo.getIsShare())
                        helper.setGone(com.example.feature_xiaomi.R.id.iv_icon, false);
                    else
                        helper.setGone(com.example.feature_xiaomi.R.id.iv_icon, true)
                                .setImageResource(com.example.feature_xiaomi.R.id.iv_icon, isRect ? R.drawable.icon_share_rect : R.drawable.icon_share_round);
                }

            }
        }

        // This check sits outside the collect/non-collect branches, so purchase items hide the
        // icon and free label on either path.
        if (imgInfo.getSaleType() == SaleConstant.SALE_PURCHASE) {
            helper.setGone(com.example.feature_xiaomi.R.id.iv_icon, false);
            helper.setGone(R.id.tv_free, false);
        }

        if (imgInfo.getIsNew() == 1) {
            helper.setGone(R.id.id_is_new, true)
                    .setGone(R.id.tv_free, false);
        } else {
            helper.setGone(R.id.id_is_new, false);
        }

        if (imgInfo.getIsPainted() == 2) {
            helper.setGone(R.id.thumbnail_finish_mark_iv, true)
                    .setGone(R.id.paint_progress_iv, false)
                    .setGone(R.id.tv_free, false)
                    .setGone(R.id.id_is_new, false);
        } else {
            helper.setGone(R.id.thumbnail_finish_mark_iv, false);

            // A positive progress value below the finished state shows the progress view, and the
            // progress value is passed to ImgInfoProgressView.
            if (imgInfo.getPaintProgress() > 0) {
                helper.setGone(R.id.paint_progress_iv, true)
                        .setGone(R.id.tv_free, false)
                        .setGone(R.id.id_is_new, false);

                ImgInfoProgressView imgInfoProgressView = helper.getView(R.id.paint_progress_iv);
                imgInfoProgressView.setPaintProgress(imgInfo.getPaintProgress());
            } else {
                helper.setGone(R.id.paint_progress_iv, false);
            }
        }

        String filesPath = mContext.getFilesDir().getAbsolutePath();
        // The painted file lives in the app files directory, named from Utils.getSvgName plus the
        // suffix "paint". When it exists it takes priority over both remote URLs.
        File file = new File(filesPath + "/" + Utils.getSvgName(imgInfo) + "paint");
        if (file.exists()) {
            helper.setGone(R.id.tv_free, false)
                    .setGone(R.id.id_is_new, false);
            loadFileWithGlide(imgInfo, file.getAbsolutePath(), helper.getView(R.id.iv_theme_item_img), helper.getView(R.id.place_holder_iv));
        } else {
            helper.setGone(R.id.place_holder_iv, false);
            // Without a local file, finished pictures load the finish image URL as given, and
            // unfinished ones load the thumbnail through addHeader.
            if (imgInfo.getIsPainted() == 2)
                GlideApp.with(mContext).load(imgInfo.getFinishPicUrl()).into((ImageView) helper.getView(R.id.iv_theme_item_img));
            else
                GlideApp.with(mContext).load(GlideUrlUtil.addHeader(imgInfo.getThumbnailUrl())).into((ImageView) helper.getView(R.id.iv_theme_item_img));
        }
    }

    /**
     * Shows placeHolderIv while the local file loads and hides it once the image is ready. If the
     * load fails, the placeholder stays visible.
     */
    private void loadFileWithGlide(ImgInfo imgInfo, String absolutePath, ImageView iv, ImageView placeHolderIv) {
        placeHolderIv.setVisibility(View.VISIBLE);
        GlideApp.with(mContext)
                .load(absolutePath)
                .signature(new ObjectKey(imgInfo.getSignature()))
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide go on to apply its normal error handling to
                        // the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false after hiding the placeholder lets Glide still set the
                        // drawable on iv.
                        placeHolderIv.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(iv);
    }

}
