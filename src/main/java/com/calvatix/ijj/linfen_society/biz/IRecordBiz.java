/*
 * Declares the history and status queries: pay records by type, authentication and grant records
 * by year, pay and medicine-pay status, and the grant summary. Each call takes the base URL from
 * the caller. Methods ending in 2 that return status hand over the whole ResponseEntity, while the
 * record lists and the summary arrive as bare payloads.
 */
package com.calvatix.ijj.linfen_society.biz;

import android.support.v4.util.ArrayMap;

import com.calvatix.ijj.linfen_society.bean.AgencyMember;
import com.calvatix.ijj.linfen_society.bean.GrantRecord;
import com.calvatix.ijj.linfen_society.bean.GrantSummary;
import com.calvatix.ijj.linfen_society.bean.MedicinePayStatus;
import com.calvatix.ijj.linfen_society.bean.PayRecord;
import com.calvatix.ijj.linfen_society.bean.PayStatus;
import com.calvatix.ijj.linfen_society.network.ResponseEntity;

import io.reactivex.Observer;

import java.util.ArrayList;

public interface IRecordBiz extends IBaseBiz {
    /**
     * Unlike the other record lists, pay records keep their ResponseEntity wrapper, so the
     * observer must check the envelope itself.
     */
    void loadPayRecords(String url, String type, Observer<ResponseEntity<ArrayList<PayRecord>>> arrayListObserver);

    void loadAuthRecords(String url, String year, Observer<ArrayList<AgencyMember>> arrayListObserver);

    void loadGrantRecords(String url, String year, Observer<ArrayList<GrantRecord>> arrayListObserver);

    /**
     * paramsMap carries the query fields that the status lookup needs.
     */
    void loadPayStatus2(String url, ArrayMap<String, Object> paramsMap, Observer<ResponseEntity<PayStatus>> observer);

    void loadMedicinePayStatus2(String url, ArrayMap<String, Object> params, Observer<ResponseEntity<MedicinePayStatus>> observer);

    void loadGrantSummary2(String url, Observer<GrantSummary> observer);
}
