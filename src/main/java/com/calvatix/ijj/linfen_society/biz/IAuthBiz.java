/*
 * Declares the calls used to authenticate: uploading a file, uploading form data, and querying the
 * authentication cycle. Each call takes the base URL as an argument. Both data calls hand the
 * observer the whole ResponseEntity.
 */
package com.calvatix.ijj.linfen_society.biz;

import android.support.v4.util.ArrayMap;

import com.calvatix.ijj.linfen_society.bean.AuthCycle;
import com.calvatix.ijj.linfen_society.network.ResponseEntity;
import com.calvatix.ijj.linfen_society.network.multipart.FileUploadObserver;

import io.reactivex.Observer;

import java.io.File;

import okhttp3.ResponseBody;

/**
 * Unlike most biz interfaces in this package it does not extend IBaseBiz, so implementations have
 * no release method.
 */
public interface IAuthBiz {
    void uploadAuthFile(String baseUrl, File file, FileUploadObserver<ResponseBody> responseBodyFileUploadObserver);

    void uploadAuthData(String baseUrl, ArrayMap<String, Object> params, Observer<ResponseEntity<Object>> observer);

    void queryAuthCycle2(String baseUrl, ArrayMap<String, Object> params, Observer<ResponseEntity<AuthCycle>> observer);
}
