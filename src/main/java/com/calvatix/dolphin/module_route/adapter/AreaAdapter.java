/*
 * Shows one list of areas by name and keeps at most one row highlighted. A tap stores that row's
 * position and redraws all rows so only that row is highlighted. It then hands the area to the
 * subclass through onItemClick. updateData swaps in new areas and clears the highlight.
 */
package com.calvatix.dolphin.module_route.adapter;

import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvatix.dolphin.module_route.R;
import com.calvatix.dolphin.module_route.data.bean.AreaBean;

import java.util.ArrayList;

/**
 * One column of the area picker: a single-choice list of areas that highlights the tapped row;
 * subclasses handle the tap.
 */
public abstract class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.AreaViewHolder> {
    /**
     * The caller's list is kept, and updateData clears and refills this same object, so the caller
     * sees the change too.
     */
    private final ArrayList<AreaBean> areas;
    /**
     * Null means nothing has been selected yet.
     */
    private Integer selectedPosition;

    public AreaAdapter(ArrayList<AreaBean> areas) {
        this.areas = areas;
    }

    public abstract void onItemClick(View itemView, AreaBean areaBean);

    /**
     * Replaces the column's areas and clears the highlight.
     */
    public void updateData(ArrayList<AreaBean> data) {
        areas.clear();
        areas.addAll(data);
        selectedPosition = null;
        notifyDataSetChanged();
    }

    class AreaViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;

        AreaViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.route_area_name);
        }
    }

    @Override
    public AreaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The bind step casts each row root to CardView, so route_area_item must have a CardView
        // as its root.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.route_area_item, parent, false);
        return new AreaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AreaViewHolder holder, int position) {
        holder.nameView.setText(areas.get(position).getGroupName());
        // The null check comes first because comparing a null Integer with an int would unbox and
        // throw. Example: after a tap on row 2, row 2 binds white on blue_light and the other rows
        // gray on white.
        if (selectedPosition != null && selectedPosition == position) {
            holder.nameView.setTextColor(Color.WHITE);
            ((CardView) holder.itemView).setCardBackgroundColor(holder.itemView.getResources().getColor(R.color.blue_light));
        } else {
            holder.nameView.setTextColor(Color.GRAY);
            ((CardView) holder.itemView).setCardBackgroundColor(Color.WHITE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time because rows may have moved since binding; NO_POSITION during
                // a pending layout drops the tap.
                int clicked = holder.getAdapterPosition();
                if (clicked != RecyclerView.NO_POSITION) {
                    selectedPosition = clicked;
                    notifyDataSetChanged();
                    // Runs after the new position is stored, so calling updateData from
                    // onItemClick clears the highlight again.
                    onItemClick(holder.itemView, areas.get(clicked));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return areas.size();
    }
}
