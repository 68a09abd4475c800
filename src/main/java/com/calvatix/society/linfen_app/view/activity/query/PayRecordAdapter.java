/*
 * Shows yearly contribution records as rows of QueryPayAdapter: the year, the credited total, a
 * details link and the personal payment. Before a row is filled, missing payment and subsidy
 * amounts are replaced with zero, so the details dialog can add the three government subsidies
 * without meeting a null. Tapping the personal payment opens the payment evidence screen.
 */
package com.calvatix.society.linfen_app.view.activity.query;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.calvatix.society.linfen_app.adapter.QueryPayAdapter;
import com.calvatix.society.linfen_app.bean.PayRecord;
import com.calvatix.society.linfen_app.view.activity.main.PayEvidenceActivity;

import java.math.BigDecimal;
import java.util.ArrayList;

class PayRecordAdapter extends QueryPayAdapter{

  /**
   * Context for the details dialog and for starting the evidence screen.
   */
  final QueryDetailActivity activity;

  /**
   * Raw list whose items are cast to PayRecord; its size is the row count.
   */
  final ArrayList list;

  PayRecordAdapter(QueryDetailActivity queryDetailActivity, Context context, ArrayList list) {
    super(context);
    this.activity = queryDetailActivity;
    this.list = list;
  }

  @Override public void fillItem(QueryPayViewHolder holder) {
    // Defaults are written onto the record object itself, so they stay in the caller's list and
    // later rebinds of the same row read zero instead of null.
    if (((PayRecord) list.get(holder.getAdapterPosition())).getPayMoney() == null) {
      ((PayRecord) list.get(holder.getAdapterPosition())).setPayMoney(BigDecimal.ZERO);
    }
    if (((PayRecord) list.get(holder.getAdapterPosition())).getSubsidyVillage() == null) {
      ((PayRecord) list.get(holder.getAdapterPosition())).setSubsidyVillage(BigDecimal.ZERO);
    }
    if (((PayRecord) list.get(holder.getAdapterPosition())).getSubsidyProvince() == null) {
      ((PayRecord) list.get(holder.getAdapterPosition())).setSubsidyProvince(BigDecimal.ZERO);
    }

    if (((PayRecord) list.get(holder.getAdapterPosition())).getSubsidyCity() == null) {
      ((PayRecord) list.get(holder.getAdapterPosition())).setSubsidyCity(BigDecimal.ZERO);
    }

    if (((PayRecord) list.get(holder.getAdapterPosition())).getSubsidyCounty() == null) {
      ((PayRecord) list.get(holder.getAdapterPosition())).setSubsidyCounty(BigDecimal.ZERO);
    }

    holder.contentOne.setText(((PayRecord) list.get(holder.getAdapterPosition())).getPayYear() + "年");
    // Amounts are printed with toEngineeringString, which uses an exponent that is a multiple of
    // three when BigDecimal needs one.
    holder.contentTwo.setText(((PayRecord) list.get(holder.getAdapterPosition())).getTotalMoney().toEngineeringString());
    // This cell acts as the details link. Its dialog sums the province, city and county subsidies
    // into one figure: for example, 10 + 5 + 2.5 shows as 17.5.
    holder.contentThree.setText("详情");
    holder.contentFour.setText(((PayRecord) list.get(holder.getAdapterPosition())).getPayMoney().toEngineeringString());
    // 详情弹窗：个人缴纳、集体补助、财政补贴与入账金额
    holder.contentThree.setOnClickListener(view -> new AlertDialog.Builder(activity).setTitle("详情")
            .setMessage("个人缴纳："
                    + ((PayRecord) list.get(holder.getAdapterPosition())).getPayMoney()
                    + "元\n村级集体补助："
                    + ((PayRecord) list.get(holder.getAdapterPosition())).getSubsidyVillage().toEngineeringString()
                    + "元\n政府财政补贴（省市区）："
                    + ((PayRecord) list.get(holder.getAdapterPosition())).getSubsidyProvince()
                    .add(((PayRecord) list.get(holder.getAdapterPosition())).getSubsidyCity())
                    .add(((PayRecord) list.get(holder.getAdapterPosition())).getSubsidyCounty()).toEngineeringString()
                    + "元\n入账金额："
                    + ((PayRecord) list.get(holder.getAdapterPosition())).getTotalMoney() + "元").show());
    // Starts PayEvidenceActivity with no extras, so the evidence screen receives nothing from this
    // row.
    holder.contentFour.setOnClickListener(
            view -> activity.startActivity(new Intent(activity, PayEvidenceActivity.class)));
  }

  @Override public int getItemCount() {
    return list.size();
  }


}
