/*
 * Lets the user choose a province, city and county and hands the choice back to the caller as a
 * FavoriteLocation. The choice can come from a one-shot AMap location fix, a route tile, a stored
 * favorite, a three-column area picker filled level by level from the remote area source, or a
 * search screen opened for a result. onCreate first copies the caller's user, Authorization and
 * baseUrl into the shared RouteConfig, because the view setup and the area queries read them back
 * from there. Most choices pass through addFavoriteLocation. When the saveFavLocation extra is
 * true (the default), it stores the location and marks it as RouteConfig's last location, then
 * either runs the WhenFeedback hook (when isFeedback is set) or finishes with RESULT_OK and a
 * selectedLocation extra.
 */
package com.calvatix.dolphin.module_route.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Route
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.calvatix.dolphin.module_route.R
import com.calvatix.dolphin.module_route.RouteConfig
import com.calvatix.dolphin.module_route.adapter.AreaAdapter
import com.calvatix.dolphin.module_route.adapter.FavoriteLocationAdapter
import com.calvatix.dolphin.module_route.adapter.RouteAdapter
import com.calvatix.dolphin.module_route.data.RouteDataSource
import com.calvatix.dolphin.module_route.data.bean.AreaBean
import com.calvatix.dolphin.module_route.data.source.RemoteRouteDataSource
import com.calvatix.dolphin.module_route.database.dao.FavoriteLocationDaoUtil
import com.calvatix.dolphin.module_route.database.dao.RouteDaoUtil
import com.calvatix.dolphin.module_route.database.entity.FavoriteLocation
import com.calvatix.dolphin.module_route.database.entity.RouteEntity
import com.calvatix.social.module_common.askForPermission
import com.calvatix.ijj.module_common.base.UiBaseActivity
import com.calvatix.ijj.module_common.bean.UserInfo
import com.calvatix.ijj.module_common.http.ResponseObserver
import com.calvatix.ijj.module_common.log.L

import org.jetbrains.anko.toast

import java.io.Serializable
import java.util.Date

@Route(path = "/route/view/selectLocation")
class SelectLocationActivity : UiBaseActivity() {
    companion object {
        // 跳转搜索页面的请求码
        private val TO_SEARCH = 219
    }

