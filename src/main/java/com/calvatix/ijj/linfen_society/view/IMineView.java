/*
 * Contract for the profile screen: it supplies a Context and shows either the agent's information
 * or an error.
 */
package com.calvatix.ijj.linfen_society.view;

import android.content.Context;

import com.calvatix.ijj.linfen_society.bean.AgentInfo;

/**
 * 我的界面接口
 */
public interface IMineView {
    Context getContext();

    void showAgentInfo(AgentInfo agentInfo);

    void showError(String errorMessage);

}
