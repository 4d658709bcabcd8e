package com.zaltero.mobile.scannedking.thirdparty.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.zhihu.matisse.engine.ImageEngine;

/**
 * Image engine for the picker, backed by Glide; each method loads the Uri straight into the given
 * ImageView.
 */
public class MatisseImageEngine implements ImageEngine {

    @Override
    public void loadImage(Context context, int resizeX, int resizeY,
                  ImageView imageView, Uri uri) {
        // A fixed override size means Glide decodes at resizeX by resizeY rather than the view's
        // measured size.
        RequestOptions options = new RequestOptions()
                .override(resizeX, resizeY)
                .priority(Priority.HIGH)
                .fitCenter();
        // Loads as Drawable with high priority, unlike the square variants which load through asBitmap().
        Glide.with(context).load(uri).apply(options).into(imageView);
    }

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder,
                  ImageView imageView, Uri uri) {
        // Square override: resize 200 gives a 200x200 request; the placeholder shows until the
        // load finishes.
        RequestOptions options = new RequestOptions()
                .override(resize, resize)
                .placeholder(placeholder)
                .centerCrop();
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(options)
                .into(imageView);
    }

    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY,
                  ImageView imageView, Uri uri) {
        // Same options as the first loadImage overload, but the load goes through asGif() instead of the
        // default Drawable path.
        RequestOptions options = new RequestOptions()
                .override(resizeX, resizeY)
                .priority(Priority.HIGH)
                .fitCenter();
        Glide.with(context)
                .asGif()
                .load(uri)
                .apply(options)
                .into(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder,
                  ImageView imageView, Uri uri) {
        // Identical to the square loadThumbnail overload; the two entry points share one loading path.
        RequestOptions options = new RequestOptions()
                .override(resize, resize)
                .placeholder(placeholder)
                .centerCrop();
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(options)
                .into(imageView);
    }
}
