/*
 * Handles the login form through a FormFieldView: a login request, an account check that chains
 * into sending a verification code, and an identity lookup. Form values are read from the view's
 * numbered fields when each call runs and packed into ArrayMap parameters; results and error
 * messages are written back into the same fields. loginModel serves login and the account check,
 * verifyModel serves the code request and the identity lookup, and detachView drops the view and
 * releases both.
 */
package com.calvatix.society.linfen_app.presenter;

import android.content.pm.PackageManager;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;

import com.calvatix.society.linfen_app.api3.ConfigApi;
import com.calvatix.society.linfen_app.api3.SocialApi;
import com.calvatix.society.linfen_app.api.ConfigApiImpl;
import com.calvatix.society.linfen_app.api.SocialApiImpl;
import com.calvatix.society.linfen_app.api2.ApiException;
import com.calvatix.society.linfen_app.api2.LoadingObserver;
import com.calvatix.society.linfen_app.api2.ResultCallback;
import com.calvatix.society.linfen_app.bean.ResponseEntity;
import com.calvatix.society.linfen_app.view.FormFieldView;

/**
 * @Description: 登录
 */
public class LoginPresenter {
    @Nullable
    FormFieldView view;
    //网络请求
    private ConfigApi loginModel;
    private SocialApi verifyModel;

    public LoginPresenter(@Nullable FormFieldView view) {
        this.view = view;
        loginModel = new ConfigApiImpl();
        verifyModel = new SocialApiImpl();
    }

    /**
     * Both loginModel and verifyModel are released here.
     */
    public void detachView() {
        // Once detachView has run, the view is null, so every request method returns without
        // sending and the sendVerificationCode callback skips clearFields.
        if (view != null) {
            view = null;
        }
        if (loginModel != null) {
            loginModel.release();
        }
        if (verifyModel != null) {
            verifyModel.release();
        }
    }

    public void login() {
        if (view != null) {// 登录操作
            ArrayMap<String, Object> params = new ArrayMap<>();
            // Field one must be non-null. Fields two and three are sent as they are, even if null.
            if (view.getFieldOne() != null) {
                params.put("idNumber", view.getFieldOne());
                params.put("phoneNumber", view.getFieldTwo());
                params.put("checkCode", view.getFieldThree());
                try {
                    // The app's versionName is sent with a fixed prefix; for example, version 2.1
                    // gives Xiajin-2.1. If the package lookup fails, the key is left out and the
                    // request is still sent.
                    String version = view.getContext().getPackageManager().getPackageInfo(view.getContext().getPackageName(), 16384).versionName;
                    params.put("deviceVersion", "Xiajin-" + version);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                loginModel.fetchString(params, new LoadingObserver(view.getContext(), true, new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        // 真实的请求结果类型为ResponseEntity
                        ResponseEntity<String> entity = (ResponseEntity<String>) result;

                        // 只有当访问成功时候才更新数据,不成功就显示错误信息
                        if (entity.getResultCode() == 0) {
                            // Data goes into field two, while the error text below goes into field
                            // one.
                            view.setFieldTwo(entity.getData());
                        } else {
                            view.setFieldOne(ApiException.getErrorMessage(entity));
                        }
                    }
                }));
            } else {
                view.setFieldOne("您的账号信息不完善，请检查后重试");
            }
        }
    }

    /**
     * 核验帐号验证码
     */
    public void checkAccount() {
        if (view != null) {
            ArrayMap<String, Object> params = new ArrayMap<>();
            // Field one must be set; otherwise the fixed message is written into field one and no
            // request is sent.
            if (view.getFieldOne() != null) {
                params.put("idNumber", view.getFieldOne());
                params.put("phoneNumber", view.getFieldTwo());
                // A successful check chains straight into sendVerificationCode, which reads the
                // view's fields again when it runs.
                loginModel.fetchObject(params, new LoadingObserver<>(view.getContext(), true, new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        ResponseEntity entity = (ResponseEntity) result;
                        if (entity.getResultCode() == 0) {
                            sendVerificationCode();
                        } else {
                            view.setFieldOne(ApiException.getErrorMessage(entity));
                        }
                    }
                }));
            } else {
                view.setFieldOne("您的账号信息不完善，请检查后重试");
            }

        }
    }


    /**
     * 发送验证码
     */
    public void sendVerificationCode() {
        if (view != null) {
            ArrayMap<String, Object> params = new ArrayMap<>();
            // Fields five, four and two fill category, verificationPatten and mobile; appName and
            // signature are fixed values.
            params.put("category", view.getFieldFive());
            params.put("verificationPatten", view.getFieldFour());
            params.put("mobile", view.getFieldTwo());

            params.put("appName", "Linfen-Society");
            params.put("signature", "示例平台");
            verifyModel.fetchObject(params, new LoadingObserver<>(view.getContext(), true, new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    if (view != null) {
                        // The response is not inspected; any delivered result clears the form.
                        view.clearFields();
                    }
                }
            }));

        }
    }

    /**
     * The id number sent is taken from field one of the view. Success writes the returned data
     * into field three, and failure writes the error into field one.
     */
    public void queryIdNumber(String idNumber) {
        if (view != null) {
            ArrayMap<String, Object> params = new ArrayMap<>();
            if (view.getFieldOne() != null) {
                params.put("idNumber", view.getFieldOne());
                verifyModel.fetchResponseString(params, new LoadingObserver<>(view.getContext(), true, new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        ResponseEntity<String> entity = (ResponseEntity<String>) result;
                        if (entity.getResultCode() == 0) {
                            view.setFieldThree(entity.getData());
                        } else {
                            view.setFieldOne(ApiException.getErrorMessage(entity));
                        }
                    }
                }));
            } else {
                view.setFieldOne("您的账号信息不完善，请检查后重试");
            }
        }
    }

}
