/*
 * Screen contract that receives AgentInfo on success or error text on failure.
 */
package com.calvatix.society.linfen_app.view;

import android.content.Context;

import com.calvatix.society.linfen_app.bean.AgentInfo;

public interface AgentInfoView {

    void showAgentInfo(AgentInfo info);

    void showAgentError(String errorMsgResId);

    Context getContext();
}
