/*
 * Registers an app-wide Glide module through the @GlideModule annotation; applyOptions only
 * forwards to the parent, so the builder keeps Glide's defaults.
 */
package com.zaltero.mobile.scannedking.thirdparty.glide;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * 全局设置 Glide
 **/
@GlideModule
public class FxAppGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);
    }
}
