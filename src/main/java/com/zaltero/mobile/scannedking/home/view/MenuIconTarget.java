/*
 * Glide target that receives the ad icon bitmap for the main fragment's ad menu item. The icon is
 * set and the item shown only while the item exists and the fragment is attached, because
 * Fragment.getResources needs a context. Otherwise the bitmap is dropped.
 */
package com.zaltero.mobile.scannedking.home.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Puts the loaded ad icon on the ad menu item and shows the item.
 */
class MenuIconTarget extends CustomTarget<Bitmap> {
    final MainFragment fragment;

    MenuIconTarget(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        if (fragment.adMenuItem != null && fragment.getActivity() != null) {
            fragment.adMenuItem.setIcon(new BitmapDrawable(fragment.getResources(), resource));
            fragment.adMenuItem.setVisible(true);
        }
    }

    /**
     * No placeholder is applied when the request is cleared; the menu item keeps whatever icon it
     * has.
     */
    @Override
    public void onLoadCleared(android.graphics.drawable.Drawable placeholder) {
    }
}
