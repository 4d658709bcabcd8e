/*
 * Fills MainActivity's drawer and navigation view fields from the layout and clears them again on
 * unbind.
 */
package com.zaltero.mobile.scannedking.home.view;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltero.mobile.scannedking.R;
import com.google.android.material.navigation.NavigationView;

/**
 * Binds the drawer and the navigation view. findRequiredViewAsType fails if a required view id is missing from
 * the layout.
 */
public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        // The source view is searched for both ids, and the views found are assigned straight to
        // the target's fields.
        this.target = target;

        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer, "field 'mDrawerLayout'", DrawerLayout.class);
        target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.left_nav, "field 'mNavigationView'", NavigationView.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind finds target already null and throws; target is cleared before its
        // fields, so the binding keeps no reference to the activity afterwards.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mDrawerLayout = null;
        target.mNavigationView = null;
    }
}
