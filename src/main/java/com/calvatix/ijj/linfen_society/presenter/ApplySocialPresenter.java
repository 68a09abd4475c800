/*
 * Runs a two-step sign-up. verifyIdentity sends the ID number and phone number for validation and,
 * only when the server answers with result code 0, requests an SMS captcha, which the view learns
 * of through onCaptchaSent. register then sends identity, name, the entered check code and the app
 * version, and passes the server's string reply to onRegisterSuccess. Every input is read from the
 * nullable view, which detachView drops while also releasing the biz.
 */
package com.calvatix.ijj.linfen_society.presenter;

import android.content.pm.PackageManager;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;

import com.calvatix.ijj.linfen_society.biz.IApplyBiz;
import com.calvatix.ijj.linfen_society.biz.impl.ApplyBizImpl;
import com.calvatix.ijj.linfen_society.network.ApiException;
import com.calvatix.ijj.linfen_society.network.HttpDataListener;
import com.calvatix.ijj.linfen_society.network.HttpObserver;
import com.calvatix.ijj.linfen_society.network.ResponseEntity;
import com.calvatix.ijj.linfen_society.view.IApplyView;

public class ApplySocialPresenter {
    private static final String TAG = ApplySocialPresenter.class.getSimpleName();

    @Nullable
    private IApplyView view;
    private IApplyBiz applyBiz;

    public ApplySocialPresenter(@Nullable IApplyView view) {
        this.view = view;
        this.applyBiz = new ApplyBizImpl();
    }

    /**
     * 释放biz资源
     */
    public void detachView() {
        // After this, verifyIdentity, register and the captcha step all return without a request.
        if (this.view != null) {
            this.view = null;

        }
        if (this.applyBiz != null) {
            this.applyBiz.release();
        }
    }

    /**
     * 校验用户信息
     */
    public void verifyIdentity() {
        if (this.view != null) {
            ArrayMap<String, Object> map = new ArrayMap<>();
            map.put("idNumber", view.getIdNumber());
            map.put("phoneNumber", view.getPhoneNumber());
            // Any result code other than 0 shows the error built from the response, and no captcha
            // is requested.
            applyBiz.validateUser2(map, new HttpObserver(view.getContext(), new HttpDataListener<ResponseEntity<Object>>() {
                @Override
                public void onDataReceived(ResponseEntity<Object> responseData) {

                    if (responseData.getResultCode() == 0) {
                        requestRegisterCode();//发送验证码
                    } else {
                        view.showError(ApiException.getApiExceptionMessage(responseData));
                    }
                }
            }));
        }
    }

    /**
     * 请求注册验证码
     */
    private void requestRegisterCode() {
        // Reached only from verifyIdentity's success callback, so the view is checked again
        // because it may have been detached while validation was pending.
        if (view != null) {
            ArrayMap<String, Object> onMap = new ArrayMap<>();
            // Category, app name and signature are fixed values; only the verification pattern and
            // mobile number come from the view.
            onMap.put("category", "register_user");
            onMap.put("verificationPatten", view.getVerificationPattern());
            onMap.put("mobile", view.getPhoneNumber());
            onMap.put("appName", "Linfen-Android");
            onMap.put("signature", "临汾人社");
            applyBiz.requestSmsCaptcha(onMap, new HttpObserver<>(view.getContext(), new HttpDataListener<Object>() {
                @Override
                public void onDataReceived(Object responseData) {
                    view.onCaptchaSent();
                }
            }));
        }
    }

    /**
     * 注册
     */
    public void register() {
        if (view != null) {
            ArrayMap onMap = new ArrayMap<>();
            onMap.put("idNumber", view.getIdNumber());
            onMap.put("phoneNumber", view.getPhoneNumber());
            onMap.put("userName", view.getUserName());
            onMap.put("checkCode", view.getCheckCode());
            try {
                // If the package lookup fails, deviceVersion is left out of the map and
                // registration is still sent.
                onMap.put("deviceVersion", "Linfen-Android-" + view.getContext().getPackageManager().getPackageInfo
                        (view.getContext().getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            applyBiz.register2(onMap, new HttpObserver<>(view.getContext(), new HttpDataListener<String>() {
                @Override
                public void onDataReceived(String responseData) {
                    view.onRegisterSuccess(responseData);
                }
            }));
        }

    }
}
