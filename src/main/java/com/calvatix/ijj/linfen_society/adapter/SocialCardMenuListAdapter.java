/*
 * Shows SocialCardMenu cards, each with a title, a load-more label and a nested four-column grid
 * of sub-menus driven by its own SocialCardSubAdapter. Each bind builds a fresh layout manager and
 * sub-adapter for the row. When the menu has no attach path, tapping the load-more label toggles
 * that sub-adapter between its first eight entries and all of them.
 */
package com.calvatix.ijj.linfen_society.adapter;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.bean.SocialCardMenu;

import java.util.ArrayList;
import java.util.List;

public class SocialCardMenuListAdapter extends RecyclerView.Adapter {
    /**
     * The empty list is replaced by the constructor argument, which may be null; getItemCount
     * returns 0 in that case.
     */
    private List<SocialCardMenu> menus = new ArrayList<>();
    /**
     * Not read by the rows; each bound row keeps its own expanded state.
     */
    boolean expanded = false;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMenuItem((SocialCardMenuViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public SocialCardMenuListAdapter(List<SocialCardMenu> menus) {
        this.menus = menus;
    }

    public SocialCardMenuViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Unlike the other adapters, holders here stay recyclable, and each bind replaces the
        // grid's layout manager and adapter.
        return new SocialCardMenuViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.social_card_menu_item, parent, false));
    }

    public void bindMenuItem(SocialCardMenuViewHolder holder, int position) {
        holder.titleText.setText(menus.get(holder.getAdapterPosition()).getMenuName());
        holder.loadMoreText.setText(menus.get(holder.getAdapterPosition()).getMenuAttachName());
        holder.subMenuList.setLayoutManager(new GridLayoutManager(holder.itemView.getContext(), 4));
        holder.subMenuList.setHasFixedSize(false);
        holder.subMenuList.setItemAnimator(new DefaultItemAnimator());
        // A new sub-adapter on every bind means a rebound row starts collapsed again.
        SocialCardSubAdapter adapter = new SocialCardSubAdapter(menus.get(holder.getAdapterPosition()).getConfigCardSubDtos());
        holder.subMenuList.setAdapter(adapter);

        if (TextUtils.isEmpty(menus.get(holder.getAdapterPosition()).getMenuAttachPath())) {
            // A one-element array lets the lambda flip the flag, which belongs to this bind only.
            // Example: the first tap sets it true and shows all sub-menus; the second sets it
            // false and cuts the grid back to eight.
            final boolean[] rowExpanded = {false};
            holder.loadMoreText.setOnClickListener(v -> {
                rowExpanded[0] = !rowExpanded[0];
                adapter.setShowAll(rowExpanded[0]);
            });
        }
    }

    @Override
    public int getItemCount() {
        return menus == null ? 0 : menus.size();
    }

    class SocialCardMenuViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView loadMoreText;
        private RecyclerView subMenuList;

        public SocialCardMenuViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.card_menu_title);
            loadMoreText = (TextView) itemView.findViewById(R.id.action_load_more_menu);
            subMenuList = (RecyclerView) itemView.findViewById(R.id.card_sub_menu);
        }
    }
}
