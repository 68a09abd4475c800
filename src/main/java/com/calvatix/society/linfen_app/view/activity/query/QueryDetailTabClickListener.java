/*
 * Captures an owner of type QueryDetailActivity$4, an item list and a
 * QueryPayAdapter.QueryPayViewHolder, and on click passes all three plus the clicked view to
 * QueryDetailActivity$4.access$1700.
 */
package com.calvatix.society.linfen_app.view.activity.query;

import android.view.View;

import com.calvatix.society.linfen_app.adapter.QueryPayAdapter;

import java.util.ArrayList;

final class QueryDetailTabClickListener implements View.OnClickListener {
  private final QueryDetailActivity$4 owner;

  /**
   * Stored by reference, not copied, so the click sees the list's contents as they are when it
   * fires.
   */
  private final ArrayList items;

  private final QueryPayAdapter.QueryPayViewHolder holder;

  private QueryDetailTabClickListener(QueryDetailActivity$4 owner, ArrayList items,
      QueryPayAdapter.QueryPayViewHolder holder) {
    this.owner = owner;
    this.items = items;
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {
    QueryDetailActivity$4.access$1700(owner,items,holder,view);
  }

  public static View.OnClickListener create(QueryDetailActivity$4 owner, ArrayList items,
      QueryPayAdapter.QueryPayViewHolder holder) {
    return new QueryDetailTabClickListener(owner, items, holder);
  }
}
