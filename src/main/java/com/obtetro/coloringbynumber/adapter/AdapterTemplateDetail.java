/*
 * Binds each ImgInfo to a square grid cell of a list adapter, setting the tag badge, the free
 * badge, the finished, progress and new markers, and then loading the picture. Finished pictures
 * load their completed image and fall back to the thumbnail URL if that fails. Unfinished ones
 * load the local progress file if it exists, otherwise the remote thumbnail through
 * loadFileWithGlide, otherwise they show the placeholder. VIP status is read from preferences and
 * cached once it is true, and the corner radius is computed once in the constructor.
 */
package com.obtetro.coloringbynumber.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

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
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.GlideUrlUtil;
import com.obtetro.coloringbynumber.tools.LogUtils;
import com.obtetro.coloringbynumber.tools.SPFUtils;
import com.obtetro.coloringbynumber.tools.Utils;
import com.obtetro.coloringbynumber.view.ImgInfoProgressView;

import java.io.File;
import java.util.ArrayList;

public class AdapterTemplateDetail extends BaseMultiItemQuickAdapter<ImgInfo, BaseViewHolder> {
    /**
     * Pixel value of 12dp, computed once so every thumbnail's RoundedCorners transform reuses it.
     */
    private final int mCornerRadius;

    private boolean mIsAllTemplateFree;
    /**
     * Latches only to true: once set, getIsVip stops reading preferences, but while it is false
     * every bind reads them again.
     */
    private boolean mIsVip;
    /**
     * Read once at construction and passed to Utils.getSvgName, so it decides which progress-file
     * name every cell looks for.
     */
    private boolean mNewUser220;

    public AdapterTemplateDetail(ArrayList<ImgInfo> data, boolean isAllTemplateFree){
        super(data);
        mIsAllTemplateFree = isAllTemplateFree;
        // Only item type 9 is registered, so only items reporting that type have a layout
        // (item_img) to inflate.
        addItemType(9, R.layout.item_img);
        mNewUser220 = Utils.getIsNewUser220();
        mCornerRadius = Utils.dip2px(AppColorDreamer.getInstance(), 12);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImgInfo item) {
        if (item == null){
            return;
        }

        // Width and height both get TemplateConfig.templateWidth, keeping every cell square
        // whatever the layout file declares.
        helper.getView(R.id.template_detail_rl).getLayoutParams().height = helper.getView(R.id.template_detail_rl).getLayoutParams().width = TemplateConfig.templateWidth;

        // Runs before the other badges, and a parsing exception inside it does not stop the rest
        // of the bind.
        showTagImage(item, helper);

        //是否免费
        if (mIsAllTemplateFree || getIsVip()) {
            helper.setGone(R.id.id_is_free, false);
            //订阅会员使用过后图标为空
        } else if (item.getIsSubscriptionUsed() == 1) {
            helper.setGone(R.id.id_is_free, false);
        }else {
            if (item.getSaleType() == SaleConstant.SALE_REWARD) {
                helper.setGone(R.id.id_is_free, true);
                helper.setImageResource(R.id.id_is_free, R.drawable.icon_free);
            }else if (item.getSaleType() == SaleConstant.SALE_SUBSCRIPTION){
                helper.setGone(R.id.id_is_free, true);
                helper.setImageResource(R.id.id_is_free, R.drawable.icon_free);
            } else if (item.getSaleType() == SaleConstant.SALE_SHARE){
                helper.setGone(R.id.id_is_free, false);
            }else {
                helper.setGone(R.id.id_is_free, false);
            }
        }

        // A painted state of 2 shows only the finish mark, and the progress and new markers are
        // hidden whatever their values.
        if (item.getIsPainted() == 2) {
            helper.setGone(R.id.thumbnail_finish_mark_iv, true);
            helper.setGone(R.id.paint_progress_iv, false);
            helper.setGone(R.id.id_is_new, false);
        } else {
            helper.setGone(R.id.thumbnail_finish_mark_iv, false);
            // Any progress above zero shows the progress view and suppresses the new badge, which
            // appears only with zero progress and isNew equal to 1.
            if (item.getPaintProgress() > 0) {
                helper.setGone(R.id.paint_progress_iv, true);
                helper.setGone(R.id.id_is_new, false);
                ((ImgInfoProgressView) helper.getView(R.id.paint_progress_iv)).setPaintProgress(item.getPaintProgress());
            } else {
                helper.setGone(R.id.paint_progress_iv, false);
                if (item.getIsNew() == 1){
                    helper.setGone(R.id.id_is_new, true);
                }else {
                    helper.setGone(R.id.id_is_new, false);
                }
            }
        }

        // Finished pictures prefer the ok URL, then the completed local picture; either falls back
        // to the thumbnail URL, without the signature or rounded corners used in
        // loadFileWithGlide.
        if (item.getIsPainted() == 2) {
            helper.setGone(R.id.place_holder_iv, false);
            if (!TextUtils.isEmpty(item.getOkUrl())){
                GlideApp.with(mContext)
                        .load(item.getOkUrl())
                        .error(GlideApp.with(mContext).load(item.getThumbnailUrl()))
                        .into((ImageView) helper.getView(R.id.item_thumbnail_iv));
            }else {
                GlideApp.with(mContext)
                        .load(Utils.getCompleteOkPic(item.getName()))
                        .error(GlideApp.with(mContext).load(item.getThumbnailUrl()))
                        .into((ImageView) helper.getView(R.id.item_thumbnail_iv));
            }
        } else {
            String path = mContext.getFilesDir().getAbsolutePath();
            // The in-progress picture is read from a file in the app files directory, named by
            // getSvgName plus "paint". When that file is missing and the thumbnail URL is empty,
            // the placeholder is shown and the old image is cleared.
            File svgFile = new File(path + "/" + Utils.getSvgName(mNewUser220, item.getName(), item.getId()) + "paint");
            if (svgFile.exists()) {
                // The local path is passed with isLocalFile true, so no request headers are added
                // to it.
                loadFileWithGlide(item, svgFile.getAbsolutePath(), helper.getView(R.id.item_thumbnail_iv), helper.getView(R.id.place_holder_iv), true);
            } else {
                if (!TextUtils.isEmpty(item.getThumbnailUrl())){
                    loadFileWithGlide(item, item.getThumbnailUrl(), helper.getView(R.id.item_thumbnail_iv), helper.getView(R.id.place_holder_iv), false);
                } else {
                    helper.setGone(R.id.place_holder_iv, true);
                    // Clearing cancels any pending request and removes the image a recycled cell
                    // may still show from a previous item.
                    GlideApp.with(mContext).clear(helper.<View>getView(R.id.item_thumbnail_iv));
                }
            }
        }
    }

