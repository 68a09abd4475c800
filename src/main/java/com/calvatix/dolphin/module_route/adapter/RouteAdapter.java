/*
 * Shows a list of RouteEntity rows, one county name per row, and passes a tapped row's route to a
 * single registered listener. onCreateViewHolder creates a non-recyclable holder through
 * createItemViewHolder, and onBindViewHolder fills it through bindPlaceItem. The click handler
 * reads the shared routes list and listener fields when the tap happens, not at bind time.
 */
package com.calvatix.dolphin.module_route.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvatix.dolphin.module_route.R;
import com.calvatix.dolphin.module_route.database.entity.RouteEntity;

import java.util.List;

public class RouteAdapter extends RecyclerView.Adapter {
    /**
     * Backing list from the constructor, read directly rather than copied. Entries may be null,
     * and such rows get no text and no click handler.
     */
    List<RouteEntity> routes;
    OnRouteSelectedListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPlaceItem((UserInsurePlaceViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public RouteAdapter(List<RouteEntity> routes) {
        this.routes = routes;
    }

    public UserInsurePlaceViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recent_location_item, parent, false);
        UserInsurePlaceViewHolder holder = new UserInsurePlaceViewHolder(itemView);
        // Marked non-recyclable, so RecyclerView does not reuse this holder for another position,
        // and each row keeps its own tint and click handler.
        holder.setIsRecyclable(false);
        return holder;
    }

    public void bindPlaceItem(UserInsurePlaceViewHolder holder, int position) {
        if (routes.get(position) != null) {

            holder.locationText.setText(routes.get(position).getCounty());
            // Tapping does nothing until setOnRouteSelectedListener has been called.
            holder.itemView.setOnClickListener(v -> {
                // The position is re-read at tap time so the route matches the row's current
                // place; NO_POSITION taps are ignored. This adapter never resets the tint set
                // here.
                if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    holder.itemView.setBackgroundColor(holder.itemView.getResources().getColor(R.color.blue_light));
                    listener.onRouteSelected(routes.get(holder.getAdapterPosition()));
                }
            });
        }
    }

    public void setOnRouteSelectedListener(OnRouteSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return routes.size();
    }

    class UserInsurePlaceViewHolder extends RecyclerView.ViewHolder {
        TextView locationText;

        public UserInsurePlaceViewHolder(View itemView) {
            super(itemView);
            locationText = (TextView) itemView.findViewById(R.id.item_location_text);
        }
    }

    /**
     * Receives the tapped RouteEntity; only one listener is held, and setting a new one replaces
     * the old.
     */
    public interface OnRouteSelectedListener {
        void onRouteSelected(RouteEntity route);
    }
}
