/*
 * Lets the user search for a place by name and returns the chosen province, city and county to the
 * calling screen. Submitting a non-empty query sends it to the remote route data source. Each
 * result's province, city and county that contain the query get the query text wrapped in a red
 * font tag, and the list is then handed to the adapter. Picking a row in the adapter sets
 * RESULT_OK with the three values as extras and closes the screen. The home action closes the
 * screen without setting a result.
 */
package com.calvatix.dolphin.module_route.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import com.arlib.floatingsearchview.FloatingSearchView
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion
import com.calvatix.dolphin.module_route.R
import com.calvatix.dolphin.module_route.adapter.LocationSearchAdapter
import com.calvatix.dolphin.module_route.data.source.RemoteRouteDataSource
import com.calvatix.dolphin.module_route.data.bean.SearchLocation
import com.calvatix.ijj.module_common.http.ResponseObserver

class LocationSearchActivity : AppCompatActivity() {
    private val routeDataSource = RemoteRouteDataSource()

    /**
     * Assigned in initViews during onCreate, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mSearchView: FloatingSearchView
    lateinit var searchResult: RecyclerView

    /**
     * Nullable and set in initViews; searchByName uses a safe call, so results that arrive while
     * it is null are dropped.
     */
    private var adapter: LocationSearchAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location_search)

        initViews()
    }

    private fun initViews() {
        mSearchView = findViewById(R.id.action_search_location)
        mSearchView.setOnHomeActionClickListener(FloatingSearchView.OnHomeActionClickListener {
            finish()
        })
        mSearchView.setOnSearchListener(SearchListener())

        searchResult = findViewById(R.id.location_search_result)

        searchResult.itemAnimator = DefaultItemAnimator()
        searchResult.layoutManager = LinearLayoutManager(this)
        // The item count changes with every search result, so the list size is not declared fixed.
        searchResult.setHasFixedSize(false)

        adapter = LocationSearchAdapter()
        searchResult.adapter = adapter

        // The listener is attached after the adapter is created, so row picks are handled from the
        // first search on.
        adapter!!.setOnLocationSelectedListener(object :
            LocationSearchAdapter.OnLocationSelectedListener {
            override fun onLocationSelected(
                province: String,
                city: String,
                county: String
            ) {
                // The caller reads the values back under the keys "province", "city" and "county".
                val intent = Intent()
                intent.putExtra("province", province)
                intent.putExtra("city", city)
                intent.putExtra("county", county)
                // The result must be set before finish so that the caller receives RESULT_OK.
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
    }

    inner class SearchListener : FloatingSearchView.OnSearchListener {
        /**
         * Suggestion clicks are ignored, so only the search action starts a query.
         */
        override fun onSuggestionClicked(searchSuggestion: SearchSuggestion) {
        }

        override fun onSearchAction(name: String) {
            // Empty input is skipped, but whitespace-only text is still sent as a query.
            if (!TextUtils.isEmpty(name)) {
                searchByName(name)
            }
        }
    }

    private fun searchByName(name: String) {
        routeDataSource.searchByName(name,
            ResponseObserver(this@LocationSearchActivity,
                true,
                consumerOnNext = {
                    // Highlight the searched text in red within each matching field
                    for (location: SearchLocation in it.iterator()) {
                        if (location.province != null && location.province!!.contains(name)) {
                            // replace wraps every occurrence; for example, province "Shanxi" with
                            // query "Shan" becomes "<font color='#ff0000'>Shan</font>xi", changing
                            // the bean in place.
                            location.province =
                                location.province!!.replace(name, "<font color='#ff0000'>$name</font>")
                        }
                        if (location.city != null && location.city!!.contains(name)) {
                            location.city = location.city!!.replace(name, "<font color='#ff0000'>$name</font>")
                        }
                        if (location.county != null && location.county!!.contains(name)) {
                            location.county = location.county!!.replace(name, "<font color='#ff0000'>$name</font>")
                        }
                    }
                    adapter?.setData(it)
                }
            ))
    }
}
