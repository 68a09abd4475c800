package com.calvatix.society.linfen_app.view.activity.user;

import com.calvatix.society.linfen_app.adapter.LocationSearchAdapter;

/**
 * Passes the selected province, city and county through in that order; swapping the arguments
 * would store the wrong fields.
 */
final class LocationSearchItemClickListener implements LocationSearchAdapter.OnLocationSelectListener {

    private final LocationSearchActivity activity;

    private LocationSearchItemClickListener(LocationSearchActivity activity) {
        this.activity = activity;
    }

    public static LocationSearchAdapter.OnLocationSelectListener create(LocationSearchActivity activity) {
        return new LocationSearchItemClickListener(activity);
    }

    @Override
    public void onLocationSelected(String province, String city, String county) {
        LocationSearchActivity.onLocationSelected(activity, province, city, county);
    }
}
