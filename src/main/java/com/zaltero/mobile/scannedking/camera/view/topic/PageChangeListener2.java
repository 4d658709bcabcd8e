/*
 * Keeps the fragment's page indicator in step with the pager by rewriting it on each scroll
 * callback.
 */
package com.zaltero.mobile.scannedking.camera.view.topic;

import androidx.viewpager.widget.ViewPager;

import com.zaltero.mobile.scannedking.R;

class PageChangeListener2 implements ViewPager.OnPageChangeListener {
    final ImagePreviewFragment fragment;

    PageChangeListener2(ImagePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Shows a 1-based page number and the adapter's current count: position 0 with four photos
        // fills the format with 1 and 4.
        fragment.pageIndicator.setText(String.format(fragment.getString(R.string.page_indicator), position + 1, fragment.adapter.getCount()));

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {

    }
}
