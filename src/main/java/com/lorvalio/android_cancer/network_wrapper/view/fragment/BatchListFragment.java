/*
 * Base fragment for paged list screens. It inflates a pull-to-refresh layout around a vertical
 * RecyclerView and feeds it from two sources: a scroll listener that asks for later pages, and a
 * refresh that goes back to the starting page. The shared `page` field links them, because each
 * load reads it through loadRequestBody. Subclasses must assign listAdapter before the view is
 * created and implement loadList and showLoading.
 */
package com.lorvalio.android_cancer.network_wrapper.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lorvalio.android_cancer.network_wrapper.R;
import com.lorvalio.android_cancer.network_wrapper.adapter.BatchListAdapter;
import com.lorvalio.android_cancer.network_wrapper.listener.EndlessRecyclerOnScrollListener;

import java.util.HashMap;

@SuppressWarnings("unchecked")
public abstract class BatchListFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener {

    protected SwipeRefreshLayout refreshView;
    protected RecyclerView recyclerList;
    protected BatchListAdapter listAdapter;

    /**
     * Current page put in request bodies. setDefaultPage sets it, onLoadMore overwrites it, and
     * clearQueryData resets it to defaultPage.
     */
    protected int page;
    protected int defaultSize = 10;
    /**
     * The scroll listener receives this value only when initViews builds it, so setDefaultPage has
     * to run before onCreateView for paging to start there.
     */
    private int defaultPage = 0;

    private EndlessRecyclerOnScrollListener scrollListener;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.single_recycler_view, container, false);

        refreshView = (SwipeRefreshLayout) view.findViewById(R.id.refresh_view);
        recyclerList = (RecyclerView) view.findViewById(R.id.recycler_list);

        // Runs after both views are found, because it configures each of them.
        initViews();

        return view;
    }

    /**
     * 设置默认页码值
     *
     * @param page 页码
     */
    public void setDefaultPage(int page) {
        this.defaultPage = page;
        this.page = page;
    }

    private void initViews() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerList.setLayoutManager(manager);
        recyclerList.setHasFixedSize(false);
        recyclerList.setItemAnimator(new DefaultItemAnimator());

        scrollListener = new EndlessRecyclerOnScrollListener(manager, defaultPage) {
            @Override
            public void onLoadMore(int current_page) {
                // The page is stored before loadList so that loadRequestBody sends the page the
                // listener asked for.
                BatchListFragment.this.page = current_page;

                loadList();

                showLoading();
            }
        };

        recyclerList.addOnScrollListener(scrollListener);

        recyclerList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true swallows touches while a refresh is running, so the list cannot
                // scroll and trigger load-more in the middle of a reset.
                return refreshView.isRefreshing();
            }
        });

        // listAdapter is read here, so a subclass must assign it before onCreateView.
        recyclerList.setAdapter(listAdapter);


        refreshView.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        refreshView.setOnRefreshListener(this);
    }

    /**
     * 加载数据之前，先构造数据集合
     *
     * @return 数据集合
     */
    protected HashMap<String, Object> loadRequestBody() {
        // With page 2 and the default size, the body is {"page": 2, "size": 10}. Subclasses can
        // override this to add query fields.
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("size", defaultSize);

        return map;
    }

    /**
     * 重新加载列表数据
     */
    public void reload() {
        // Posting to the view runs the check after pending UI work. The isRefreshing test keeps a
        // second reload from starting while one is in progress.
        refreshView.post(new Runnable() {
            @Override
            public void run() {
                if (!refreshView.isRefreshing()) {
                    refreshView.setRefreshing(true);
                    onRefresh();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // The reset comes first so loadList asks for defaultPage and fills an emptied adapter.
        clearQueryData();
        loadList();
    }

    /**
     * 加载数据
     */
    protected abstract void loadList();

    /**
     * 清除查询数据
     */
    protected void clearQueryData() {
        page = defaultPage;

        listAdapter.clearData();

        scrollListener.toOriginal();
    }

    /**
     * Called right after each load-more request.
     */
    protected abstract void showLoading();

}
