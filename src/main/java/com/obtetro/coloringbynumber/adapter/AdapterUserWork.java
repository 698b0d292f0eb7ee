/*
 * Shows the user's works as square grid cells sized to TemplateConfig.templateWidth, each with a
 * finish mark or a paint progress view, and an image chosen by state: finished works load a saved
 * picture, unfinished ones a local in-progress file or the thumbnail. Every load is decoded at
 * template size, uses the work's signature in its cache key and has 12 dp rounded corners, and
 * onViewRecycled clears each cell's Glide request.
 */
package com.obtetro.coloringbynumber.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.AppColorDreamer;
import com.obtetro.coloringbynumber.GlideApp;
import com.obtetro.coloringbynumber.TemplateConfig;
import com.obtetro.coloringbynumber.database.UserWork;
import com.obtetro.coloringbynumber.tools.Utils;
import com.obtetro.coloringbynumber.view.ImgInfoProgressView;

import java.io.File;
import java.util.ArrayList;

public class AdapterUserWork extends BaseQuickAdapter<UserWork, BaseViewHolder> {

    /**
     * Read once per adapter and passed to Utils.getSvgName to build the local file name.
     */
    private boolean newUser220 = Utils.getIsNewUser220();
    private final int mCornerRadius = Utils.dip2px(AppColorDreamer.getInstance(), 12.0F);

    public AdapterUserWork(ArrayList<UserWork> data) {
        super(R.layout.adapter_user_work, data);
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        try {
            // Clearing cancels a pending load so it cannot land in the holder after reuse; any
            // exception from it is ignored.
            GlideApp.with(mContext).clear((ImageView) holder.getView(R.id.user_work_iv));
        } catch (Exception e2) {
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final UserWork item) {
        // A null entry leaves the holder as it was last bound.
        if (item == null) return;
        helper.getView(R.id.user_work_ll).getLayoutParams().height = helper.getView(R.id.user_work_ll).getLayoutParams().width = TemplateConfig.templateWidth;
        //完成进度
        if (item.getIsFinished() == 1) {
            // A finished work (isFinished == 1) shows the finish mark in place of the progress
            // view.
            helper.setVisible(R.id.uw_finish_mark_iv, true)
            .setGone(R.id.paint_progress_iv, false);
        } else {
            helper.setGone(R.id.uw_finish_mark_iv, false);
            // Progress above zero shows the progress view with that value; zero or less removes
            // it.
            if(item.getPaintProgress() > 0) {
                helper.setVisible(R.id.paint_progress_iv, true);
                ((ImgInfoProgressView) helper.getView(R.id.paint_progress_iv)).setPaintProgress(item.getPaintProgress());
            } else {
                helper.setGone(R.id.paint_progress_iv, false);
            }
        }
        //当前图片
        if (item.getIsFinished() == 1) {
            // A non-empty finish URL wins; otherwise the local completed picture for the svg file
            // name is used. Both fall back to the thumbnail on error.
            if (!TextUtils.isEmpty(item.getFinishPicUrl())) {
                GlideApp.with(mContext).load(item.getFinishPicUrl())
                        .error(GlideApp.with(mContext).load(item.thumbnailUrl))
                    .override(TemplateConfig.templateWidth,TemplateConfig.templateHeight)
                    .signature(new ObjectKey(item.getSignature()))
                    .transform(new RoundedCorners(mCornerRadius))
                    .into((ImageView) helper.getView(R.id.user_work_iv));
            } else {
                GlideApp.with(mContext).load(Utils.getCompleteOkPic(item.getSvgFileName()))
                        .error(GlideApp.with(mContext).load(item.thumbnailUrl))
                        .override(TemplateConfig.templateWidth,TemplateConfig.templateHeight)
                        .signature(new ObjectKey(item.getSignature()))
                        .transform(new RoundedCorners(mCornerRadius))
                        .into((ImageView) helper.getView(R.id.user_work_iv));
            }
        } else {
            // An unfinished work looks for <filesDir>/<svg name>paint, where the name depends on
            // newUser220, the svg file name and the image id.
            File file = new File(mContext.getFilesDir().getAbsolutePath() + "/" +
                    Utils.getSvgName(newUser220, item.getSvgFileName(), item.getImgInfoId()) + "paint");
            if (file.exists()) {
                GlideApp.with(mContext).load(file)
                        .override(TemplateConfig.templateWidth,TemplateConfig.templateHeight)
                        .signature(new ObjectKey(item.getSignature()))
                        .transform(new RoundedCorners(mCornerRadius))
                        .into((ImageView) helper.getView(R.id.user_work_iv));
            } else {
                // With no local file yet, the network thumbnail is shown.
                GlideApp.with(mContext).load(item.thumbnailUrl)
                        .override(TemplateConfig.templateWidth,TemplateConfig.templateHeight)
                        .signature(new ObjectKey(item.getSignature()))
                        .transform(new RoundedCorners(mCornerRadius))
                        .into((ImageView) helper.getView(R.id.user_work_iv));
            }
        }
    }
}
