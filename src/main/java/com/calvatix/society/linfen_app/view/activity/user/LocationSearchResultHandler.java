/*
 * Passes a search result list to LocationSearchActivity.handleSearchResult together with the
 * activity and the query captured when the search was issued.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import com.calvatix.society.linfen_app.api2.ResultCallback;
import java.util.List;

final class LocationSearchResultHandler implements ResultCallback {

    private final LocationSearchActivity activity;
    /**
     * The query text this callback was created for, handed to the handler alongside the list.
     */
    private final String query;

    private LocationSearchResultHandler(LocationSearchActivity activity, String query) {
        this.activity = activity;
        this.query = query;
    }

    public static ResultCallback create(LocationSearchActivity activity, String query) {
        return new LocationSearchResultHandler(activity, query);
    }

    @Override
    public void accept(Object o) {
        // The result is cast to a raw List, so any non-List value throws ClassCastException here.
        LocationSearchActivity.handleSearchResult(activity, query, (List) o);
    }
}
