/*
 * Declares the call that fetches agent info from a caller-given url as a bare AgentInfo.
 */
package com.calvatix.society.linfen_app.api3;

import com.calvatix.society.linfen_app.bean.AgentInfo;

import io.reactivex.Observer;

public interface AgentInfoApi {

    void queryAgentInfo(final String url, Observer<AgentInfo> observer);
}
