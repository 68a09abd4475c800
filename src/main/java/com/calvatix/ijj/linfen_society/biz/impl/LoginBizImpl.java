/*
 * Implements the login calls. Password and phone logins forward their params to the app service
 * and return the raw ResponseEntity. The public-key download builds its headers and reads its URL
 * from AppSingleton's server-host map. The forgotten-password status call normalises the account
 * string before sending it.
 */
package com.calvatix.ijj.linfen_society.biz.impl;

import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.calvatix.ijj.linfen_society.biz.ILoginBiz;
import com.calvatix.ijj.linfen_society.core.AppSingleton;
import com.calvatix.ijj.linfen_society.network.ResponseEntity;
import com.calvatix.ijj.linfen_society.network.RetrofitEngine;
import com.calvatix.ijj.linfen_society.network.multipart.FileDownloadObserver;

import io.reactivex.Observer;

import java.io.File;

public class LoginBizImpl implements ILoginBiz {

    @Override
    public void release() {

    }

    @Override
    public void loginWithPassword2(ArrayMap<String, Object> params, Observer<ResponseEntity<String>> observer) {
        RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().getAppService()
                .loginWithPassword(params), observer);
    }

    @Override
    public void downloadPublicKey(String lastModified, File downloadFile, FileDownloadObserver<ArrayMap<String, Object>> observer) {
        // The map is always created, even when empty, so downloadFile never receives null headers
        // from here.
        ArrayMap<String, Object> headerParams = new ArrayMap<>();
        // The If-Modified-Since header is added only for a non-empty timestamp. With null or ""
        // the download is unconditional, and with a stored value the server can answer that the
        // key has not changed.
        if (!TextUtils.isEmpty(lastModified)) {
            headerParams.put("If-Modified-Since", lastModified);
        }
        // The download URL is looked up under the key security-public-key-url and cast to String
        // before use.
        RetrofitEngine.downloadFile((String) AppSingleton.getInstance().getServerHosts().get("security-public-key-url")
                , headerParams
                , downloadFile
                , observer);
    }

    @Override
    public void getForgetPasswordStatus2(@Nullable String phone, Observer<ResponseEntity<Integer>> observer) {
        // Null or "" becomes "-", and "  138 " is sent as "138". A string of spaces only is not
        // empty, so it is trimmed to "" and sent that way.
        RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().getAppService()
                .getForgetPasswordStatus(phone != null && !TextUtils.isEmpty(phone) ? phone.toString().trim() : "-"), observer);
    }

    @Override
    public void phoneLogin2(ArrayMap<String, Object> params, Observer<ResponseEntity<String>> observer) {
        // phoneLogin forwards params unchanged, and the observer receives the raw ResponseEntity
        // carrying a String payload.
        RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().getAppService()
                .phoneLogin(params), observer);
    }
}
