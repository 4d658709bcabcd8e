/*
 * Rewrites the page indicator on every scroll callback with a one-based position and the adapter's
 * page count. The selection and state callbacks do nothing.
 */
package com.zaltero.mobile.scannedking.camera.view.preview;

import androidx.viewpager.widget.ViewPager;

import com.zaltero.mobile.scannedking.R;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final PhotoPreviewFragment fragment;

    PageChangeListener(PhotoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Position 0 of 3 pages passes 1 and 3 to the format string.
        fragment.pageIndicator.setText(String.format(fragment.getString(R.string.adapter_total_display),
            position + 1, fragment.adapter.getCount()));
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
