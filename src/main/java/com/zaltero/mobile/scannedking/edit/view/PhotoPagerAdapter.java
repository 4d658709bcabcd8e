package com.zaltero.mobile.scannedking.edit.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.signature.ObjectKey;
import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.dao.bean.ScanItem;
import com.zaltero.mobile.scannedking.thirdparty.glide.ImageLoader;
import com.lantelix.commonlibrary.file.FileUtils;
import com.lantelix.commonlibrary.views.phototviews.PhotoView;

import java.util.List;

/**
 * Pager over a document's pages, with the list shared with the caller; the page on screen is
 * tracked so that a rotated or replaced page can be reloaded in place.
 */
public class PhotoPagerAdapter extends PagerAdapter {
    private OnItemClickListener clickListener;
    private List<ScanItem> pages;
    private View currentView;
    private int currentPosition;

    public interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }

    public PhotoPagerAdapter(List<ScanItem> pages) {
        this.pages = pages;
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every page rebuild on notifyDataSetChanged, so edits and deletions
        // show up.
        return POSITION_NONE;
    }

    @Override
    public View instantiateItem(final ViewGroup container, final int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.adapter_photo_pager_layout, null);
        String path = pages.get(position).getFilePath();
        // The file's modification time is the cache signature, so an edited file reloads.
        ImageLoader.load(view.getContext(), path).signature(new ObjectKey(FileUtils.getLastModified(path))).into((PhotoView) view);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setOnClickListener(v -> {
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
        currentView = (View) object;
        currentPosition = position;
    }

    public List<ScanItem> getPages() {
        return pages;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Replaces the page at position and redraws the pager.
     */
    public void setPageAndRefresh(ScanItem page, int position) {
        pages.set(position, page);
        notifyDataSetChanged();
    }

    /**
     * Replaces the page at position without redrawing (its view was already reloaded).
     */
    public void setPageSilently(ScanItem page, int position) {
        pages.set(position, page);
    }

    public View getCurrentView() {
        return currentView;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }
}
