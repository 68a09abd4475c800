/*
 * Runs the steps of account recovery. Each method reads values from the view, sends them through a
 * business object and hands the result back to the view. sendVerificationCode validates an id
 * number and phone number, and only on result code 0 goes on to sendMobileCode, which asks for an
 * SMS code. verifyIdentity submits the id, phone, check code and app version. fetchPhoneByIdNumber
 * looks up the phone for an id number. All methods share the nullable view, which release clears.
 */
package com.calvatix.ijj.linfen_society.presenter;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;

import com.calvatix.ijj.linfen_society.biz.IApplyBiz;
import com.calvatix.ijj.linfen_society.biz.IForgottenPasswordBiz;
import com.calvatix.ijj.linfen_society.biz.impl.ApplyBizImpl;
import com.calvatix.ijj.linfen_society.biz.impl.ForgottenPasswordBizImpl;
import com.calvatix.ijj.linfen_society.network.ApiException;
import com.calvatix.ijj.linfen_society.network.HttpObserver;
import com.calvatix.ijj.linfen_society.network.ResponseEntity;
import com.calvatix.ijj.linfen_society.view.IForgottenPasswordView;

public class ForgottenPasswordPresenter {

    /**
     * Package-private and nullable. Every public method returns without a request when it is null.
     */
    @Nullable
    IForgottenPasswordView forgottenPasswordView;
    private IForgottenPasswordBiz forgottenPasswordBiz;

    /**
     * A second business object, separate from forgottenPasswordBiz, used for the SMS request and
     * the id-number phone lookup.
     */
    private IApplyBiz applyBiz;

    public ForgottenPasswordPresenter(@Nullable IForgottenPasswordView forgottenPasswordView) {
        this.forgottenPasswordView = forgottenPasswordView;
        this.forgottenPasswordBiz = new ForgottenPasswordBizImpl();
        this.applyBiz = new ApplyBizImpl();
    }

    public void release() {
        if (this.forgottenPasswordView != null) {
            this.forgottenPasswordView = null;
        }

        if (this.forgottenPasswordBiz != null) {
            this.forgottenPasswordBiz.release();
        }
    }

    public void verifyIdentity() {
        if (this.forgottenPasswordView != null) {
            ArrayMap<String, Object> params = new ArrayMap<>();
            // The view getters map by the inline labels, not by their names: getPhone feeds
            // idNumber, getCode feeds phoneNumber and getNewPassword feeds checkCode.
            params.put("idNumber", this.forgottenPasswordView.getPhone());//身份证号
            params.put("phoneNumber", this.forgottenPasswordView.getCode());//手机号
            params.put("checkCode", this.forgottenPasswordView.getNewPassword());//手机验证码
            try {
                // If the package lookup throws, deviceVersion is left out of the params and the
                // request is still sent.
                PackageInfo info = this.forgottenPasswordView.getContext().getPackageManager().getPackageInfo(this.forgottenPasswordView.getContext().getPackageName(), PackageManager.GET_CONFIGURATIONS);
                String version = info.versionName;
                params.put("deviceVersion", "Linfen-Android-" + version);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            this.forgottenPasswordBiz.loginWithPhone2(params, new HttpObserver(this.forgottenPasswordView.getContext(), (o) -> {
                ResponseEntity responseEntity = (ResponseEntity) o;
                if (responseEntity.getResultCode() == 0) {
                    // On success the returned data is cast to String and handed to setCode; a
                    // payload of any other type would throw ClassCastException.
                    this.forgottenPasswordView.setCode((String) responseEntity.getData());
                } else {
                    this.forgottenPasswordView.showError(ApiException.getApiExceptionMessage(responseEntity));
                }
            }));
        }
    }

    public void sendVerificationCode() {
        if (this.forgottenPasswordView != null) {
            ArrayMap<String, Object> params = new ArrayMap<>();
            params.put("idNumber", this.forgottenPasswordView.getPhone());
            params.put("phoneNumber", this.forgottenPasswordView.getCode());
            // This call only validates the id and phone pair. The SMS is sent afterwards by
            // sendMobileCode, and only when validation returns code 0.
            this.forgottenPasswordBiz.validatePhone2(params, new HttpObserver(this.forgottenPasswordView.getContext(), (o) -> {
                ResponseEntity response = (ResponseEntity) o;
                if (response.getResultCode() == 0) {
                    sendMobileCode();
                } else {
                    this.forgottenPasswordView.showError(ApiException.getApiExceptionMessage(response));
                }
            }));
        }
    }

    public void sendMobileCode() {
        if (this.forgottenPasswordView != null) {
            ArrayMap<String, Object> params = new ArrayMap<>();
            // category and the template come from getAccount and getConfirmPassword. The mobile
            // number comes from getCode, the same getter that supplies phoneNumber during
            // validation.
            params.put("category", this.forgottenPasswordView.getAccount());
            params.put("verificationPatten", this.forgottenPasswordView.getConfirmPassword());//模板
            params.put("mobile", this.forgottenPasswordView.getCode());
            // App name and signature are fixed values sent with every SMS request.
            params.put("appName", "Linfen-Android");
            params.put("signature", "临汾人社");
            this.applyBiz.requestSmsCaptcha(params, new HttpObserver(this.forgottenPasswordView.getContext(), (o) -> {
                // The callback calls onResetSuccess without reading the response, whatever
                // HttpObserver passes to it.
                this.forgottenPasswordView.onResetSuccess();
            }));
        }
    }

    public void fetchPhoneByIdNumber(String idNumber) {
        if (this.forgottenPasswordView != null) {
            ArrayMap<String, Object> params = new ArrayMap<>();
            params.put("idNumber", idNumber);
            this.applyBiz.loadPhoneByIdNumber2(params, new HttpObserver(this.forgottenPasswordView.getContext(), (o) -> {
                // release may have cleared the view while the lookup was in flight, so the
                // callback returns here in that case.
                if (this.forgottenPasswordView == null) {
                    return;
                }
                ResponseEntity response = (ResponseEntity) o;
                if (response.getResultCode() == 0) {
                    // The phone number returned for the id number is put into the view through
                    // setNewPassword.
                    this.forgottenPasswordView.setNewPassword((String) response.getData());
                } else {
                    this.forgottenPasswordView.showError(ApiException.getApiExceptionMessage(response));
                }
            }));
        }
    }

}
