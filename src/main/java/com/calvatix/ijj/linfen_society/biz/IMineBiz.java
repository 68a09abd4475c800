/*
 * Declares a single call that loads the current user's agent information from a given base URL.
 */
package com.calvatix.ijj.linfen_society.biz;

import com.calvatix.ijj.linfen_society.bean.AgentInfo;

import io.reactivex.Observer;

public interface IMineBiz {
    void loadAgentInfo(String url, Observer<AgentInfo> agentInfoObserver);
}
