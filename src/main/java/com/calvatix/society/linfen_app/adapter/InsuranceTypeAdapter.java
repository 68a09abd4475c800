/*
 * Lists the insurance types of one category, each row showing a name and an icon chosen from the
 * type's code. Each bind attaches an InsuranceTypeClickListener, which looks up the tapped row's
 * PayInsuranceType and passes it to the listener held here. The two fields are package-visible for
 * that click class. InsuranceCategoryAdapter creates one instance per category row and sets the
 * listener before attaching it.
 */
package com.calvatix.society.linfen_app.adapter;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.bean.PayInsuranceType;

import java.util.ArrayList;

public class InsuranceTypeAdapter extends RecyclerView.Adapter {
    ArrayList<PayInsuranceType> insuranceTypes;
    OnInsuranceTypeClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((InsuranceTypeAdapter.InsuranceTypeViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public InsuranceTypeAdapter(ArrayList<PayInsuranceType> insuranceTypes) {
        this.insuranceTypes = insuranceTypes;
    }

    public InsuranceTypeViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pay_insurance_type_item, parent, false);
        InsuranceTypeViewHolder holder = new InsuranceTypeViewHolder(view);
        holder.setIsRecyclable(false);
        return holder;
    }

    public void bindItem(InsuranceTypeViewHolder holder, int position) {
        holder.nameText.setText(insuranceTypes.get(position).getInsuranceName());
        // 0 means "no icon". Codes other than "0" through "4" keep it, and the icon view is then
        // cleared.
        int iconRes = 0;
        // A switch on a String compares with equals, so a null code throws NullPointerException
        // here.
        switch (insuranceTypes.get(position).getInsuranceType()) {
            case "0": // 城镇养老
                iconRes = R.drawable.city_pension;
                break;
            case "1": // 灵活养老
                iconRes = R.drawable.flexible_pension;
                break;
            case "2":
                iconRes = R.drawable.ic_menu_receipt;
                break;
            case "3":
                iconRes = R.drawable.ic_job_query;
                break;
            case "4":
                iconRes = R.drawable.new_town_medicine;
                break;
        }
        if (iconRes == 0) {
            holder.iconView.setImageDrawable(null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Context.getDrawable exists only from API 21, so older devices go through
            // Resources.getDrawable instead.
            holder.iconView.setImageDrawable(holder.itemView.getContext().getDrawable(iconRes));
        } else {
            holder.iconView.setImageDrawable(holder.itemView.getContext().getResources().getDrawable(iconRes));
        }
        // A new click handler is made on each bind, and it reads the row position when tapped, not
        // at bind time.
        holder.itemView.setOnClickListener(InsuranceTypeClickListener.create(this, holder));
    }

    @Override
    public int getItemCount() {
        return insuranceTypes.size();
    }

    public void setListener(OnInsuranceTypeClickListener listener) {
        this.listener = listener;
    }

    class InsuranceTypeViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private ImageView iconView;

        public InsuranceTypeViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.insurance_type_name);
            iconView = (ImageView) itemView.findViewById(R.id.insurance_type_icon);
        }
    }

    public interface OnInsuranceTypeClickListener {
        void onInsuranceTypeClick(PayInsuranceType type);
    }
}
