/*
 * Lets the user type a place name, queries the server for matching locations and returns the
 * chosen province, city and county to the caller. A search action from the FloatingSearchView runs
 * searchLocations, which marks matches and hands the list to the adapter. Picking an item sets
 * RESULT_OK with the three values as extras and closes the screen.
 */
package com.calvatix.society.linfen_app.view.activity.user;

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
import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.adapter.LocationSearchAdapter;
import com.calvatix.society.linfen_app.api2.ApiClient;
import com.calvatix.society.linfen_app.api2.LoadingObserver;
import com.calvatix.society.linfen_app.api2.ResponseMapper;
import com.calvatix.society.linfen_app.bean.SearchLocation;
import com.calvatix.society.linfen_app.view.activity.BaseActivity;

import java.util.List;

public class LocationSearchActivity extends BaseActivity {

  @Nullable @BindView(R.id.action_search_location) FloatingSearchView mSearchView;
  @Nullable @BindView(R.id.location_search_result) RecyclerView searchResult;

  /**
   * Created in setupViews and refreshed with each search's results.
   */
  LocationSearchAdapter resultAdapter;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_location_search);
    ButterKnife.bind(this);
    setupViews();
  }

  private void setupViews() {
    // The home action closes the screen without setting a result.
    mSearchView.setOnHomeActionClickListener(this::finish);
    mSearchView.setOnSearchListener(new SearchQueryListener());
    searchResult.setItemAnimator(new DefaultItemAnimator());
    searchResult.setLayoutManager(new LinearLayoutManager(this));
    // The item count changes with every search.
    searchResult.setHasFixedSize(false);
    resultAdapter = new LocationSearchAdapter();
    searchResult.setAdapter(resultAdapter);
    resultAdapter.setListener((province, city, county) -> {
      Intent intent = new Intent();
      intent.putExtra("province", province);
      intent.putExtra("city", city);
      intent.putExtra("county", county);
      setResult(RESULT_OK, intent);
      finish();
    });
  }

  /**
   * ResponseMapper turns the response into the list. Every occurrence of the query in each name is
   * wrapped in a red font tag before display, e.g. query "an" in city "Xian" gives "Xi<font
   * color='#ff0000'>an</font>". The wrapped strings replace the values stored in the
   * SearchLocation objects.
   */
  private void searchLocations(String query) {
    ApiClient.subscribeSafely(
        ApiClient.getInstance().getApiService().searchLocations(query)
            .map(new ResponseMapper<>()),
        new LoadingObserver<List<SearchLocation>>(this, true, locations -> {
          // Highlight the matched query text in red
          for (SearchLocation location : locations) {
            if (location.getProvince().contains(query)) {
              location.setProvince(location.getProvince().replace(query, "<font color='#ff0000'>" + query + "</font>"));
            }
            if (location.getCity().contains(query)) {
              location.setCity(location.getCity().replace(query, "<font color='#ff0000'>" + query + "</font>"));
            }
            if (location.getCounty().contains(query)) {
              location.setCounty(location.getCounty().replace(query, "<font color='#ff0000'>" + query + "</font>"));
            }
          }
          resultAdapter.updateLocations(locations);
        })
    );
  }

  public class SearchQueryListener implements FloatingSearchView.OnSearchListener {

    @Override public void onSuggestionClicked(SearchSuggestion searchSuggestion) {
    }

    /**
     * Empty or null queries send no request.
     */
    @Override public void onSearchAction(String currentQuery) {
      if (!TextUtils.isEmpty(currentQuery)) {
        searchLocations(currentQuery);
      }
    }
  }

}
