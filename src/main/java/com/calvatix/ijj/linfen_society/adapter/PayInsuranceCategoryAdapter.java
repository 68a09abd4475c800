/*
 * Shows insurance categories as titled sections, each holding its own nested vertical list of
 * insurance types. Binding a section builds a new PayInsuranceTypeAdapter over that category's sub
 * list and gives it the one selection listener held here, so a tap on a type in any section
 * reaches the same callback. The listener is copied into each nested adapter when the section is
 * bound, so it must be set before binding.
 */
package com.calvatix.ijj.linfen_society.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.bean.PayInsuranceCategory;

import java.util.ArrayList;

public class PayInsuranceCategoryAdapter extends RecyclerView.Adapter<PayInsuranceCategoryAdapter.PayInsuranceCategoryViewHolder> {
    private ArrayList<PayInsuranceCategory> categories;
    /**
     * Typed by the nested adapter's interface; this class only passes it on to each section's type
     * list.
     */
    private PayInsuranceTypeAdapter.OnInsuranceTypeSelected selectionListener;

    @NonNull
    @Override
    public PayInsuranceCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    public PayInsuranceCategoryAdapter(ArrayList<PayInsuranceCategory> categories) {
        this.categories = categories;
    }

    public void setSelectionListener(PayInsuranceTypeAdapter.OnInsuranceTypeSelected selectionListener) {
        this.selectionListener = selectionListener;
    }

    public PayInsuranceCategoryViewHolder inflateViewHolder(ViewGroup viewGroup, int viewType) {
        View item = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.pay_category_item, viewGroup, false);
        PayInsuranceCategoryViewHolder holder = new PayInsuranceCategoryViewHolder(item);
        // Sections are not recycled, so each section's nested list is set up by its own bind.
        holder.setIsRecyclable(false);
        return holder;
    }

    @Override
    public void onBindViewHolder(PayInsuranceCategoryViewHolder viewHolder, int i) {
        bindCategory(viewHolder, i);
    }

    public void bindCategory(PayInsuranceCategoryViewHolder holder, int position) {
        holder.titleView.setText(categories.get(position).getInsuranceCateGory());
        // Each bind gives the nested list a new animator, layout manager and adapter instead of
        // reusing earlier ones.
        holder.typeList.setItemAnimator(new DefaultItemAnimator());
        holder.typeList.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext()));
        // The inner list's height depends on how many types the category has, so it is not fixed.
        holder.typeList.setHasFixedSize(false);
        PayInsuranceTypeAdapter adapter = new PayInsuranceTypeAdapter(categories.get(position).getSub());
        // Whatever listener is held at this moment is copied in, including null when none has been
        // set yet.
        adapter.setListener(selectionListener);
        holder.typeList.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    class PayInsuranceCategoryViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private RecyclerView typeList;

        public PayInsuranceCategoryViewHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.category_title);
            this.typeList = itemView.findViewById(R.id.insurance_type_list);
        }
    }
}
