package com.zaltero.mobile.scannedking.usercenter.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltero.mobile.scannedking.R;

/**
 * Binds the language RecyclerView; a missing id throws.
 */
public class OcrLanguageActivity_ViewBinding implements Unbinder {
  private OcrLanguageActivity target;

  public OcrLanguageActivity_ViewBinding(OcrLanguageActivity target, View source) {
    this.target = target;

    target.rvLanguage = Utils.findRequiredViewAsType(source, R.id.rv_lang, "field 'rvLanguage'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OcrLanguageActivity target = this.target;
    // A second unbind throws since target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLanguage = null;
  }
}
