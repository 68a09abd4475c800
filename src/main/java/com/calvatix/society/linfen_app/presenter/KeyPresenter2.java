/*
 * Drives the key and account-binding requests for a RequestView: downloading a key file, two
 * nearly identical token requests, and a bind-count lookup by identity number. Each public method
 * does nothing when the view is null, sends one request through SecurityKeyApi, and reports back
 * to the view from the callback. The two token requests store the response data as the session
 * token in SessionManager before they decide what the view shows.
 */
package com.calvatix.society.linfen_app.presenter;

import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.calvatix.ijj.module_common.log.L;
import com.calvatix.society.linfen_app.api3.SecurityKeyApi;
import com.calvatix.society.linfen_app.api.SecurityKeyApiImpl;
import com.calvatix.society.linfen_app.api.transfer.DownloadObserver;
import com.calvatix.society.linfen_app.api2.ApiException;
import com.calvatix.society.linfen_app.api2.LoadingObserver;
import com.calvatix.society.linfen_app.api2.ResultCallback;
import com.calvatix.society.linfen_app.bean.ResponseEntity;
import com.calvatix.society.linfen_app.core.SessionManager;
import com.calvatix.society.linfen_app.view.RequestView;

import java.io.File;

import retrofit2.Response;

public class KeyPresenter2 {
    private SecurityKeyApi model;
    @Nullable
    RequestView view;

    public KeyPresenter2(@Nullable RequestView view) {
        this.view = view;
        model = new SecurityKeyApiImpl();
    }

    public void downloadKey(File file) {
        if (view != null) {
            // The token comes from the view, not from SessionManager. The observer's own progress
            // callback only writes to the log.
            model.downloadPublicKey(view.getToken(), file, new DownloadObserver<ArrayMap<String, Object>>() {

                @Override
                public void onProgress(int percent, long total) {
                    L.w("[*] download progress :" + percent + "/total:" + total);
                }

                @Override
                public void onSuccess(@Nullable ArrayMap<String, Object> result) {
                    // The download result is a map. Key originResult holds the raw Retrofit
                    // Response and key file holds the saved File; a missing or null originResult
                    // is reported as a request error.
                    if (result != null && result.containsKey("originResult") && result.get("originResult") != null) {
                        Response response = (Response) result.get("originResult");
                        // Only HTTP 200 hands the file to the view; any other status passes null
                        // to onFileSaved.
                        if (response.code() == 200) {
                            if (view != null && response.headers() != null) {
                                // The Last-Modified response header value is passed to
                                // setPhoneNumber before the file is delivered.
                                view.setPhoneNumber(response.headers().get("Last-Modified"));
                                view.onFileSaved((File) result.get("file"));
                            }
                        } else {
                            view.onFileSaved(null);
                        }
                    } else {
                        view.showRequestError("[-] 获取密钥失败:originResult is not exists");
                    }
                    L.w("[+] file download complete!" + (result != null ? result.toString() : "result is null"));
                }

                @Override
                public void onFailure(@Nullable Throwable throwable) {
                    // The message shown to the user is fixed. The throwable's message, or an empty
                    // string when the throwable is null, goes only to the log.
                    if (view != null) {
                        L.e("下载密钥失败:" + (throwable == null ? "" : throwable.getMessage()));
                        view.showRequestError("登录失败，请重试");
                    }

                    L.w("[-] file download failed!" + (throwable == null ? "" : throwable.getMessage()));
                }
            });
        }
    }

    public void login() {
        if (view != null) {
            model.queryPublicKey(view.getRequestParams(), new LoadingObserver(view.getContext(), true, new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    ResponseEntity<String> response = (ResponseEntity<String>) result;
                    // Result code 0 is success: the response data becomes the session token, and
                    // the accessory field is then read as a count.
                    if (response.getResultCode() == 0) {
                        L.d("accessory:" + response.getAccessory());
                        SessionManager.getInstance().setToken(response.getData());
                        try {
                            // The accessory is cast to Integer. A count above 1 shows a warning
                            // instead of refreshing, while null, 0 or 1 refreshes. A failed cast
                            // lands in the catch and still refreshes.
                            Integer count = (Integer) response.getAccessory();
                            if (count != null && count > 1) {
                                view.showRequestError("当前手机号码绑定多个身份证号码，将影响后续使用，请尽快修改。");
                            } else {
                                view.onRefresh();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            view.onRefresh();
                        }
                    } else if (response.getResultCode() != 3100 && response.getResultCode() != 3101) {
                        view.showRequestError(ApiException.getErrorMessage(response));
                    } else {
                        view.showLoadingText(ApiException.getErrorMessage(response));
                    }
                }
            }));
        }
    }

    /**
     * Same result handling as login, but the request is sent through queryKeyStatus with the same
     * view parameters.
     */
    public void bind() {
        if (view != null) {
            model.queryKeyStatus(view.getRequestParams(), new LoadingObserver<>(view.getContext(), true, new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    ResponseEntity<String> response = (ResponseEntity<String>) result;
                    if (response.getResultCode() == 0) {
                        L.d("accessory:" + response.getAccessory());
                        SessionManager.getInstance().setToken(response.getData());
                        try {
                            Integer count = (Integer) response.getAccessory();
                            if (count != null && count > 1) {
                                view.showRequestError("当前手机号码绑定多个身份证号码，将影响后续使用，请尽快修改。");
                            } else {
                                view.onRefresh();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            view.onRefresh();
                        }
                    } else if (response.getResultCode() != 3100 && response.getResultCode() != 3101) {
                        view.showRequestError(ApiException.getErrorMessage(response));
                    } else {
                        view.showLoadingText(ApiException.getErrorMessage(response));
                    }


                }
            }));
        }
    }

    public void queryBindCount(String identityNumber) {
        if (view != null) {
            // An empty or null identity number is rejected locally, without a request.
            if (!TextUtils.isEmpty(identityNumber)) {
                model.queryKeyVersion(identityNumber, new LoadingObserver(view.getContext(), true, new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        ResponseEntity<Integer> entity = (ResponseEntity<Integer>) result;
                        if (entity.getResultCode() == 0) {
                            // On success the integer data is handed to showErrorCode.
                            view.showErrorCode(entity.getData());
                        } else {
                            view.showRequestError(ApiException.getErrorMessage(entity));
                        }
                    }
                }));
            } else {
                view.showRequestError("您的账号输入有误");
            }
        }

    }
}
