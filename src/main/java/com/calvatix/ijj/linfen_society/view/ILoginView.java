/*
 * Contract for the login screen: it gives request parameters as an ArrayMap, accepts an account
 * and password to fill in, and receives success, an error text or code, or an avatar file.
 */
package com.calvatix.ijj.linfen_society.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;

import java.io.File;

/**
 * 登录接口
 */
public interface ILoginView {
    ArrayMap<String, Object> getLoginParams();

    @Nullable
    String getPassword();

    void setAccount(String account);

    void setPassword(String password);

    Context getContext();

    void showError(String errorMessage);

    void showErrorCode(Integer errorCode);

    void onLoginSuccess();

    void showAvatar(File avatarFile);

}
