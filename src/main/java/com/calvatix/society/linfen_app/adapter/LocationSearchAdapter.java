/*
 * Displays location search results, one row per SearchLocation, with province, city and county
 * rendered through Html.fromHtml. updateLocations replaces the whole set and redraws. Each bind
 * attaches a LocationItemClickListener that reads the shown text back and passes it to
 * OnLocationSelectListener; listener is package-visible so that click class can reach it.
 */
package com.calvatix.society.linfen_app.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.bean.SearchLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * 位置搜索结果适配器
 */

public class LocationSearchAdapter extends RecyclerView.Adapter {
    /**
     * The adapter owns this list. Callers' lists are copied into it and never kept.
     */
    private List<SearchLocation> locations = new ArrayList<>();

    OnLocationSelectListener listener;

    public interface OnLocationSelectListener {
        void onLocationSelected(String province, String city, String county);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((LocationViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void updateLocations(List<SearchLocation> locations) {
        // Clearing and then copying means later changes to the caller's list do not alter the rows
        // until the next update. An empty list empties the results, and a null list makes addAll
        // throw NullPointerException.
        this.locations.clear();
        this.locations.addAll(locations);
        notifyDataSetChanged();
    }

    public LocationViewHolder createItemViewHolder(ViewGroup parent, int viewHolder) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.location_search_result_item, parent, false);
        LocationViewHolder holder = new LocationViewHolder(view);
        // Holders are not recycled, so each result row keeps its own inflated view.
        holder.setIsRecyclable(false);
        return holder;
    }

    public void bindItem(LocationViewHolder holder, int position) {
        // Any HTML markup in a field is rendered as styling instead of being shown as tags.
        holder.provinceText.setText(Html.fromHtml(locations.get(holder.getAdapterPosition()).getProvince()));
        holder.cityText.setText(Html.fromHtml(locations.get(holder.getAdapterPosition()).getCity()));
        holder.countyText.setText(Html.fromHtml(locations.get(holder.getAdapterPosition()).getCounty()));
        holder.itemView.setOnClickListener(LocationItemClickListener.create(this, holder));
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }

    public void setListener(OnLocationSelectListener listener) {
        this.listener = listener;
    }

    class LocationViewHolder extends RecyclerView.ViewHolder {
        TextView provinceText;
        TextView cityText;
        TextView countyText;

        public LocationViewHolder(View itemView) {
            super(itemView);
            provinceText = (TextView) itemView.findViewById(R.id.searched_province);
            cityText = (TextView) itemView.findViewById(R.id.searched_city);
            countyText = (TextView) itemView.findViewById(R.id.searched_county);
        }
    }
}
