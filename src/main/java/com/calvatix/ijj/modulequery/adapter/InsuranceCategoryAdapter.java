/*
 * Shows insurance categories in a RecyclerView, one row per entry with a name and a check image.
 * The RecyclerView callbacks forward to the typed create and bind helpers. Tapping a row sets its
 * check image and then reports the tapped position to an optional listener.
 */
package com.calvatix.ijj.modulequery.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvatix.ijj.modulequery.R;
import com.calvatix.ijj.modulequery.data.bean.InsuranceCategory;

import java.util.List;

public class InsuranceCategoryAdapter extends RecyclerView.Adapter{

    private List<InsuranceCategory> categories;
    private OnItemClickListener listener = null;

    public InsuranceCategoryAdapter(List<InsuranceCategory> list) {
        // Keeps the caller's list by reference, so later changes to it appear once the adapter is
        // notified. It must not be null, because getItemCount reads its size.
        this.categories = list;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView checkView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_popu_type);
            checkView = (ImageView) itemView.findViewById(R.id.iv_choose);
        }
    }

    public CategoryViewHolder createCategoryViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.popu_recycle_item, parent, false);
        CategoryViewHolder holder = new CategoryViewHolder(view);
        return holder;
    }

    public void bindViewHolder(final CategoryViewHolder holder, int position) {
        // Reads the row through getAdapterPosition instead of the position argument, so the text
        // follows the holder's current place in the data.
        holder.nameView.setText(categories.get(holder.getAdapterPosition()).getInsuranceName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is set before the listener runs. getAdapterPosition can return
                // RecyclerView.NO_POSITION (-1) while the row is being updated, and that value is
                // passed on unchanged.
                holder.checkView.setImageResource(R.mipmap.ic_select);
                if (listener != null) {
                    listener.onItemClick(v, holder.getAdapterPosition());
                }

            }
        });
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds a CategoryViewHolder.
        bindViewHolder((CategoryViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCategoryViewHolder(parent, viewType);
    }
}
