/*
 * Feeds one card's grid of sub-menus, each showing a Picasso-loaded icon and a title. It caps the
 * visible count at eight until setShowAll(true) is called. Tapping any sub-menu only shows a short
 * fixed toast.
 */
package com.calvatix.ijj.linfen_society.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.bean.SocialCardSubMenu;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

class SocialCardSubAdapter extends RecyclerView.Adapter {
    private List<SocialCardSubMenu> subMenus = new ArrayList<>();
    /**
     * False by default, so a fresh adapter starts collapsed. setShowAll changes it and notifies,
     * so getItemCount is read again.
     */
    private boolean showAll = false;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSubMenuItem((CardSubMenuViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public SocialCardSubAdapter(List<SocialCardSubMenu> subMenus) {
        this.subMenus = subMenus;
    }

    public void setShowAll(boolean show) {
        this.showAll = show;
        notifyDataSetChanged();
    }

    public CardSubMenuViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new CardSubMenuViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.social_card_sub_menu_item, parent, false));
    }

    public void bindSubMenuItem(CardSubMenuViewHolder holder, int position) {
        // The placeholder drawable is shown while the icon loads and also when loading fails.
        Picasso.with(holder.itemView.getContext()).load(subMenus.get(holder.getAdapterPosition()).getMenuIco()).error(R.drawable.placeholder_image).placeholder(R.drawable.placeholder_image).into(holder.iconImage);
        holder.titleText.setText(subMenus.get(holder.getAdapterPosition()).getMenuName());

        holder.itemView.setOnClickListener(v -> Toast.makeText(v.getContext(), "功能暂未开放", Toast.LENGTH_SHORT).show());
    }

    @Override
    public int getItemCount() {
        // A null list gives 0. Otherwise, more than 8 entries while collapsed gives 8, and any
        // other case gives the full size. Example: 11 entries show 8 collapsed and 11 expanded; 5
        // entries show 5 either way.
        return subMenus != null ? subMenus.size() > 8 && !showAll ? 8 : subMenus.size() : 0;
    }

    class CardSubMenuViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconImage;
        private TextView titleText;

        public CardSubMenuViewHolder(View itemView) {
            super(itemView);
            iconImage = (ImageView) itemView.findViewById(R.id.sub_menu_icon);
            titleText = (TextView) itemView.findViewById(R.id.sub_menu_title);
        }
    }
}
