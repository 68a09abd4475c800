/*
 * Declares insurance pay and grant queries, each aimed at a caller-given url. Pay status, medicine
 * pay status and pay records reach the observer wrapped in ResponseEntity. Grant summary, agent
 * members and grant records arrive as bare payloads, so a caller unwraps only the first three.
 */
package com.calvatix.society.linfen_app.api3;

import android.support.v4.util.ArrayMap;

import com.calvatix.ijj.module_common.bean.AgentMember;
import com.calvatix.society.linfen_app.bean.GrantRecord;
import com.calvatix.society.linfen_app.bean.GrantSummary;
import com.calvatix.society.linfen_app.bean.MedicinePayStatus;
import com.calvatix.society.linfen_app.bean.PayRecord;
import com.calvatix.society.linfen_app.bean.PayStatus;
import com.calvatix.society.linfen_app.bean.ResponseEntity;

import io.reactivex.Observer;

import java.util.ArrayList;

public interface InsurancePayApi extends BaseApi {

    void queryPayStatus(final String url, final ArrayMap<String, Object> params,
                        Observer<ResponseEntity<PayStatus>> observer);

    /**
     * Needs only the url, while the other queries also take params or a certno.
     */
    void queryGrantSummary(String url, Observer<GrantSummary> observer);

    void queryPayRecords(String url, String certno,
                         Observer<ResponseEntity<ArrayList<PayRecord>>> observer);

    void queryMedicinePayStatus(String url, ArrayMap<String, Object> map,
                                Observer<ResponseEntity<MedicinePayStatus>> observer);

    void queryAgentMembers(String url, String certno, Observer<ArrayList<AgentMember>> observer);

    void queryGrantRecords(String url, String certno,
                           Observer<ArrayList<GrantRecord>> observer);
}
