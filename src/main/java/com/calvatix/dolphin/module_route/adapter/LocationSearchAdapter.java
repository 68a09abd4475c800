/*
 * Shows area search results as rows of province, city and county, with any HTML markup in those
 * fields rendered by Html.fromHtml. setData replaces the rows. A tap reads the three rendered
 * texts back from the row's views and passes them to the listener, so the listener gets plain
 * text.
 */
package com.calvatix.dolphin.module_route.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvatix.dolphin.module_route.R;
import com.calvatix.dolphin.module_route.data.bean.SearchLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * 位置搜索结果适配器: rows of province, city and county; the fields may hold HTML highlight tags.
 */
public class LocationSearchAdapter extends RecyclerView.Adapter<LocationSearchAdapter.LocationViewHolder> {
    /**
     * The adapter's own list; setData copies references into it, so later changes to the caller's
     * list do not show until setData is called again.
     */
    private final List<SearchLocation> locations = new ArrayList<>();

    private OnLocationSelectedListener listener;

    /**
     * Receives the tapped row's province, city and county as shown, without the markup.
     */
    public interface OnLocationSelectedListener {
        void onLocationSelected(String province, String city, String county);
    }

    public void setOnLocationSelectedListener(OnLocationSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces all rows with a copy of the given results.
     */
    public void setData(List<SearchLocation> data) {
        locations.clear();
        locations.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public LocationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.route_search_result_item, parent, false);
        return new LocationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final LocationViewHolder holder, int position) {
        SearchLocation location = locations.get(position);
        holder.provinceText.setText(fromHtml(location.getProvince()));
        holder.cityText.setText(fromHtml(location.getCity()));
        holder.countyText.setText(fromHtml(location.getCounty()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing.
                if (listener != null) {
                    // Reading the TextViews rather than the SearchLocation drops the markup: a
                    // field such as <b>He</b>xi arrives as Hexi, and a null field arrives as an
                    // empty string.
                    listener.onLocationSelected(holder.provinceText.getText().toString(),
                            holder.cityText.getText().toString(), holder.countyText.getText().toString());
                }
            }
        });
    }

    private static CharSequence fromHtml(String text) {
        // Maps null to an empty string so setText never receives null.
        return text == null ? "" : Html.fromHtml(text);
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }

    class LocationViewHolder extends RecyclerView.ViewHolder {
        final TextView provinceText;
        final TextView cityText;
        final TextView countyText;

        LocationViewHolder(View itemView) {
            super(itemView);
            provinceText = itemView.findViewById(R.id.route_searched_province);
            cityText = itemView.findViewById(R.id.route_searched_city);
            countyText = itemView.findViewById(R.id.route_searched_county);
        }
    }
}
