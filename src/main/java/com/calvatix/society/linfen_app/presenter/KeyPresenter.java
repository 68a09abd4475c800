/*
 * Drives a file-upload view through two calls. fetchKey submits a record built from the view's
 * file path, and KeyCallback then resets the upload. downloadKey downloads from the view's upload
 * URL into a given file and reports the outcome back to the view through its callbacks.
 */
package com.calvatix.society.linfen_app.presenter;

import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;

import com.calvatix.ijj.module_common.log.L;
import com.calvatix.society.linfen_app.api3.RecordApi;
import com.calvatix.society.linfen_app.api3.SecurityKeyApi;
import com.calvatix.society.linfen_app.api.RecordApiImpl;
import com.calvatix.society.linfen_app.api.SecurityKeyApiImpl;
import com.calvatix.society.linfen_app.api2.LoadingObserver;
import com.calvatix.society.linfen_app.api.transfer.DownloadObserver;
import com.calvatix.society.linfen_app.view.FileUploadView;

import java.io.File;

import retrofit2.Response;

public class KeyPresenter {
    /**
     * Package-visible so KeyCallback can reach it; nothing in this class clears it, but each entry
     * point still checks it for null.
     */
    FileUploadView view;
    private RecordApi passwordApi;
    private SecurityKeyApi downloadApi;

    public KeyPresenter(FileUploadView view) {
        this.view = view;
        this.passwordApi = new RecordApiImpl();
        this.downloadApi = new SecurityKeyApiImpl();
    }

    public void fetchKey() {
        if (view != null) {
            ArrayMap params = new ArrayMap();
            params.put("userPwd", view.getFilePath());
            passwordApi.submitRecord(params, new LoadingObserver<>(view.getContext(),
                    true, KeyCallback.create(this)));
        }
    }

    /**
     * key is the file the download is written to.
     */
    public void downloadKey(final File key) {
        if (view != null) {
            downloadApi.downloadPublicKey(view.getUploadUrl(), key, new DownloadObserver<ArrayMap<String, Object>>() {
                @Override
                public void onSuccess(@Nullable ArrayMap<String, Object> stringObjectArrayMap) {
                    // The observer's map carries the raw Retrofit Response under originResult and
                    // the saved file under file. A null map, or a missing or null originResult,
                    // sets a failure text as the file name instead.
                    if (stringObjectArrayMap != null && stringObjectArrayMap.containsKey("originResult")
                            && stringObjectArrayMap.get("originResult") != null) {
                        Response response = (Response) stringObjectArrayMap.get("originResult");
                        // Only HTTP 200 hands the file to the view, together with the
                        // Last-Modified header passed to showUploadError; any other status calls
                        // onUploaded(null).
                        if (response.code() == 200) {
                            // When the view is gone or the response has no headers, a 200 response
                            // does not reach the view at all.
                            if (view != null && response.headers() != null) {
                                view.showUploadError(response.headers().get("Last-Modified"));
                                view.onUploaded((File) stringObjectArrayMap.get("file"));
                            }
                        } else {
                            view.onUploaded(null);
                        }
                    } else {
                        view.setFileName("获取密钥失败");
                    }
                    // This is logged on every success path, including the ones that only set
                    // failure text.
                    L.w("[+] file download complete!" + stringObjectArrayMap);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    // On a download failure, the retry text is set as the file name, but only
                    // while the view is still present.
                    throwable.printStackTrace();
                    if (view != null) {
                        L.e("下载密钥失败" + throwable.getMessage());
                        view.setFileName("操作失败，请重试");
                    }
                    L.w("[-] file download failed!" + throwable.getMessage());
                }

                @Override
                public void onProgress(int progress, long total) {
                    L.w("[*] download progress :" + progress + "/" + "total:" + total);
                }
            });
        }
    }
}
