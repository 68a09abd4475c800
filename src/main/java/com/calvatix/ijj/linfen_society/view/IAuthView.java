/*
 * Contract for the verification screen: it exposes a captured photo as a file or a path, either of
 * which may be null, holds an integer auth type, and shows the verification cycle or an error.
 */
package com.calvatix.ijj.linfen_society.view;

import android.content.Context;
import android.support.annotation.Nullable;

import com.calvatix.ijj.linfen_society.bean.AuthCycle;

import java.io.File;

/**
 * 认证接口
 */
public interface IAuthView {

    void showError2(String errorMessage);

    Context getContext2();

    void showAuthCycle(AuthCycle authCycle);

    @Nullable
    File getPhotoFile();

    @Nullable
    String getPhotoPath();

    void setPhotoPath(String photoPath);

    void setAuthType(int authType);

    int getAuthType();

}
