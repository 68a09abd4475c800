/*
 * Loads the user's info and uploads the device token through one repository. loadUserInfo hands
 * its result to UserInfoCallback, which may call loadUserInfo again after a token refresh and may
 * call uploadDeviceToken. Both methods do nothing while the view is null, and the upload's reply
 * is only logged.
 */
package com.calvatix.society.linfen_app.presenter;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;

import com.calvatix.ijj.module_common.log.L;
import com.calvatix.society.linfen_app.core.SessionManager;

import io.reactivex.observers.DefaultObserver;

import java.io.IOException;

import okhttp3.ResponseBody;

public class UserInfoPresenter {

    /**
     * Nullable and package-private; UserInfoCallback reads it directly.
     */
    @Nullable
    com.calvatix.society.linfen_app.view.UserInfoView view;

    private com.calvatix.society.linfen_app.api3.FileApi repository;


    public UserInfoPresenter(@Nullable com.calvatix.society.linfen_app.view.UserInfoView view) {
        this.view = view;
        repository = new com.calvatix.society.linfen_app.api.RemoteDataSource();
    }


    public void loadUserInfo(boolean isRefresh) {
        if (view != null) {
            // isRefresh sets the LoadingObserver's flag and is also passed to the callback, so a
            // reload after a token refresh keeps the same flag.
            repository.fetchStatus(new com.calvatix.society.linfen_app.api2.LoadingObserver(view.getContext4(), isRefresh, UserInfoCallback.create(UserInfoPresenter.this, isRefresh)));
        }
    }

    public void uploadDeviceToken() {
        if (view != null) {
            ArrayMap bodyContent = new ArrayMap<>();
            bodyContent.put("deviceType", "Android");
            // The device token sent is the session's channel value.
            bodyContent.put("deviceToken", SessionManager.getInstance().getChannel());
            try {
                // If the package lookup fails, deviceVersion is left out and the upload still goes
                // ahead.
                PackageManager packageManager = view.getContext4().getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(view.getContext4().getPackageName(), PackageManager.GET_CONFIGURATIONS);
                bodyContent.put("deviceVersion", "Sample-" + packageInfo.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            repository.downloadFile(bodyContent, new DefaultObserver() {
                @Override
                public void onNext(Object o) {
                    handleResponse((ResponseBody) o);
                }

                public void handleResponse(ResponseBody response) {
                    try {
                        // OkHttp's string() reads the whole body and closes it; an I/O error while
                        // reading is only printed.
                        L.w("device token has send" + response.string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onComplete() {
                    L.d("device token send complete!");
                }
            });
        }
    }

}
