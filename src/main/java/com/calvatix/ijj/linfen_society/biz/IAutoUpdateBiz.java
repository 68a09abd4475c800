/*
 * Declares the self-update flow: asking the server whether a newer version exists, then
 * downloading the update file. The download observer receives its results as an ArrayMap.
 */
package com.calvatix.ijj.linfen_society.biz;

import android.support.v4.util.ArrayMap;

import com.calvatix.ijj.linfen_society.bean.VersionBean;
import com.calvatix.ijj.linfen_society.network.ResponseEntity;
import com.calvatix.ijj.linfen_society.network.multipart.FileDownloadObserver;

import io.reactivex.Observer;

public interface IAutoUpdateBiz extends IBaseBiz {

    void checkNewVersion(String version, Observer<ResponseEntity<VersionBean>> observer);

    /**
     * The url is the full download address; where the file is written is left to the
     * implementation.
     */
    void downloadUpdate(String url, FileDownloadObserver<ArrayMap<String, Object>> observer);
}
