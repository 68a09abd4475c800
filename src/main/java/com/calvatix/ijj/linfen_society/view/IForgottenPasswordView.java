/*
 * Contract for password reset: it supplies the account, phone, code and the new password twice,
 * lets callers overwrite the code and password fields, and receives success or an error.
 */
package com.calvatix.ijj.linfen_society.view;

import android.content.Context;
import android.support.annotation.Nullable;

/**
 * 忘记密码
 */
public interface IForgottenPasswordView {
    @Nullable
    String getCode();

    void setCode(String code);

    @Nullable
    String getNewPassword();

    void setNewPassword(String password);

    String getConfirmPassword();

    String getAccount();

    @Nullable
    String getPhone();

    Context getContext();

    void showError(String errorMessage);

    void onResetSuccess();

}
