/*
 * Page listener for the splash pager. It passes only page-selected events to the splash activity's
 * onPageChanged and ignores scroll progress and scroll state changes.
 */
package com.zaltero.mobile.scannedking.home.view;

import androidx.viewpager.widget.ViewPager;

class SplashPageChangeListener implements ViewPager.OnPageChangeListener {
    final SplashActivity activity;

    SplashPageChangeListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void onPageScrollStateChanged(int value) {
    }

    @Override
    public void onPageScrolled(int position, float v, int offsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.onPageChanged(position);
    }
}
