/*
 * Shows a list of saved locations in a RecyclerView, one row per entry showing its county text,
 * and reports a tapped row's location to an optional listener. The caller passes the backing list
 * at construction and registers the listener through the setter. Rows read the list by position
 * when bound and again when clicked, so the list must stay in step with the change notifications
 * the caller sends.
 */
package com.calvatix.dolphin.module_route.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvatix.dolphin.module_route.R;
import com.calvatix.dolphin.module_route.database.entity.FavoriteLocation;

import java.util.List;

/**
 * 最近定位信息列表的适配器
 *
 */
public class FavoriteLocationAdapter extends RecyclerView.Adapter<FavoriteLocationAdapter.RecentLocationViewHolder> {
    /**
     * Caller's list, kept by reference rather than copied; its size is the item count.
     */
    List<FavoriteLocation> locations;
    OnFavoriteSelectedListener clickListener;

    public FavoriteLocationAdapter(List<FavoriteLocation> locations) {
        this.locations = locations;
    }

    @Override
    public RecentLocationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recent_location_item, parent, false);
        RecentLocationViewHolder viewHolder = new RecentLocationViewHolder(view);
        // Holders are marked non-recyclable, so the recycled view pool does not hand a holder on
        // to another row.
        viewHolder.setIsRecyclable(false);
        return viewHolder;
    }

    class RecentLocationViewHolder extends RecyclerView.ViewHolder {
        TextView locationText;

        public RecentLocationViewHolder(View itemView) {
            super(itemView);
            locationText = itemView.findViewById(R.id.item_location_text);
        }
    }

    @Override
    public void onBindViewHolder(RecentLocationViewHolder holder, int position) {
        holder.locationText.setText(locations.get(position).getCounty());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The tapped row turns light blue and stays so; the color is only applied when
                    // a listener is present, and nothing in this adapter resets it.
                    holder.itemView.setBackgroundColor(holder.itemView.getResources().getColor(R.color.blue_light));
                    // Uses the adapter position at click time; it is NO_POSITION during a pending
                    // layout, and the click is then not passed on.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        clickListener.onFavoriteSelected(locations.get(adapterPosition));
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }

    public interface OnFavoriteSelectedListener {
        void onFavoriteSelected(FavoriteLocation location);
    }

    public void setOnFavoriteSelectedListener(OnFavoriteSelectedListener clickListener) {
        this.clickListener = clickListener;
    }

}
