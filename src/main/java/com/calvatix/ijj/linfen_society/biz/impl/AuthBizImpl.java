/*
 * Implements the authentication calls. The file upload goes through RetrofitEngine.uploadFile with
 * its progress-capable observer. The two data calls build a service for the caller's URL, add the
 * phone number from AppSingleton, and hand the unmapped ResponseEntity to the observer.
 */
package com.calvatix.ijj.linfen_society.biz.impl;

import android.support.v4.util.ArrayMap;

import com.calvatix.ijj.linfen_society.bean.AuthCycle;
import com.calvatix.ijj.linfen_society.biz.IAuthBiz;
import com.calvatix.ijj.linfen_society.core.AppSingleton;
import com.calvatix.ijj.linfen_society.network.ResponseEntity;
import com.calvatix.ijj.linfen_society.network.RetrofitEngine;
import com.calvatix.ijj.linfen_society.network.multipart.FileUploadObserver;

import io.reactivex.Observer;

import java.io.File;

import okhttp3.ResponseBody;

public class AuthBizImpl implements IAuthBiz {
    @Override
    public void uploadAuthFile(String baseUrl, File file, FileUploadObserver<ResponseBody> responseBodyFileUploadObserver) {
        // The file observer is passed straight through, so upload progress and the final
        // ResponseBody are reported by RetrofitEngine.uploadFile.
        RetrofitEngine.uploadFile(baseUrl, file, responseBodyFileUploadObserver);
    }

    @Override
    public void uploadAuthData(String url, ArrayMap<String, Object> params, Observer<ResponseEntity<Object>> observer) {
        // Unlike the mapped calls elsewhere, the ResponseEntity reaches the observer unchanged.
        RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().createService(url)
                .authUpload(AppSingleton.getInstance().getPhone(), params), observer);

    }

    @Override
    public void queryAuthCycle2(String url, ArrayMap<String, Object> params, Observer<ResponseEntity<AuthCycle>> observer) {
        // The params are sent along with the stored phone number, and the AuthCycle stays wrapped
        // in its ResponseEntity.
        RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().createService(url)
                .queryAuthCycle(AppSingleton.getInstance().getPhone(), params), observer);
    }
}
