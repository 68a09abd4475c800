package com.lorvalio.android_cancer.network_wrapper.listener;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page when a list scrolls down to its last row: onLoadMore gets the page
 * number, counted up from the first page; no further page is asked for until the list has grown.
 * toOriginal starts the count again from the first page.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    private final LinearLayoutManager layoutManager;
    private final int firstPage;
    private int currentPage;
    private int previousTotal;
    private boolean loading;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager layoutManager, int firstPage) {
        this.layoutManager = layoutManager;
        this.firstPage = firstPage;
        toOriginal();
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy <= 0) {
            return;
        }
        int total = layoutManager.getItemCount();
        if (loading && total > previousTotal) {
            loading = false;
            previousTotal = total;
        }
        if (!loading && layoutManager.findLastVisibleItemPosition() >= total - 1) {
            loading = true;
            previousTotal = total;
            currentPage++;
            onLoadMore(currentPage);
        }
    }

    public void toOriginal() {
        currentPage = firstPage;
        previousTotal = 0;
        loading = false;
    }

    public abstract void onLoadMore(int currentPage);
}
