/*
 * Contract for the user info screen: it shows the user's details and route entries, displays
 * message text, and supplies a Context through getContext3.
 */
package com.calvatix.ijj.linfen_society.view;

import android.content.Context;

import com.calvatix.ijj.linfen_society.bean.UserInfo;
import com.calvatix.ijj.linfen_society.database.entity.RouteEntity;

import java.util.ArrayList;

/**
 * 用户信息接口
 */
public interface IUserInfoView {
    void showUserInfo(UserInfo userInfo);

    void showMessage(String errorMessage);

    void showRoutes(ArrayList<RouteEntity> routes);

    Context getContext3();

}
