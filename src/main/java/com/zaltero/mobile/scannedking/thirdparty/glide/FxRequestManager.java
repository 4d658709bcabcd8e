/*
 * A RequestManager that hands out FxRequestBuilder for every typed request and keeps its default
 * options as FxRequestOptions. as() is the one place builders are made; asBitmap, asDrawable,
 * asGif and both load overloads reach it through the parent, so their casts only narrow the type.
 * GlideHelper casts the results of Glide.with to this class.
 */
package com.zaltero.mobile.scannedking.thirdparty.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * 自定义 FxRequestManager
 **/
public class FxRequestManager extends RequestManager {


    public FxRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected synchronized void setRequestOptions(@NonNull RequestOptions options) {
        // A plain RequestOptions is copied into a new FxRequestOptions via apply, while an
        // FxRequestOptions passes through as is, so the stored defaults keep the subclass type.
        super.setRequestOptions(options instanceof FxRequestOptions
                ? (FxRequestOptions) options : new FxRequestOptions().apply(options));
    }

    @NonNull
    @CheckResult
    @Override
    public <ResourceType> FxRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Routes every typed request through FxRequestBuilder, so the casts in asBitmap(), asDrawable(), asGif() and
        // load hold.
        return new FxRequestBuilder<>(glide, this, resourceClass, context);
    }

    @NonNull
    @Override
    public FxRequestBuilder<Bitmap> asBitmap() {
        return (FxRequestBuilder<Bitmap>) super.asBitmap();
    }

    @NonNull
    @Override
    public FxRequestBuilder<Drawable> asDrawable() {
        return (FxRequestBuilder<Drawable>) super.asDrawable();
    }

    @NonNull
    @Override
    public FxRequestBuilder<GifDrawable> asGif() {
        return (FxRequestBuilder<GifDrawable>) super.asGif();
    }

    @NonNull
    @CheckResult
    public FxRequestBuilder<Drawable> load(@Nullable Object model) {
        // The Object model goes through the parent's generic model load.
        return (FxRequestBuilder<Drawable>) super.load(model);
    }

    @NonNull
    @CheckResult
    @Override
    public FxRequestBuilder<Drawable> load(@Nullable Uri model) {
        // Same route as load(Object) but through the parent's Uri overload, which ends in the
        // builder's load(Uri) override returning that builder.
        return (FxRequestBuilder<Drawable>) super.load(model);
    }

}
