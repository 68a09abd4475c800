/*
 * Declares the login calls: logging in with a password or a phone, checking an account's
 * forgotten-password status, and downloading the public key file. Every login-style result arrives
 * as a raw ResponseEntity.
 */
package com.calvatix.ijj.linfen_society.biz;

import android.support.v4.util.ArrayMap;

import com.calvatix.ijj.linfen_society.network.ResponseEntity;
import com.calvatix.ijj.linfen_society.network.multipart.FileDownloadObserver;

import io.reactivex.Observer;

import java.io.File;

public interface ILoginBiz extends IBaseBiz {

    void loginWithPassword2(ArrayMap<String, Object> params, Observer<ResponseEntity<String>> observer);

    /**
     * lastModified lets the download be made conditional, and the file is the target that is
     * written locally.
     */
    void downloadPublicKey(String lastModified, File file, FileDownloadObserver<ArrayMap<String, Object>> observer);

    void getForgetPasswordStatus2(String account, Observer<ResponseEntity<Integer>> observer);

    void phoneLogin2(ArrayMap<String, Object> params, Observer<ResponseEntity<String>> observer);
}
