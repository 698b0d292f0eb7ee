/*
 * Sets Glide's app-wide request defaults: RGB_565 decoding, a disk cache of decoded or transformed
 * resources only, and no animations.
 */
package com.obtetro.coloringbynumber;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

@GlideModule
public class GlideColorDreamer extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);

        // RGB_565 uses two bytes per pixel against four for ARGB_8888, halving bitmap memory but
        // dropping alpha.
        builder
                .setDefaultRequestOptions(
                        RequestOptions.formatOf(DecodeFormat.PREFER_RGB_565)
                                .format(DecodeFormat.PREFER_RGB_565)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .dontAnimate());

    }

    @Override
    public boolean isManifestParsingEnabled() {
        // False skips scanning the manifest, so modules declared there are not loaded.
        return false;
    }
}
