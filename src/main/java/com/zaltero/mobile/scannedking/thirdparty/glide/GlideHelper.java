package com.zaltero.mobile.scannedking.thirdparty.glide;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * Entry points that hand back request managers typed as FxRequestManager so callers get the Fx
 * builder types.
 */
public final class GlideHelper {

    public static FxRequestManager with(Context context) {
        // The cast holds only if Glide is configured to create FxRequestManager instances; a plain
        // RequestManager here throws ClassCastException.
        return (FxRequestManager) Glide.with(context);
    }

    /**
     * Same cast rule as the Context overload, scoped to the given FragmentActivity instance.
     */
    public static FxRequestManager with(FragmentActivity fragment) {
        return (FxRequestManager) Glide.with(fragment);
    }
}
