/*
 * Looks up the six views of UserInfoActivity's layout by id, assigns them to its fields, and
 * clears them again on unbind. findRequiredViewAsType throws when a view is missing or has the
 * wrong type, naming the quoted field in its message.
 */
package com.zaltero.mobile.scannedking.usercenter.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltero.mobile.scannedking.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
    private UserInfoActivity target;

    public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
        this.target = target;

        target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
        target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
        target.btLogout = Utils.findRequiredViewAsType(source, R.id.buttonLogout, "field 'btLogout'", Button.class);
        target.btAccountSecurity = Utils.findRequiredViewAsType(source, R.id.buttonAccountSecurity, "field 'btAccountSecurity'", Button.class);
        target.tvLoginFrom = Utils.findRequiredViewAsType(source, R.id.tv_login_from, "field 'tvLoginFrom'", TextView.class);
        target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);

    }

    @Override
    public void unbind() {
        UserInfoActivity target = this.target;
        // A second unbind throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The activity reference is dropped before the fields are cleared, so the binding no
        // longer holds the activity.
        this.target = null;

        target.ivHead = null;
        target.tvNickName = null;
        target.btLogout = null;
        target.btAccountSecurity = null;
        target.tvLoginFrom = null;
        target.tvId = null;

    }
}
