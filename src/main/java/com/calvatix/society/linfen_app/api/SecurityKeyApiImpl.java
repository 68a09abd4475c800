/*
 * Sends key-related requests on the client's fixed service, none of them with a session token:
 * queryPublicKey posts params to loginByIdNumber, queryKeyStatus to loginByPhonePassword, and
 * queryKeyVersion passes a cleaned company code to checkForgetPassword. downloadPublicKey instead
 * saves a file through ApiClient.postForFile, using the url listed under "security-public-key-url"
 * in the common server hosts.
 */
package com.calvatix.society.linfen_app.api;

import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.calvatix.social.module_common.CommonUtilsKt;
import com.calvatix.ijj.module_common.log.L;
import com.calvatix.society.linfen_app.api3.SecurityKeyApi;
import com.calvatix.society.linfen_app.bean.ResponseEntity;
import com.calvatix.society.linfen_app.api2.ApiClient;
import com.calvatix.society.linfen_app.api.transfer.DownloadObserver;
import com.calvatix.society.linfen_app.api.transfer.ProgressListener;

import io.reactivex.Observer;

import java.io.File;

public class SecurityKeyApiImpl implements SecurityKeyApi {

    @Override
    public void release() {

    }

    @Override
    public void queryPublicKey(ArrayMap<String, Object> params,
                               Observer<ResponseEntity<String>> observer) {
        ApiClient.subscribeSafely(ApiClient
                .getInstance()
                .getApiService()
                .loginByIdNumber(params), observer);
    }

    @Override
    public void queryKeyVersion(@Nullable String companyCode, Observer<ResponseEntity<Integer>> observer) {
        // TextUtils.isEmpty is true for null or "", and both are sent as "-"; anything else is
        // trimmed, so " A01 " goes as "A01" and a blank "  " goes as "".
        ApiClient.subscribeSafely(ApiClient
                .getInstance()
                .getApiService()
                .checkForgetPassword(TextUtils.isEmpty(companyCode) ? "-" : companyCode.toString().trim()), observer);
    }

    @Override
    public void downloadPublicKey(String timeStamp, File file, final DownloadObserver<ArrayMap<String, Object>> observer) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        // The "If-Modified-Since" entry is added only when timeStamp is non-empty, so a null or
        // empty timeStamp sends an empty map.
        if (!TextUtils.isEmpty(timeStamp))
            params.put("If-Modified-Since", timeStamp);

        ApiClient.postForFile(
                (String) CommonUtilsKt.getServerHosts().get("security-public-key-url"),
                params,
                file, observer, new ProgressListener() {

                    // Progress is only logged, as in "download public key 512/2048", and the done
                    // flag is not read.
                    @Override
                    public void onProgress(long progress, long total, boolean done) {
                        L.d("download public key " + progress + "/" + total);
                    }
                });
    }

    @Override
    public void queryKeyStatus(ArrayMap<String, Object> params,
                               Observer<ResponseEntity<String>> observer) {
        ApiClient.subscribeSafely(ApiClient
                .getInstance()
                .getApiService()
                .loginByPhonePassword(params), observer);
    }


}
