/*
 * Pager adapter that shows one zoomable PhotoView per image path, loaded through ImageLoader. It
 * keeps the caller's list object rather than a copy. When that list changes and
 * notifyDataSetChanged is called, every page is rebuilt, because getItemPosition always reports
 * POSITION_NONE. setPrimaryItem records the view in focus so callers can reload the image on
 * screen.
 */
package com.zaltero.mobile.scannedking.camera.view.topic;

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

public class ImagePagerAdapter extends PagerAdapter {
    private List<String> imagePaths;

    private View currentView;

    private OnItemClickListener listener;
    private int currentPosition;


    public ImagePagerAdapter(List<String> imagePaths) {
        this.imagePaths = imagePaths;

    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its own root view, since instantiateItem returns the view
        // itself.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager destroy and recreate every page after
        // notifyDataSetChanged, so a removed path does not keep its old page.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {

        final View view;
        view = LayoutInflater.from(container.getContext()).inflate(R.layout.pager_item_image, null);
        // The layout root is cast to PhotoView, so pager_item_image needs a PhotoView at its root.
        // Keying the cache on the file's last-modified time means a rewritten file gets a new key
        // instead of the cached image.
        ImageLoader.load(view.getContext(), imagePaths.get(position)).signature(new ObjectKey(FileUtils.getLastModified(imagePaths.get(position)))).into((PhotoView) view);

        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The position is captured when the page is created; pages are rebuilt after each data
        // change, which keeps it matched to the list.
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, position);
            }
        });
        return view;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // ViewPager passes the page in focus here; getCurrentView hands it to
        // ImagePreviewFragment.rotateImage.
        currentView = (View) object;
        currentPosition = position;
    }

    public List<String> getPaths() {
        return imagePaths;
    }

    public View getCurrentView() {
        return currentView;
    }


    /**
     * item 点击事件接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
