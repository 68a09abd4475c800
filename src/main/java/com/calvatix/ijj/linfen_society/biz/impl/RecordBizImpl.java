/*
 * Implements the record and status queries. Each method builds a service for the caller's base URL
 * and sends the phone number stored in AppSingleton as the first argument, then hands the
 * observable to RetrofitEngine.subscribeAsync. Authentication records, grant records and the grant
 * summary are mapped through HttpResultFunc so observers get bare payloads. Pay records, pay
 * status and medicine-pay status keep their ResponseEntity wrapper. Changing the mapping of any
 * call means changing its observer type to match.
 */
package com.calvatix.ijj.linfen_society.biz.impl;

import android.support.v4.util.ArrayMap;

import com.calvatix.ijj.linfen_society.bean.AgencyMember;
import com.calvatix.ijj.linfen_society.bean.GrantRecord;
import com.calvatix.ijj.linfen_society.bean.GrantSummary;
import com.calvatix.ijj.linfen_society.bean.MedicinePayStatus;
import com.calvatix.ijj.linfen_society.bean.PayRecord;
import com.calvatix.ijj.linfen_society.bean.PayStatus;
import com.calvatix.ijj.linfen_society.biz.IRecordBiz;
import com.calvatix.ijj.linfen_society.core.AppSingleton;
import com.calvatix.ijj.linfen_society.network.HttpResultFunc;
import com.calvatix.ijj.linfen_society.network.ResponseEntity;
import com.calvatix.ijj.linfen_society.network.RetrofitEngine;

import io.reactivex.Observer;

import java.util.ArrayList;

public class RecordBizImpl implements IRecordBiz {
    @Override
    public void loadPayRecords(String baseUrl, String type, Observer<ResponseEntity<ArrayList<PayRecord>>> observer) {
        // The type string is passed through unchanged with the phone, and the observer receives
        // ResponseEntity<ArrayList<PayRecord>>.
        RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().createService(baseUrl)
                .loadPayRecordByInsuranceType(AppSingleton.getInstance().getPhone(), type), observer);
    }

    @Override
    public void loadAuthRecords(String baseUrl, String year, Observer<ArrayList<AgencyMember>> observer) {
        // The year string chooses which records come back, and the mapping yields
        // ArrayList<AgencyMember>.
        RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().createService(baseUrl)
                .loadAuthRecordByYear(AppSingleton.getInstance().getPhone(), year)
                .map(new HttpResultFunc<>()), observer);
    }

    @Override
    public void loadGrantRecords(String baseUrl, String year, Observer<ArrayList<GrantRecord>> observer) {
        // This follows the same pattern as the authentication records, but with grant records for
        // the given year, mapped to ArrayList<GrantRecord>.
        RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().createService(baseUrl)
                .loadGrantRecordByYear(AppSingleton.getInstance().getPhone(), year)
                .map(new HttpResultFunc<>()), observer);
    }

    @Override
    public void loadPayStatus2(String baseUrl, ArrayMap<String, Object> paramsMap, Observer<ResponseEntity<PayStatus>> observer) {
        // paramsMap is sent alongside the phone, and the PayStatus stays inside its
        // ResponseEntity.
        RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().createService(baseUrl)
                .loadPayStatus(AppSingleton.getInstance().getPhone(), paramsMap), observer);
    }

    @Override
    public void loadMedicinePayStatus2(String baseUrl, ArrayMap<String, Object> params, Observer<ResponseEntity<MedicinePayStatus>> observer) {
        // The medicine-pay status works the same way as the pay status but returns a
        // ResponseEntity<MedicinePayStatus>.
        RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().createService(baseUrl)
                .loadMedicinePayStatus(AppSingleton.getInstance().getPhone(), params), observer);
    }

    @Override
    public void loadGrantSummary2(String baseUrl, Observer<GrantSummary> observer) {
        // Only the phone is sent, with no year or params, and the mapped result reaches the
        // observer as a GrantSummary.
        RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().createService(baseUrl)
                .loadGrantSummary(AppSingleton.getInstance().getPhone())
                .map(new HttpResultFunc<>()), observer);
    }

    /**
     * Keeps no fields, so there is nothing to release.
     */
    @Override
    public void release() {

    }
}
