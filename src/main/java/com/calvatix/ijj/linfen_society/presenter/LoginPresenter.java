/*
 * Handles sign-in for an optional view. Two login flows send the view's login params through
 * different business calls and handle the reply the same way. Another call queries a status for a
 * social security code, and downloadKeyFile fetches a file into a given location. A successful
 * login stores the returned phone number in AppSingleton before the view is told. A null view
 * turns every method into a no-op.
 */
package com.calvatix.ijj.linfen_society.presenter;

import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;

import com.lorvalio.android_cancer.network_wrapper.utils.LogUtility;
import com.calvatix.ijj.linfen_society.biz.ILoginBiz;
import com.calvatix.ijj.linfen_society.biz.impl.LoginBizImpl;
import com.calvatix.ijj.linfen_society.core.AppSingleton;
import com.calvatix.ijj.linfen_society.network.ApiException;
import com.calvatix.ijj.linfen_society.network.HttpObserver;
import com.calvatix.ijj.linfen_society.network.ResponseEntity;
import com.calvatix.ijj.linfen_society.network.multipart.FileDownloadObserver;
import com.calvatix.ijj.linfen_society.view.ILoginView;

import java.io.File;

import retrofit2.Response;

/**
 * 登录相关
 */

public class LoginPresenter {
    @Nullable
    ILoginView loginView;
    private ILoginBiz loginBiz;


    public LoginPresenter(@Nullable ILoginView loginView) {
        this.loginView = loginView;
        this.loginBiz = new LoginBizImpl();
    }

    public void downloadKeyFile(File downloadFile) {
        if (this.loginView != null) {
            // The value from the view's getPassword goes in as the first argument, along with the
            // target file to write.
            this.loginBiz.downloadPublicKey(this.loginView.getPassword(), downloadFile, new FileDownloadObserver<ArrayMap<String, Object>>() {
                @Override
                public void onFailure(@Nullable Throwable e) {
                    if (LoginPresenter.this.loginView != null) {
                        // Only the log keeps the exception detail; the user sees a generic retry
                        // message.
                        LogUtility.e("下载密钥失败:" + (e == null ? "" : e.getMessage()));
                        LoginPresenter.this.loginView.showError("登录失败，请重试");
                    }
                    // This line is logged even after the view has been cleared.
                    LogUtility.w("[-] file download failed!" + (e == null ? "" : e.getMessage()));
                }

                @Override
                public void onSuccess(@Nullable ArrayMap<String, Object> result) {
                    // The business layer must put the raw Retrofit Response under "originResult".
                    // A null map or a missing entry ends in an error message and nothing else.
                    if (result == null || !result.containsKey("originResult") || result.get("originResult") == null) {
                        LoginPresenter.this.loginView.showError("[-] 获取密钥失败:originResult is not exists");
                    } else {
                        Response response = (Response) result.get("originResult");
                        // Only HTTP 200 updates the view: the Last-Modified response header goes
                        // to setAccount and the file under "file" goes to showAvatar. Any other
                        // status calls showAvatar(null).
                        if (response.code() == 200) {
                            if (LoginPresenter.this.loginView != null && response.headers() != null) {
                                LoginPresenter.this.loginView.setAccount(response.headers().get("Last-Modified"));
                                LoginPresenter.this.loginView.showAvatar((File) result.get("file"));
                            }
                        } else {
                            LoginPresenter.this.loginView.showAvatar(null);
                        }

                    }
                    // Logged on every outcome, including the null-result case.
                    LogUtility.w("[+] file download complete!" + (result == null ? "result is null" : result.toString()));
                }

                @Override
                public void onProgress(int progress, long total) {
                    LogUtility.w("[*] download progress :" + progress + "/total:" + total);
                }

            });
        }
    }

    public void login() {
        if (this.loginView != null) {
            this.loginBiz.loginWithPassword2(this.loginView.getLoginParams(), new HttpObserver(this.loginView.getContext(), (o) -> {
                // Unchecked cast; the reply data is read as the phone number string.
                ResponseEntity<String> responseEntity = (ResponseEntity<String>) o;
                if (responseEntity.getResultCode() == 0) {
                    LogUtility.d("data:" + responseEntity.getData() + ",accessory:" + responseEntity.getAccessory());
                    // The phone is stored before the multi-binding check, so it is saved even when
                    // the warning replaces onLoginSuccess.
                    AppSingleton.getInstance().setPhone(responseEntity.getData());
                    try {
                        // accessory must be an Integer. Null, or a value of 1 or less, logs in; a
                        // value of 2 shows the multi-binding warning instead. A non-Integer value
                        // throws ClassCastException, which the catch below treats as a successful
                        // login.
                        Integer num = (Integer) responseEntity.getAccessory();
                        if (num != null && num.intValue() > 1) {
                            this.loginView.showError("当前手机号码绑定多个社会保障号码，将影响后续使用，请尽快修改。");
                        } else {
                            this.loginView.onLoginSuccess();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        this.loginView.onLoginSuccess();
                    }
                } else if (responseEntity.getResultCode() == 3100) {
                    // Code 3100 sends the server message to setPassword rather than showError.
                    this.loginView.setPassword(ApiException.getApiExceptionMessage(responseEntity));
                } else {
                    this.loginView.showError(ApiException.getApiExceptionMessage(responseEntity));
                }
            }));
        }
    }

    /**
     * Same reply handling as login, step for step, but the request goes through phoneLogin2.
     */
    public void loginWithPassword() {
        if (this.loginView != null) {
            this.loginBiz.phoneLogin2(this.loginView.getLoginParams(), new HttpObserver(this.loginView.getContext(), (o) -> {
                ResponseEntity<String> responseEntity = (ResponseEntity<String>) o;
                if (responseEntity.getResultCode() == 0) {
                    LogUtility.d("data:" + responseEntity.getData() + ",accessory:" + responseEntity.getAccessory());
                    AppSingleton.getInstance().setPhone(responseEntity.getData());
                    try {
                        Integer num = (Integer) responseEntity.getAccessory();
                        if (num != null && num.intValue() > 1) {
                            this.loginView.showError("当前手机号码绑定多个社会保障号码，将影响后续使用，请尽快修改。");
                        } else {
                            this.loginView.onLoginSuccess();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        this.loginView.onLoginSuccess();
                    }
                } else if (responseEntity.getResultCode() == 3100) {
                    this.loginView.setPassword(ApiException.getApiExceptionMessage(responseEntity));
                } else {
                    this.loginView.showError(ApiException.getApiExceptionMessage(responseEntity));
                }
            }));
        }
    }
    /**
     * Sends the code to getForgetPasswordStatus2. On code 0 the Integer data goes to
     * showErrorCode; otherwise the API error message is shown.
     */
    public void queryLoginStatus(String socialSecurityCode) {
        if (this.loginView != null) {
            this.loginBiz.getForgetPasswordStatus2(socialSecurityCode, new HttpObserver(this.loginView.getContext(), (o) -> {
                ResponseEntity<Integer> responseEntity = (ResponseEntity<Integer>) o;
                if (responseEntity.getResultCode() == 0) {
                    this.loginView.showErrorCode(responseEntity.getData());
                } else {
                    this.loginView.showError(ApiException.getApiExceptionMessage(responseEntity));
                }
            }));
        }
    }
}
