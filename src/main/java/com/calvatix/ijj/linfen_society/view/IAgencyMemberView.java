/*
 * Callbacks a screen provides for adding and listing agency verification members: it supplies
 * member type, insurance type and form input, and receives member lists, routes, errors and
 * failure dialogs that carry a detail link.
 */
package com.calvatix.ijj.linfen_society.view;

import android.content.Context;
import android.support.annotation.Nullable;

import com.calvatix.ijj.linfen_society.bean.AgencyMember;
import com.calvatix.ijj.linfen_society.database.entity.RouteEntity;

import java.util.ArrayList;

/**
 * 代理认证人员接口
 */
public interface IAgencyMemberView {

    String getMemberType();

    void showMembers(ArrayList<AgencyMember> agencyMembers, Boolean isCurrent);

    void onAddSuccess();

    Context getContext();

    void showError(String errorMessage);

    void dismissProgress();

    void showRoutes(ArrayList<RouteEntity> routes);

    void showFailureDialog(String message,String detailUrl);

    String getInsuranceType();

    @Nullable
    String getSocialNumber();

    @Nullable
    String getName();

}
