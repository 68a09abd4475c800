/*
 * Serves hospital data by building a HospitalApi client against the hospital base URL plus a fixed
 * mobile path, then creating the request that matches the method. Each request is passed with the
 * caller's observer to ApiManager.request, so results and errors reach the caller only through
 * that observer. The methods return nothing themselves.
 */
package com.calvatix.ijj.linfen_hospital.data.source

import android.support.v4.util.ArrayMap
import com.calvatix.ijj.linfen_hospital.ApiConfig
import com.calvatix.ijj.linfen_hospital.data.HospitalDataSource
import com.calvatix.ijj.linfen_hospital.data.bean.HospitalEntity
import com.calvatix.ijj.linfen_hospital.data.api.HospitalApi
import com.calvatix.ijj.module_common.bean.ResponseEntity
import com.calvatix.ijj.module_common.http.ApiManager
import com.calvatix.ijj.module_common.http.HttpObserver
import io.reactivex.Observer

class RemoteHospitalDataSource : HospitalDataSource {

    override fun loadHospitalList(query: ArrayMap<String, Any>, observer: Observer<ResponseEntity<MutableList<HospitalEntity>>>) {
        // The non-null assertion throws NullPointerException if HOSPITAL_BASE_URL is null. Every
        // call builds a new client with the same path prefix.
        val request = ApiManager.getApi(ApiConfig.HOSPITAL_BASE_URL!! + "/foundation/v1.0/mobile/", HospitalApi::class.java).getHospitalList(query = query)
        ApiManager.request(request, observer)
    }

    /**
     * This method takes an HttpObserver, while the other two methods take a plain RxJava Observer.
     */
    override fun loadHospitalStatus(query: ArrayMap<String, Any>, observer: HttpObserver<ResponseEntity<String>>) {
        val request = ApiManager.getApi(ApiConfig.HOSPITAL_BASE_URL!! + "/foundation/v1.0/mobile/", HospitalApi::class.java).getHospitalStatus(query = query)
        ApiManager.request(request, observer)
    }

    override fun loadUserIdentityInfo(idNumber: String, observer: Observer<ResponseEntity<String>>) {
        // The ID number is passed as its own argument, not inside a query map.
        val request = ApiManager.getApi(ApiConfig.HOSPITAL_BASE_URL!! + "/foundation/v1.0/mobile/", HospitalApi::class.java).getUserIdentityInfo(idNumber = idNumber)
        ApiManager.request(request, observer)
    }
}
