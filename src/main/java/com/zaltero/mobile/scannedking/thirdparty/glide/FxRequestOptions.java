/*
 * A final RequestOptions subclass whose overrides narrow the return type of each fluent option
 * method to FxRequestOptions, so chained calls need no casts at the call site. Each override
 * delegates to the parent and casts, or in lock returns this; the casts hold because the parent
 * returns the same object or, for clone, a copy of the same runtime class. FxRequestManager
 * converts incoming options into this type, and ImageLoader builds a fresh one per load.
 */
package com.zaltero.mobile.scannedking.thirdparty.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * 自定义 RequestOptions
 **/
public final class FxRequestOptions extends RequestOptions implements Cloneable {

    @Override
    public FxRequestOptions apply(BaseRequestOptions<?> other) {
        // Copies each option set on other into this object, with other's values replacing these;
        // FxRequestManager uses it on a fresh instance to convert a plain RequestOptions.
        return (FxRequestOptions) super.apply(other);
    }

    @Override
    public FxRequestOptions optionalCenterCrop() {
        return (FxRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public FxRequestOptions centerCrop() {
        return (FxRequestOptions) super.centerCrop();
    }

    @Override
    public FxRequestOptions clone() {
        // Returns a separate copy, so changes to it leave this instance untouched; the cast holds
        // because Object.clone keeps the runtime class.
        return (FxRequestOptions) super.clone();
    }

    @Override
    public FxRequestOptions fitCenter() {
        return (FxRequestOptions) super.fitCenter();
    }

    @Override
    public FxRequestOptions lock() {
        // Locks through the parent, then returns this itself instead of casting, keeping the
        // subclass type for chaining.
        super.lock();
        return this;
    }

    @Override
    public FxRequestOptions centerInside() {
        return (FxRequestOptions) super.centerInside();
    }

    @Override
    public FxRequestOptions circleCrop() {
        return (FxRequestOptions) super.circleCrop();
    }

    @Override
    public FxRequestOptions dontTransform() {
        return (FxRequestOptions) super.dontTransform();
    }

    @Override
    public FxRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (FxRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public FxRequestOptions override(int overrideWidth, int overrideHeight) {
        return (FxRequestOptions) super.override(overrideWidth, overrideHeight);
    }

    @Override
    public FxRequestOptions placeholder(int size) {
        return (FxRequestOptions) super.placeholder(size);
    }

    @Override
    public FxRequestOptions placeholder(Drawable errorDrawable) {
        return (FxRequestOptions) super.placeholder(errorDrawable);
    }

    @Override
    public FxRequestOptions priority(Priority priority) {
        return (FxRequestOptions) super.priority(priority);
    }

    @Override
    public FxRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (FxRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public FxRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return (FxRequestOptions) super.downsample(downsampleStrategy);
    }

    @Override
    public FxRequestOptions signature(Key key) {
        return (FxRequestOptions) super.signature(key);
    }

    @Override
    public <Y> FxRequestOptions set(Option<Y> option, Y value) {
        return (FxRequestOptions) super.set(option, value);
    }

    @Override
    public FxRequestOptions transform(Transformation<Bitmap> transformation) {
        // Sets the bitmap transformation, for example a BitmapEffectTransformation, for any
        // request these options are applied to.
        return (FxRequestOptions) super.transform(transformation);
    }

    @Override
    public FxRequestOptions decode(Class<?> resourceClass) {
        return (FxRequestOptions) super.decode(resourceClass);
    }

    @Override
    public FxRequestOptions skipMemoryCache(boolean isCacheable) {
        return (FxRequestOptions) super.skipMemoryCache(isCacheable);
    }

    @Override
    public FxRequestOptions useAnimationPool(boolean isTransformationRequired) {
        return (FxRequestOptions) super.useAnimationPool(isTransformationRequired);
    }


    /**
     * Maps to the parent's disk-cache bypass; ImageLoader applies it only when skipCache is true.
     */
    public FxRequestOptions skipCache() {
        // NONE concerns only the disk cache; the memory cache is still used unless
        // skipMemoryCache(true) is also set.
        return (FxRequestOptions) super.diskCacheStrategy(DiskCacheStrategy.NONE);
    }
}
