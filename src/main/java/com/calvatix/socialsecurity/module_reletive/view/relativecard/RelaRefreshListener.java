/*
 * Pull-to-refresh listener for RelaCardFragment that reloads whichever tab selectedTab names by
 * calling loadData(). The spinner stops when that request's callback calls stopRefreshing().
 */
package com.calvatix.socialsecurity.module_reletive.view.relativecard;

import android.support.v4.widget.SwipeRefreshLayout;

final class RelaRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final RelaCardFragment fragment;

    private RelaRefreshListener(RelaCardFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public static SwipeRefreshLayout.OnRefreshListener create(RelaCardFragment fragment) {
        return new RelaRefreshListener(fragment);
    }

    @Override
    public void onRefresh() {
        fragment.loadData();
    }
}
