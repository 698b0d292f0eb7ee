/*
 * Binds calendar list entries and picks the layout by item type: a header card, month section
 * titles and image tiles. Header and tile binding both make the card square at the template width
 * and show the day of month taken from the image's active time. They then set the finish and
 * progress markers and pick an image source: a local draft file first, then the finished picture,
 * then the thumbnail URL. loadFileWithGlide does the loading and keeps a placeholder visible until
 * the bitmap arrives. getMonth turns a month number into its localized name for the section
 * titles.
 */
package com.obtetro.coloringbynumber.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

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
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.fragment.calendarFragment.CalendarMultipleItem;
import com.obtetro.coloringbynumber.tools.GlideUrlUtil;
import com.obtetro.coloringbynumber.tools.Utils;
import com.obtetro.coloringbynumber.view.ImgInfoProgressView;

import java.io.File;
import java.util.List;

/**
 * 日历上图片适配器
 */
public class AdapterMultipleCalendar extends BaseMultiItemQuickAdapter<CalendarMultipleItem, BaseViewHolder> {
    /**
     * 12dp in pixels, used as the corner radius for every image loaded through loadFileWithGlide.
     */
    private final int mCornerRadius;

    public AdapterMultipleCalendar(List<CalendarMultipleItem> data) {
        super(data);
        // TITLE is a month section and CONTENT one image. The BOTTOM footer gets no binding in
        // convert.
        addItemType(CalendarMultipleItem.HEADER, R.layout.item_calendar_header);
        addItemType(CalendarMultipleItem.TITLE, R.layout.item_calendar_section);
        addItemType(CalendarMultipleItem.CONTENT, R.layout.item_calendar_img);
        addItemType(CalendarMultipleItem.BOTTOM, R.layout.item_calendar_footer);
        mCornerRadius = Utils.dip2px(AppColorDreamer.getInstance(), 12);
    }

    @Override
    protected void convert(BaseViewHolder holder, CalendarMultipleItem item) {
        // Only TITLE checks item and imgInfo for null. HEADER and CONTENT dereference imgInfo
        // directly.
        switch (holder.getItemViewType()){
            case CalendarMultipleItem.TITLE: //月份标题
                if (item==null||item.imgInfo==null){
                    return;
                }
                dealTitleView(holder,item.imgInfo);
                break;
            case CalendarMultipleItem.CONTENT:
                dealContentView(holder,item.imgInfo);
                break;
            case CalendarMultipleItem.HEADER:
                dealHeader(holder,item.imgInfo);
                break;
            default:
                break;
        }
    }

    /**
     * header视图处理
     */
    private void dealHeader(BaseViewHolder holder, final ImgInfo imgInfo){
        // Registers the header container as a child click target, so taps reach the adapter's
        // item-child click listener.
        holder.addOnClickListener(R.id.template_header_detail_rl);
        ViewGroup.LayoutParams layoutParams = holder.getView(R.id.template_header_detail_rl).getLayoutParams();
        layoutParams.height = TemplateConfig.templateWidth;
        layoutParams.width = TemplateConfig.templateWidth;
        // Expects activeTime to be a date, a space, then a time, with the date split by '-' into
        // year, month and day; fewer than three date fields makes str[2] throw. A day token of
        // "05" is shown as "5", while "15" stays as it is.
        String dateStr = imgInfo.getActiveTime().split(" ")[0];
        //拆分
        String[] str = dateStr.split("-");
        //获取日期
        String day = str[2];
        //判断是否是首位0
        if (day.length() > 1 && day.startsWith("0")) {
            day = day.substring(1, 2);
        }
        TextView dayTv = holder.getView(R.id.today_date_tv);
        dayTv.setText(day);

        if (imgInfo.getIsPainted() == 2) {
            holder.setGone(R.id.thumbnail_finish_mark_iv, false)
                    .setGone(R.id.paint_progress_iv, false);

        } else {
            holder.setGone(R.id.thumbnail_finish_mark_iv, false);
            if (imgInfo.getPaintProgress() > 0) {
                holder.setGone(R.id.paint_progress_iv, false);
                ((ImgInfoProgressView) holder.getView(R.id.paint_progress_iv)).setPaintProgress(imgInfo.getPaintProgress());
            } else {
                holder.setGone(R.id.paint_progress_iv, false);
            }
        }
        holder.setGone(R.id.share_logo_iv, false);

        //查找本地的草稿图
        String filePath = mContext.getFilesDir().getAbsolutePath();
        File file = new File(filePath + "/" + Utils.getSvgName(imgInfo) + "paint");
        if (file.exists()) {//存在草稿图
            loadFileWithGlide(imgInfo, file.getAbsolutePath(), holder.getView(R.id.item_thumbnail_iv), holder.getView(R.id.place_holder_iv), true);
        } else if (imgInfo.getIsPainted() == 2) {//以画完,显示完成图
            // The header's finished image comes from Utils.getCompleteOkPic, keyed by the image
            // name, whereas tiles use the finish picture URL.
            loadFileWithGlide(imgInfo, Utils.getCompleteOkPic(imgInfo.getName()), holder.getView(R.id.item_thumbnail_iv), holder.getView(R.id.place_holder_iv), false);
        } else {
            //不存在草稿图
            loadFileWithGlide(imgInfo, imgInfo.getThumbnailUrl(), holder.getView(R.id.item_thumbnail_iv), holder.getView(R.id.place_holder_iv), false);
        }
    }

