/*
 * Binds a theme's mixed list in a RecyclerView: item view types 1 to 9 each map to a layout
 * registered in the constructor, and convert switches on the holder's type to fill a header, a
 * link row, a free or share tab, an update header, or square and rectangular picture cells. All
 * five picture cell types share initInfo, which sets badges from the image's sale type, VIP
 * status, new flag and paint progress, then loads either the finished picture, a local in-progress
 * file or the network thumbnail. Text cells also call checkImgVoiceExist for their audio buttons.
 * Cell sizes derive from tabWith, computed once per adapter, and two flags steer badge choices:
 * the header's paid flag read at construction, and isPurchaseTheme, changeable through
 * setPurchase.
 */
package com.obtetro.coloringbynumber.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.AppColorDreamer;
import com.obtetro.coloringbynumber.GlideApp;
import com.obtetro.coloringbynumber.TemplateConfig;
import com.obtetro.coloringbynumber.constant.SaleConstant;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.ThemeMultipleItem;
import com.obtetro.coloringbynumber.tools.GlideUrlUtil;
import com.obtetro.coloringbynumber.tools.SPFUtils;
import com.obtetro.coloringbynumber.tools.Utils;
import com.obtetro.coloringbynumber.view.ImgInfoProgressView;
import com.obtetro.coloringbynumber.view.BannerGradientView;

import java.io.File;
import java.util.List;

public class AdapterTheme extends BaseMultiItemQuickAdapter<ThemeMultipleItem, BaseViewHolder> {
    /**
     * Cell width in pixels: screen width minus 24 dp on each side and 16 dp more, split over the
     * span count, e.g. width 1080 px with 24 dp = 72 px and 16 dp = 48 px, span count 3: (1080 -
     * 144 - 48) / 3 = 296.
     */
    private int tabWith = (Utils.getDeviceWidth(Utils.getApp()) - Utils.dip2px(Utils.getApp(), 24.0F) * 2 - Utils.dip2px(Utils.getApp(), 16.0F)) / TemplateConfig.templateSpanCount;//item大小
    /**
     * When true, initInfo hides the paid-picture icon on SALE_PURCHASE cells.
     */
    private boolean isPurchaseTheme;
    /**
     * True when the first item's header has android_iap == 1; only then do free pictures show the
     * tv_free label.
     */
    private boolean isPurchaseType;
    /**
     * 8 dp in pixels, the rounded-corner radius for every picture cell load.
     */
    private final int mCornerRadius8;

    public AdapterTheme(List<ThemeMultipleItem> data, boolean isPurchaseTheme) {
        super(data);
        // Types 8 and 9 share one layout; they differ only in how convert sizes the image and
        // decides whether to show the description.
        addItemType(1, R.layout.header_theme_title);
        addItemType(2, R.layout.item_theme_link);
        addItemType(3, R.layout.item_theme_free_or_share_tab);
        addItemType(4, R.layout.header_theme_update);
        addItemType(5, R.layout.item_theme_square);
        addItemType(6, R.layout.item_theme_square_with_text);
        addItemType(7, R.layout.item_theme_rect);
        addItemType(8, R.layout.item_theme_rect_with_text);
        addItemType(9, R.layout.item_theme_rect_with_text);
        // The paid flag is read only from the first item, so its header must be non-null; a null
        // or empty list leaves the flag false.
        if (data != null && !data.isEmpty()) {
            isPurchaseType = data.get(0).header.android_iap == 1;
        }
        this.isPurchaseTheme = isPurchaseTheme;
        mCornerRadius8 = Utils.dip2px(AppColorDreamer.getInstance(), 8.0F);
    }

    /**
     * Affects only later binds: rows already on screen keep their icon until they are bound again.
     */
    public void setPurchase(boolean purchase) {
        isPurchaseTheme = purchase;
    }

