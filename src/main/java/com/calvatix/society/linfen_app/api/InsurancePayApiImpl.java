/*
 * Handles insurance payment and grant queries, each sent to a service built on the caller's url
 * with the session token read when the method runs. Three of them hand the observer the full
 * ResponseEntity (pay status, medicine pay status, pay records). The other three run the reply
 * through ResponseMapper first (grant summary, agent members, grant records), so the observer's
 * type shows which form arrives. release() has no body.
 */
package com.calvatix.society.linfen_app.api;

import android.support.v4.util.ArrayMap;

import com.calvatix.ijj.module_common.bean.AgentMember;
import com.calvatix.society.linfen_app.api3.InsurancePayApi;
import com.calvatix.society.linfen_app.bean.GrantRecord;
import com.calvatix.society.linfen_app.bean.GrantSummary;
import com.calvatix.society.linfen_app.bean.MedicinePayStatus;
import com.calvatix.society.linfen_app.bean.PayRecord;
import com.calvatix.society.linfen_app.bean.PayStatus;
import com.calvatix.society.linfen_app.bean.ResponseEntity;
import com.calvatix.society.linfen_app.core.SessionManager;
import com.calvatix.society.linfen_app.api2.ApiClient;
import com.calvatix.society.linfen_app.api2.ResponseMapper;

import io.reactivex.Observer;

import java.util.ArrayList;

public class InsurancePayApiImpl implements InsurancePayApi {

    @Override
    public void release() {

    }

    /**
     * Sends params to getYanglaoPayStatus; the caller reads the PayStatus out of the wrapped reply
     * itself.
     */
    @Override
    public void queryPayStatus(final String url, final ArrayMap<String, Object> params,
                               Observer<ResponseEntity<PayStatus>> observer) {
        String token = SessionManager.getInstance().getToken();
        ApiClient.subscribeSafely(ApiClient.getInstance()
                .createService(url)
                .getYanglaoPayStatus(token, params), observer);
    }

    /**
     * Works like queryPayStatus but goes through getYiliaoPayStatus and is typed for
     * MedicinePayStatus.
     */
    @Override
    public void queryMedicinePayStatus(String url, ArrayMap<String, Object> map,
                                       Observer<ResponseEntity<MedicinePayStatus>> observer) {
        String token = SessionManager.getInstance().getToken();
        ApiClient.subscribeSafely(ApiClient.getInstance()
                .createService(url).getYiliaoPayStatus(token, map), observer);
    }

    /**
     * Only the token goes with this request; the caller gives no params or certno.
     */
    @Override
    public void queryGrantSummary(String url, Observer<GrantSummary> observer) {
        String token = SessionManager.getInstance().getToken();
        ApiClient.subscribeSafely(ApiClient.getInstance()
                .createService(url).getGrantSummary(token)
                .map(new ResponseMapper<>()), observer);
    }

    /**
     * Passes certno unchanged to getPayRecords; the record list stays inside the ResponseEntity.
     */
    @Override
    public void queryPayRecords(String url, String certno,
                                Observer<ResponseEntity<ArrayList<PayRecord>>> observer) {
        String token = SessionManager.getInstance().getToken();
        ApiClient.subscribeSafely(ApiClient.getInstance()
                .createService(url)
                .getPayRecords(token, certno), observer);

    }

    /**
     * Calls getAuthMembers with the token and certno and unwraps the reply to the same member list
     * type that AgentMemberApi.queryMembers delivers.
     */
    @Override
    public void queryAgentMembers(String url, String certno, Observer<ArrayList<AgentMember>> observer) {
        String token = SessionManager.getInstance().getToken();
        ApiClient.subscribeSafely(ApiClient
                .getInstance()
                .createService(url)
                .getAuthMembers(token, certno)
                .map(new ResponseMapper<>()), observer);
    }

    /**
     * Calls getGrantRecords with the token and certno and delivers the unwrapped list of
     * GrantRecord.
     */
    @Override
    public void queryGrantRecords(String url, String certno,
                                  Observer<ArrayList<GrantRecord>> observer) {
        String token = SessionManager.getInstance().getToken();
        ApiClient.subscribeSafely(ApiClient
                .getInstance()
                .createService(url)
                .getGrantRecords(token, certno)
                .map(new ResponseMapper<>()), observer);
    }
}
