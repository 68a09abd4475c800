/*
 * Long-click listener for a member row that forwards to MemberListAdapter.handleLongClick and
 * returns its result, which tells Android whether the long click was consumed.
 */
package com.calvatix.society.linfen_app.adapter;

import android.view.View;

final class LongClickListener implements View.OnLongClickListener {

    private final MemberListAdapter adapter;
    /**
     * Fixed when the listener is created, unlike the holder's live adapter position, so it keeps
     * the position the row had at that moment.
     */
    private final int position;
    private final MemberListAdapter.MemberViewHolder holder;

    private LongClickListener(MemberListAdapter adapter, int position, MemberListAdapter.MemberViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    public static View.OnLongClickListener create(MemberListAdapter adapter, int position, MemberListAdapter.MemberViewHolder holder) {
        return new LongClickListener(adapter, position, holder);
    }

    @Override
    public boolean onLongClick(View v) {
        return MemberListAdapter.handleLongClick(adapter, position, holder, v);
    }
}
