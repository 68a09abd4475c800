/*
 * Captures an owner of type QueryDetailActivity$5, an item list and a
 * QueryPayAdapter.QueryPayViewHolder, and on click hands all three with the clicked view to
 * QueryDetailActivity$5.access$1700.
 */
package com.calvatix.society.linfen_app.view.activity.query;

import android.view.View;

import com.calvatix.society.linfen_app.adapter.QueryPayAdapter;

import java.util.ArrayList;

final class QueryDetailTabItemClickListener implements View.OnClickListener {
  private final QueryDetailActivity$5 owner;

  /**
   * Held by reference without copying, so changes made to the list after create are visible when
   * the click fires.
   */
  private final ArrayList items;

  private final QueryPayAdapter.QueryPayViewHolder holder;

  private QueryDetailTabItemClickListener(QueryDetailActivity$5 owner, ArrayList items,
      QueryPayAdapter.QueryPayViewHolder holder) {
    this.owner = owner;
    this.items = items;
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {
    QueryDetailActivity$5.access$1700(owner,items,holder,view);
  }

  public static View.OnClickListener create(QueryDetailActivity$5 owner, ArrayList items,
      QueryPayAdapter.QueryPayViewHolder holder) {
    return new QueryDetailTabItemClickListener(owner, items, holder);
  }
}
