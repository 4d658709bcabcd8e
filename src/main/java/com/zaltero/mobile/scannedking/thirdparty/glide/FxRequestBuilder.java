/*
 * A RequestBuilder subclass whose overrides narrow each fluent method's return type to
 * FxRequestBuilder, so chains started from FxRequestManager keep this type to the end. Most
 * methods call the parent and cast the result, which holds because those parent methods return
 * this same builder or, for clone, a copy of the same runtime class. listener, both load overloads
 * and transition instead call the parent and return this. The constructor is package-private;
 * FxRequestManager.as calls it for every typed request.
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
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.signature.ObjectKey;

/**
 * 自定义 RequestBuilder
 **/
public class FxRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Package-private, so code outside this package gets builders from FxRequestManager;
     * transcodeClass is the type the request delivers, for example Bitmap.class when reached from
     * asBitmap().
     */
    FxRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public FxRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> listener) {
        // The parent's return value is dropped and this is returned, which relies on the parent
        // changing this builder rather than a copy.
        super.listener(listener);
        return this;
    }

    @Override
    public FxRequestBuilder<TranscodeType> load(Object model) {
        super.load(model);
        return this;
    }

    @Override
    public FxRequestBuilder<TranscodeType> load(@Nullable Uri uri) {
        super.load(uri);
        return this;
    }

    @CheckResult
    @Override
    public FxRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> requestOptions) {
        // ImageLoader calls this last in its chain to merge in its FxRequestOptions; the cast
        // holds because the parent returns this builder.
        return (FxRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    @CheckResult
    public FxRequestBuilder<TranscodeType> transition(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        super.transition(transitionOptions);
        return this;
    }

    /**
     * Wraps the string in an ObjectKey and adds it as the cache signature.
     */
    public FxRequestBuilder<TranscodeType> signature(String signature) {
        // Routes to the Key overload below, so a string signature acts like any other key:
        // requests with different strings get separate cache entries.
        return signature(new ObjectKey(signature));
    }

    @CheckResult
    @Override
    public FxRequestBuilder<TranscodeType> clone() {
        // Object.clone keeps the runtime class, so the copy is an FxRequestBuilder and the cast
        // holds; use it to branch a configured builder without changing the original.
        return (FxRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public FxRequestBuilder<TranscodeType> centerInside() {
        return (FxRequestBuilder<TranscodeType>) super.centerInside();
    }

    @Override
    public FxRequestBuilder<TranscodeType> circleCrop() {
        return (FxRequestBuilder<TranscodeType>) super.circleCrop();
    }

    @Override
    public FxRequestBuilder<TranscodeType> dontTransform() {
        return (FxRequestBuilder<TranscodeType>) super.dontTransform();
    }

    @CheckResult
    @Override
    public FxRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        return (FxRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    @Override
    public FxRequestBuilder<TranscodeType> override(int overrideWidth, int overrideHeight) {
        return (FxRequestBuilder<TranscodeType>) super.override(overrideWidth, overrideHeight);
    }

    @CheckResult
    @Override
    public FxRequestBuilder<TranscodeType> placeholder(int size) {
        return (FxRequestBuilder<TranscodeType>) super.placeholder(size);
    }

    @CheckResult
    @Override
    public FxRequestBuilder<TranscodeType> placeholder(Drawable placeholderDrawable) {
        return (FxRequestBuilder<TranscodeType>) super.placeholder(placeholderDrawable);
    }

    @CheckResult
    @Override
    public FxRequestBuilder<TranscodeType> priority(@NonNull Priority priority) {
        return (FxRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @CheckResult
    @Override
    public FxRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        // Passing DiskCacheStrategy.NONE here has the same effect as FxRequestOptions.skipCache
        // applied to an options object.
        return (FxRequestBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }

    @CheckResult
    @Override
    public FxRequestBuilder<TranscodeType> downsample(@NonNull DownsampleStrategy downsampleStrategy) {
        return (FxRequestBuilder<TranscodeType>) super.downsample(downsampleStrategy);
    }

    @CheckResult
    @Override
    public FxRequestBuilder<TranscodeType> signature(@NonNull Key key) {
        // Called by signature(String); the key is part of the cache key, so changing it forces a
        // fresh load instead of a cache hit.
        return (FxRequestBuilder<TranscodeType>) super.signature(key);
    }

    @CheckResult
    @Override
    public <Y> FxRequestBuilder<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y value) {
        return (FxRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @Override
    public FxRequestBuilder<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        // Takes a Bitmap transformation such as BitmapEffectTransformation; cached results are
        // matched by that transformation's equals and cache key.
        return (FxRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    @CheckResult
    @Override
    public FxRequestBuilder<TranscodeType> decode(@NonNull Class<?> resourceClass) {
        return (FxRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    @CheckResult
    @Override
    public FxRequestBuilder<TranscodeType> skipMemoryCache(boolean isCacheable) {
        return (FxRequestBuilder<TranscodeType>) super.skipMemoryCache(isCacheable);
    }

    @Override
    public FxRequestBuilder<TranscodeType> useAnimationPool(boolean isTransformationRequired) {
        return (FxRequestBuilder<TranscodeType>) super.useAnimationPool(isTransformationRequired);
    }

    public FxRequestBuilder<TranscodeType> noTransition() {
        // Maps to the parent's dontAnimate(); ImageLoader uses it when cross-fade is off.
        return (FxRequestBuilder<TranscodeType>) super.dontAnimate();
    }


}
