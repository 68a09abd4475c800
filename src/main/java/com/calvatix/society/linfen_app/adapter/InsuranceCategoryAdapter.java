/*
 * Shows a vertical list of insurance categories, each row with a title and its own nested
 * RecyclerView of insurance types. Every bind builds a fresh InsuranceTypeAdapter over that
 * category's sub-list and hands it the listener held here, so type taps from every category reach
 * one OnInsuranceTypeClickListener. setListener must be called before rows are bound, because rows
 * that are already bound keep the listener they were given.
 */
package com.calvatix.society.linfen_app.adapter;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.bean.PayInsuranceCategory;

import java.util.ArrayList;

public class InsuranceCategoryAdapter extends RecyclerView.Adapter {
    private ArrayList<PayInsuranceCategory> categories;
    /**
     * Not called by this adapter; it is only passed down to each row's nested type adapter at bind
     * time.
     */
    private InsuranceTypeAdapter.OnInsuranceTypeClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((InsuranceCategoryViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public InsuranceCategoryAdapter(ArrayList<PayInsuranceCategory> categories) {
        this.categories = categories;
    }

    public void setListener(InsuranceTypeAdapter.OnInsuranceTypeClickListener listener) {
        this.listener = listener;
    }

    public InsuranceCategoryViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pay_category_item, parent, false);
        InsuranceCategoryViewHolder holder = new InsuranceCategoryViewHolder(view);
        // Holders are not recycled, so each row keeps its own nested list and adapter instead of
        // being rebound onto another category.
        holder.setIsRecyclable(false);
        return holder;
    }

    public void bindItem(InsuranceCategoryViewHolder holder, int position) {
        holder.titleText.setText(categories.get(position).getInsuranceCateGory());
        // The animator and layout manager are set on every bind, and a RecyclerView cannot lay out
        // its items until it has a layout manager.
        holder.typeList.setItemAnimator(new DefaultItemAnimator());
        holder.typeList.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext()));
        // Not fixed size, because the nested list's height depends on how many types the category
        // holds.
        holder.typeList.setHasFixedSize(false);
        InsuranceTypeAdapter typeAdapter = new InsuranceTypeAdapter(categories.get(position).getSub());
        typeAdapter.setListener(listener);
        holder.typeList.setAdapter(typeAdapter);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    class InsuranceCategoryViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private RecyclerView typeList;

        public InsuranceCategoryViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.category_title);
            typeList = (RecyclerView) itemView.findViewById(R.id.insurance_type_list);

        }
    }
}
