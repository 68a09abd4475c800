/*
 * Lists payment records, one row per PayRecord, showing its insurance type name, amount, payer
 * name, year, yearly amount and subsidy. bindPayItem turns each record's raw fields into display
 * strings. The type code is parsed and looked up in AppConfig.insuranceNames, and the money fields
 * are BigDecimal values printed with currency or unit text.
 */
package com.calvatix.ijj.linfen_society.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvatix.ijj.linfen_society.AppConfig;
import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.bean.PayRecord;

import java.util.ArrayList;

public class UserPayAdapter extends RecyclerView.Adapter {
    private ArrayList<PayRecord> records;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPayItem((UserPayViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public UserPayAdapter(ArrayList<PayRecord> records) {
        this.records = records;
    }

    public UserPayViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_pay_item, parent, false);
        UserPayViewHolder holder = new UserPayViewHolder(itemView);
        holder.setIsRecyclable(false);
        return holder;
    }

    public void bindPayItem(UserPayViewHolder holder, int position) {
        // getInsuranceType must be a numeric string, or Integer.parseInt throws
        // NumberFormatException. The parsed value is the key for the name lookup; for example, "2"
        // looks up entry 2.
        holder.insuranceTypeText.setText(AppConfig.insuranceNames.get(Integer.parseInt(records.get(holder.getAdapterPosition()).getInsuranceType())));
        // toEngineeringString prints ordinary amounts plainly, e.g. 180.00 becomes ￥180.00. It
        // uses an exponent, always a multiple of three, only for values whose scale needs one.
        holder.actualMoneyText.setText("￥" + records.get(holder.getAdapterPosition()).getPayMoney().toEngineeringString());
        holder.userText.setText(records.get(holder.getAdapterPosition()).getUserName());
        // String.valueOf is needed because setText(int) would treat the year as a string resource
        // id.
        holder.timeText.setText(String.valueOf(records.get(holder.getAdapterPosition()).getPayYear()));
        // The same pay amount appears twice: with a currency sign above, and here with a per-year
        // unit.
        holder.categoryText.setText(records.get(holder.getAdapterPosition()).getPayMoney().toEngineeringString() + "元/年");
        holder.subsidyText.setText(records.get(holder.getAdapterPosition()).getSubsidyAmount().toEngineeringString() + "元");
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    class UserPayViewHolder extends RecyclerView.ViewHolder {

        private TextView insuranceTypeText;
        private TextView actualMoneyText;
        private TextView userText;
        private TextView timeText;
        private TextView categoryText;
        private TextView subsidyText;

        public UserPayViewHolder(View itemView) {

            super(itemView);
            insuranceTypeText = (TextView) itemView.findViewById(R.id.pay_item_insurance_type);
            actualMoneyText = (TextView) itemView.findViewById(R.id.pay_item_actual_money);
            userText = (TextView) itemView.findViewById(R.id.pay_item_user);
            timeText = (TextView) itemView.findViewById(R.id.pay_item_time);
            categoryText = (TextView) itemView.findViewById(R.id.pay_item_category);
            subsidyText = (TextView) itemView.findViewById(R.id.pay_item_subsidy);
        }
    }
}
