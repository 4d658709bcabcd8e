/*
 * Handles taps and long presses on the picture list. Taps are ignored while sorting and on puzzle
 * items. A tap on a PDF page opens the PDF list activity with just that page. A tap on an image
 * opens the picture pager with every image page of the document, with the tapped page preselected.
 * A long press starts a drag while sorting; otherwise it enters selection mode and selects the
 * pressed item.
 */
package com.zaltero.mobile.scannedking.edit.view;

import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.mobile.scannedking.dao.bean.ScanItem;
import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.zaltero.mobile.scannedking.stats.umeng.AnalyticsHelper;
import com.zaltero.mobile.scannedking.utils.views.FileTypeUtils;
import com.lantelix.commonlibrary.file.DeviceUtils;
import com.lantelix.commonlibrary.file.StringUtils;

import java.util.ArrayList;
import java.util.List;

class PictureItemClickListener extends GestureTouchListener {
    final PictureListActivity activity;
    /**
     * The bundle comes from the constructor and is reused: the PDF branch writes into it on each
     * tap, so keys from earlier taps remain in it.
     */
    final Bundle arguments;

    PictureItemClickListener(PictureListActivity activity, RecyclerView recyclerView, Bundle argumentes) {
        super(recyclerView);
        this.activity = activity;
        this.arguments = argumentes;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder viewHolder) {
        // adapter mode 2 is drag sorting, clicks are ignored there
        if (activity.pictureAdapter.mode == 2
                || activity.dragSortMode || viewHolder instanceof PictureListPuzzleViewHolder) return;
        List<ScanItem> list = activity.pictureAdapter.getPictures();
        ArrayList<ScanItem> newList = new ArrayList<>();
        // Starts as the adapter position; the image branch replaces it with the page's index in
        // the image-only list.
        int currentIdx = viewHolder.getAdapterPosition();
        // Pages that are neither PDF nor image skip both branches and only log the analytics
        // event.
        if (FileTypeUtils.isPdf(list.get(viewHolder.getAdapterPosition()).getMimeType())) {
            arguments.putString(IntentKeys.openDirEndName, activity.document.filePath);
            arguments.putString(IntentKeys.openDirPath, list.get(viewHolder.getAdapterPosition()).filePath);
            arguments.putLong(IntentKeys.docId, activity.docId);
            arguments.putInt(IntentKeys.pdfList, viewHolder.getAdapterPosition());
            arguments.putString(IntentKeys.searchTerms, activity.fileName);
            arguments.putInt(IntentKeys.picturePageOpenPosition, currentIdx);
            // The PDF screen gets a one-element list holding only the tapped page.
            newList.add(list.get(viewHolder.getAdapterPosition()));
            arguments.putParcelableArrayList(IntentKeys.fileBean, newList);
            activity.launchActivity(PdfListActivity.class, arguments);
        } else if (FileTypeUtils.isImageExtension(list.get(viewHolder.getAdapterPosition()).getMimeType())) {
            Bundle bundle = new Bundle();
            // Collects image pages in adapter order, so pager indexes can differ from adapter
            // positions.
            for (int i = 0; i < list.size(); i++) {
                if (FileTypeUtils.isImageExtension(list.get(i).mimeType)) {
                    newList.add(list.get(i));
                }
            }
            // Finds the tapped page's index among images by matching docId. For example, with
            // adapter items [pdf, image A, image B] and B tapped, the position is 2 but the index
            // is 1. If several images share a docId, the last match wins.
            for (int i = 0; i < newList.size(); i++) {
                if (list.get(viewHolder.getAdapterPosition()).getDocId().equals(newList.get(i).docId)) {
                    currentIdx = i;
                }
            }
            bundle.putParcelableArrayList(IntentKeys.fileBean, newList);
            bundle.putInt(IntentKeys.picturePageOpenPosition, currentIdx);
            bundle.putString(IntentKeys.openDirEndName, activity.document.filePath);
            bundle.putString(IntentKeys.openDirPath, activity.folderPath);
            bundle.putLong(IntentKeys.docId, activity.docId);
            // The remark dialog opens only when the page's share link is non-empty, the activity's
            // fileName is non-empty, and the link contains that name.
            if (!StringUtils.isEmpty(activity.pictureAdapter.getPictures().get(viewHolder.getAdapterPosition()).getShareLink()) &&
                    !StringUtils.isEmpty(activity.fileName)
                    && activity.pictureAdapter.getPictures().get(viewHolder.getAdapterPosition()).getShareLink().contains(activity.fileName)
            ) {
                bundle.putBoolean(IntentKeys.openRemarkDialog, true);
            } else {
                bundle.putBoolean(IntentKeys.openRemarkDialog, false);
            }
            // The scale-up animation starts from the centre of the tapped view with a zero
            // starting size.
            ActivityOptionsCompat compat = ActivityOptionsCompat.makeScaleUpAnimation(view,
                    view.getWidth() / 2,
                    view.getHeight() / 2
                    , 0, 0);
            activity.launchActivity(PicturePageActivity.class, compat, bundle);
        }
        //分析埋点
        AnalyticsHelper.logEvent(view.getContext(), "PICLIST_PICLABLE_CLK");
    }

    @Override
    public void onItemLongClick(RecyclerView.ViewHolder viewHolder) {
        // Puzzle items can be neither dragged nor selected.
        if (viewHolder instanceof PictureListPuzzleViewHolder) return;
        if (activity.dragSortMode)
            activity.itemTouchHelper.startDrag(viewHolder);
        else if (activity.pictureAdapter.mode == 2) {
            activity.itemTouchHelper.startDrag(viewHolder);
        } else {
            // Hands the current document to the drag callback, so a later drag end can save it.
            activity.dragCallback.setData(activity.document);
            activity.enterSelectMode();
            // Selection uses the layout position, while taps use the adapter position.
            activity.pictureAdapter.toggleSelect((PictureListViewHolder) viewHolder, viewHolder.getLayoutPosition());
            // A 30 ms vibration confirms entry into selection mode.
            DeviceUtils.vibrate(viewHolder.itemView.getContext(), 30L);
            //分析埋点
            AnalyticsHelper.logEvent(activity.rvPicture.getContext(), "PICLIST_PICLABLE_PRESS");
        }
    }
}
