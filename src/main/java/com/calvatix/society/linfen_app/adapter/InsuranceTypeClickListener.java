/*
 * Turns a tap on an insurance type row into a call on InsuranceTypeAdapter's
 * OnInsuranceTypeClickListener, passing the PayInsuranceType found in the adapter's
 * package-visible list.
 */
package com.calvatix.society.linfen_app.adapter;

import android.view.View;

final class InsuranceTypeClickListener implements View.OnClickListener {
    private final InsuranceTypeAdapter adapter;
    private final InsuranceTypeAdapter.InsuranceTypeViewHolder holder;

    private InsuranceTypeClickListener(InsuranceTypeAdapter adapter, InsuranceTypeAdapter.InsuranceTypeViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public static View.OnClickListener create(InsuranceTypeAdapter adapter, InsuranceTypeAdapter.InsuranceTypeViewHolder holder) {
        return new InsuranceTypeClickListener(adapter, holder);
    }

    @Override public void onClick(View view) {
        // The row index is read at tap time, so the item sent matches the holder's place then.
        // setListener must have been called before any tap.
        adapter.listener.onInsuranceTypeClick(adapter.insuranceTypes.get(holder.getAdapterPosition()));
    }
}
