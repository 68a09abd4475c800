/*
 * Shows payment records as rows giving name, year, insurance type, amount and pay time. The
 * constructor takes the inflater from the given context and keeps the caller's list. Each
 * non-recyclable holder is filled once from the record at its bind position.
 */
package com.calvatix.ijj.linfen_society.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvatix.ijj.linfen_society.AppConfig;
import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.bean.UserPayPension;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Function:
 * 缴费证明 adapter
 */

public class EvidenceListAdapter extends RecyclerView.Adapter {

    private ArrayList<UserPayPension> pensions;
    private LayoutInflater inflater;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createEvidenceViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindEvidence((EvidenceViewHolder) holder, position);
    }

    public EvidenceViewHolder createEvidenceViewHolder(ViewGroup parent, int viewType) {

        View v = inflater.inflate(R.layout.pay_evidence_item, parent, false);

        EvidenceViewHolder holder = new EvidenceViewHolder(v);
        holder.setIsRecyclable(false);

        return holder;
    }

    public void bindEvidence(EvidenceViewHolder holder, int position) {

        holder.nameView.setText("姓名：" + pensions.get(position).getUserName());

        holder.yearView.setText("缴费年份：" + pensions.get(position).getYears() + "年");

        // insuranceType is a numeric string whose parsed value is looked up in
        // AppConfig.insuranceNames, e.g. "2" shows the entry for 2. A null or non-numeric value
        // throws NumberFormatException during bind.
        holder.typeView.setText("险种：" + AppConfig.insuranceNames.get(Integer.parseInt(pensions.get
                (position).getInsuranceType())));

        holder.moneyView.setText("缴费金额：" + pensions.get(position).getActualMoney() + "元");

        // Pay time is epoch milliseconds formatted to the second.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);

        // When the pay time is null, the time view keeps its layout text.
        if (pensions.get(position).getPayTime() != null) {

            String time = sdf.format(new Date(pensions.get(position).getPayTime()));

            holder.timeView.setText("缴费时间：" + time);
        }

    }

    @Override
    public int getItemCount() {

        return pensions.size();
    }

    /**
     * The context is used only to get the inflater used in createEvidenceViewHolder.
     */
    public EvidenceListAdapter(Context context, ArrayList<UserPayPension> pensions) {
        inflater = LayoutInflater.from(context);
        this.pensions = pensions;
    }

    /**
     * All five text views are looked up once by id when the holder is built.
     */
    class EvidenceViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView nameView, yearView, typeView, moneyView, timeView;

        public EvidenceViewHolder(View itemView) {

            super(itemView);

            nameView = itemView.findViewById(R.id.evidence_name);
            yearView = itemView.findViewById(R.id.evidence_year);
            typeView = itemView.findViewById(R.id.evidence_type);
            moneyView = itemView.findViewById(R.id.evidence_money);
            timeView = itemView.findViewById(R.id.evidence_time);

        }

    }
}
