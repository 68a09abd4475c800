package com.calvatix.society.linfen_app.view.activity.user;

import com.arlib.floatingsearchview.FloatingSearchView;

/**
 * Closing the search view ends the whole activity, so no separate back handling is needed for that
 * gesture.
 */
final class LocationSearchCloseListener implements FloatingSearchView.d {

    private final LocationSearchActivity activity;

    private LocationSearchCloseListener(LocationSearchActivity activity) {
        this.activity = activity;
    }

    public static FloatingSearchView.d create(LocationSearchActivity activity) {
        return new LocationSearchCloseListener(activity);
    }

    @Override
    public void a() {
        activity.finish();
    }
}
