/*
 * Wires AboutActivity's version label and three buttons from the inflated layout into its fields
 * on construction, and clears those fields again in unbind.
 */
package com.zaltero.mobile.scannedking.usercenter.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltero.mobile.scannedking.R;

public class AboutActivity_ViewBinding implements Unbinder {
    private AboutActivity target;

    public AboutActivity_ViewBinding(AboutActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing from source or the view is not of the
        // given type; the quoted text names the field in that error.
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_ver, "field 'tvVersion'", TextView.class);
        target.btUpdate = Utils.findRequiredViewAsType(source, R.id.bt_update, "field 'btUpdate'", Button.class);
        target.btPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.bt_privacy, "field 'btPrivacyPolicy'", Button.class);
        target.btProtocol = Utils.findRequiredViewAsType(source, R.id.bt_protocol, "field 'btProtocol'", Button.class);
    }

    @Override
    public void unbind() {
        AboutActivity target = this.target;
        // Clearing target first means a second unbind call throws here instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvVersion = null;
        target.btUpdate = null;
        target.btPrivacyPolicy = null;
        target.btProtocol = null;
    }
}
