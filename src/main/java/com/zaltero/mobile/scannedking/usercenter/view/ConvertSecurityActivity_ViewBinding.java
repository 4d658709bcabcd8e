/*
 * Assigns ConvertSecurityActivity.mBtAccountDelete from the layout by id on construction, and
 * nulls it in unbind.
 */
package com.zaltero.mobile.scannedking.usercenter.view;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltero.mobile.scannedking.R;

public class ConvertSecurityActivity_ViewBinding implements Unbinder {
    private ConvertSecurityActivity target;

    public ConvertSecurityActivity_ViewBinding(ConvertSecurityActivity target, View source) {
        this.target = target;

        // Fails at construction if bt_account_delete is absent from source or is not a Button.
        target.mBtAccountDelete = Utils.findRequiredViewAsType(source, R.id.bt_account_delete, "field 'mBtAccountDelete'", Button.class);
    }

    @Override
    public void unbind() {
        ConvertSecurityActivity target = this.target;
        // A null target means unbind already ran, so a second call throws IllegalStateException
        // rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtAccountDelete = null;
    }
}
