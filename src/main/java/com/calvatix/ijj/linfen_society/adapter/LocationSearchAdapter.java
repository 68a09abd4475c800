/*
 * Shows location search results and reports a tapped result's province, city and county to a
 * listener. updateLocations copies the given results into the adapter's own list and redraws all
 * rows. Each part is parsed as HTML before display, and the listener receives the displayed plain
 * text, so any markup is stripped.
 */
package com.calvatix.ijj.linfen_society.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.bean.SearchLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:
 * 查找地址adapter
 */

public class LocationSearchAdapter extends RecyclerView.Adapter {

    /**
     * The adapter owns this list. It starts empty and is changed only by updateLocations.
     */
    private List<SearchLocation> locations = new ArrayList<>();

    OnLocationSelected listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSearchViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSearchLocation((LocationSearchViewHolder) holder, position);
    }

    /**
     * Clears and then refills, so the caller's list is copied and can be reused afterwards.
     */
    public void updateLocations(List<SearchLocation> locations) {
        this.locations.clear();
        this.locations.addAll(locations);

        notifyDataSetChanged();
    }

    public LocationSearchViewHolder createSearchViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .location_search_result_item, parent, false);
        LocationSearchViewHolder holder = new LocationSearchViewHolder(v);
        holder.setIsRecyclable(false);
        return holder;
    }

    public void bindSearchLocation(final LocationSearchViewHolder holder, int position) {

        // fromHtml turns tags into styling, e.g. "<b>Ab</b>cd" shows "Abcd" with "Ab" in bold.
        holder.province.setText(Html.fromHtml(locations.get(holder.getAdapterPosition())
        .getProvince()));

        holder.city.setText(Html.fromHtml(locations.get(holder.getAdapterPosition()).getCity()));

        holder.county.setText(Html.fromHtml(locations.get(holder.getAdapterPosition()).getCounty()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    // The values come from the text views, not from the model, so the listener
                    // gets the rendered text without tags.
                    listener.onLocationSelected(holder.province.getText().toString(), holder.city
                            .getText().toString(), holder.county.getText().toString());
                }
            }
        });
    }

    @Override
    public int getItemCount() {

        return locations.size();
    }

    /**
     * With no listener set, taps are ignored.
     */
    public void setOnLocationSelected(OnLocationSelected listener) {
        this.listener = listener;
    }

    /**
     * The three text views are looked up once by id when the holder is built.
     */
    class LocationSearchViewHolder extends RecyclerView.ViewHolder {

        private TextView province, city, county;

        public LocationSearchViewHolder(View itemView) {
            super(itemView);

            province = itemView.findViewById(R.id.searched_province);
            city = itemView.findViewById(R.id.searched_city);
            county = itemView.findViewById(R.id.searched_county);
        }
    }

    public interface OnLocationSelected {

        void onLocationSelected(String province, String city, String county);
    }

}
