/*
 * Drawer listener for the main fragment that acts only when the drawer has finished opening. Each
 * completed open logs one analytics event with the drawer view's context, while sliding and
 * closing keep the base class's empty callbacks.
 */
package com.zaltero.mobile.scannedking.home.view;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.zaltero.mobile.scannedking.stats.umeng.AnalyticsHelper;

/**
 * Counts the opening of the drawer from the document list.
 */
class DrawerStateListener extends DrawerLayout.SimpleDrawerListener {
    final MainFragment fragment;

    DrawerStateListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        AnalyticsHelper.logEvent(drawerView.getContext(), "MYDOC_TOPNAV_LEFTMENU_CLK");
    }
}
