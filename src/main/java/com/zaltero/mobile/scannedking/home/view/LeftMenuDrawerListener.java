/*
 * Drawer listener that logs an analytics event each time the left menu drawer has finished
 * opening. Sliding, closing and state changes keep the empty defaults of SimpleDrawerListener.
 */
package com.zaltero.mobile.scannedking.home.view;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.zaltero.mobile.scannedking.stats.umeng.AnalyticsHelper;

/**
 * 左侧滑动栏
 */
class LeftMenuDrawerListener extends DrawerLayout.SimpleDrawerListener {
    final LabelFragment fragment;

    LeftMenuDrawerListener(LabelFragment labelFragment) {
        this.fragment = labelFragment;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        AnalyticsHelper.logEvent(drawerView.getContext(), "MYDOC_TOPNAV_LEFTMENU_CLK");
    }
}
