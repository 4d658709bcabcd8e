/*
 * Feeds a ViewPager from the fragment list passed to the constructor, kept by reference, so later
 * edits to that list change getCount and getItem; POSITION_NONE makes every page rebuild on
 * notifyDataSetChanged.
 */
package com.zaltero.mobile.scannedking.camera.view.certificate;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class CertificatePagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> pages;

    public CertificatePagerAdapter(FragmentManager fm, List<Fragment> pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    // Always report a change so pages are rebuilt when the data set changes.
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        // Hands back the stored instance rather than creating a new one, so position must lie in 0
        // to size minus 1 or List.get throws.
        return pages.get(position);
    }
}
