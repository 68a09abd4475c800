/*
 * Forwards every click on the view it is set on to QueryMainActivity.othersClick; the constructor
 * is private, so instances come only from the static create factory.
 */
package com.calvatix.ijj.modulequery.flow;

import android.view.View;

final class QueryMainFourthClickListener implements View.OnClickListener {
    private final QueryMainActivity activity;

    private QueryMainFourthClickListener(QueryMainActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(QueryMainActivity activity) {
        return new QueryMainFourthClickListener(activity);
    }

    @Override public void onClick(View v) {
        activity.othersClick(v);
    }
}