    @Override
    protected void convert(BaseViewHolder helper, ThemeMultipleItem item) {
        // Each case matches a type registered in the constructor; any other type binds nothing.
        switch (helper.getItemViewType()) {
            case 1:
                Glide.with(mContext).load(GlideUrlUtil.addHeader(item.header.thumbnail)).into((ImageView) helper.getView(R.id.theme_header_img_title));
                ((BannerGradientView)helper.getView(R.id.theme_bg_gradient)).setColor(Color.parseColor("#" + item.header.bgStart), Color.parseColor("#" + item.header.bgEnd));
                helper.setText(R.id.theme_header_text_title, item.header.title)
                        .setText(R.id.theme_header_text_author, item.header.author)
                        .setText(R.id.theme_header_text_two, item.header.detail)
                        .setText(R.id.theme_header_text_type, item.header.type_2);
                // A finished theme shows its info text alone; otherwise pic_info is appended after
                // a space.
                if (item.header.isEnd) {
                    helper.setText(R.id.theme_header_text_three, item.header.info);
                } else {
                    helper.setText(R.id.theme_header_text_three, item.header.info + " " + item.pic_info);
                }
                // 图集外 右上角标记
                if (item.header.isAudio) {
                    // Audio themes get the sound badge even when they are also special themes.
                    helper.setImageResource(R.id.special_iv, R.drawable.sound_special)
                            .setVisible(R.id.special_iv, true);
                } else if (item.header.isSpecialTheme) {
                    helper.setImageResource(R.id.special_iv, R.drawable.icon_excellent)
                            .setVisible(R.id.special_iv, true);
                } else {
                    // Removing the badge here keeps a recycled header from showing the previous
                    // theme's badge.
                    helper.setGone(R.id.special_iv, false);
                }
                // Both lines overwrite the type_2 text set above: 0 shows a fixed free label, 1
                // shows the yuan sign plus the amount, and any other value keeps type_2.
                if (item.header.android_iap == 0) helper.setText(R.id.theme_header_text_type, "免费");
                if (item.header.android_iap == 1)
                    helper.setText(R.id.theme_header_text_type, "¥" + item.header.amount);
                // The tap is reported through the adapter's child-click listener, keyed by this
                // view id.
                helper.addOnClickListener(R.id.theme_header_img_title);
                break;
            case 2:
                GlideApp.with(mContext).load(GlideUrlUtil.addHeader(item.link.leftIcon)).into((ImageView) helper.getView(R.id.iv_link_img));
                helper.setText(R.id.tv_link_left, item.link.leftText)
                        .setText(R.id.tv_link_right, item.link.rightText)
                        .addOnClickListener(R.id.rl_link);
                break;
            case 3:
                //左上角tab
                if (item.hideTab) {
                    // The tab is both gone and 1 px high; the other branch must reset WRAP_CONTENT
                    // because a recycled holder keeps this height.
                    helper.setGone(R.id.fl_tab, false);
                    helper.getView(R.id.fl_tab).getLayoutParams().height = 1;
                } else {
                    helper.setGone(R.id.fl_tab, true);
                    helper.getView(R.id.fl_tab).getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    GlideApp.with(mContext).load(GlideUrlUtil.addHeader(item.imgInfo.getThumbnailUrl())).into((ImageView) helper.getView(R.id.iv_theme_tab_img));
                    helper.addOnClickListener(R.id.tv_theme_tab_btn);
                    helper.setText(R.id.tv_theme_tab_btn, "开始涂色");
                    TextView tv2 = helper.getView(R.id.tv_theme_tab_2);
                    // Without a subtitle the second line is removed rather than left blank.
                    if (TextUtils.isEmpty(item.imgInfo.getSub_title())) {
                        tv2.setVisibility(View.GONE);
                    } else {
                        tv2.setVisibility(View.VISIBLE);
                        tv2.setText(item.imgInfo.getSub_title());
                        tv2.setTextSize(10);
                        tv2.setTextColor(Color.parseColor("#737373"));
                    }
                    TextView tv1 = helper.getView(R.id.tv_theme_tab_1);
                    tv1.setText(item.imgInfo.getTitle());
                    tv1.setTextSize(14);
                    tv1.setTextColor(Color.parseColor("#3a3a3a"));
                }
                break;
            case 4:
                // The update header always shows view_hide and removes rl_update.
                helper.setGone(R.id.view_hide, true)
                        .setGone(R.id.rl_update, false);
                break;
            case 5:
                // Square cell: both sides equal tabWith, e.g. 296 x 296 px.
                helper.getView(R.id.cv_item).getLayoutParams().height = helper.getView(R.id.cv_item).getLayoutParams().width = tabWith;
                initInfo(helper, item.imgInfo, false);
                helper.addOnClickListener(R.id.cv_item);
                break;
            case 6:
                helper.getView(R.id.rl_img).getLayoutParams().height = helper.getView(R.id.rl_img).getLayoutParams().width = tabWith;
                initInfo(helper, item.imgInfo, true);
                helper.setText(R.id.tv_theme_title, item.imgInfo.getTitle());
                // Shape A_1 hides the description; a null shape fails the comparison, so the
                // description is shown.
                if ("A_1".equalsIgnoreCase(item.imgInfo.getShape())) {
                    helper.setGone(R.id.tv_theme_des, false);
                } else {
                    helper.setGone(R.id.tv_theme_des, true);
                    helper.setText(R.id.tv_theme_des, item.imgInfo.getSub_title());
                }
                checkImgVoiceExist(helper, item.imgInfo);
                helper.addOnClickListener(R.id.cv_item);
                break;
            case 7:
                // Rectangular cell at 3:4: the height is tabWith / 0.75, truncated, e.g. 296 /
                // 0.75 = 394.67 gives 394 px; the width comes from the layout.
                helper.getView(R.id.cv_item).getLayoutParams().height = (int) (tabWith / 0.75f);
                initInfo(helper, item.imgInfo, false);
                helper.addOnClickListener(R.id.cv_item);
                break;
            case 8:
                helper.getView(R.id.rl_img).getLayoutParams().height = (int) (tabWith / 0.75f);
                initInfo(helper, item.imgInfo, true);
                helper.setText(R.id.tv_theme_title, item.imgInfo.getTitle());
                if ("B_1".equalsIgnoreCase(item.imgInfo.getShape())) {
                    helper.setGone(R.id.tv_theme_des, false);
                } else {
                    helper.setGone(R.id.tv_theme_des, true);
                    helper.setText(R.id.tv_theme_des, item.imgInfo.getSub_title());
                }
                checkImgVoiceExist(helper, item.imgInfo);
                helper.addOnClickListener(R.id.cv_item);
                break;
            case 9:
                // The height follows the item's own ratio, e.g. 296 * 1.5 = 444 px; the
                // description shows whenever a subtitle exists, whatever the shape.
                helper.getView(R.id.rl_img).getLayoutParams().height = (int) (tabWith * item.aspectRatio);
                initInfo(helper, item.imgInfo, true);
                helper.setText(R.id.tv_theme_title, item.imgInfo.getTitle());
                if (TextUtils.isEmpty(item.imgInfo.getSub_title())) {
                    helper.setGone(R.id.tv_theme_des, false);
                } else {
                    helper.setGone(R.id.tv_theme_des, true);
                    helper.setText(R.id.tv_theme_des, item.imgInfo.getSub_title());
                }
                checkImgVoiceExist(helper, item.imgInfo);
                helper.addOnClickListener(R.id.cv_item);
                helper.addOnClickListener(R.id.cv_item);
                break;
            default:
                break;
        }
    }

