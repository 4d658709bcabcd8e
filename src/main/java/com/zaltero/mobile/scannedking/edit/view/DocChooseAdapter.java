/*
 * Shows a list of documents, each row with its file path, page count, modification time and
 * thumbnail. An optional keyword colours its first match inside the path. setDocs copies a new
 * list into the adapter's own list and redraws every row. Row taps are throttled and passed by
 * position to the listener set through setItemClickListener, and that listener may be absent.
 */
package com.zaltero.mobile.scannedking.edit.view;

import android.annotation.SuppressLint;
import android.content.Context;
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
import java.util.concurrent.TimeUnit;

public class DocChooseAdapter extends RecyclerView.Adapter<DocChooseViewHolder> {
    /**
     * Substring to highlight in each path; null or empty means no highlight. It is read only
     * during binding, so set it before the list is refreshed.
     */
    private String keyword;
    /**
     * Owned list filled by setDocs; getDocs hands out this same list, so callers see later
     * replacements.
     */
    private List<DocumentBean> docs;
    private LayoutInflater inflater;
    private OnItemClickListener itemClickListener;

    public DocChooseAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        docs = new ArrayList<>();
    }

    @Override
    public DocChooseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_scan_list, parent, false);
        return new DocChooseViewHolder(itemView);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(DocChooseViewHolder holder, int position) {
        // Falls back to plain text when there is no keyword or the path does not contain it.
        if (StringUtils.isEmpty(keyword) || !docs.get(position).filePath.contains(keyword)) {
            holder.tvDocName.setText(docs.get(position).filePath);
        } else {
            // Only the first match is coloured: for path "scan_a_scan" and keyword "scan", indexOf
            // gives 0 and the span covers 0 to 4.
            int start = docs.get(position).filePath.indexOf(keyword);
            int end = start + keyword.length();
            SpannableString spannableString = new SpannableString(docs.get(position).filePath);
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#0da36e"));
            spannableString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvDocName.setText(spannableString);
        }

        holder.tvNum.setText(String.valueOf(docs.get(position).pageCount));
        holder.tvTime.setText(TimeUtils.format(docs.get(position).modifyTime, TimeUtils.DEFAULT_PATTERN));
        // The thumbnail comes from the remark path; using that file's last-modified time as the
        // Glide signature makes a changed file bypass the cached image.
        ImageLoader.load(holder.ivPic.getContext(), docs.get(position).remark)
                .signature(new ObjectKey(FileUtils.getLastModified(docs.get(position).remark)))
                .into(holder.ivPic);
        // Taps within 800 ms of the first are ignored; the position passed on is the one captured
        // when this row was bound.
        RxView.clicks(holder.rlItem)
                .throttleFirst(800, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(holder.rlItem, position);
                    }
                });
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setDocs(List<DocumentBean> docs) {
        // A null list leaves the current contents untouched; any other list replaces them in full
        // and refreshes every row.
        if (docs == null) {
            return;
        }
        this.docs.clear();
        this.docs.addAll(docs);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return docs.size();
    }

    public List<DocumentBean> getDocs() {
        return docs;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }
}