    /**
     * 标题
     */
    private void dealTitleView(BaseViewHolder holder, ImgInfo imgInfo){
        // The month is parsed as an integer, so "03" maps to 3 and the third month's string. A
        // non-numeric month throws, and a number outside 1 to 12 gives an empty title.
        if (imgInfo.getMonth()!=null){
            holder.setGone(R.id.calendar_section,true);
            holder.setText(R.id.calendar_section,getMonth(Integer.parseInt(imgInfo.getMonth())));
        }
    }

    /**
     * 内容处理
     */
    private void dealContentView(BaseViewHolder holder, ImgInfo item){
        ViewGroup.LayoutParams layoutParams = holder.getView(R.id.template_detail_rl).getLayoutParams();
        layoutParams.height = TemplateConfig.templateWidth;
        layoutParams.width = TemplateConfig.templateWidth;
        // Same day-of-month parsing as the header, with the same need for three dash-separated
        // date fields.
        String dateStr = item.getActiveTime().split(" ")[0];
        //拆分
        String[] str = dateStr.split("-");
        //获取日期
        String day = str[2];
        //判断是否是首位0
        if (day.length() > 1 && day.startsWith("0")) {
            day = day.substring(1, 2);
        }
        TextView dayTv = holder.getView(R.id.date_tv);
        dayTv.setText(day);
        // Finished tiles show the finish mark and hide progress. Unfinished tiles show the
        // progress view only when progress is above zero, so a progress of 0 keeps it gone.
        if (item.getIsPainted() == 2) {
            holder.setGone(R.id.thumbnail_finish_mark_iv, true)
                    .setGone(R.id.paint_progress_iv, false);

        } else {
            holder.setGone(R.id.thumbnail_finish_mark_iv, false);
            if (item.getPaintProgress() > 0) {
                holder.setGone(R.id.paint_progress_iv, true);
                ((ImgInfoProgressView) holder.getView(R.id.paint_progress_iv)).setPaintProgress(item.getPaintProgress());
            } else {
                holder.setGone(R.id.paint_progress_iv, false);
            }
        }
        //去掉分享标记
        holder.setGone(R.id.share_logo_iv, false);

        //new status
        if (item.getIsNew() == 1) {
            holder.setGone(R.id.id_is_new, false);
        } else {
            holder.setGone(R.id.id_is_new,false);
        }

        //查找本地的草稿图
        String filePath = mContext.getFilesDir().getAbsolutePath();
        File file = new File(filePath + "/" + Utils.getSvgName(item) + "paint");
        if (file.exists()) {//存在草稿图
            loadFileWithGlide(item, file.getAbsolutePath(), holder.getView(R.id.item_thumbnail_iv), holder.getView(R.id.place_holder_iv), true);
        } else if (item.getIsPainted() == 2) {//以画完,显示完成图
            // A finished tile loads its finish picture URL, which goes through the header-adding
            // path just like the thumbnail.
            loadFileWithGlide(item, item.getFinishPicUrl(), holder.getView(R.id.item_thumbnail_iv), holder.getView(R.id.place_holder_iv), false);
        } else {
            //不存在草稿图
            if (!TextUtils.isEmpty(item.getThumbnailUrl())) {
                loadFileWithGlide(item, item.getThumbnailUrl(), holder.getView(R.id.item_thumbnail_iv), holder.getView(R.id.place_holder_iv), false);
            } else {
                // With no thumbnail URL, the placeholder is shown and Glide's clear cancels any
                // request and empties the view, so a recycled tile does not keep the previous
                // row's image.
                holder.getView(R.id.place_holder_iv).setVisibility(View.VISIBLE);
                GlideApp.with(mContext).clear(holder.<View>getView(R.id.item_thumbnail_iv));
            } 
        }
    }

    private void loadFileWithGlide(final ImgInfo imgInfo, String url, ImageView imageView, ImageView placeHolderIv, boolean isLocalFile) {
        // The placeholder is shown before every load and hidden only in onResourceReady, so it
        // stays visible when a load fails.
        placeHolderIv.setVisibility(View.VISIBLE);

        Object finalUrl = url;
        // Remote URLs are wrapped by GlideUrlUtil.addHeader; local file paths are passed to Glide
        // unchanged.
        if (!isLocalFile) {
            finalUrl = GlideUrlUtil.addHeader(url);
        }
        // override fixes the decode size to the template dimensions. The ObjectKey signature
        // becomes part of the cache key, so a changed image signature forces a fresh load instead
        // of reusing the cached bitmap.
        GlideApp.with(mContext).load(finalUrl)
                .override(TemplateConfig.templateWidth, TemplateConfig.templateHeight)
                .signature(new ObjectKey(imgInfo.getSignature()))
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false in both callbacks lets Glide go on with its normal
                        // handling of the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        placeHolderIv.setVisibility(View.GONE);
                        return false;
                    }
                })
                .transform(new RoundedCorners(mCornerRadius))
                .into(imageView);
    }


    /**
     * Maps 1 to 12 to the month name strings; any other value returns an empty string.
     */
    public String getMonth(int month) {
        switch (month) {
            case 1:
                return mContext.getString(R.string.string_january);
            case 2:
                return mContext.getString(R.string.string_february);
            case 3:
                return mContext.getString(R.string.string_marcy);
            case 4:
                return mContext.getString(R.string.string_april);
            case 5:
                return mContext.getString(R.string.string_may);
            case 6:
                return mContext.getString(R.string.string_june);
            case 7:
                return mContext.getString(R.string.string_july);
            case 8:
                return mContext.getString(R.string.string_august);
            case 9:
                return mContext.getString(R.string.string_september);
            case 10:
                return mContext.getString(R.string.string_october);
            case 11:
                return mContext.getString(R.string.string_november);
            case 12:
                return mContext.getString(R.string.string_december);
            default:
                return "";
        }
    }
}
