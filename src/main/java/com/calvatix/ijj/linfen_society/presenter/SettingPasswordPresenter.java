/*
 * Handles the password-setting screen: it submits a new password and downloads a key file into a
 * given directory. submitPassword sends the view's password under the key userPwd and calls
 * onPasswordSet when the request succeeds. downloadKeyFile asks the login business object to
 * download a public key using the view's confirm password, then checks the Retrofit response that
 * comes back in the result map. A 200 response hands the saved file to the view, any other status
 * passes null, and a result with no response shows a tip instead.
 */
package com.calvatix.ijj.linfen_society.presenter;

import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;

import com.lorvalio.android_cancer.network_wrapper.utils.LogUtility;
import com.calvatix.ijj.linfen_society.biz.ILoginBiz;
import com.calvatix.ijj.linfen_society.biz.ISettingPasswordBiz;
import com.calvatix.ijj.linfen_society.biz.impl.LoginBizImpl;
import com.calvatix.ijj.linfen_society.biz.impl.SettingPasswordBizImpl;
import com.calvatix.ijj.linfen_society.network.HttpObserver;
import com.calvatix.ijj.linfen_society.network.multipart.FileDownloadObserver;
import com.calvatix.ijj.linfen_society.view.ISettingPasswordView;

import java.io.File;

import retrofit2.Response;

/**
 * @Package com.calvatix.ijj.linfen_society.presenter
 */
public class SettingPasswordPresenter {

    /**
     * Not cleared anywhere in this class, but both methods still check it for null before using
     * it.
     */
    ISettingPasswordView view;
    private ISettingPasswordBiz settingPasswordBiz;

    private ILoginBiz loginBiz;

    public SettingPasswordPresenter(ISettingPasswordView view) {
        this.view = view;
        settingPasswordBiz = new SettingPasswordBizImpl();
        loginBiz = new LoginBizImpl();
    }

    public void submitPassword() {
        if (view != null) {
            ArrayMap<String, Object> arrayMap = new ArrayMap<>();
            // The password is the only parameter sent to updatePassword.
            arrayMap.put("userPwd", view.getPassword());
            settingPasswordBiz.updatePassword(arrayMap,
                    new HttpObserver<>(view.getContext(), data -> view.onPasswordSet()));
        }

    }


    public void downloadKeyFile(File destFileDir)//下载文件调用
    {
        if (view != null) {
            // The confirm password, not the password field, is sent with the key-download request.
            loginBiz.downloadPublicKey(view.getConfirmPassword(),
                    destFileDir,
                    new FileDownloadObserver<ArrayMap<String, Object>>() {
                        @Override
                        public void onSuccess(@Nullable ArrayMap<String, Object> result) {
                            // The result map holds the raw Retrofit Response under originResult
                            // and the downloaded file under file, so a missing response means the
                            // map cannot be read.
                            if (result != null && result.containsKey("originResult") && result.get("originResult") != null) {
                                Response response = (Response) result.get("originResult");
                                // Only HTTP 200 hands over the file. For any other status the view
                                // receives showAvatar(null), which clears it.
                                if (response.code() == 200) {
                                    if (view != null) {
                                        if (response.headers() != null) {
                                            // The Last-Modified header value is passed to
                                            // showError before the file is shown.
                                            view.showError(response.headers().get("Last-Modified"));
                                            view.showAvatar((File) result.get("file"));
                                        }
                                    }
                                } else {
                                    view.showAvatar(null);
                                }
                            } else {
                                view.showTip("获取密钥失败");
                            }

                            LogUtility.w("[+] file download complete!" + result);
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            // The stack trace is printed every time, while the view-facing tip is
                            // shown only if a view is still attached.
                            e.printStackTrace();
                            if (view != null) {
                                LogUtility.e("下载密钥失败" + e.getMessage());
                                view.showTip("操作失败，请重试");
                            }
                            LogUtility.w("[-] file download failed!" + e.getMessage());
                        }

                        @Override
                        public void onProgress(int progress, long total) {
                            // Progress is only logged and never reaches the view.
                            LogUtility.w("[*] download progress :" + progress + "/total:" + total);
                        }
                    });
        }
    }
}
