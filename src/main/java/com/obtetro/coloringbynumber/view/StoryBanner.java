/*
 * Image view that shows one randomly chosen banner from a bound StoryCover; a tap logs a click
 * event and opens that banner's action URL. bindData only stores the cover, and loadImg picks the
 * banner and loads it. Taps do nothing until loadImg has made its choice.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.obtetro.coloringbynumber.GlideApp;
import com.obtetro.coloringbynumber.jsonBean.StoryCover;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.Utils;

import java.util.List;
import java.util.Random;

public class StoryBanner extends AppCompatImageView {

    private StoryCover mStoryCover;
    private StoryCover.BannerBean mBannerBean;

    public StoryBanner(Context context) {
        this(context, null);
    }

    public StoryBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoryBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(v -> {
            if (mBannerBean != null) {
                EventUtils.recordThinkDataEvent(context, "1001_Banner_Click", "name", Uri.parse(mBannerBean.getThumbnailUrl()).getLastPathSegment());
                Utils.jump2App(context, "", mBannerBean.getActionUrl());
            }
        });
    }

    public void bindData(StoryCover storyCover) {
        this.mStoryCover = storyCover;
    }

    public void loadImg() {
        // The banner list must not be empty, because Random.nextInt(0) throws. The image is
        // requested at the view's current size, so call this after layout.
        if (mStoryCover != null) {
            List<StoryCover.BannerBean> banners = mStoryCover.getBanners();
            int size = mStoryCover.getBanners().size();
            mBannerBean = banners.get(new Random().nextInt(size));
            GlideApp.with(this)
                    .load(mBannerBean.getThumbnailUrl())
                    .override(getWidth(), getHeight())
                    .into(this);
        }
    }

}
