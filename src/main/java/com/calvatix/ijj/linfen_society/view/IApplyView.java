/*
 * Contract for the apply-for-verification form: it reads user type, name, ID number, phone and
 * address, can set the name, and reports success or errors.
 */
package com.calvatix.ijj.linfen_society.view;

import android.content.Context;

/**
 * 申请认证接口
 */
public interface IApplyView {
    String getUserType();

    void setName(String name);

    String getName();

    String getIdNumber();

    String getPhone();

    String getAddress();

    Context getContext();

    void onApplySuccess();

    void showError(String errorMessage);

}
