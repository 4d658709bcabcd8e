/*
 * Binds LabelFragment to its inflated root view. It finds the label RecyclerView and the create
 * button by id, stores them in the fragment's fields and sets the button's click listener, keeping
 * the button so unbind can remove that listener. unbind clears the fields and the listener once; a
 * second call throws IllegalStateException.
 */
package com.zaltero.mobile.scannedking.home.view;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltero.mobile.scannedking.R;

public class LabelFragment_ViewBinding implements Unbinder {
    private LabelFragment target;
    private View btCreateView;

    public LabelFragment_ViewBinding(LabelFragment target, View source) {
        this.target = target;
        target.rvLabel = Utils.findRequiredViewAsType(source, R.id.rv_label, "field 'rvLabel'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.bt_create, "field 'btCreate' and method 'doCreate'");
        target.btCreate = Utils.castView(view, R.id.bt_create, "field 'btCreate'", Button.class);
        this.btCreateView = view;
        view.setOnClickListener(new CreateClickListener(this, target));
    }

    @Override
    public void unbind() {
        // target also works as the once-only flag and is null after the first unbind.
        Object view = this.target;
        if (view == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            ((LabelFragment) view).rvLabel = null;
            ((LabelFragment) view).btCreate = null;
            this.btCreateView.setOnClickListener(null);
            this.btCreateView = null;
        }
    }
}
