/*
 * Gives PayCategoryAdapter single-choice behaviour. On a tap, every flag in its checkedStates list
 * is cleared, the tapped row's flag is set, the adapter's listener is told the row, and the whole
 * list is redrawn from the flags.
 */
package com.calvatix.society.linfen_app.adapter;

import android.view.View;

final class CategoryClickListener implements View.OnClickListener {
    private final PayCategoryAdapter adapter;
    private final PayCategoryAdapter.CategoryViewHolder holder;

    private CategoryClickListener(PayCategoryAdapter adapter, PayCategoryAdapter.CategoryViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public static View.OnClickListener create(PayCategoryAdapter adapter, PayCategoryAdapter.CategoryViewHolder holder) {
        return new CategoryClickListener(adapter, holder);
    }

    @Override public void onClick(View view) {
        // 1、修改其他所有状态
        for (int i = 0; i < adapter.checkedStates.size(); i++) {
            adapter.checkedStates.set(i, false);
        }
        // 2、修改选中状态
        if (holder.getAdapterPosition() != -1) {
            // A holder detached from the adapter reports -1, and then no flag is set and every row
            // draws unchecked. Example: with three rows, tapping row 2 leaves [false, false,
            // true].
            adapter.checkedStates.set(holder.getAdapterPosition(), true);
        }
        // The listener is not null-checked here because PayCategoryAdapter attaches this click
        // handler only when a listener is set.
        adapter.listener.onCategoryChecked(holder.getAdapterPosition());
        adapter.notifyDataSetChanged();
    }
}
