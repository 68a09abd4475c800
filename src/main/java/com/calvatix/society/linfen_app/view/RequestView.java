/*
 * Request screen contract: it supplies a nullable token and a parameter map, and receives error
 * text or codes, loading text, a phone number, a saved file and refresh calls.
 */
package com.calvatix.society.linfen_app.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;

import java.io.File;

public interface RequestView {
    void onRefresh();

    void showRequestError(String errorMsg);

    void showErrorCode(Integer errorCode);

    Context getContext();

    @Nullable
    String getToken();

    void setPhoneNumber(String phone);

    void showLoadingText(String msg);

    ArrayMap<String, Object> getRequestParams();

    void onFileSaved(File file);
}
