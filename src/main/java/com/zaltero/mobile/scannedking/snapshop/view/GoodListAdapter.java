/*
 * RecyclerView adapter for the similar-product list, where each row shows the name, price and
 * image of one SimsEntity. Rows are inflated from item_good_info and bound by position. Each bind
 * attaches an AdapterClickListener that reports the row index to the ItemClickCallback the
 * activity sets. The item list is held by reference and replaced as a whole through setItems.
 */
package com.zaltero.mobile.scannedking.snapshop.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.snapshop.entity.SimsEntity;
import com.zaltero.mobile.scannedking.thirdparty.glide.ImageLoader;

import java.util.List;

public class GoodListAdapter extends RecyclerView.Adapter<GoodListViewHolder> {

    private List<SimsEntity> items;
    private LayoutInflater inflater;

    ItemClickCallback itemClickListener;

    public GoodListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public GoodListViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.item_good_info, viewGroup, false);
        return new GoodListViewHolder(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(GoodListViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.tvGoodName.setText(items.get(position).skuName);
        holder.tvGoodPrice.setText(items.get(position).skuPrice);
        ImageLoader.load(holder.ivPic.getContext(), items.get(position).imageUrl, true)
                .into(holder.ivPic);
        // A new listener is made on each bind and captures this position; the callback itself is
        // looked up only when the row is clicked.
        holder.itemView.setOnClickListener(new AdapterClickListener(this, position));
    }

    public interface ItemClickCallback {

        void onItemClick(int position);
    }

    public void setItemClickListener(ItemClickCallback itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list, as before the first setItems call, counts as zero rows, so onBindViewHolder
        // is never reached with no items.
        return items == null ? 0 : items.size();
    }

    public void setItems(List<SimsEntity> items) {
        this.items = items;
        // The whole list is swapped, so every row is refreshed; no per-item change is computed.
        notifyDataSetChanged();
    }

    public List<SimsEntity> getItems() {
        return items;
    }
}
