/*
 * Builds a Glide request for any model through GlideHelper, choosing a cross-fade or no animation
 * and optionally turning off disk caching; every overload funnels into the five-argument load.
 */
package com.zaltero.mobile.scannedking.thirdparty.glide;

import android.annotation.SuppressLint;
import android.content.Context;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class ImageLoader {

    public static FxRequestBuilder load(Context context, Object data) {
        // Defaults: cross-fade on, both caches in use.
        return load(context, data, false, true, false);
    }

    public static FxRequestBuilder load(Context context, Object data, boolean crossFade) {
        return load(context, data, false, crossFade, false);
    }

    /**
     * @param crossFade 是否使用淡入淡出效果
     */
    @SuppressLint("CheckResult")
    public static FxRequestBuilder load(Context context, Object data, boolean skipMemoryCache, boolean crossFade, boolean skipCache) {

        FxRequestOptions requestOptions = new FxRequestOptions();
        if (skipCache) {
            // The return value is dropped, so this depends on skipCache changing requestOptions
            // itself; apply() below then merges it into the builder.
            requestOptions.skipCache();
        }
        return (crossFade ? GlideHelper.with(context).load(data).transition(DrawableTransitionOptions.withCrossFade())
                : GlideHelper.with(context).load(data).noTransition()).apply(requestOptions);
    }

    public static FxRequestBuilder loadWithSkipCache(Context context, Object data, boolean skipCache) {
        return load(context, data, false, true, skipCache);
    }

}
