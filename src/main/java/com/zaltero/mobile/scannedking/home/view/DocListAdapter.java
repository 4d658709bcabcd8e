/*
 * RecyclerView adapter for the document list. It keeps its own copy of the documents and a
 * separate selection list, and both lists match documents by documentId value. The mode field
 * picks the behaviour: in normal mode a tap goes to the item click listener, and in select mode a
 * tap toggles selection and the select icon shows. When a keyword is set, binding highlights it in
 * the file name and in the per-document child text and hides the label; otherwise the label from
 * the labels map is shown. Every selection change notifies the selection listener.
 */
package com.zaltero.mobile.scannedking.home.view;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.signature.ObjectKey;
import com.jakewharton.rxbinding2.view.RxView;
import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.dao.bean.DocumentBean;
import com.zaltero.mobile.scannedking.thirdparty.glide.ImageLoader;
import com.lantelix.commonlibrary.file.FileUtils;
import com.lantelix.commonlibrary.file.StringUtils;
import com.lantelix.commonlibrary.file.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class DocListAdapter extends RecyclerView.Adapter<DocListViewHolder> {
    private LayoutInflater inflater;
    /**
     * Package-private so DocLongClickListener can read the document at a bound position. setDocs
     * refills this list and never replaces the list object.
     */
    List<DocumentBean> docs;
    /**
     * Entries are matched by documentId value, not by object identity, so a refreshed bean for the
     * same document still counts as selected.
     */
    private List<DocumentBean> selectedDocs;
    /**
     * Only the values modeNormal and modeSelect are handled; any other value leaves the select
     * icon as it was and ignores taps in onBindViewHolder.
     */
    public int mode = 1;// 默认是普通模式
    public int modeNormal = 1;
    public int modeSelect = 2;
    private String keyword;//高亮的关键字
    /**
     * Keyed by documentId and read in the non-search branch of onBindViewHolder; it may be null
     * until setLabels is called.
     */
    private Map<Long, String> labels;//文件标签
    /**
     * Keyed by documentId and read when a keyword is set; a non-empty entry puts a document into
     * the search display even when its file name lacks the keyword.
     */
    private Map<Long, String> childContents;//子文件内容
    private DocItemClickListener itemClickListener;
    /**
     * Package-private so DocLongClickListener can call it after selecting a document.
     */
    DocItemLongClickListener itemLongClickListener;
    private DocSelectionListener selectionListener;

    public DocListAdapter(MainFragment fragment) {
        inflater = LayoutInflater.from(fragment.getContext());
        docs = new ArrayList<>();
        selectedDocs = new ArrayList<>();
    }

    /**
     * Adds without a duplicate check. toggleSelect calls it only after isSelected returns false,
     * and DocLongClickListener calls it only in normal mode.
     */
    void selectDoc(DocumentBean documentBean) {
        selectedDocs.add(documentBean);
        if (selectionListener != null) {
            selectionListener.onSelectionChanged();
        }
    }

    /**
     * Linear scan that compares unboxed ids. It runs for each bound row in select mode, so its
     * cost grows with the size of the selection.
     */
    private boolean isSelected(DocumentBean documentBean) {
        for (int i = 0; i < selectedDocs.size(); i++) {
            if (selectedDocs.get(i).documentId.longValue() == documentBean.documentId.longValue())
                return true;
        }
        return false;
    }

    /**
     * Notifies the selection listener even when no entry matched, so observers re-read the
     * selection after every deselect call.
     */
    private void deselectDoc(DocumentBean documentBean) {
        for (int i = 0; i < selectedDocs.size(); i++) {
            if (selectedDocs.get(i).documentId.longValue() == documentBean.documentId.longValue())
                selectedDocs.remove(i);
        }
        if (selectionListener != null)
            selectionListener.onSelectionChanged();
    }

    /**
     * Removes only the first document with a matching id and then redraws every row; the selection
     * list is left as it is.
     */
    public void removeDoc(DocumentBean documentBean) {
        for (int i = 0; i < docs.size(); i++) {
            if (docs.get(i).documentId.longValue() == documentBean.documentId.longValue()) {
                docs.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 选择与取消
     */
    public void toggleSelect(DocListViewHolder holder, int position) {
        // Sets the icon directly on the holder so the row changes at once, without waiting for a
        // rebind.
        if (isSelected(docs.get(position))) {
            holder.ivSelect.setImageResource(R.drawable.main_icon_dis_sel);
            deselectDoc(docs.get(position));
        } else {
            holder.ivSelect.setImageResource(R.drawable.main_icon_sel);
            selectDoc(docs.get(position));
        }
    }

    public void setItemClickListener(DocItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSelectionListener(DocSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setItemLongClickListener(DocItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setDocs(List<DocumentBean> documents) {
        // A null list is ignored and the current documents stay. Otherwise the elements are copied
        // into docs, so later changes to the caller's list do not reach the adapter.
        if (documents == null) return;
        this.docs.clear();
        this.docs.addAll(documents);
        notifyDataSetChanged();
    }

    public void setLabels(Map<Long, String> labels) {
        this.labels = labels;
    }

    //这个方法是，我们自己继承的RecyclerView.ViewHolder与 布局文件交互的 接口;
    //    有点像创建一个静默的空 碗，以便接收 文字类的数据;
    @Override
    public DocListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row view itself.
        View rootView = inflater.inflate(R.layout.item_doclist, parent, false);

        DocListViewHolder holder = new DocListViewHolder(rootView);
        return holder;
    }

    public void updateDoc(DocumentBean documentBean) {
        // Replaces only the first document with the same id and redraws just that row; an unknown
        // id changes nothing.
        if (documentBean == null) return;
        for (int i = 0; i < docs.size(); i++) {
            if (docs.get(i).documentId.longValue() == documentBean.documentId.longValue()) {
                docs.set(i, documentBean);
                notifyItemChanged(i);
                break;
            }
        }
    }

    //图片,简单文字内容
    @SuppressLint("CheckResult")
    @Override

//     这个方法是，  把   上边的 holder  与开发者引入进来的 数据  进行交互，使holder中的布局文件 能够加载相应的 数据;
    //    让上边静默的空碗中 能 盛下数据;
    public void onBindViewHolder(DocListViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // The search display is used when a keyword is set and either the file name contains it or
        // this document has non-empty child text. For example, with keyword "inv", file name
        // "invoice" and no child text, the name is highlighted, the label is hidden and the child
        // text is hidden.
        if (!StringUtils.isEmpty(keyword) && (docs.get(position).filePath.contains(keyword)
                || !StringUtils.isEmpty(childContents.get(docs.get(position).getDocumentId())))) {
            if (docs.get(position).filePath.contains(keyword)) {//if a document has child content, do not display the label
                // Only the first occurrence is colored, and ed is exclusive. For file name "my
                // invoice" and keyword "inv", st is 3 and ed is 6, so characters 3 to 5 are green.
                int st = docs.get(position).filePath.indexOf(keyword);
                int ed = st + keyword.length();
                SpannableString sp = new SpannableString(docs.get(position).filePath);
                sp.setSpan(new ForegroundColorSpan(Color.parseColor("#0da36e")), st, ed, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvDocName.setText(sp);
            } else {
                holder.tvDocName.setText(docs.get(position).filePath);
            }
            // Labels are never shown in search results, whether the match came from the name or
            // from the child text.
            holder.llLabel.setVisibility(View.GONE);
            if (childContents != null && !StringUtils.isEmpty(childContents.get(docs.get(position).getDocumentId()))) {
                holder.tvChildContent.setVisibility(View.VISIBLE);
                // If the child text lacks the keyword, st is -1 and no span is set.
                int st = childContents.get(docs.get(position).getDocumentId()).indexOf(keyword);
                int ed = st + keyword.length();
                SpannableString sp = new SpannableString(childContents.get(docs.get(position).getDocumentId()));
                if (st >= 0)
                    sp.setSpan(new ForegroundColorSpan(Color.parseColor("#0da36e")), st, ed, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvChildContent.setVisibility(View.VISIBLE);
                holder.tvChildContent.setText(sp);
            } else {
                holder.tvChildContent.setVisibility(View.GONE);
            }
        } else {
            holder.tvDocName.setText(docs.get(position).filePath);

            // Outside a search the label shows only when labels has a non-empty entry for this
            // document id; otherwise the whole label area is hidden.
            if (labels != null && !StringUtils.isEmpty(labels.get(docs.get(position).getDocumentId()))) {
                holder.llLabel.setVisibility(View.VISIBLE);
                holder.tvLabel.setText(labels.get(docs.get(position).getDocumentId()));
            } else {
                holder.llLabel.setVisibility(View.GONE);
            }

            // Hidden here because a recycled holder may still show child text from an earlier
            // search-result row.
            holder.tvChildContent.setVisibility(View.GONE);
        }
        holder.tvNum.setText(String.valueOf(docs.get(position).pageCount));//文件页数
        holder.tvTime.setText(TimeUtils.formatTime(docs.get(position).modifyTime, TimeUtils.DEFAULT_FORMAT));

        // The thumbnail path is stored in remark. Using the file's last-modified time as the cache
        // signature makes Glide miss its cache after the image file is rewritten, so an edited
        // page shows its new thumbnail.
        ImageLoader.load(holder.ivPic.getContext(), docs.get(position).remark)
                .signature(new ObjectKey(FileUtils.getLastModified(docs.get(position).remark)))
                .into(holder.ivPic);

        // The icon is set again on every bind because recycled holders keep the state of the row
        // they last showed.
        if (mode == modeSelect) {
            holder.ivSelect.setVisibility(View.VISIBLE);
            holder.ivSelect.setImageResource(isSelected(docs.get(position)) ? R.drawable.main_icon_sel : R.drawable.main_icon_dis_sel);
        } else if (mode == modeNormal) {
            holder.ivSelect.setVisibility(View.GONE);
        }

        // throttleFirst lets through the first tap in each 600 ms window and drops the rest, so a
        // double tap neither opens a document twice nor toggles it twice. The mode is read when
        // the tap arrives, not when the row is bound.
        RxView.clicks(holder.rlItem).throttleFirst(600, TimeUnit.MILLISECONDS).subscribe(unit -> {
            if (mode == modeSelect) {
                toggleSelect(holder, position);
            } else if (mode == modeNormal) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.rlItem, position);
                }
            }
        });

        // The handler keeps the position from bind time and looks the document up in docs when the
        // press happens.
        holder.rlItem.setOnLongClickListener(new DocLongClickListener(this, position));
    }

    public void setChildContents(Map<Long, String> childContents) {
        this.childContents = childContents;
    }

    @Override
    public int getItemCount() {
        return docs.size();
    }

    /**
     * The selection becomes a copy of the current documents, and every row is redrawn to show the
     * checked icon.
     */
    public void selectAll() {
        selectedDocs.clear();
        selectedDocs.addAll(docs);
        if (selectionListener != null) {
            selectionListener.onSelectionChanged();
        }
        notifyDataSetChanged();
    }

    public void enterNormalMode() {
        // The mode must change before clearSelection, because its full redraw then hides every
        // select icon.
        mode = modeNormal;
        clearSelection();
    }

    /**
     * Returns the adapter's own list, so a caller's edits change what is shown without any notify
     * call.
     */
    public List<DocumentBean> getDocs() {
        return docs;
    }

    /**
     * Returns the live selection list, not a copy.
     */
    public List<DocumentBean> getSelectedDocs() {
        return selectedDocs;
    }

    public void enterSelectMode() {
        // The selection is not cleared here, so a document picked by a long press stays selected
        // as select mode starts.
        mode = modeSelect;
        notifyDataSetChanged();
    }

    /**
     * 清空
     */
    public void clearSelection() {
        // Notifies the listener before redrawing, so observers see an empty selection by the time
        // the rows change.
        selectedDocs.clear();
        if (selectionListener != null)
            selectionListener.onSelectionChanged();
        notifyDataSetChanged();
    }

    public interface DocItemClickListener {
        void onItemClick(View v, int pos);
    }

    public interface DocSelectionListener {
        void onSelectionChanged();
    }

    public interface DocItemLongClickListener {
        void onItemLongClick(View v, int pos);
    }
}
