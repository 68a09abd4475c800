/*
 * Shows a list of areas as single-line cards and keeps one of them highlighted as the current
 * choice. Each row shows the area's name, or its group name when the name is empty. Tapping a row
 * hands the area to the subclass through onAreaSelected, records that row's position, and redraws
 * the whole list so only that row is highlighted.
 */
package com.calvatix.society.linfen_app.adapter;

import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.bean.AreaBean;

import java.util.ArrayList;

public abstract class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.AreaViewHolder> {
    private ArrayList<AreaBean> areas;
    /**
     * Adapter position of the last tapped row; null until the first tap, so no row is highlighted
     * at start.
     */
    private Integer selectedPosition;

    public AreaAdapter(ArrayList<AreaBean> areas) {
        this.areas = areas;
    }

    public abstract void onAreaSelected(View v,AreaBean area);

    class AreaViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        public AreaViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.simple_recycle_text);
        }
    }

    @Override
    public AreaAdapter.AreaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.simple_recycler_item, parent, false);
        AreaAdapter.AreaViewHolder holder = new AreaAdapter.AreaViewHolder(view);
        holder.setIsRecyclable(false);
        return holder;
    }

    @Override
    public void onBindViewHolder(AreaViewHolder holder, int position) {
        if(TextUtils.isEmpty(areas.get(position).getName())){
            holder.nameView.setText(areas.get(position).getGroupName());
        }else {
            holder.nameView.setText(areas.get(position).getName());
        }
        // The null check comes first because comparing a null Integer with an int would unbox it
        // and throw.
        if (selectedPosition!=null&&selectedPosition==position){
            holder.nameView.setTextColor(Color.WHITE);
            ((CardView)holder.itemView).setCardBackgroundColor(holder.itemView.getResources().getColor(R.color.blue_light));
        }else {
            holder.nameView.setTextColor(Color.GRAY);
            ((CardView)holder.itemView).setCardBackgroundColor(holder.itemView.getResources().getColor(R.color.white));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps on a row whose position is no longer valid, such as one being
                // removed, since NO_POSITION would make areas.get fail.
                if (!areas.isEmpty() && holder.getAdapterPosition() != RecyclerView.NO_POSITION){
                    onAreaSelected(holder.itemView,areas.get(holder.getAdapterPosition()));
                    selectedPosition = holder.getAdapterPosition();
                    // A full refresh is needed so the previously highlighted row, wherever it is,
                    // is rebound in the unselected colors.
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return areas.size();
    }
}
