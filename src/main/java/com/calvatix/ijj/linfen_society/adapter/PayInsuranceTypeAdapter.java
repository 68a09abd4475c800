/*
 * Lists the insurance types of one category, with each row showing the type's name and an icon
 * picked from its type code. A tap reports the PayInsuranceType at that row to the listener.
 * PayInsuranceCategoryAdapter creates one of these for each section and sets the listener through
 * setListener.
 */
package com.calvatix.ijj.linfen_society.adapter;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.bean.PayInsuranceType;

import java.util.ArrayList;

public class PayInsuranceTypeAdapter extends RecyclerView.Adapter<PayInsuranceTypeAdapter.PayInsuranceTypeViewHolder> {
    ArrayList<PayInsuranceType> types;
    /**
     * Read when a row is tapped, not when it is bound, so setting it after binding still takes
     * effect for later taps.
     */
    OnInsuranceTypeSelected listener;

    @NonNull
    @Override
    public PayInsuranceTypeViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    public PayInsuranceTypeAdapter(ArrayList<PayInsuranceType> types) {
        this.types = types;
    }

    public PayInsuranceTypeViewHolder inflateViewHolder(ViewGroup viewGroup, int viewType) {
        View item = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pay_insurance_type_item, viewGroup, false);
        PayInsuranceTypeViewHolder holder = new PayInsuranceTypeViewHolder(item);
        holder.setIsRecyclable(false);
        return holder;
    }

    @Override
    public void onBindViewHolder(PayInsuranceTypeViewHolder viewHolder, int i) {
        bindType(viewHolder, i);
    }

    public void bindType(PayInsuranceTypeViewHolder holder, int position) {
        holder.nameView.setText(types.get(position).getInsuranceName());

        // Only codes "0" through "4" choose a drawable; any other code leaves the id at 0.
        int resourceId = 0;
        // Switching on a String compares with equals, so the code has to match one of these exact
        // strings.
        switch (types.get(position).getInsuranceType()){
            case "0":
                resourceId = R.drawable.city_pension;
                break;
            case "1":
                resourceId = R.drawable.flexible_pension;
                break;

            case "2":
                resourceId = R.drawable.ic_menu_receipt;
                break;

            case "3":
                resourceId = R.drawable.ic_job_query;
                break;

            case "4":
                resourceId = R.drawable.new_town_medicine;
                break;

        }

        // Context.getDrawable exists from API 21 on, and older devices load the drawable through
        // Resources.getDrawable instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.iconView.setImageDrawable(holder.itemView.getContext().getDrawable(resourceId));
        } else {
            holder.iconView.setImageDrawable(holder
                    .itemView.getContext().getResources().getDrawable(resourceId));
        }

        // The type is looked up by the holder's position at tap time, so the callback gets the
        // item the row shows at that moment.
        holder.itemView.setOnClickListener(view ->
                listener.onInsuranceTypeSelected(types.get(holder.getAdapterPosition())));
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    public void setListener(OnInsuranceTypeSelected selectionListener) {
        this.listener = selectionListener;
    }

    class PayInsuranceTypeViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView iconView;

        public PayInsuranceTypeViewHolder(View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.insurance_type_name);
            this.iconView = itemView.findViewById(R.id.insurance_type_icon);
        }
    }

    public interface OnInsuranceTypeSelected {
        void onInsuranceTypeSelected(PayInsuranceType type);
    }
}
