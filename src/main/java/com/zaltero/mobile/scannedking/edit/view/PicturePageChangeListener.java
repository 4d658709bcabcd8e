/*
 * Keeps the picture page activity's position label, title, base name, suffix and current page in
 * step with the pager while it scrolls. The work is done in onPageScrolled, which ViewPager calls
 * repeatedly during a drag with the leftmost visible position. The other two callbacks do nothing.
 */
package com.zaltero.mobile.scannedking.edit.view;

import androidx.viewpager.widget.ViewPager;

import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.dao.bean.ScanItem;

import java.util.List;

/**
 * Page change listener used by display original picture activity.
 */
class PicturePageChangeListener implements ViewPager.OnPageChangeListener {

    final PicturePageActivity activity;
    final List pictures;

    PicturePageChangeListener(PicturePageActivity activity, List pictures) {
        this.activity = activity;
        this.pictures = pictures;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        activity.tvPosition.setText(String.format(activity.getString(R.string.keyword_pic_position),
                position + 1, activity.pagerAdapter.getCount()));
        // Splits the title at its last dot: "page.scan.jpg" gives baseName "page.scan" and
        // fileSuffix ".jpg", with the dot kept in the suffix. The title must contain a dot, or
        // substring throws.
        activity.baseName = ((ScanItem) pictures.get(position)).title.substring(0,
                ((ScanItem) pictures.get(position)).title.lastIndexOf("."));
        activity.fileSuffix = ((ScanItem) pictures.get(position)).title.substring(
                ((ScanItem) pictures.get(position)).title.lastIndexOf("."));
        activity.currentPage = ((ScanItem) pictures.get(position));
        activity.setTitleText(activity.baseName);
    }

    @Override
    public void onPageSelected(int position) {

    }
}
