/*
 * Forwards every click on the view it is set on to QueryMainActivity.rightClick; the constructor
 * is private, so instances come only from the static create factory.
 */
package com.calvatix.ijj.modulequery.flow;

import android.view.View;

final class QueryMainSecondClickListener implements View.OnClickListener {
    private final QueryMainActivity activity;

    private QueryMainSecondClickListener(QueryMainActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(QueryMainActivity activity) {
        return new QueryMainSecondClickListener(activity);
    }

    @Override public void onClick(View v) {
        activity.rightClick(v);
    }
}