    /**
     * Sets up to two audio buttons: the first plays whenever audio1 exists, the second stays
     * locked until the picture is finished (isPainted == 2).
     */
    private void checkImgVoiceExist(BaseViewHolder helper, ImgInfo imgInfo) {
        // The cast requires iv_story_more to sit in a RelativeLayout; zeroing its width and right
        // margin makes it take no space.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) helper.getView(R.id.iv_story_more).getLayoutParams();
        if (params != null) {
            params.width = 0;
            params.rightMargin = 0;
        }
        String audio1 = imgInfo.getAudio1();
        String audio2 = imgInfo.getAudio2();
        if (TextUtils.isEmpty(audio1)) {
            helper.setVisible(R.id.voice1_border_iv, false);
            helper.setGone(R.id.voice1_lottie, false);
        } else {
            helper.setVisible(R.id.voice1_border_iv, true);
            helper.setGone(R.id.voice1_lottie, true);
            helper.addOnClickListener(R.id.voice1_lottie);
        }
        if (TextUtils.isEmpty(audio2)) {
            // voice2 is hidden with setVisible, which in this holder makes it INVISIBLE and keeps
            // its space, while voice1 is removed with setGone.
            helper.setVisible(R.id.voice2_border_iv, false);
            helper.setVisible(R.id.voice2_lottie, false);
        } else {
            helper.setVisible(R.id.voice2_lottie, true);
            // An unfinished picture gets the lock icon and no border; the tap is reported in both
            // states.
            if (imgInfo.getIsPainted() != 2) {
                helper.setImageResource(R.id.voice2_lottie, R.drawable.voice_lock);
                helper.setVisible(R.id.voice2_border_iv, false);
            } else {
                helper.setImageResource(R.id.voice2_lottie, R.drawable.voice_play);
                helper.setVisible(R.id.voice2_border_iv, true);
            }
            helper.addOnClickListener(R.id.voice2_lottie);
        }
    }