    /**
     * Loads a local progress file or a remote thumbnail (with request headers) into the item view,
     * hiding the placeholder once the image is ready.
     */
    private void loadFileWithGlide(ImgInfo item, String url, ImageView imageView, ImageView placeHolderIv, boolean isLocalFile){
        // Shown before every load and hidden only when a resource arrives, so after a failed load
        // the placeholder stays visible.
        placeHolderIv.setVisibility(View.VISIBLE);
        GlideApp
                .with(mContext)
                .load(!isLocalFile ? GlideUrlUtil.addHeader(url) : url)
                .signature(new ObjectKey(item.getSignature()))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        LogUtils.Loge("CJY==", e == null ? "null" : e.getMessage());
                        EventUtils.recordThinkDataEvent(mContext, "network_failed",
                                "resource", "thumbnail", "reason", e == null ? "unknown" : e.getMessage());
                        // Returning false leaves Glide's normal failure handling in place; this
                        // listener only logs the failure and records an event.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        placeHolderIv.setVisibility(View.GONE);
                        // Returning false lets Glide still set the drawable on the target after
                        // the placeholder is hidden.
                        return false;
                    }
                })
                .transform(new RoundedCorners(mCornerRadius))
                .into(imageView);
    }

    /**
     * Tag is comma-separated: the badge shows only when the first field is "1", and a second
     * non-empty field is loaded as the badge image. For example, "1," splits to just ["1"] because
     * trailing empty strings are dropped, so icon_waller is used, and "1,,x" gives an empty second
     * field, which also uses icon_waller.
     */
    private void showTagImage(ImgInfo item, BaseViewHolder helper) {
        if (!TextUtils.isEmpty(item.getTag())) {
            try {
            String[] tagArray = item.getTag().split(",");
                if ("1".equals(tagArray[0])) {
                    helper.setGone(R.id.tag_logo, true);
                    if (tagArray.length > 1) {
                        if (TextUtils.isEmpty(tagArray[1])) {
                            helper.setImageResource(R.id.tag_logo, R.drawable.icon_waller);
                        } else {
                            GlideApp.with(mContext)
                                    .load(tagArray[1])
                                    .into((ImageView) helper.getView(R.id.tag_logo));
                        }
                    } else {
                        helper.setImageResource(R.id.tag_logo, R.drawable.icon_waller);
                    }
                } else {
                    helper.setGone(R.id.tag_logo, false);
                }
            } catch (Exception e) {

            }
        } else {
            helper.setGone(R.id.tag_logo, false);
        }
    }

    /**
     * Once preferences report VIP the result is cached, so later binds skip the preference read; a
     * user who stops being VIP still shows as VIP until a new adapter is created.
     */
    private boolean getIsVip() {
        if (mIsVip) {
            return true;
        }
        boolean isVip = SPFUtils.getIsVIPUser(mContext);
        mIsVip = isVip;
        return mIsVip;
    }
}
