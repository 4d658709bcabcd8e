/*
 * Connects the views of the finished-document screen to the activity's fields, wires the ad
 * image's click, and undoes both on unbind. The constructor finds each view by id in the inflated
 * source, and a missing required view makes it throw. unbind may run only once: it clears the
 * target's fields, removes the click listener and drops the kept ad view.
 */
package com.zaltero.mobile.scannedking.edit.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltero.mobile.scannedking.R;

/**
 * Binds DocCreateOverActivity views (layout activity_doc_create_over) and sends ad clicks to
 * doAdClick.
 */
public class DocCreateOverActivity_ViewBinding implements Unbinder {
    private DocCreateOverActivity target;
    /**
     * Kept so that unbind can still remove the click listener after the target's ivAd field has
     * been set to null.
     */
    private View adView;

    public DocCreateOverActivity_ViewBinding(DocCreateOverActivity target, View source) {
        this.target = target;
        View view = Utils.findRequiredView(source, R.id.iv_ad, "field 'ivAd' and method 'doAdClick'");
        target.ivAd = Utils.castView(view, R.id.iv_ad, "field 'ivAd'", ImageView.class);
        adView = view;
        view.setOnClickListener(new AdClickListener(this, target));
        target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
        target.tvOcr = Utils.findRequiredViewAsType(source, R.id.tv_ocr, "field 'tvOcr'", TextView.class);
        target.tvContinue = Utils.findRequiredViewAsType(source, R.id.tv_continue_take, "field 'tvContinue'", TextView.class);
        target.tvOpen = Utils.findRequiredViewAsType(source, R.id.tv_open_doc, "field 'tvOpen'", TextView.class);
    }

    @Override
    public void unbind() {
        DocCreateOverActivity target = this.target;
        if (target == null) {
            // A second unbind throws here instead of nulling fields that are already cleared.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.ivAd = null;
        target.ivPic = null;
        target.tvOcr = null;
        target.tvContinue = null;
        target.tvOpen = null;
        adView.setOnClickListener(null);
        adView = null;
    }
}
