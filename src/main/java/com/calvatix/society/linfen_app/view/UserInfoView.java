/*
 * Screen contract that receives a UserInfo and a nickname to display.
 */
package com.calvatix.society.linfen_app.view;

import android.content.Context;

import com.calvatix.ijj.module_common.bean.UserInfo;

public interface UserInfoView {

    void showUserInfo(UserInfo info);

    Context getContext4();

    void showNickname(String nickname);
}
