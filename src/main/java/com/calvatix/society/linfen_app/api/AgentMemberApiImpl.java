/*
 * Handles member requests for an agent, each built against a caller-given url with the session
 * token read when the method runs; both replies pass through ResponseMapper so observers get the
 * payload type, and release() does nothing.
 */
package com.calvatix.society.linfen_app.api;

import android.support.v4.util.ArrayMap;

import com.calvatix.ijj.module_common.bean.AgentMember;
import com.calvatix.society.linfen_app.api3.AgentMemberApi;
import com.calvatix.society.linfen_app.core.SessionManager;
import com.calvatix.society.linfen_app.api2.ApiClient;
import com.calvatix.society.linfen_app.api2.ResponseMapper;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.ArrayList;

public class AgentMemberApiImpl implements AgentMemberApi {

    @Override
    public void release() {}

    @Override
    public void queryMembers(final String url, final ArrayMap<String, Object> map,
                             Observer<ArrayList<AgentMember>> observer) {
        // The token is read at each call rather than stored, so a request picks up whatever
        // SessionManager holds at that moment.
        String token = SessionManager.getInstance().getToken();
        Observable<ArrayList<AgentMember>> observable = ApiClient.getInstance()
                .createService(url)
                .getAgentMembers(token, map)
                .map(new ResponseMapper<>());
        ApiClient.subscribeSafely(observable, observer);
    }

    /**
     * Calls the service's deleteAgentMember with the token and authDetailId; the observer is typed
     * Object, so callers get the mapped result without a specific type.
     */
    @Override
    public void queryMemberById(final String url, final String authDetailId,
                                final Observer<Object> observer) {
        ApiClient.subscribeSafely(ApiClient.getInstance()
                .createService(url)
                .deleteAgentMember(SessionManager.getInstance().getToken(), authDetailId)
                .map(new ResponseMapper<>()), observer);
    }
}
