package com.calvatix.society.linfen_app.view.activity.user;

import android.app.Activity;
import android.content.Intent;

import com.calvatix.society.linfen_app.adapter.LocationSearchAdapter;

/**
 * Ends the search with the selected province, city and county as its result extras; swapping the
 * arguments would store the wrong fields.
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
        Intent intent = new Intent();
        intent.putExtra("province", province);
        intent.putExtra("city", city);
        intent.putExtra("county", county);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
