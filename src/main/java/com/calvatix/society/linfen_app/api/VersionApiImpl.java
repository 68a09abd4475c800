/*
 * Checks for and downloads app updates. checkVersion asks the update service, sending fixed app
 * and platform names plus the caller's version string. downloadUpdate posts an empty parameter map
 * to url and writes the reply to a file in the public Downloads directory.
 */
package com.calvatix.society.linfen_app.api;

import android.os.Environment;
import android.support.v4.util.ArrayMap;

import com.calvatix.society.linfen_app.api3.VersionApi;
import com.calvatix.society.linfen_app.bean.ResponseEntity;
import com.calvatix.society.linfen_app.bean.VersionBean;
import com.calvatix.society.linfen_app.api2.ApiClient;
import com.calvatix.society.linfen_app.api.transfer.DownloadObserver;
import com.calvatix.society.linfen_app.api.transfer.ProgressListener;

import io.reactivex.Observer;

import java.io.File;

public class VersionApiImpl implements VersionApi {

    @Override
    public void release() {

    }

    @Override
    public void checkVersion(String version, Observer<ResponseEntity<VersionBean>> observer) {
        ApiClient.subscribeSafely(ApiClient
                .getInstance()
                .getUpdateService()
                .getAppVersion("Linfen-Society", "Android", version), observer);
    }

    @Override
    public void downloadUpdate(String url, DownloadObserver<ArrayMap<String, Object>> observer,
                               ProgressListener progressListener) {

        // The file name is fixed, so every update download targets the same social-update.apk path
        // in Downloads; progress goes to the caller's listener.
        ApiClient.postForFile(url, new ArrayMap<String, Object>(),
                new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "social-update.apk"),
                observer, progressListener);
    }

}
