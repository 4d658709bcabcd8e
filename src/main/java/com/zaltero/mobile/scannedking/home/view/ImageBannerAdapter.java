/*
 * ViewPager adapter over a fixed list of prepared ImageViews. Each page's own view is added to the
 * container when the page is created and removed when it is destroyed. That view also serves as
 * the page's key object.
 */
package com.zaltero.mobile.scannedking.home.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ImageBannerAdapter extends PagerAdapter {

    private List<ImageView> images;

    /**
     * The context is not stored; only the image list is kept, and the adapter uses that same list
     * without copying it.
     */
    public ImageBannerAdapter(Context context, List<ImageView> images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View imageView = images.get(position);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }

}
