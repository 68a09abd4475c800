/*
 * Contract for an agency-authentication screen: it supplies auth type, insurance type, ID number
 * and name, and receives messages, error dialogs carrying a detail URL, member lists, and
 * add-success or retry callbacks.
 */
package com.calvatix.society.linfen_app.view;

import android.content.Context;
import android.support.annotation.Nullable;

import com.calvatix.ijj.module_common.bean.AgentMember;

import java.util.ArrayList;

public interface AgencyAuthView {
    void showMessage(String msg);

    void showErrorWithDetailUrl(String msg, String detailUrl);

    void showAgentMembers(ArrayList<AgentMember> info, Boolean isAdd);

    String getAuthType();

    String getInsuranceType();

    @Nullable
    String getSocialNumber();

    @Nullable
    String getPersonName();

    void onAddSuccess();

    void onRetry();

    Context getContext();
}
