/*
 * Extends Glide's RequestManager so that every request it hands out is a GlideRequest. as(...)
 * constructs GlideRequest directly, and the asBitmap, asGif, asDrawable, load, download and asFile
 * overrides cast what the superclass builds. Default options pass through setRequestOptions, which
 * stores them as GlideOptions whatever options type the caller supplied. The default-option
 * methods keep the synchronized modifier of the superclass.
 */
package com.obtetro.coloringbynumber;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * Glide 请求管理器，返回 {@link GlideRequest}，并将默认请求选项包装为 {@link GlideOptions}。
 */
public class GlideRequests extends RequestManager {
    /**
     * Takes the same four collaborators as the superclass; as(...) later reads the inherited glide
     * and context fields when it builds each GlideRequest.
     */
    public GlideRequests(
            @NonNull Glide glide,
            @NonNull Lifecycle lifecycle,
            @NonNull RequestManagerTreeNode treeNode,
            @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Single point where typed requests are created. Each call returns a new GlideRequest bound to
     * this manager and typed by the class passed in, so as(Bitmap.class) yields
     * GlideRequest<Bitmap>.
     */
    @NonNull
    @CheckResult
    @Override
    public <ResourceType> GlideRequest<ResourceType> as(
            @NonNull Class<ResourceType> arg0) {
        return new GlideRequest<>(glide, this, arg0, context);
    }

    /**
     * Synchronized like the superclass method, so an update to the default options does not
     * interleave with other synchronized calls on this manager; the result is cast back to this
     * type for chaining.
     */
    @NonNull
    @CheckResult
    @Override
    public synchronized GlideRequests applyDefaultRequestOptions(
            @NonNull RequestOptions arg0) {
        return (GlideRequests) super.applyDefaultRequestOptions(arg0);
    }

    @Override
    public synchronized GlideRequests setDefaultRequestOptions(@NonNull RequestOptions arg0) {
        return (GlideRequests) super.setDefaultRequestOptions(arg0);
    }

    @Override
    public GlideRequests addDefaultRequestListener(RequestListener<Object> arg0) {
        return (GlideRequests) super.addDefaultRequestListener(arg0);
    }

    /**
     * This cast, and the casts in the methods below, hold only if the superclass creates these
     * requests through the as(...) override above; a builder of any other class would fail with
     * ClassCastException.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Bitmap> asBitmap() {
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<GifDrawable> asGif() {
        return (GlideRequest<GifDrawable>) super.asGif();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    /**
     * Each load overload here yields a Drawable request, and the model argument may be null as
     * marked.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable Bitmap arg0) {
        return (GlideRequest<Drawable>) super.load(arg0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable Drawable arg0) {
        return (GlideRequest<Drawable>) super.load(arg0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable String arg0) {
        return (GlideRequest<Drawable>) super.load(arg0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable Uri arg0) {
        return (GlideRequest<Drawable>) super.load(arg0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable File arg0) {
        return (GlideRequest<Drawable>) super.load(arg0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@RawRes @DrawableRes @Nullable Integer arg0) {
        return (GlideRequest<Drawable>) super.load(arg0);
    }

    @Deprecated
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable URL arg0) {
        return (GlideRequest<Drawable>) super.load(arg0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable byte[] arg0) {
        return (GlideRequest<Drawable>) super.load(arg0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable Object arg0) {
        return (GlideRequest<Drawable>) super.load(arg0);
    }

    /**
     * These three methods return requests that yield a File instead of a decoded image.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> downloadOnly() {
        return (GlideRequest<File>) super.downloadOnly();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> download(@Nullable Object arg0) {
        return (GlideRequest<File>) super.download(arg0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> asFile() {
        return (GlideRequest<File>) super.asFile();
    }

    /**
     * Stores the defaults as GlideOptions in every case. A GlideOptions instance is kept as
     * passed, while any other RequestOptions has its settings applied onto a new GlideOptions, and
     * that new object is stored instead of the caller's.
     */
    @Override
    protected void setRequestOptions(@NonNull RequestOptions requestOptions) {
        if (requestOptions instanceof GlideOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new GlideOptions().apply(requestOptions));
        }
    }
}