    var mLocationClient: AMapLocationClient? = null
    var mLocationOption: AMapLocationClientOption? = null
    private var favoriteLocationDao: FavoriteLocationDaoUtil? = null
    private var routeDao: RouteDaoUtil? = null
    /**
     * Hold the most recent successful fix and are written only by mLocationListener, so they stay
     * null until a fix arrives; the current-address tap reads them.
     */
    private var province: String? = null
    private var city: String? = null
    private var county: String? = null
    /**
     * Filled step by step as the user taps down the picker columns; the county tap commits all
     * three together.
     */
    private var pickedProvince: String? = null
    private var pickedCity: String? = null
    private var pickedCounty: String? = null
    private var currentAddress: TextView? = null
    private var firstAdapter: AreaAdapter? = null
    private var secondAdapter: AreaAdapter? = null
    private var thirdAdapter: AreaAdapter? = null
    private var currentSelectedAddress: TextView? = null
    private var currentUser: UserInfo? = null
    /**
     * Used instead of finishing when the isFeedback extra is true; if setWhenFeedback was never
     * called, the selection is still saved but the screen stays open.
     */
    private var whenFeedback: WhenFeedback? = null
    /**
     * An errorCode of 0 means success: the district is shown in currentAddress and all three names
     * are stored. On any other code the error is logged and toasted, and the label keeps its
     * earlier text.
     */
    var mLocationListener: AMapLocationListener = object : AMapLocationListener {
        override fun onLocationChanged(location: AMapLocation) {
            if (location.errorCode == 0) {
                val locationProvince = location.province
                val locationCity = location.city
                val locationCounty = location.district
                currentAddress!!.text = locationCounty
                province = locationProvince
                city = locationCity
                county = locationCounty
            } else {
                L.e("AmapError location Error, ErrCode:"
                        + location.errorCode + ", errInfo:"
                        + location.errorInfo)
                Toast.makeText(this@SelectLocationActivity, "定位失败:${location.errorCode}", Toast.LENGTH_SHORT).show()
            }
        }
    }
    /**
     * queryArea is called with the Authorization that onCreate stored in RouteConfig.
     */
    private val routeDataSource: RouteDataSource = RemoteRouteDataSource()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_location)
        initTitle("选择地区")
        askForPermission()
        favoriteLocationDao = FavoriteLocationDaoUtil(this)
        routeDao = RouteDaoUtil(this)
        // Both the user and a non-blank Authorization must be present, or the screen closes at
        // once; baseUrl is passed on without a check.
        currentUser = intent.getSerializableExtra("currentUser") as UserInfo?
        val authorization = intent.getStringExtra("Authorization")
        val baseUrl = intent.getStringExtra("baseUrl")
        if (currentUser != null && !authorization.isNullOrBlank()) {
            // Marks a choice as outstanding; only a saving-mode commit clears it.
            RouteConfig.instance.setLocationPending(true)
            RouteConfig.instance.setAuthorization(authorization)
            RouteConfig.instance.setBaseUrl(baseUrl)
            RouteConfig.instance.setUserInfo(currentUser)
            // initViews must run before initLocation, because the location listener writes to
            // currentAddress with !!, and initViews is what assigns that field.
            initViews()
            initLocation()
        } else {
            toast("获取数据出错，请重试")
            finish()
        }
    }

    private fun initLocation() {
        mLocationClient = AMapLocationClient(applicationContext)
        mLocationClient!!.setLocationListener(mLocationListener)
        mLocationOption = AMapLocationClientOption()
        mLocationOption!!.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        // 只定位一次，并返回最近精度最高的一次结果
        mLocationOption!!.isOnceLocation = true
        mLocationOption!!.isOnceLocationLatest = true
        // 不允许模拟位置
        mLocationOption!!.isMockEnable = false
        mLocationClient!!.setLocationOption(mLocationOption)
        // 动态获取权限
        askForPermission()
        // Starts an asynchronous request; the result arrives later through mLocationListener.
        mLocationClient!!.startLocation()
    }

    private fun initViews() {
        findViewById<View>(R.id.location_search).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                startActivityForResult(Intent(this@SelectLocationActivity, LocationSearchActivity::class.java),
                        TO_SEARCH)
            }
        })

        // The route grid is built from the user's routeId list: each id is converted to Long and
        // looked up in the local route table, and ids with no stored route are skipped. For
        // example, ids [3, 7] with only 3 stored give one tile; a null or empty list gives an
        // empty grid.
        val userPlaceList = findViewById<View>(R.id.user_insure_place_list) as RecyclerView
        userPlaceList.layoutManager = GridLayoutManager(this, 3)
        userPlaceList.itemAnimator = DefaultItemAnimator()
        userPlaceList.setHasFixedSize(false)
        val routeEntities = ArrayList<RouteEntity>()
        if (RouteConfig.instance.getUserInfo() != null
                && RouteConfig.instance.getUserInfo()?.routeId != null
                && !(RouteConfig.instance.getUserInfo()!!.routeId!!.isEmpty())) {
            for (routeId in RouteConfig.instance.getUserInfo()!!.routeId!!) {
                val route = routeDao!!.queryRouteById(routeId.toLong())
                if (route != null)
                    routeEntities.add(route)
            }
        }
        val recentRouteAdapter = RouteAdapter(routeEntities)
        recentRouteAdapter.setOnRouteSelectedListener(object : RouteAdapter.OnRouteSelectedListener {
            // Picking a route commits its three names through the same path as every other choice.
            override fun onRouteSelected(routeEntity: RouteEntity) {
                addFavoriteLocation(routeEntity.province, routeEntity.city, routeEntity.county)
            }
        })
        userPlaceList.adapter = recentRouteAdapter

        val recentLocationList = findViewById<View>(R.id.recent_location_list) as RecyclerView
        recentLocationList.layoutManager = GridLayoutManager(this, 3)
        recentLocationList.itemAnimator = DefaultItemAnimator()
        recentLocationList.setHasFixedSize(false)
        // Favorites are loaded for the user id that onCreate stored in RouteConfig.
        val favoriteLocations = favoriteLocationDao!!.queryByUserId(RouteConfig.instance.getUserInfo()!!.userId)
        val recentLocationAdapter = FavoriteLocationAdapter(favoriteLocations)
        recentLocationAdapter.setOnFavoriteSelectedListener(object : FavoriteLocationAdapter.OnFavoriteSelectedListener {
            override fun onFavoriteSelected(favoriteLocation: FavoriteLocation) {
                // In saving mode the tapped favorite gets a fresh createTime, is updated in place
                // and becomes the last location, so the existing record is refreshed rather than
                // duplicated.
                if (intent.getBooleanExtra("saveFavLocation", true)) {
                    favoriteLocation.createTime = Date()
                    favoriteLocationDao!!.updateLocation(favoriteLocation)
                    RouteConfig.instance.setLastLocation(favoriteLocation)
                    RouteConfig.instance.setLocationPending(false)
                }
                if (intent.getBooleanExtra("isFeedback", false)) {
                    if (whenFeedback != null)
                        whenFeedback!!.feedbackAction()
                } else {
                    val intent = Intent()
                    if (this@SelectLocationActivity.getIntent().getBooleanExtra("saveFavLocation", true)) {
                        // In saving mode the returned object is read back from the DAO by the
                        // current user's id, not taken from the tapped item.
                        intent.putExtra("selectedLocation", favoriteLocationDao!!.queryByRouteId(currentUser!!.userId)!! as Serializable)
                    } else {
                        intent.putExtra("selectedLocation", favoriteLocation as Serializable)
                    }
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        })
        recentLocationList.adapter = recentLocationAdapter
        currentAddress = findViewById<View>(R.id.current_address) as TextView
        currentSelectedAddress = findViewById<View>(R.id.current_selected_address) as TextView
        val lastLocation = RouteConfig.instance.getLastLocation()
        // The current selection is shown only when all three names are non-blank; the
        // non-short-circuit and gives the same truth value as &&.
        if (null != lastLocation && !lastLocation.province.isNullOrBlank()
                && !lastLocation.city.isNullOrBlank() and !lastLocation.county.isNullOrBlank()) {
            currentSelectedAddress!!.text = "当前选择：${lastLocation.county}"
        }
        currentAddress!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The handler returns early while the label still holds this exact string, so a
                // tap before the first successful fix does nothing.
                if (currentAddress!!.text == "正在获取...") {
                    // 当前地址还未定位成功，什么都不做
                    return
                }
                currentSelectedAddress!!.text = "当前选择：${currentAddress!!.text}"
                // The label only changes after a successful fix, so province, city and county here
                // come from that fix. Without saving, an unsaved FavoriteLocation is built from
                // them and returned directly.
                if (intent.getBooleanExtra("saveFavLocation", true)) {
                    addFavoriteLocation(province, city, county)
                } else {
                    val intent = Intent()
                    val favoriteLocation = FavoriteLocation()
                    favoriteLocation.province = province
                    favoriteLocation.city = city
                    favoriteLocation.county = county
                    favoriteLocation.createTime = Date()
                    favoriteLocation.userId = RouteConfig.instance.getUserInfo()?.userId
                    intent.putExtra("selectedLocation", favoriteLocation as Serializable)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        })
        // Runs last, after the labels and lists are wired.
        initAreaPicker()
    }

    /**
     * This is the common commit path for route, picker, search and location choices. It builds a
     * FavoriteLocation stamped with the current time and the RouteConfig user id, then either
     * saves it or returns it unsaved, depending on the saveFavLocation extra.
     */
    private fun addFavoriteLocation(province: String?, city: String?, county: String?) {
        val favoriteLocation = FavoriteLocation()
        favoriteLocation.province = province
        favoriteLocation.city = city
        favoriteLocation.county = county
        favoriteLocation.createTime = Date()
        favoriteLocation.userId = RouteConfig.instance.getUserInfo()?.userId
        if (intent.getBooleanExtra("saveFavLocation", true)) {
            // The row is stored under currentUser's id. This is the same user onCreate put into
            // RouteConfig, so the record and its userId field agree.
            favoriteLocationDao!!.insertFavoriteLocation(favoriteLocation, currentUser!!.userId)
            RouteConfig.instance.setLastLocation(favoriteLocation)
            // Clears the pending flag that onCreate set, because a location has now been
            // committed.
            RouteConfig.instance.setLocationPending(false)
            if (getIntent().getBooleanExtra("isFeedback", false)) {
                //回调
                if (whenFeedback != null)
                    whenFeedback!!.feedbackAction()
            } else {
                val intent = Intent()
                // The result is re-read from the DAO for the current user rather than passing back
                // the object that was just built.
                intent.putExtra("selectedLocation", favoriteLocationDao!!.queryByRouteId(currentUser!!.userId)!! as Serializable)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        } else {
            val intent = Intent()
            // Non-saving mode returns the new object directly, so nothing reaches the database or
            // RouteConfig.
            intent.putExtra("selectedLocation", favoriteLocation as Serializable)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    private fun initAreaPicker() {
        val currentSelectedAddress = findViewById<View>(R.id.current_selected_address) as TextView
        // Shows the last saved county only when all three of its names are non-blank.
        val lastLocation = RouteConfig.instance.getLastLocation()
        if (null != lastLocation && !lastLocation.province.isNullOrBlank()
                && !lastLocation.city.isNullOrBlank() and !lastLocation.county.isNullOrBlank()) {
            currentSelectedAddress.text = lastLocation.county
        }

        val firstSelector = findViewById<View>(R.id.first_selector) as RecyclerView
        val secondSelector = findViewById<View>(R.id.second_selector) as RecyclerView
        val thirdSelector = findViewById<View>(R.id.third_selector) as RecyclerView
        firstSelector.layoutManager = LinearLayoutManager(this)
        firstSelector.itemAnimator = DefaultItemAnimator()
        firstSelector.setHasFixedSize(false)
        secondSelector.layoutManager = LinearLayoutManager(this)
        secondSelector.itemAnimator = DefaultItemAnimator()
        secondSelector.setHasFixedSize(false)
        thirdSelector.layoutManager = LinearLayoutManager(this)
        thirdSelector.itemAnimator = DefaultItemAnimator()
        thirdSelector.setHasFixedSize(false)

        val provinces = ArrayList<AreaBean>()
        val cities = ArrayList<AreaBean>()
        val counties = ArrayList<AreaBean>()
        // A tap in the first column loads that area's children into the second column and empties
        // the third, since the old counties belong to the previous city. pickedProvince changes
        // only when the group type is the province value.
        firstAdapter = object : AreaAdapter(provinces) {
            override fun onItemClick(itemView: View, areaBean: AreaBean) {
                queryNextLevelData(areaBean)
                thirdAdapter?.updateData(ArrayList())
                if (null != areaBean.groupType && areaBean.groupType == "省") {
                    pickedProvince = areaBean.groupName
                }
            }
        }
        secondAdapter = object : AreaAdapter(cities) {
            override fun onItemClick(itemView: View, areaBean: AreaBean) {
                // Loads the tapped city's counties into the third column; pickedCity is recorded
                // only for the city group type.
                queryNextLevelData(areaBean)
                if (null != areaBean.groupType && areaBean.groupType == "市") {
                    pickedCity = areaBean.groupName
                }
            }
        }
        thirdAdapter = object : AreaAdapter(counties) {
            override fun onItemClick(itemView: View, areaBean: AreaBean) {
                // Only an item of the county group type commits. The province and city sent are
                // whatever the earlier taps left, which may be null if those columns were never
                // tapped.
                if (null != areaBean.groupType && areaBean.groupType == "县") {
                    pickedCounty = areaBean.groupName
                    addFavoriteLocation(pickedProvince, pickedCity, pickedCounty)
                }
            }
        }
        firstSelector.adapter = firstAdapter
        secondSelector.adapter = secondAdapter
        thirdSelector.adapter = thirdAdapter

        // A null parent sends a null id, and the response fills the first column with the
        // top-level areas.
        queryNextLevelData(null)
    }

    /**
     * The response is routed by the parent's group type: a null parent or null type fills the
     * first column, a province fills the second, and a city fills the third; any other type is
     * only logged. For example, tapping a city with id 12 sends 12, and the reply fills the county
     * column.
     */
    private fun queryNextLevelData(areaBean: AreaBean?) {
        routeDataSource.queryArea(RouteConfig.instance.getAuthorization()!!, areaBean?.id,
                ResponseObserver<ArrayList<AreaBean>>(this, false) {
                    when {
                        areaBean?.groupType == null -> // querying province
                            firstAdapter?.updateData(it)
                        areaBean.groupType == "省" -> // querying city
                            secondAdapter?.updateData(it)
                        areaBean.groupType == "市" -> // querying county
                            thirdAdapter?.updateData(it)
                    }
                    L.d("query area onNext: responseData:$it")
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 查询地址完毕以后的回调
        if (Activity.RESULT_OK == resultCode && requestCode == TO_SEARCH && null != data && data.extras != null) {
            addFavoriteLocation(data.getStringExtra("province"), data.getStringExtra("city"), data.getStringExtra("county"))
        }
    }

    override fun onResume() {
        super.onResume()
        // Starts the one-shot request again if no fix has arrived yet.
        if (county == null) mLocationClient?.startLocation()
    }

    override fun onPause() {
        super.onPause()
        // Stops any location request that is still in progress while the screen is not in the
        // foreground.
        mLocationClient?.stopLocation()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The safe call covers the case where onCreate closed the screen before initLocation
        // created the client.
        mLocationClient?.onDestroy()
    }

    /**
     * 后续需要回调的类传递进来
     */
    fun setWhenFeedback(whenFeedback: WhenFeedback) {
        // In isFeedback mode this must be set before the user picks anything, or the pick only
        // saves and nothing else happens.
        this.whenFeedback = whenFeedback
    }

    /**
     * A single callback that runs instead of returning a result when the isFeedback extra is true.
     */
    interface WhenFeedback {
        fun feedbackAction()
    }
}
