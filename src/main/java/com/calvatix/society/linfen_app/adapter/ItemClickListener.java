/*
 * Click listener for a member row that forwards the clicked view, together with the adapter and
 * holder fixed at creation, to MemberListAdapter.handleItemClick.
 */
package com.calvatix.society.linfen_app.adapter;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {

    private final MemberListAdapter adapter;
    private final MemberListAdapter.MemberViewHolder holder;

    private ItemClickListener(MemberListAdapter adapter, MemberListAdapter.MemberViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    /**
     * Returns a new listener per holder; the constructor is private.
     */
    public static View.OnClickListener create(MemberListAdapter adapter, MemberListAdapter.MemberViewHolder holder) {
        return new ItemClickListener(adapter, holder);
    }

    @Override
    public void onClick(View v) {
        MemberListAdapter.handleItemClick(adapter, holder, v);
    }
}
