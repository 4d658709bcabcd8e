package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.zaltero.mobile.scannedking.thirdparty.glide.FxAppGlideModule;
import com.zaltero.mobile.scannedking.thirdparty.glide.FxRequestManager;

import java.util.Collections;
import java.util.Set;

/**
 * The companion Glide's annotation processor writes for the app's {@link FxAppGlideModule}
 * (written by hand here, as the build runs no annotation processor): Glide finds it by name,
 * applies the module's options and builds every request manager as {@link FxRequestManager},
 * which GlideHelper casts to.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    /**
     * Every override below hands on to this one module, so the app's options and components are
     * set up in one place only.
     */
    private final FxAppGlideModule appGlideModule = new FxAppGlideModule();

    /**
     * Glide builds this class by its name with a Context; the context is not needed here.
     */
    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // No module classes are excluded.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // The factory makes every request manager an FxRequestManager, which is what makes the
        // GlideHelper cast hold.
        return FxRequestManager::new;
    }
}
