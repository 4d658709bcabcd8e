/*
 * Pages through a caller-supplied list of fragments, using that list directly as the adapter's
 * data. The caller's list is held, not copied, so removeFragment changes it for the caller too.
 */
package com.zaltero.mobile.scannedking.camera.view;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class FragmentListPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;

    public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every item makes the pager drop its current pages after
        // notifyDataSetChanged and rebuild them from the list, so no removed fragment stays shown.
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

    public void removeFragment(int index) {
        // An index at or past the list size is ignored, with no change and no notification.
        if (fragments.size() > index) {
            fragments.remove(index);
            notifyDataSetChanged();
        }
    }
}
