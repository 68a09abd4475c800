/*
 * Closes the location search when the search bar's home action is tapped, by finishing the
 * activity.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import com.arlib.floatingsearchview.FloatingSearchView;

final class LocationSearchCloseListener implements FloatingSearchView.OnHomeActionClickListener {

    private final LocationSearchActivity activity;

    private LocationSearchCloseListener(LocationSearchActivity activity) {
        this.activity = activity;
    }

    public static FloatingSearchView.OnHomeActionClickListener create(LocationSearchActivity activity) {
        return new LocationSearchCloseListener(activity);
    }

    /**
     * Finishes without setting a result here, unlike a location selection, which sets RESULT_OK
     * with the place extras before finishing.
     */
    @Override
    public void onHomeClicked() {
        activity.finish();
    }
}
