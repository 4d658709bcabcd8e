/*
 * Fills LanguageListViewHolder's switch, label and divider fields from a row view by id, and nulls
 * all three in unbind. A second unbind throws IllegalStateException because target is cleared
 * first.
 */
package com.zaltero.mobile.scannedking.usercenter.view;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltero.mobile.scannedking.R;

public class LanguageListViewHolder_ViewBinding implements Unbinder {
    private LanguageListViewHolder target;

    public LanguageListViewHolder_ViewBinding(LanguageListViewHolder target, View source) {
        this.target = target;

        target.switchLan = Utils.findRequiredViewAsType(source, R.id.switch_lang, "field 'switchLan'", Switch.class);
        target.tvLanguage = Utils.findRequiredViewAsType(source, R.id.tv_lang, "field 'tvLanguage'", TextView.class);
        // The divider is looked up with findRequiredView and kept as a plain View, since no
        // subtype is needed; the lookup still fails if line_v is absent.
        target.vLine = Utils.findRequiredView(source, R.id.line_v, "field 'vLine'");
    }

    @Override
    public void unbind() {
        LanguageListViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.switchLan = null;
        target.tvLanguage = null;
        target.vLine = null;
    }
}
