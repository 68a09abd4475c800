/*
 * Lists AreaBean entries as cards and keeps one tapped card highlighted, handing the tapped bean
 * to onAreaSelected, which a subclass must supply. The click handler records selectedPosition and
 * calls notifyDataSetChanged. That makes bindItemView run again for every row, painting the row
 * that matches selectedPosition white-on-blue and all other rows gray-on-white.
 */
package com.calvatix.ijj.linfen_society.adapter;

import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.bean.AreaBean;

import java.util.ArrayList;

public abstract class SampleRecyclerAdapter extends RecyclerView.Adapter {
    private ArrayList<AreaBean> areaBeans;
    /**
     * Null until the first tap, so no card starts highlighted. replaceData leaves it unchanged, so
     * the same index stays highlighted over new data.
     */
    private Integer selectedPosition;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((SampleRecyclerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public SampleRecyclerAdapter(ArrayList<AreaBean> areaBeans) {
        this.areaBeans = areaBeans;
    }

    /**
     * Replaces the contents of the list given to the constructor in place, so the caller's list
     * changes too. If data is that same list, clear empties it before addAll and the adapter ends
     * up empty.
     */
    public void replaceData(ArrayList<AreaBean> data) {
        areaBeans.clear();
        areaBeans.addAll(data);
        notifyDataSetChanged();
    }

    public SampleRecyclerViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_recycler_item, parent, false);
        SampleRecyclerViewHolder holder = new SampleRecyclerViewHolder(view);
        holder.setIsRecyclable(false);
        return holder;
    }

    public void bindItemView(SampleRecyclerViewHolder holder, int position) {
        // TextUtils.isEmpty treats null and an empty name alike, so either falls back to the group
        // name.
        if (TextUtils.isEmpty(areaBeans.get(position).getName()))
            holder.nameText.setText(areaBeans.get(position).getGroupName());
        else
            holder.nameText.setText(areaBeans.get(position).getName());

        // The item layout root must be a CardView, or the casts in both branches throw
        // ClassCastException.
        if (selectedPosition != null && selectedPosition == position) {
            holder.nameText.setTextColor(Color.WHITE);
            ((CardView) holder.itemView).setCardBackgroundColor(holder.itemView.getResources().getColor(R.color.blue_light));
        } else {
            holder.nameText.setTextColor(Color.GRAY);
            ((CardView) holder.itemView).setCardBackgroundColor(holder.itemView.getResources().getColor(R.color.white));
        }
        // Example: with row 2 selected, tapping row 5 calls onAreaSelected with bean 5, sets
        // selectedPosition to 5 and rebinds all rows, so row 2 turns gray-on-white and row 5 turns
        // white-on-blue.
        holder.itemView.setOnClickListener(v -> {
            int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition != RecyclerView.NO_POSITION && !areaBeans.isEmpty()) {
                onAreaSelected(holder.itemView, areaBeans.get(adapterPosition));
                selectedPosition = adapterPosition;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return areaBeans.size();
    }

    public abstract void onAreaSelected(View itemView, AreaBean areaBean);

    class SampleRecyclerViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;

        public SampleRecyclerViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.simple_recycle_text);
        }
    }
}
