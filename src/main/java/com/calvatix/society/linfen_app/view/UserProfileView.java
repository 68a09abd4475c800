/*
 * Profile screen contract: name and ID number can be read and set, while phone, address and region
 * are only read.
 */
package com.calvatix.society.linfen_app.view;

import android.content.Context;

public interface UserProfileView {
    String getName();
    void setName(String name);
    String getIdNumber();
    void setIdNumber(String userInfo);
    String getPhone();
    String getAddress();
    Context getContext();
    void showProgress();

    String getRegion();
}
