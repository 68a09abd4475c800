/*
 * Handles a tap on a laws row by turning the holder's current adapter position into a LawsBean and
 * passing it to the adapter's item click listener.
 */
package com.calvatix.society.linfen_app.adapter;

import android.view.View;

final class LawsClickListener implements View.OnClickListener {

    private final LawsAdapter adapter;
    private final LawsAdapter.LawsViewHolder holder;

    private LawsClickListener(LawsAdapter adapter, LawsAdapter.LawsViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public static View.OnClickListener create(LawsAdapter adapter, LawsAdapter.LawsViewHolder holder) {
        return new LawsClickListener(adapter, holder);
    }

    @Override
    public void onClick(View v) {
            // Relies on LawsAdapter attaching this listener only when itemClickListener is
            // non-null.
            adapter.itemClickListener.onItemClick(adapter.laws.get(holder.getAdapterPosition()));
    }
}
