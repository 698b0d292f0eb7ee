package com.obtetro.coloringbynumber;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request options of {@link GlideRequests}, in the shape the Glide annotation processor generates.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {

    @Override
    @NonNull
    @CheckResult
    public GlideOptions apply(@NonNull BaseRequestOptions<?> options) {
        return (GlideOptions) super.apply(options);
    }
}
