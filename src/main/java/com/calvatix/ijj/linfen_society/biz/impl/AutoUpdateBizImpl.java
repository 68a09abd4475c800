/*
 * Implements the update check and the update download. The check logs the engine and the update
 * service, then asks for the newest version using two fixed identifiers and the value passed in.
 * The download writes to one fixed file name in the public Downloads directory.
 */
package com.calvatix.ijj.linfen_society.biz.impl;

import android.os.Environment;
import android.support.v4.util.ArrayMap;

import com.lorvalio.android_cancer.network_wrapper.utils.LogUtility;
import com.calvatix.ijj.linfen_society.bean.VersionBean;
import com.calvatix.ijj.linfen_society.biz.IAutoUpdateBiz;
import com.calvatix.ijj.linfen_society.network.ApiService;
import com.calvatix.ijj.linfen_society.network.ResponseEntity;
import com.calvatix.ijj.linfen_society.network.RetrofitEngine;
import com.calvatix.ijj.linfen_society.network.multipart.FileDownloadObserver;

import io.reactivex.Observer;

import java.io.File;

public class AutoUpdateBizImpl implements IAutoUpdateBiz {
    @Override
    public void release() {
    }

    @Override
    public void checkNewVersion(String appType, Observer<ResponseEntity<VersionBean>> observer) {
        RetrofitEngine engine = RetrofitEngine.getInstance();
        // Both log lines go out at warn level through LogUtility and show the instance and the
        // service before the request is made.
        LogUtility.w("RetrofitEngine.getInstance()" + engine);
        ApiService apiService = engine.getUpdateService();
        LogUtility.w("RetrofitEngine.getInstance().getUpdateService():" + apiService);
        // The first two arguments are fixed strings, and only the third comes from the caller.
        RetrofitEngine.subscribeAsync(apiService.requestNewAppVersion("Linfen-Android", "Android", appType), observer);
    }

    @Override
    public void downloadUpdate(String url, FileDownloadObserver<ArrayMap<String, Object>> observer) {
        // The header map is empty, so no conditional headers are sent. Every update is written to
        // the same social-update.apk path under the public Downloads folder.
        RetrofitEngine.downloadFile(url, new ArrayMap<String, Object>(), new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "social-update.apk"), observer);
    }
}
