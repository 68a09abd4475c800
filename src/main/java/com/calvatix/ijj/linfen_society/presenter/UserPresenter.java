/*
 * Fetches the user's profile, a device-token update and route data through IUserInfoBiz, and
 * passes results to an IUserInfoView. Profile loading keeps AppSingleton's login state up to date.
 * On a special result code it stores a new token and requests the profile again. detach clears the
 * view and releases biz; later results are then handled only where a view check remains.
 */
package com.calvatix.ijj.linfen_society.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;

import com.lorvalio.android_cancer.network_wrapper.utils.LogUtility;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.calvatix.ijj.linfen_society.AppConfig;
import com.calvatix.ijj.linfen_society.bean.UserInfo;
import com.calvatix.ijj.linfen_society.biz.IUserInfoBiz;
import com.calvatix.ijj.linfen_society.biz.impl.UserInfoBizImpl;
import com.calvatix.ijj.linfen_society.core.AppSingleton;
import com.calvatix.ijj.linfen_society.network.ApiException;
import com.calvatix.ijj.linfen_society.network.HttpObserver;
import com.calvatix.ijj.linfen_society.network.ResponseEntity;
import com.calvatix.ijj.linfen_society.view.IUserInfoView;

import io.reactivex.observers.DefaultObserver;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

public class UserPresenter {

    /**
     * Cleared by detach, so each callback checks it before use.
     */
    @Nullable
    IUserInfoView view;
    private IUserInfoBiz biz;

    public UserPresenter(@Nullable IUserInfoView view) {
        this.view = view;
        this.biz = new UserInfoBizImpl();
    }

    //个人信息——————————————————————————————————————————————————————————————
    public void loadUserInfo(boolean isShowErrorMsg) {
        if (view != null) {
            // The context is passed only when errors should be shown; otherwise HttpObserver gets
            // null.
            biz.loadProfile(new HttpObserver(isShowErrorMsg ? view.getContext3() : null, o -> {
                ResponseEntity enty = (ResponseEntity) o;
                if (enty.getResultCode() == 0) {
                    try {
                        ObjectMapper mapper = new ObjectMapper();
                        // The untyped data is serialized and read back to turn it into a UserInfo.
                        UserInfo userInfo = mapper.readValue(mapper.writeValueAsString(enty.getData()), new TypeReference<UserInfo>() {
                        });
                        view.showUserInfo(userInfo);
                        // A status of "0" triggers sendDeviceToken; a null status throws, and the
                        // catch below swallows it.
                        if(userInfo.getUserDeviceBindStatus().equals("0")) {
                            sendDeviceToken();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (enty.getResultCode().equals(AppConfig.flagMask)) {
                    AppSingleton.getInstance().setLoggedIn(false);
                    AppSingleton.getInstance().setPhone((String) enty.getData());
                    if (view.getContext3() != null) {
                        SharedPreferences settings = view.getContext3().getSharedPreferences("token_preference", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("token", AppSingleton.getInstance().getPhone());
                        editor.apply();
                    }
                    // Issues the same request again with the same flag; another flagMask reply
                    // repeats this branch.
                    loadUserInfo(isShowErrorMsg);
                } else {
                    // Any other code marks the user as logged out and shows the API error text.
                    AppSingleton.getInstance().setLoggedIn(false);
                    LogUtility.e(ApiException.getApiExceptionMessage(enty));
                    view.showMessage(ApiException.getApiExceptionMessage(enty));
                }
            }));
        }
    }

    /**
     * Sends the device type, the singleton's device token and an app version label. With
     * versionName "2.1", the label is "Linfen-Android-2.1". If the package lookup fails, the map
     * goes out without deviceVersion.
     */
    public void sendDeviceToken() {
        if (view != null) {
            ArrayMap<String, String> userInfoMap = new ArrayMap<>();
            userInfoMap.put("deviceType", "Android");
            userInfoMap.put("deviceToken", AppSingleton.getInstance().getDeviceToken());
            try {
                PackageInfo info = view.getContext3().getPackageManager().getPackageInfo(view.getContext3().getPackageName(),
                        16384);
                userInfoMap.put("deviceVersion", "Linfen-Android-" + info.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            biz.updateUserInfo(userInfoMap, new DefaultObserver() {
                @Override
                public void onNext(Object o) {
                    ResponseBody responseBody = (ResponseBody) o;
                    try {
                        LogUtility.w("device token has send"+responseBody.string());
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
                    LogUtility.d("device token send complete!");
                }
            });
        }
    }
    //路线信息————————————————————————————————————————————————————————————————
    public void detach() {
        // biz is released but not cleared, so later calls still reach it; only callbacks that
        // check the view are cut off.
        if (view != null) {
            view = null;
        }
        if (biz != null) {
            biz.release();
        }
    }

    /**
     * Unlike the other methods, this sends the request even without a view. The view is checked
     * only when the result arrives, so data returned after detach is dropped.
     */
    public void loadRouteInfo() {
        biz.loadRoutes(new HttpObserver<>(o -> {
            ResponseEntity enty = (ResponseEntity) o;
            if (enty.getResultCode() == 0) {
                if (view != null) {
                    view.showRoutes((ArrayList) enty.getData());
                }
            } else {
                LogUtility.e("load user route info failed");
            }
        }));
    }
}
