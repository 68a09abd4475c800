/*
 * Bridges a compound button's checked-state callback to the static
 * MemberListAdapter.handleCheckedChanged, passing the adapter and row holder fixed at creation so
 * the handler knows which list and row changed.
 */
package com.calvatix.society.linfen_app.adapter;

import android.widget.CompoundButton;

final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    private final MemberListAdapter adapter;
    private final MemberListAdapter.MemberViewHolder holder;

    private CheckedChangeListener(MemberListAdapter adapter, MemberListAdapter.MemberViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    /**
     * Factory used in place of the private constructor; each call returns a new listener bound to
     * one holder.
     */
    public static CompoundButton.OnCheckedChangeListener create(MemberListAdapter adapter, MemberListAdapter.MemberViewHolder holder) {
        return new CheckedChangeListener(adapter, holder);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        MemberListAdapter.handleCheckedChanged(adapter, holder, buttonView, isChecked);
    }

}
