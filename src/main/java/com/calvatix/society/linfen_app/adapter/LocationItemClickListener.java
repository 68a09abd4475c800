/*
 * Reports a chosen location search result to LocationSearchAdapter's listener as three strings:
 * province, city and county.
 */
package com.calvatix.society.linfen_app.adapter;

import android.view.View;

final class LocationItemClickListener implements View.OnClickListener {
    private final LocationSearchAdapter adapter;
    private final LocationSearchAdapter.LocationViewHolder holder;

    private LocationItemClickListener(LocationSearchAdapter adapter, LocationSearchAdapter.LocationViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public static View.OnClickListener create(LocationSearchAdapter adapter, LocationSearchAdapter.LocationViewHolder holder) {
        return new LocationItemClickListener(adapter, holder);
    }

    @Override public void onClick(View view) {
        if (adapter.listener != null) {
            // The strings are read from the row's TextViews, not from the data list, so they are
            // the text as displayed, with any markup already parsed by Html.fromHtml. Nothing is
            // sent when no listener is set.
            adapter.listener.
                    onLocationSelected(holder.provinceText.getText().toString(),
                            holder.cityText.getText().toString(), holder.countyText.getText().toString());
        }
    }
}
