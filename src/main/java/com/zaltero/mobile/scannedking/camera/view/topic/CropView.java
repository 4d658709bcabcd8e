package com.zaltero.mobile.scannedking.camera.view.topic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaltero.mobile.scannedking.R;

/**
 * Overlay of the topic mode: a frame over the camera preview marking the part of the shot that
 * is kept. Its edges are read back in px of the preview to crop the photo.
 */
public class CropView extends RelativeLayout {

    ImageView ivCameraCrop;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run before the getters, since the frame view stays null until this inflates it.
     */
    public void initViews(Context context) {
        // Inflated without a parent, then added with MATCH_PARENT, so the layout fills this view.
        View rootView = View.inflate(context, R.layout.view_topic_crop, null);
        ivCameraCrop = rootView.findViewById(R.id.iv_topic_crop);
        addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * These are px relative to the inflated root, which fills this view, and 0 until layout has
     * run.
     */
    public int getIvCameraCropLeft() {
        return ivCameraCrop.getLeft();
    }

    public int getIvCameraCropTop() {
        return ivCameraCrop.getTop();
    }

    public int getIvCameraCropRight() {
        return ivCameraCrop.getRight();
    }

    public int getIvCameraCropBottom() {
        return ivCameraCrop.getBottom();
    }
}
