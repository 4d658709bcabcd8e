/*
 * RecyclerView adapter that lists language names, each row with a switch whose checked state is
 * derived from selectedPosition on every bind. previousPosition records the last checked row, so
 * LanguageSwitchClickListener can redraw that row when another row is picked. While nothing is
 * selected, binding row 0 checks it and reports position 0 to the listener.
 */
package com.zaltero.mobile.scannedking.usercenter.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.mobile.scannedking.R;

import java.util.List;

public class LanguageListAdapter extends RecyclerView.Adapter<LanguageListViewHolder> {
    /**
     * Row that binds as checked; -1 means no row has been chosen.
     */
    private int selectedPosition = -1;
    /**
     * Last row reported as checked. LanguageSwitchClickListener reads and writes it to refresh
     * that row; -1 when there is none.
     */
    int previousPosition = -1;

    OnLanguageCheckedListener listener;

    public interface OnLanguageCheckedListener {
        void onLanguageChecked(int itemPosition, boolean isChecked);
    }

    public void setOnLanguageCheckedListener(OnLanguageCheckedListener listener) {
        this.listener = listener;
    }


    private LayoutInflater inflater;
    private List<String> languages;

    public LanguageListAdapter(Context context, List<String> languages) {
        inflater = LayoutInflater.from(context);
        this.languages = languages;
    }

    @Override
    public LanguageListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_language, parent, false);
        return new LanguageListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LanguageListViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.tvLanguage.setText(languages.get(position));
        // The divider is hidden only on the last row, so a one-item list hides it on row 0.
        if (position == languages.size() - 1) {
            holder.vLine.setVisibility(View.GONE);
        } else {
            holder.vLine.setVisibility(View.VISIBLE);
        }

        if (position == selectedPosition) {
            holder.switchLan.setChecked(true);
        } else {
            holder.switchLan.setChecked(false);
        }

        // nothing selected yet: the first item is checked by default
        if (selectedPosition == -1) {
            if (position == 0) {
                holder.switchLan.setChecked(true);
                setPreviousPosition(0);
                // This runs on every bind of row 0 while selectedPosition stays -1, so the
                // listener can be told about position 0 more than once.
                listener.onLanguageChecked(0, true);
            }
        }

        // A new listener captures this bind's position and replaces any listener left from the
        // holder's earlier binding.
        holder.switchLan.setOnClickListener(new LanguageSwitchClickListener(this, holder, position));
    }

    @Override
    public int getItemCount() {
        return languages == null ? 0 : languages.size();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setPreviousPosition(int previousPosition) {
        this.previousPosition = previousPosition;
    }
}
