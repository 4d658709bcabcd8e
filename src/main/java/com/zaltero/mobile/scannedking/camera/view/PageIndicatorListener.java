/*
 * Updates the fragment's position label as the pager scrolls, filling the format string with a
 * one-based page number and the adapter's page count. Page selection and scroll-state events are
 * ignored.
 */
package com.zaltero.mobile.scannedking.camera.view;

import androidx.viewpager.widget.ViewPager;

import com.zaltero.mobile.scannedking.R;

class PageIndicatorListener implements ViewPager.OnPageChangeListener {
    final CameraPageFragment fragment;

    PageIndicatorListener(CameraPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int value) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is zero-based, so on the first of three pages the arguments are 1 and 3.
        fragment.tvPosition.setText(String.format(fragment.getString(R.string.camera_current_position), position + 1, fragment.pagerAdapter.getCount()));
    }

    @Override
    public void onPageScrollStateChanged(int value) {
    }
}
