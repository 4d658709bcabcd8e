/*
 * Keeps a CertificatePageFragment's pager controls in step with its ViewPager. While scrolling, it
 * rewrites the position label as a one-based page number over the adapter's total. When a page is
 * selected, it swaps the tailor icon depending on whether the current page is in crop mode. It
 * reads the fragment's fields directly, so tvPosition, pagerAdapter, pageFragments, vpPicture and
 * ivTailor must be set before pages move.
 */
package com.zaltero.mobile.scannedking.camera.view.certificate;

import android.content.res.Resources;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import com.zaltero.mobile.scannedking.R;

class CertificatePageChangeListener implements ViewPager.OnPageChangeListener {
    final CertificatePageFragment fragment;

    CertificatePageChangeListener(CertificatePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int pixelOffset) {
        TextView positionView = this.fragment.tvPosition;
        String format = this.fragment.getString(R.string.camera_current_position);
        // Position is zero-based, so position 0 with three pages fills the format with 1 and 3.
        Object[] args = new Object[]{Integer.valueOf(position + 1), Integer.valueOf(this.fragment.pagerAdapter.getCount())};
        positionView.setText(String.format(format, args));
    }

    @Override
    public void onPageSelected(int position) {
        ImageView tailorView;
        Resources resources;
        int iconRes;
        // The cast requires every entry in pageFragments to be a CropPageFragment; crop mode gets
        // the grey cut icon, otherwise the normal one.
        if (((CropPageFragment) this.fragment.pageFragments.get(this.fragment.vpPicture.getCurrentItem())).isCropMode()) {
            tailorView = this.fragment.ivTailor;
            resources = this.fragment.getResources();
            iconRes = R.drawable.ic_cut_grey;
        } else {
            tailorView = this.fragment.ivTailor;
            resources = this.fragment.getResources();
            iconRes = R.drawable.ic_cut;
        }

        tailorView.setImageDrawable(resources.getDrawable(iconRes));
    }
}
