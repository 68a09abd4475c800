/*
 * Remote implementation of RouteDataSource that reports results through the caller's RxJava
 * Observer rather than by returning them. Each method builds a RouteApi service rooted at
 * RouteConfig's base URL plus a fixed mobile path. It maps the response envelope to its payload
 * with a private mapper, then hands the resulting observable to ApiManager.execute along with the
 * observer. Both mappers unwrap the envelope the same way, through HttpResultFunc.
 */
package com.calvatix.dolphin.module_route.data.source

import com.calvatix.dolphin.module_route.RouteConfig
import com.calvatix.dolphin.module_route.data.RouteDataSource
import com.calvatix.dolphin.module_route.data.api.RouteApi
import com.calvatix.dolphin.module_route.data.bean.AreaBean
import com.calvatix.dolphin.module_route.data.bean.SearchLocation
import com.calvatix.ijj.module_common.http.ApiManager
import com.calvatix.ijj.module_common.http.HttpResultFunc
import com.calvatix.ijj.module_common.bean.ResponseEntity
import io.reactivex.Observer
import io.reactivex.functions.Function

class RemoteRouteDataSource : RouteDataSource {

    override fun queryArea(
        token: String, id: Long?, observer: Observer<ArrayList<AreaBean>>
    ) {
        // A new service is created on every call and is not cached. The !! throws before any
        // request is made if RouteConfig has no base URL.
        val api = ApiManager.createService<RouteApi>(
            RouteConfig.instance.baseUrl!! + "/foundation/v1.0/mobile/",
            RouteApi::class.java
        )
        // After the map, the observer receives the bare area list instead of the ResponseEntity
        // wrapper.
        val observable = api.queryArea(token, id).map(AreaMapper)
        ApiManager.execute(observable, observer)
    }

    override fun searchByName(name: String, observer: Observer<List<SearchLocation>>) {
        val api = ApiManager.createService<RouteApi>(
            RouteConfig.instance.baseUrl + "/foundation/v1.0/mobile/",
            RouteApi::class.java
        )
        val observable =
            api.searchByName(name).map(SearchLocationMapper)
        ApiManager.execute(observable, observer)
    }

    /**
     * Stateless singleton mapper; each apply creates its own HttpResultFunc to unwrap the envelope
     * into the area list.
     */
    private object AreaMapper :
        Function<ResponseEntity<ArrayList<AreaBean>>, ArrayList<AreaBean>> {
        @Throws(Exception::class)
        override fun apply(it: ResponseEntity<ArrayList<AreaBean>>): ArrayList<AreaBean> {
            return toAreas(it)
        }

        private fun toAreas(it: ResponseEntity<ArrayList<AreaBean>>): ArrayList<AreaBean> {
            val mapResponse = HttpResultFunc<ArrayList<AreaBean>>()
            return mapResponse.apply(it)
        }
    }

    /**
     * Same unwrapping as AreaMapper, typed for search results.
     */
    private object SearchLocationMapper :
        Function<ResponseEntity<List<SearchLocation>>, List<SearchLocation>> {
        @Throws(Exception::class)
        override fun apply(it: ResponseEntity<List<SearchLocation>>): List<SearchLocation> {
            return toLocations(it)
        }

        private fun toLocations(it: ResponseEntity<List<SearchLocation>>): List<SearchLocation> {
            val mapResponse = HttpResultFunc<List<SearchLocation>>()
            return mapResponse.apply(it)
        }
    }
}
