/*
 * Shows a full-screen popup with a weekly entry image whose URL comes from SPFUtils, and logs a
 * show event tagged with the caller's location when it is built. Tapping the image opens
 * BestWeekActivity with that location and dismisses the popup. A close icon, revealed after three
 * seconds, only dismisses it. If the image fails to load, a bundled background drawable is shown
 * instead.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obtetro.coloringbynumber.GlideApp;
import com.obtetro.coloringbynumber.activity.bestWeekActivity.BestWeekActivity;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.LogUtils;
import com.obtetro.coloringbynumber.tools.SPFUtils;

/**
 * @Description 每周最佳入口弹窗
 */
public class BestWeekWindow extends PopupWindow {
    private Context context;
    private String location;


    public BestWeekWindow(Context context, String location) {
        this.context = context;
//点击外部不消失
        setOutsideTouchable(false);
        // With clipping off, the popup window is not confined to the screen bounds.
        setClippingEnabled(false);
        setAnimationStyle(com.qq.analytics.R.style.anim_popupWindow);

        initView();
        // This is assigned after initView, but the image click handler reads the field when
        // tapped, not when the listener is built, so it still sees this value.
        this.location = location;
        EventUtils.recordThinkDataEvent(context, "meizhouzuijia_show_" + location);
    }

    /**
     * 初始化布局
     */
    private void initView() {
        final View view = View.inflate(context, com.color.by.number.dreamer.wow.R.layout.popupwindow_best_week, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        ImageView ivPic = view.findViewById(com.color.by.number.dreamer.wow.R.id.iv_pic);
        ImageView ivClose = view.findViewById(com.color.by.number.dreamer.wow.R.id.iv_close);
        // Reveals the close icon 3000 ms later through the icon's own message queue. Until then it
        // keeps whatever visibility the layout gives it.
        ivClose.postDelayed(() -> ivClose.setVisibility(View.VISIBLE), 3000);
        ivClose.setOnClickListener(v -> dismiss());

        ivPic.setOnClickListener(v -> {
            // Writes false to the stored entry-window flag before leaving for the activity.
            SPFUtils.setBestWeekEntryWindowFinish(false);
            // The popup is dismissed only when a context is present and the activity was launched.
            if (context != null) {
                BestWeekActivity.launch(context, location);
                dismiss();
            }
        });
        LogUtils.log("url=" + SPFUtils.getBestWeekEntryWindowImg());
        // DiskCacheStrategy.DATA keeps the downloaded source bytes on disk, so a later popup can
        // decode the same URL without fetching it again.
        GlideApp.with(view).load(SPFUtils.getBestWeekEntryWindowImg())

                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        ivPic.setImageResource(com.color.by.number.dreamer.wow.R.drawable.best_week_window_bg);
                        LogUtils.log("onLoadFailed");
                        // Returning true marks the failure as handled, so Glide does not apply its
                        // own error handling to ivPic and the fallback drawable set above stays.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        LogUtils.log("onResourceReady");
                        // Returning false lets Glide put the loaded drawable into ivPic as usual.
                        return false;
                    }
                }).into(ivPic);

    }

}
