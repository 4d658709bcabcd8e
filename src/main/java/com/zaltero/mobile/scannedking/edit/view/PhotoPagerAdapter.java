package com.zaltero.mobile.scannedking.edit.view;

import com.zaltero.mobile.scannedking.dao.bean.ScanItem;

import java.util.AbstractList;
import java.util.List;

/**
 * The capture preview's pager over a document's pages, with the list shared with the caller; the
 * page on screen is tracked so that a rotated or replaced page can be reloaded in place.
 */
public class PhotoPagerAdapter extends com.zaltero.mobile.scannedking.camera.view.preview.PhotoPagerAdapter {
    private final List<ScanItem> pages;

    /**
     * The pages list is shared with the caller, not copied. Changes to it show up in the
     * superclass's path list once notifyDataSetChanged runs.
     */
    public PhotoPagerAdapter(List<ScanItem> pages) {
        // The pages' files, read through to the shared list.
        super(new AbstractList<String>() {
            @Override
            public String get(int index) {
                // The path is read on each get, so replacing a page changes its path without
                // rebuilding the list.
                return pages.get(index).getFilePath();
            }

            @Override
            public int size() {
                return pages.size();
            }
        });
        this.pages = pages;
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        // clickListener is the superclass's field.
        this.clickListener = clickListener;
    }

    public List<ScanItem> getPages() {
        return pages;
    }

    /**
     * Call this after the caller has changed the shared list directly.
     */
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
}
