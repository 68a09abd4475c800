/*
 * Implements the agent-info lookup. It builds a service for the caller's base URL and sends the
 * phone number stored in AppSingleton. The response is mapped through HttpResultFunc, so the
 * observer gets an AgentInfo.
 */
package com.calvatix.ijj.linfen_society.biz.impl;

import com.calvatix.ijj.linfen_society.bean.AgentInfo;
import com.calvatix.ijj.linfen_society.biz.IMineBiz;
import com.calvatix.ijj.linfen_society.core.AppSingleton;
import com.calvatix.ijj.linfen_society.network.HttpResultFunc;
import com.calvatix.ijj.linfen_society.network.RetrofitEngine;

import io.reactivex.Observer;

public class MineBizImpl implements IMineBiz {
    @Override
    public void loadAgentInfo(String baseUrl, Observer<AgentInfo> observer) {
        // Only the stored phone is sent, so the result depends on which user AppSingleton
        // currently holds.
        RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().createService(baseUrl)
                .loadMyAgentInfo(AppSingleton.getInstance().getPhone())
                .map(new HttpResultFunc<>()), observer);
    }
}
