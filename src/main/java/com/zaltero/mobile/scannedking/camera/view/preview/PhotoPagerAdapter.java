/*
 * Pages through a list of image file paths, inflating one PhotoView per page. It tracks the
 * primary page's view and position for callers such as the preview fragment.
 */
package com.zaltero.mobile.scannedking.camera.view.preview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.signature.ObjectKey;
import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.thirdparty.glide.ImageLoader;
import com.lantelix.commonlibrary.file.FileUtils;
import com.lantelix.commonlibrary.views.phototviews.PhotoView;

import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter {
    protected OnItemClickListener clickListener;
    /**
     * The list is held by reference, so getPaths hands out the same list the pages are built from.
     */
    private List<String> paths;
    private View currentView;

    public interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }

    public PhotoPagerAdapter(List<String> paths) {
        this.paths = paths;
    }

    private int currentPosition;
    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every item as gone makes notifyDataSetChanged destroy and rebuild all live
        // pages, so a removed path leaves no stale page behind.
        return POSITION_NONE;
    }

    @Override
    public View instantiateItem(final ViewGroup contaner, final int position) {
        View view = LayoutInflater.from(contaner.getContext()).inflate(R.layout.adapter_photo_pager_layout,null);
        // Using the file's last-modified time as the Glide signature makes a file rewritten in
        // place load fresh instead of from cache.
        ImageLoader.load(view.getContext(),paths.get(position)).signature(new ObjectKey(FileUtils.getLastModified(paths.get(position)))).into((PhotoView) view);
        contaner.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        view.setOnClickListener(v -> {
            // The listener is checked at click time, so it may be set after pages exist; the
            // position passed is the one the page had when it was built.
            if (clickListener != null)
                clickListener.onItemClick(v, position);
        });
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // ViewPager calls this with the page now in front, which keeps getCurrentView and
        // getCurrentPosition pointing at it.
        currentView = (View) object;
        currentPosition = position;
    }

    public List<String> getPaths() {
        return paths;
    }

    public View getCurrentView() {
        return currentView;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

}
