/*
 * Declares update checks and downloads: checkVersion yields a wrapped VersionBean for a version
 * string, while downloadUpdate reports through a DownloadObserver and a separate ProgressListener.
 */
package com.calvatix.society.linfen_app.api3;

import android.support.v4.util.ArrayMap;

import com.calvatix.society.linfen_app.bean.ResponseEntity;
import com.calvatix.society.linfen_app.bean.VersionBean;
import com.calvatix.society.linfen_app.api.transfer.DownloadObserver;
import com.calvatix.society.linfen_app.api.transfer.ProgressListener;

import io.reactivex.Observer;

public interface VersionApi extends BaseApi {

    void downloadUpdate(String url, DownloadObserver<ArrayMap<String, Object>> observer, ProgressListener progressListener);

    void checkVersion(String version, Observer<ResponseEntity<VersionBean>> observer);
}
