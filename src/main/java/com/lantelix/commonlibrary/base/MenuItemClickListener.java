/*
 * Sends toolbar menu-item clicks to BaseActivity.onMenuItemSelected and returns false, which tells
 * the toolbar the click was not handled.
 */
package com.lantelix.commonlibrary.base;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

class MenuItemClickListener implements Toolbar.OnMenuItemClickListener {

    final BaseActivity activity;
    MenuItemClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        this.activity.onMenuItemSelected(item);
        return false;
    }
}
