/*
 * Declares key queries delivered as wrapped String or Integer results, and a key download written
 * to a caller-given File and reported through a DownloadObserver.
 */
package com.calvatix.society.linfen_app.api3;

import android.support.v4.util.ArrayMap;

import com.calvatix.society.linfen_app.bean.ResponseEntity;
import com.calvatix.society.linfen_app.api.transfer.DownloadObserver;

import io.reactivex.Observer;

import java.io.File;

public interface SecurityKeyApi extends BaseApi {

    void queryPublicKey(ArrayMap<String, Object> params,
                        Observer<ResponseEntity<String>> observer);

    /**
     * companyCode may be null; the implementation sends "-" in its place.
     */
    void queryKeyVersion(String companyCode, Observer<ResponseEntity<Integer>> observer);

    void downloadPublicKey(String timeStamp, File file, DownloadObserver<ArrayMap<String, Object>> observer);

    void queryKeyStatus(ArrayMap<String, Object> params,
                        Observer<ResponseEntity<String>> observer);
}
