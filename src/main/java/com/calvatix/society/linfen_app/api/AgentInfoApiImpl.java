/*
 * Fetches the agent's info by reading the session token, building a service on the given url, and
 * passing the reply through ResponseMapper so the observer gets a bare AgentInfo through
 * ApiClient.subscribeSafely.
 */
package com.calvatix.society.linfen_app.api;

import com.calvatix.society.linfen_app.api3.AgentInfoApi;
import com.calvatix.society.linfen_app.bean.AgentInfo;
import com.calvatix.society.linfen_app.core.SessionManager;
import com.calvatix.society.linfen_app.api2.ApiClient;
import com.calvatix.society.linfen_app.api2.ResponseMapper;

import io.reactivex.Observer;

public class AgentInfoApiImpl implements AgentInfoApi {

    @Override
    public void queryAgentInfo(final String url, Observer<AgentInfo> observer) {
        ApiClient.subscribeSafely(ApiClient
                .getInstance()
                .createService(url)
                .getAgentInfo(SessionManager.getInstance().getToken())
                .map(new ResponseMapper<>()), observer);
    }
}
