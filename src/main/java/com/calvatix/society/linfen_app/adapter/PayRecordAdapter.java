/*
 * Renders PayRecord entries, one row per payment, showing the insurance type name, paid amount,
 * user name, pay year, yearly amount and subsidy. Money values are formatted with
 * toEngineeringString, and the insurance type string is parsed to an int and used to look up a
 * display name in AppConstants.insuranceNames.
 */
package com.calvatix.society.linfen_app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvatix.society.linfen_app.AppConstants;
import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.bean.PayRecord;

import java.util.ArrayList;

public class PayRecordAdapter extends RecyclerView.Adapter<PayRecordAdapter.PayRecordViewHolder>{

    private ArrayList<PayRecord> records;

    public PayRecordAdapter(ArrayList<PayRecord> records) {
        this.records = records;
    }

    @Override
    public PayRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_pay_item, parent, false);
        PayRecordViewHolder viewHolder = new PayRecordViewHolder(view);
        // Non-recyclable holders are never taken from the reuse pool, so each bind fills a freshly
        // inflated row.
        viewHolder.setIsRecyclable(false);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PayRecordViewHolder holder, int position) {
        // The type string is parsed as an int and passed to insuranceNames.get; for example "2"
        // looks up the name stored under 2.
        holder.insuranceTypeText.setText(AppConstants.insuranceNames.get(Integer.parseInt(records.get(holder.getAdapterPosition()).getInsuranceType())));
        // The same pay money feeds both this field, with a currency sign in front, and the
        // category field below, with a per-year suffix.
        holder.actualMoneyText.setText("￥" + records.get(holder.getAdapterPosition()).getPayMoney().toEngineeringString());
        holder.userText.setText(records.get(holder.getAdapterPosition()).getUserName());
        // String.valueOf turns the year into text; if getPayYear returns an int, passing it bare
        // to setText would be read as a string resource id.
        holder.timeText.setText(String.valueOf(records.get(holder.getAdapterPosition()).getPayYear()));
        holder.categoryText.setText(records.get(holder.getAdapterPosition()).getPayMoney().toEngineeringString() + "元/年");
        holder.subsidyText.setText(records.get(holder.getAdapterPosition()).getSubsidyAmount().toEngineeringString() + "元");
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    class PayRecordViewHolder extends RecyclerView.ViewHolder{

        private TextView insuranceTypeText;
        private TextView actualMoneyText;
        private TextView userText;
        private TextView timeText;
        private TextView categoryText;
        private TextView subsidyText;

        public PayRecordViewHolder(View itemView) {
            super(itemView);
            insuranceTypeText = itemView.findViewById(R.id.pay_item_insurance_type);
            actualMoneyText = itemView.findViewById(R.id.pay_item_actual_money);
            userText = itemView.findViewById(R.id.pay_item_user);
            timeText = itemView.findViewById(R.id.pay_item_time);
            categoryText = itemView.findViewById(R.id.pay_item_category);
            subsidyText = itemView.findViewById(R.id.pay_item_subsidy);
        }
    }

}