    /**
     * Sets the badges of a picture cell and loads its image; isRect picks the rectangular icon
     * variants. Later blocks override earlier ones: NEW, progress and finished state all hide
     * tv_free, and the finished or in-progress state also hides NEW.
     */
    private void initInfo(BaseViewHolder helper, ImgInfo item, boolean isRect) {
        // The lock overlay is always removed.
        helper.setGone(R.id.fl_lock, false);
        // VIP users get no sale icon or free label from the sale-type blocks, but the paid block
        // below still runs.
        if (SPFUtils.getIsVIPUser(mContext)) {
            helper.setGone(com.example.feature_xiaomi.R.id.iv_icon, false)
                    .setGone(R.id.tv_free, false);
        } else {
            // 免费
            if (item.getSaleType() == SaleConstant.SALE_FREE) {
                helper.setGone(com.example.feature_xiaomi.R.id.iv_icon, false);
                // A free picture shows the tv_free label only in a paid theme.
                if (isPurchaseType) {
                    helper.setGone(R.id.tv_free, true);
                } else
                    helper.setGone(R.id.tv_free, false);
            }
            // 激励
            if (item.getSaleType() == SaleConstant.SALE_REWARD) {
                // A reward picture shows the free icon while getIsSubscriptionUsed is 0; any other
                // value hides it.
                if (item.getIsSubscriptionUsed() == 0) { // 当前免费权益没使用
                    helper.setGone(com.example.feature_xiaomi.R.id.iv_icon, true)
                            .setImageResource(com.example.feature_xiaomi.R.id.iv_icon, isRect ? R.drawable.icon_free_rect : R.drawable.icon_free);
                } else {
                    helper.setGone(com.example.feature_xiaomi.R.id.iv_icon, false);
                }
                helper.setGone(R.id.tv_free, false);
            }
            // 分享
            if (item.getSaleType() == SaleConstant.SALE_SHARE) {
                // A share picture never shows tv_free, and its share icon shows only until it has
                // been shared.
                helper.setGone(R.id.tv_free, false);
                if (item.getIsShare()) { //已分享
                    helper.setGone(com.example.feature_xiaomi.R.id.iv_icon, false);
                } else { // 未分享
                    helper.setGone(com.example.feature_xiaomi.R.id.iv_icon, true)
                            .setImageResource(com.example.feature_xiaomi.R.id.iv_icon, isRect ? R.drawable.icon_share_rect : R.drawable.icon_share_round);
                }
            }
        }
        // 付费
        if (item.getSaleType() == SaleConstant.SALE_PURCHASE) {
            // A paid picture shows the charge icon unless the theme is purchased; this runs for
            // VIP users too, so it can show the icon that the VIP branch hid.
            helper.setGone(com.example.feature_xiaomi.R.id.iv_icon, !this.isPurchaseTheme)
                    .setGone(R.id.tv_free, false)
                    .setImageResource(com.example.feature_xiaomi.R.id.iv_icon, isRect ? R.drawable.icon_charge_rect : R.drawable.icon_charge_round);
        }
        // NEW
        if (item.getIsNew() == 1) {
            // NEW hides tv_free; the finished or in-progress state below can hide NEW again.
            helper.setGone(R.id.id_is_new, true)
                    .setGone(R.id.tv_free, false);
        } else {
            helper.setGone(R.id.id_is_new, false);
        }
        //完成进度
        if (item.getIsPainted() == 2) {
            // isPainted == 2 is the finished state: only the finish mark shows, with no progress,
            // free label or NEW.
            helper.setGone(R.id.thumbnail_finish_mark_iv, true)
                    .setGone(R.id.paint_progress_iv, false)
                    .setGone(R.id.tv_free, false)
                    .setGone(R.id.id_is_new, false);
        } else {
            helper.setGone(R.id.thumbnail_finish_mark_iv, false);
            // Progress above zero shows the progress view and passes it the value; zero hides the
            // view.
            if (item.getPaintProgress() > 0) {
                helper.setGone(R.id.paint_progress_iv, true)
                        .setGone(R.id.tv_free, false)
                        .setGone(R.id.id_is_new, false);
                ((ImgInfoProgressView) helper.getView(R.id.paint_progress_iv)).setPaintProgress(item.getPaintProgress());
            } else {
                helper.setGone(R.id.paint_progress_iv, false);
            }
        }

        // 图片类型 若有完成图则加载完成图 否则检查本地 最后加载网络缩略图
        if (item.getIsPainted() == 2) {
            // A finished picture loads the completed image that Utils.getCompleteOkPic gives for
            // the item's name.
            GlideApp.with(mContext)
                    .load(Utils.getCompleteOkPic(item.getName()))
                    .transform(new RoundedCorners(mCornerRadius8))
                    .into((ImageView) helper.getView(R.id.iv_theme_item_img));
        } else {
            String filePath = mContext.getFilesDir().getAbsolutePath();
            // An in-progress drawing is looked up as <filesDir>/<svg name>paint, e.g. svg name abc
            // gives .../files/abcpaint.
            File file = new File(filePath + "/" + Utils.getSvgName(item) + "paint");
            if (file.exists()) {
                // An existing local file means painting has started, so tv_free and NEW are hidden
                // even at zero progress.
                helper.setGone(R.id.tv_free, false)
                        .setGone(R.id.id_is_new, false);
                loadFileWithGlide(item, file.getAbsolutePath(), (ImageView) helper.getView(R.id.iv_theme_item_img), (ImageView) helper.getView(R.id.place_holder_iv));
            } else {
                // The placeholder is hidden here because a recycled holder may still show it from
                // loadFileWithGlide.
                helper.setGone(R.id.place_holder_iv, false);
                GlideApp.with(mContext).load(GlideUrlUtil.addHeader(item.getThumbnailUrl()))
                        .transform(new RoundedCorners(mCornerRadius8))
                        .into((ImageView) helper.getView(R.id.iv_theme_item_img));
            }
        }
    }

    /**
     * Loads a local file and keeps the placeholder visible until Glide delivers the drawable.
     */
    private void loadFileWithGlide(ImgInfo item, String path, ImageView iv, ImageView placeHolderIv) {
        placeHolderIv.setVisibility(View.VISIBLE);
        // The item's signature is part of Glide's cache key, so a changed signature reloads the
        // same path instead of reusing a cached image.
        GlideApp.with(mContext)
                .load(path)
                .signature(new ObjectKey(item.getSignature()))
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide handle the failure as usual; the placeholder
                        // stays visible.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Hides the placeholder once the image is ready; returning false lets
                        // Glide still put the drawable into the view.
                        placeHolderIv.setVisibility(View.GONE);
                        return false;
                    }
                })
                .transform(new RoundedCorners(mCornerRadius8))
                .into(iv);
    }
}
