/*
 * Sends three form requests built from values the view supplies, each through a LoadingObserver
 * with the loading flag set. verifyIdentity posts the id and phone fields; on result code 0 it
 * chains into sendRegistration, and on any other code it puts the error text back into the view.
 * bindAccount posts the account fields along with the app's version name and passes the returned
 * string to the view. After detachView clears the view, every request method does nothing.
 */
package com.calvatix.society.linfen_app.presenter;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;

import com.calvatix.society.linfen_app.bean.ResponseEntity;
import com.calvatix.society.linfen_app.api2.ApiException;

public class RegisterPresenter {

    private static final String TAG = RegisterPresenter.class.getSimpleName();

    /**
     * Nullable because detachView clears it; each request method checks it before building a
     * request.
     */
    @Nullable
    private com.calvatix.society.linfen_app.view.UserProfileView view;

    private com.calvatix.society.linfen_app.api3.SocialApi repository;


    public RegisterPresenter(@Nullable com.calvatix.society.linfen_app.view.UserProfileView view) {
        this.view = view;
        repository = new com.calvatix.society.linfen_app.api.SocialApiImpl();
    }



    /**
     * Clears the view so later requests are skipped, then calls release on the repository. A
     * second call clears nothing new but calls release again.
     */
    public void detachView() {
        if (view != null) {
            view = null;
        }
        if (repository != null) {
            repository.release();
        }

    }

    public void verifyIdentity() {
        if (view != null) {
            ArrayMap<String, Object> bodyContent = new ArrayMap<>();
            // The same two key and getter pairs are sent again by bindAccount.
            bodyContent.put("idNumber", view.getPhone());
            bodyContent.put("phoneNumber", view.getName());
            repository.submitForm(bodyContent, new com.calvatix.society.linfen_app.api2.LoadingObserver<>(view.getContext(), true, new com.calvatix.society.linfen_app.api2.ResultCallback<ResponseEntity<Object>>() {

                @Override
                public void onResult(ResponseEntity<Object> response) {
                    // Registration is sent only after this call returns code 0; any other code
                    // shows the error text through setName.
                    if (response.getResultCode().intValue() == 0) {
                        sendRegistration();
                    } else {
                        view.setName(ApiException.getErrorMessage(response));
                    }
                }
            }));
        }
    }

    private void sendRegistration() {
        if (view != null) {
            ArrayMap<String, Object> bodyContent = new ArrayMap<>();
            bodyContent.put("category", "register_user");
            // Apart from the fixed category, app name and signature values, only two view values
            // are sent: getRegion and getName.
            bodyContent.put("verificationPatten", view.getRegion());
            bodyContent.put("mobile", view.getName());
            bodyContent.put("appName", "Example-App");
            bodyContent.put("signature", "示例应用");
            repository.fetchObject(bodyContent, new com.calvatix.society.linfen_app.api2.LoadingObserver<>(view.getContext(), true, new com.calvatix.society.linfen_app.api2.ResultCallback<Object>() {
                @Override
                public void onResult(Object response) {
                    // Whatever the response holds, the view is only told to show progress; the
                    // response itself is never read.
                    view.showProgress();
                }
            }));

        }

    }



    public void bindAccount() {
        if (view != null) {
            ArrayMap bodyContent = new ArrayMap<>();
            bodyContent.put("idNumber", view.getPhone());
            bodyContent.put("phoneNumber", view.getName());
            bodyContent.put("userName", view.getAddress());
            bodyContent.put("checkCode", view.getIdNumber());
            try {
                // The version name comes from the app's own package info. If the package is not
                // found, deviceVersion is left out and the request is still sent.
                PackageManager packageManager = view.getContext().getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(view.getContext().getPackageName(), PackageManager.GET_CONFIGURATIONS);
                bodyContent.put("deviceVersion", "Sample-" + packageInfo.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            repository.fetchString(bodyContent, new com.calvatix.society.linfen_app.api2.LoadingObserver<>(view.getContext(), true, new com.calvatix.society.linfen_app.api2.ResultCallback<String>() {
                @Override
                public void onResult(String response) {
                    // The raw response string is handed to the view unchanged.
                    view.setIdNumber(response);
                }
            }));
        }
    }

}
