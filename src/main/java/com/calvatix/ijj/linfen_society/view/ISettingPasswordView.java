/*
 * Contract for password setup: it reads the password and an optional confirmation, and reports
 * completion, errors, a tip text or the user's avatar.
 */
package com.calvatix.ijj.linfen_society.view;

import android.content.Context;
import android.support.annotation.Nullable;

import java.io.File;

/**
 * 设置密码接口
 */
public interface ISettingPasswordView {
    Context getContext();

    @Nullable
    String getConfirmPassword();

    String getPassword();

    void onPasswordSet();

    void showError(String errorMessage);

    void showTip(String tipString);

    void showAvatar(File avatarFile);

}
