package com.calvatix.dolphin.module_route.data

import com.calvatix.dolphin.module_route.data.bean.AreaBean
import com.calvatix.dolphin.module_route.data.bean.SearchLocation
import io.reactivex.Observer

/**
 * Area data for the location screens: the children of an area, and areas found by name.
 */
interface RouteDataSource {

    fun queryArea(token: String, id: Long?, observer: Observer<ArrayList<AreaBean>>)

    fun searchByName(name: String, observer: Observer<List<SearchLocation>>)
}
