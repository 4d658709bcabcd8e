/*
 * Backs a RecyclerView of a document's pages: one row per ScanItem in pictures, followed by
 * extraRowCount puzzle rows whose clicks go to the PuzzleClickListener. Page rows show a
 * thumbnail, a numbered title, a file-type icon and, while a search keyword is set, a snippet
 * taken from the share link or the remark. In select mode a tap on a thumbnail toggles that item
 * in selectedPictures, matched by docId, and each selection change notifies the
 * DataChangeListener. moveItem reorders the list in memory only, and saveDocument then writes page
 * indexes, the document and the pages through DocumentImporter.
 */
package com.zaltero.mobile.scannedking.edit.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.signature.ObjectKey;
import com.jakewharton.rxbinding2.view.RxView;
import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.dao.bean.DocumentBean;
import com.zaltero.mobile.scannedking.dao.bean.ScanItem;
import com.zaltero.mobile.scannedking.importer.DocumentImporter;
import com.zaltero.mobile.scannedking.share.SnippetUtil;
import com.zaltero.mobile.scannedking.thirdparty.glide.ImageLoader;
import com.lantelix.commonlibrary.file.FileUtils;
import com.lantelix.commonlibrary.file.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Adapter used by display new picture list activity.
 */
public class PictureListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;

    /**
     * Owned by the adapter: setPictures copies into it, while getPictures hands out this same
     * list, so outside changes show up in the rows.
     */
    private List<ScanItem> pictures;
    private List<ScanItem> selectedPictures;

    private DataChangeListener changeListener;
    private PuzzleClickListener puzzleListener;
    private String searchKeyword;
    /**
     * Compared against MODE_NORMAL and MODE_SELECT in onBindViewHolder to decide whether the check
     * icon is shown.
     */
    public int mode = 1;
    public final int MODE_NORMAL = 1;
    public final int MODE_SELECT = 2;
    public int sortType = 0;
    /**
     * Number of puzzle rows added after the pages; getItemCount adds it to the page count, so 5
     * pages with this set to 1 gives 6 rows.
     */
    public int extraRowCount = 0;

    public final int VIEW_TYPE_PICTURE = 0;
    public final int VIEW_TYPE_PUZZLE = 1;


    public PictureListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        pictures = new ArrayList<>();
        selectedPictures = new ArrayList<>();
    }

    /**
     * No duplicate check here; toggleSelect calls it only after isSelected has returned false.
     */
    private void selectPicture(ScanItem picture) {
        selectedPictures.add(picture);
        if (changeListener != null) {
            changeListener.onDataChanged();
        }
    }

    /**
     * Identity is the docId value, not the object, so a reloaded ScanItem with the same docId
     * still counts as selected.
     */
    private boolean isSelected(ScanItem picture) {
        for (int i = 0; i < selectedPictures.size(); i++) {
            if (selectedPictures.get(i).docId.longValue() == picture.docId.longValue()) {
                return true;
            }
        }
        return false;
    }

    private void deselectPicture(ScanItem picture) {
        for (int i = 0; i < selectedPictures.size(); i++) {
            if (selectedPictures.get(i).docId.longValue() == picture.docId.longValue()) {
                selectedPictures.remove(i);
            }
        }
        if (changeListener != null) {
            changeListener.onDataChanged();
        }
    }

    private void clearSelection() {
        selectedPictures.clear();
        if (changeListener != null) {
            changeListener.onDataChanged();
        }
    }

    /**
     * Page indexes follow the current list order, so call this after any moveItem calls. With 3
     * pages and state 1 the indexes become 2, 1, 0; otherwise they are 0, 1, 2.
     */
    public void saveDocument(DocumentBean documentBean) {
        // State 1 numbers the pages in reverse order
        for (int i = 0; i < pictures.size(); i++) {
            if (documentBean.getState() == 1) {
                pictures.get(i).setPageIndex(pictures.size() - 1 - i);
            } else {
                pictures.get(i).setPageIndex(i);
            }
        }
        // Needs at least one picture, because the document remark is set to the first page's
        // thumbnail path.
        documentBean.setRemark(pictures.get(0).getThumbPath());
        DocumentImporter.saveDocument(documentBean);
        List<ScanItem> newItems = pictures;
        DocumentImporter.updatePages(newItems);
        notifyDataSetChanged();
    }

    /**
     * The check icon is set directly on the holder instead of rebinding, so only this row changes.
     */
    public void toggleSelect(PictureListViewHolder holder, int position) {
        if (isSelected(pictures.get(position))) {
            holder.ivSelect.setImageResource(R.mipmap.icon_item_check_inv);
            deselectPicture(pictures.get(position));
        } else {
            holder.ivSelect.setImageResource(R.mipmap.icon_item_check);
            selectPicture(pictures.get(position));
        }
    }

    public void setChangeListener(DataChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setPuzzleListener(PuzzleClickListener puzzleListener) {
        this.puzzleListener = puzzleListener;
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    /**
     * sortType is stored even when the list is null; a null list leaves the current pages as they
     * are.
     */
    public void setPictures(List<ScanItem> pictures, int sortType) {
        this.sortType = sortType;
        if (pictures == null) {
            return;
        }
        this.pictures.clear();
        this.pictures.addAll(pictures);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // Any position at or past the last page is a puzzle row; with 5 pages, position 5 is the
        // first puzzle row.
        if (position + 1 > pictures.size()) {
            type = VIEW_TYPE_PUZZLE;
        } else {
            type = VIEW_TYPE_PICTURE;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if (viewType == VIEW_TYPE_PUZZLE) {
            itemView = inflater.inflate(R.layout.picture_list_item_puzzle, parent, false);
            return new PictureListPuzzleViewHolder(itemView);
        } else {
            itemView = inflater.inflate(R.layout.picture_list_item, parent, false);
            return new PictureListViewHolder(itemView);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PictureListPuzzleViewHolder) {
            PictureListPuzzleViewHolder puzzleViewHolder = (PictureListPuzzleViewHolder) holder;
            // throttleFirst passes only the first click in each 600 ms window, so a double tap
            // triggers onPuzzleClick once. The button and the row layout both lead to the same
            // callback.
            RxView.clicks(puzzleViewHolder.btPuzzle).throttleFirst(600, TimeUnit.MILLISECONDS)
                    .subscribe(o -> {
                        if (puzzleListener != null) {
                            puzzleListener.onPuzzleClick();
                        }
                    });
            RxView.clicks(puzzleViewHolder.llPuzzle).throttleFirst(600, TimeUnit.MILLISECONDS)
                    .subscribe(o -> {
                        if (puzzleListener != null) {
                            puzzleListener.onPuzzleClick();
                        }
                    });
        } else {
            RequestBuilder builder = ImageLoader.load(context, pictures.get(position).getThumbPath())
                    .signature(new ObjectKey(FileUtils.getLastModified(pictures.get(position).getThumbPath())));
            PictureListViewHolder viewHolder = (PictureListViewHolder) holder;
            builder.into(viewHolder.ivPic);
            // Expects the title to contain a dot: "scan.jpg" shows as "scan", while with no dot
            // lastIndexOf gives -1 and substring throws.
            String title = pictures.get(position).title.substring(0, pictures.get(position).title.lastIndexOf("."));
            // Single-digit numbers get a leading zero: position 0 shows "01", position 9 shows
            // "10".
            if (position < 9) {
                viewHolder.tvNum.setText("0" + (position + 1) + "  " + title);
            } else {
                viewHolder.tvNum.setText((position + 1) + "  " + title);
            }

            if (mode == MODE_SELECT) {
                viewHolder.ivSelect.setVisibility(View.VISIBLE);
                if (isSelected(pictures.get(position))) {
                    viewHolder.ivSelect.setImageResource(R.mipmap.icon_item_check);
                } else {
                    viewHolder.ivSelect.setImageResource(R.mipmap.icon_item_check_inv);
                }
            } else if (mode == MODE_NORMAL) {
                viewHolder.ivSelect.setVisibility(View.GONE);
            }

            // The share link is checked first; the remark is used only when the share link is
            // empty or lacks the keyword.
            if (!StringUtils.isEmpty(searchKeyword)) {
                String remark = pictures.get(position).getRemark();
                // Strip the marker suffix before matching the keyword
                if (!StringUtils.isEmpty(remark)) {
                    if (remark.endsWith("@!PF!_@PF.PF~")) {
                        remark = remark.replace("@!PF!_@PF.PF~", "");
                    }
                }
                if (!StringUtils.isEmpty(searchKeyword) && !StringUtils.isEmpty(pictures.get(position).getShareLink()) &&
                        pictures.get(position).getShareLink().contains(searchKeyword)) {
                    viewHolder.tvSearchContent.setVisibility(View.VISIBLE);
                    viewHolder.tvSearchContent.setText(SnippetUtil.snippetAround(pictures.get(position).getShareLink(), searchKeyword));
                } else if (!StringUtils.isEmpty(searchKeyword) && !StringUtils.isEmpty(remark) &&
                        remark.contains(searchKeyword)) {
                    viewHolder.tvSearchContent.setVisibility(View.VISIBLE);
                    viewHolder.tvSearchContent.setText(SnippetUtil.snippetAround(remark, searchKeyword));
                } else {
                    viewHolder.tvSearchContent.setVisibility(View.GONE);
                }
            } else {
                viewHolder.tvSearchContent.setVisibility(View.GONE);
            }

            // Values not listed here leave whatever icon the view already holds.
            switch (pictures.get(position).mimeType) {
                case "png":
                case "jpg":
                case "jpeg":
                    viewHolder.ivIcon.setImageResource(R.mipmap.icon_file_img);
                    break;
                case "pdf":
                    viewHolder.ivIcon.setImageResource(R.mipmap.icon_file_pdf);
                    break;
                case "excel":
                    viewHolder.ivIcon.setImageResource(R.mipmap.icon_file_excel);
                    break;
                case "ppt":
                    viewHolder.ivIcon.setImageResource(R.mipmap.icon_file_ppt);
                    break;
                case "txt":
                    viewHolder.ivIcon.setImageResource(R.mipmap.icon_file_txt);
                    break;
                case "word":
                    viewHolder.ivIcon.setImageResource(R.mipmap.icon_file_word);
                    break;
            }

            RxView.clicks(viewHolder.ivPic).throttleFirst(600, TimeUnit.MILLISECONDS)
                    .subscribe(o -> {
                        // Positions 0 to 8 are padded above, so read the position again here
                        // rather than capturing the bind-time one.
                        int currentPosition = holder.getAdapterPosition();
                        if (mode == MODE_SELECT && currentPosition != RecyclerView.NO_POSITION) {
                            // The position is read at click time, so it stays correct after moves.
                            toggleSelect((PictureListViewHolder) holder, currentPosition);
                        }
                    });
        }
    }

    @Override
    public int getItemCount() {
        if (null != pictures) {
            // Page count plus puzzle rows.
            return pictures.size() + extraRowCount;
        } else {
            return 0;
        }
    }

    /**
     * The item is removed before it is inserted, so it ends at toPosition in the final list;
     * moving 0 to 2 in A, B, C gives B, C, A.
     */
    public void moveItem(int fromPosition, int toPosition) {
        ScanItem item = pictures.get(fromPosition);
        pictures.remove(fromPosition);
        pictures.add(toPosition, item);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Only sets the count and does not notify, so the row appears the next time the list is
     * refreshed.
     */
    public void showPuzzleRow() {
        extraRowCount = 1;
    }

    public void selectAll() {
        selectedPictures.clear();
        selectedPictures.addAll(pictures);
        if (changeListener != null) {
            changeListener.onDataChanged();
        }
        notifyDataSetChanged();
    }

    /**
     * Unlike exitSelectMode, this also rebinds every row so the check icons are hidden straight
     * away.
     */
    public void enterNormalMode() {
        mode = MODE_NORMAL;
        clearSelectedAndRefresh();
    }

    /**
     * Clears the selection and notifies the listener but does not rebind rows, so visible check
     * icons stay until the next refresh.
     */
    public void exitSelectMode() {
        mode = MODE_NORMAL;
        clearSelection();
    }

    public List<ScanItem> getPictures() {
        return pictures;
    }

    public List<ScanItem> getSelectedPictures() {
        return selectedPictures;
    }

    public void enterSelectMode() {
        mode = MODE_SELECT;
        notifyDataSetChanged();
    }

    public void clearSelectedAndRefresh() {
        selectedPictures.clear();
        if (changeListener != null) {
            changeListener.onDataChanged();
        }
        notifyDataSetChanged();
    }

    public interface PuzzleClickListener {
        void onPuzzleClick();
    }

    public interface DataChangeListener {
        void onDataChanged();
    }
}
