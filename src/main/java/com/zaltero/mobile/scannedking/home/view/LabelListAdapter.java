/*
 * Adapter for the label list, built on ItemListAdapter. Each item's value is a label name and its
 * tag is a group heading. labelCounts maps each label name to its file count, shown only in normal
 * mode. In normal mode the whole row is clickable and long-clickable; in edit mode the row is
 * disabled and taps on the name area and the delete icon go to their own listeners.
 * enterNormalMode and enterEditMode switch the mode and redraw every row.
 */
package com.zaltero.mobile.scannedking.home.view;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltero.mobile.scannedking.R;

import java.util.Map;

public class LabelListAdapter extends ItemListAdapter<String, LabelListViewHolder> {
    /**
     * No map is created here. setLabelCounts must supply one before putLabelCount,
     * removeLabelCount or a normal-mode bind uses it.
     */
    private Map<String, Long> labelCounts;//标签名称和文件数
    /**
     * Only modeNormal and modeEdit are handled in onBindViewHolder.
     */
    public int mode = 1;//标签列表模式
    public int modeNormal = 1;
    public int modeEdit = 2;
    LabelItemClickListener clickListener;
    LabelItemLongClickListener longClickListener;
    LabelDeleteListener deleteClickListener;
    LabelNameClickListener labelClickListener;

    public void setDeleteClickListener(LabelDeleteListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    public void setClickListener(LabelItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setLongClickListener(LabelItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void setLabelClickListener(LabelNameClickListener labelClickListener) {
        this.labelClickListener = labelClickListener;
    }

    /**
     * Changes only the map; the new count appears after the next redraw of that row.
     */
    public void putLabelCount(String labelName, long count) {
        labelCounts.put(labelName, count);
    }

    public void setLabelCounts(Map<String, Long> labelCounts) {
        this.labelCounts = labelCounts;
    }

    @Override
    public LabelListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.item_labellist, parent, false);
        return new LabelListViewHolder(v);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(LabelListViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.tvLabel.setText(items.get(position).getValue());
        // The heading shows only on the first row of its tag group. With tags A, A, B,
        // indexOfKey("A") is 0, so row 0 shows A, row 1 hides it and row 2 shows B. INVISIBLE
        // keeps the space, so label names stay aligned.
        if (indexOfKey(items.get(position).getTag()) == position) {
            holder.tvLetter.setText(items.get(position).getTag());
            holder.tvLetter.setVisibility(View.VISIBLE);
        } else {
            holder.tvLetter.setVisibility(View.INVISIBLE);
        }
        if (mode == modeNormal) {
            holder.tvLabel.setVisibility(View.VISIBLE);
            holder.tvNum.setVisibility(View.VISIBLE);
            // Counts are looked up by label name, the item's value, not by position.
            holder.tvNum.setText(String.valueOf(labelCounts.get(items.get(position).getValue())));
            holder.ivDelete.setVisibility(View.GONE);
            holder.vLine.setVisibility(View.GONE);
            // Both settings are restored because edit mode disables the row and makes the name
            // area clickable on a holder that may be recycled into normal mode.
            holder.itemView.setEnabled(true);
            holder.llLabel.setClickable(false);

            // Each lambda keeps the position from bind time, and it is rebuilt on every bind.
            holder.itemView.setOnClickListener(view -> {
                if (clickListener != null) {
                    clickListener.onItemClick(view, position);
                }
            });

            holder.itemView.setOnLongClickListener(v -> {
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(v, position);
                    return true;
                }
                // Without a listener the long press stays unconsumed.
                return false;
            });

        } else if (mode == modeEdit) {
            // Edit mode replaces the count with the divider and the delete icon, and leaves the
            // row's older listeners in place.
            holder.tvLabel.setVisibility(View.VISIBLE);
            holder.tvNum.setVisibility(View.GONE);
            holder.vLine.setVisibility(View.VISIBLE);
            holder.ivDelete.setVisibility(View.VISIBLE);

            holder.ivDelete.setOnClickListener(view -> {
                if (deleteClickListener != null) {
                    deleteClickListener.onDeleteClick(view, position);
                }
            });
            // Setting a click listener makes the name area clickable again, which undoes
            // setClickable(false) from normal mode.
            holder.llLabel.setOnClickListener(view -> {
                if (labelClickListener != null) {
                    labelClickListener.onLabelClick(view, position);
                }
            });

            // A disabled row does not run its click or long-click listeners, so normal-mode
            // handlers set on this holder earlier stay silent.
            holder.itemView.setEnabled(false);

        }
    }

    /**
     * Matches label names exactly against item values; an empty or null list gives false.
     */
    public boolean hasLabel(String labelName) {
        if (items == null || items.isEmpty()) {
            return false;
        }

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getValue().equals(labelName)) {
                return true;
            }
        }
        return false;
    }

    public void removeLabelCount(String labelName) {
        // Changes only the map and does not redraw any row.
        labelCounts.remove(labelName);
    }

    public void enterNormalMode() {
        // The redraw shows counts again and re-enables every row.
        mode = modeNormal;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's map itself, so a caller's changes show on the next bind.
     */
    public Map<String, Long> getLabelCounts() {
        return labelCounts;
    }

    public void enterEditMode() {
        mode = modeEdit;
        notifyDataSetChanged();
    }

    public interface LabelItemClickListener {
        void onItemClick(View v, int pos);
    }

    public interface LabelItemLongClickListener {
        void onItemLongClick(View v, int pos);
    }

    public interface LabelDeleteListener {
        void onDeleteClick(View v, int pos);
    }

    public interface LabelNameClickListener {
        void onLabelClick(View v, int pos);
    }
}
