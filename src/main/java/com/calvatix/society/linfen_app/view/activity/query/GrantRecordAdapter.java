/*
 * Shows pension grant records as rows of the shared QueryPayAdapter layout. Each row gives the
 * grant year and month, a fixed paid status and the paid amount. Tapping the amount opens a dialog
 * that breaks it down.
 */
package com.calvatix.society.linfen_app.view.activity.query;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.adapter.QueryPayAdapter;
import com.calvatix.society.linfen_app.bean.GrantRecord;

import java.util.ArrayList;

class GrantRecordAdapter extends QueryPayAdapter{

  /**
   * Used as the dialog context and to resolve the green background colour of the amount cell.
   */
  final QueryDetailActivity activity;

  /**
   * Raw list whose items are cast to GrantRecord when a row is filled; its size is the row count.
   */
  final ArrayList list;

  GrantRecordAdapter(QueryDetailActivity queryDetailActivity, Context context, ArrayList list) {
    super(context);
    this.activity = queryDetailActivity;
    this.list = list;
  }

  @Override public void fillItem(QueryPayViewHolder holder) {
    // Year and month are joined with 年 and 月, so a record with month 5 reads as "<year>年5月".
    holder.contentOne.setText(((GrantRecord) list.get(holder.getAdapterPosition())).getGrantYear() + "年"
            + ((GrantRecord) list.get(holder.getAdapterPosition())).getGrantMonth() + "月");
    holder.contentTwo.setText("已发放");
    // Grant rows use only three columns, so the third cell is removed from the row layout.
    holder.contentThree.setVisibility(View.GONE);
    holder.contentFour.setText(((GrantRecord) list.get(holder.getAdapterPosition())).getGrantMoney() + "元");
    holder.contentFour.setTextColor(Color.WHITE);
    holder.contentFour.setBackgroundColor(activity.getResources().getColor(R.color.colorGreenLight));
    // 发放明细弹窗
    holder.contentFour.setOnClickListener(view -> new AlertDialog.Builder(activity)
            .setMessage("基础养老金："
                    + ((GrantRecord) list.get(holder.getAdapterPosition())).getGrantBasicMoney()
                    + "元\n个人账户计发标准："
                    + ((GrantRecord) list.get(holder.getAdapterPosition())).getGrantPersonalMoney()
                    + "元\n实发金额："
                    + ((GrantRecord) list.get(holder.getAdapterPosition())).getGrantMoney() + "元").show());
  }

  @Override public int getItemCount() {
    return list.size();
  }


}
