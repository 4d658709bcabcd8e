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

    /**
     * Every override narrows the return type to FxRequestOptions so chained calls keep the
     * subclass; the casts rely on the parent returning this same object or a clone of it.
     */
    @Override
    public FxRequestOptions apply(BaseRequestOptions<?> other) {
        return (FxRequestOptions) super.apply(other);
    }

    @Override
    public FxRequestOptions a() {
        return (FxRequestOptions) super.a();
    }

    @Override
    public FxRequestOptions b() {
        return (FxRequestOptions) super.b();
    }

    @Override
    public FxRequestOptions clone() {
        // Narrowing clone keeps copies typed as FxRequestOptions for apply() and the manager's
        // default options.
        return (FxRequestOptions) super.clone();
    }

    @Override
    public FxRequestOptions e() {
        return (FxRequestOptions) super.e();
    }

    /**
     * Calls super and returns this rather than casting the parent's result.
     */
    @Override
    public FxRequestOptions F() {
        super.F();
        return this;
    }

    @Override
    public FxRequestOptions G() {
        return (FxRequestOptions) super.G();
    }

    @Override
    public FxRequestOptions H() {
        return (FxRequestOptions) super.H();
    }

    @Override
    public FxRequestOptions I() {
        return (FxRequestOptions) super.I();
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
    public FxRequestOptions a(int size) {
        return (FxRequestOptions) super.a(size);
    }

    @Override
    public FxRequestOptions a(Drawable errorDrawable) {
        return (FxRequestOptions) super.a(errorDrawable);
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
    public FxRequestOptions a(Transformation<Bitmap> transformation) {
        return (FxRequestOptions) super.a(transformation);
    }

    @Override
    public FxRequestOptions decode(Class<?> resourceClass) {
        return (FxRequestOptions) super.decode(resourceClass);
    }

    @Override
    public FxRequestOptions a(boolean isCacheable) {
        return (FxRequestOptions) super.a(isCacheable);
    }

    @Override
    public FxRequestOptions b(boolean isTransformationRequired) {
        return (FxRequestOptions) super.b(isTransformationRequired);
    }


    /**
     * Maps to the parent's c(); ImageLoader applies it only when skipCache is true.
     */
    public FxRequestOptions skipCache() {
        return (FxRequestOptions) super.c();
    }
}
