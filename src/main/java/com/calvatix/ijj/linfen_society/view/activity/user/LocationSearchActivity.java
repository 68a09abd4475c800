/*
 * Lets the user search locations by name and sends the chosen province, city and county back to
 * the calling activity. onCreate inflates the layout, binds the two views and wires them up in
 * initView. A non-empty search submission starts an asynchronous request. Its results are marked
 * up with the keyword and handed to the adapter. Picking an entry through the adapter's callback
 * puts the three values into a result Intent and finishes with RESULT_OK.
 */
package com.calvatix.ijj.linfen_society.view.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.adapter.LocationSearchAdapter;
import com.calvatix.ijj.linfen_society.bean.SearchLocation;
import com.calvatix.ijj.linfen_society.network.HttpObserver;
import com.calvatix.ijj.linfen_society.network.HttpResultFunc;
import com.calvatix.ijj.linfen_society.network.RetrofitEngine;
import com.calvatix.ijj.linfen_society.view.activity.BaseActivity;

import java.util.List;

public class LocationSearchActivity extends BaseActivity {

    @Nullable
    @BindView(R.id.action_search_location)
    FloatingSearchView mSearchView;

    @Nullable
    @BindView(R.id.location_search_result)
    RecyclerView searchResult;

    LocationSearchAdapter locationAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_search);
        // Binding has to follow setContentView so the ids resolve in the inflated layout, and
        // initView uses both fields right after this call.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mSearchView.setOnHomeActionClickListener(() -> finish());
        mSearchView.setOnSearchListener(new SearchListener());
        searchResult.setItemAnimator(new DefaultItemAnimator());
        searchResult.setLayoutManager(new LinearLayoutManager(this));
        searchResult.setHasFixedSize(false);
        locationAdapter = new LocationSearchAdapter();
        searchResult.setAdapter(locationAdapter);
        // This callback is the only place that sets a result; the home action only calls finish.
        locationAdapter.setOnLocationSelected((province, city, county) -> {
            Intent intent = new Intent();
            intent.putExtra("province", province);
            intent.putExtra("city", city);
            intent.putExtra("county", county);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    public class SearchListener implements FloatingSearchView.OnSearchListener{

        @Override
        public void onSuggestionClicked(SearchSuggestion searchSuggestion) {

        }

        @Override
        public void onSearchAction(String s) {
            // Null or empty submissions send no request, so the previous results stay on screen.
            if (!TextUtils.isEmpty(s)) {
                searchLocation(s);
            }
        }
    }

    private void searchLocation(final String keyword) {
        // The response is unwrapped by HttpResultFunc before it reaches the observer, whose lambda
        // receives the plain location list.
        RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().getAppService().searchLocationByName(keyword).map(new HttpResultFunc<List<SearchLocation>>()),
                new HttpObserver<>(this, locations -> {
                    // Each name is edited in place, and replace covers every occurrence. For
                    // example, keyword Lin turns city Linfen into Lin wrapped in a red font tag
                    // followed by fen. A field without the keyword is left unchanged.
                    for (SearchLocation location: locations) {
                        if (location.getProvince().contains(keyword)) {
                            location.setProvince(location.getProvince().replace(keyword, "<font color='#ff0000'>" + keyword + "</font>"));
                        }
                        if (location.getCity().contains(keyword)) {
                            location.setCity(location.getCity().replace(keyword, "<font color='#ff0000'>" + keyword + "</font>"));
                        }
                        if (location.getCounty().contains(keyword)) {
                            location.setCounty(location.getCounty().replace(keyword, "<font color='#ff0000'>" + keyword + "</font>"));
                        }

                    }
                    // This runs after the loop, so the adapter only receives names that are
                    // already marked.
                    locationAdapter.updateLocations(locations);
                })
                );
    }
}
