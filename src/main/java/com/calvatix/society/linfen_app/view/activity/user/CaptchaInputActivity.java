/*
 * Drives the captcha entry screen: it runs a 60-second resend countdown, lets the user ask for a
 * new text or voice code, and on submit either logs in with the code alone or fetches an RSA
 * public key, encrypts the password and registers or resets the account. The countdown is one Rx
 * chain fed by interval ticks and by countdownSubject, whose -1 sentinel from cancelCountdown ends
 * it early. The end of the countdown sets canResend, which gates sendOtherCaptcha. The password
 * path runs actionLogin, then downloadPublicKey, then loginWithPassword. Every successful login
 * ends in saveLoginToken, which stores the token and restarts MainActivity as a fresh task.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvatix.ijj.linfen_society.R;
import com.calvatix.social.module_common.CommonUtilsKt;
import com.calvatix.ijj.module_common.log.L;
import com.calvatix.ijj.module_common.widget.AlertDialogHelper;
import com.calvatix.society.linfen_app.api2.ApiClient;
import com.calvatix.society.linfen_app.api2.ApiException;
import com.calvatix.society.linfen_app.api2.LoadingObserver;
import com.calvatix.society.linfen_app.api2.ResponseMapper;
import com.calvatix.society.linfen_app.api.transfer.DownloadObserver;
import com.calvatix.society.linfen_app.api.transfer.ProgressListener;
import com.calvatix.society.linfen_app.bean.ResponseEntity;
import com.calvatix.society.linfen_app.core.RsaUtils;
import com.calvatix.society.linfen_app.core.SessionManager;
import com.calvatix.society.linfen_app.util.Base64Util;
import com.calvatix.society.linfen_app.view.activity.BaseActivity;
import com.calvatix.society.linfen_app.view.activity.main.MainActivity;
import com.calvatix.society.linfen_app.view.custom.SecurityCodeView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

public class CaptchaInputActivity extends BaseActivity {

    @Nullable @BindView(com.calvatix.society.linfen_app.R.id.action_result_back_to_main)
    SecurityCodeView captchaInput;
    @Nullable @BindView(com.calvatix.society.linfen_app.R.id.auth_result_hint_text)
    TextView phoneText;
    @Nullable @BindView(com.calvatix.society.linfen_app.R.id.auth_result_action_auth_again)
    TextView timeCounter;
    @Nullable @BindView(com.calvatix.ijj.modulequery.R.id.action_feedback)
    Button validateCaptcha;
    @BindView(R.id.recognize_result_container)
    CheckBox agreement;

    /**
     * Carries only the -1 sentinel from cancelCountdown; being merged into the countdown chain,
     * that value fails takeWhile and completes the chain early.
     */
    PublishSubject<Long> countdownSubject = PublishSubject.create();
    private Disposable countdownDisposable;

    private String phoneNumber;
    /**
     * Read from the intent with -1 as the default; 1 or 2 make loginWithPassword call
     * resetPassword, and any other value registers a new user.
     */
    private int forgetStatus;
    /**
     * Starts as the plain password from the intent; downloadPublicKey overwrites it in place with
     * its Base64 RSA ciphertext, or with an empty string if encryption fails.
     */
    private String password;
    private String rawPassword;
    private String idNumber;

    /**
     * Length of one countdown; startCountdown takes countdownSeconds + 1 ticks, so the label runs
     * from this value down to 0.
     */
    Long countdownSeconds = 60L;

    /**
     * Set in the resend sheet and sent by requestCaptcha as verificationPatten "voice" or "text";
     * the counter's own resend link always resets it to false.
     */
    Boolean useVoiceCode = false;

    /**
     * False while a countdown runs and set true when it completes or errors; sendOtherCaptcha
     * refuses to open the resend sheet until then.
     */
    boolean canResend = false;

    /**
     * Read from the intent; true sends the entered code straight to verifyCaptcha, false takes the
     * public-key and password route.
     */
    private boolean isPhoneLogin;

    @OnClick(R.id.user_apply_description)
    void showApplyDescription() {
        // Does nothing when the server host map or its static-app-server entry is missing;
        // otherwise appends the agreement page path to that host and opens it in SimpleWebActivity
        // through the detailUrl extra.
        if (CommonUtilsKt.getServerHosts() != null && CommonUtilsKt.getServerHosts().get("static-app-server") != null) {
            String detailUrl = CommonUtilsKt.getServerHosts().get("static-app-server") + "/files/html/user_agreement.html";
            startActivity(new Intent(CaptchaInputActivity.this, SimpleWebActivity.class)
                    .putExtra("detailUrl",detailUrl));
        }
    }

    @OnClick(R.id.private_description)
    void showPrivateDescription() {
        // Same guard and route as showApplyDescription, but pointing at the privacy page.
        if (CommonUtilsKt.getServerHosts() != null && CommonUtilsKt.getServerHosts().get("static-app-server") != null) {
            String detailUrl = CommonUtilsKt.getServerHosts().get("static-app-server") + "/files/html/privacy_agreement.html";
            startActivity(new Intent(CaptchaInputActivity.this, SimpleWebActivity.class)
                    .putExtra("detailUrl",detailUrl));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.calvatix.society.linfen_app.R.layout.activity_captcha_input);
        ButterKnife.bind(this);

        // The box starts checked, so actionLogin goes ahead unless the user unticks it.
        agreement.setChecked(true);
        setActionBar("填写验证码", true, false);
        setHomeListener(view -> finish());

        // isPhoneLogin and forgetStatus fall back to false and -1 when absent; the string extras
        // stay null if missing and are later sent to the server as they are.
        isPhoneLogin = getIntent().getBooleanExtra("isPhoneLogin",false);
        forgetStatus = getIntent().getIntExtra("forgetStatus",-1);
        phoneNumber = getIntent().getStringExtra("phone");
        password = getIntent().getStringExtra("password");
        rawPassword = password;
        idNumber = getIntent().getStringExtra("idNumber");
        phoneText.setText(phoneNumber);
        // Starts the resend lock at once, so the resend sheet is unavailable during the first
        // countdown.
        startCountdown();

        // The submit button only changes look here: a complete code switches it to the active
        // drawable and any later change reverts it to the passive one, whatever the argument;
        // clicks still go to actionLogin either way.
        captchaInput.setInputCompleteListener(new SecurityCodeView.InputCompleteListener() {
            @Override
            public void onInputComplete() {
                validateCaptcha.setBackgroundResource(com.calvatix.society.linfen_app.R.drawable.blue_btn_selector);
            }

            @Override
            public void onInputChanged(boolean isInputComplete) {
                validateCaptcha.setBackgroundResource(com.calvatix.society.linfen_app.R.drawable.bg_corner_button_passive);
            }
        });
    }

    @OnClick(R.id.others_captcha)
    void sendOtherCaptcha() {
        // Outside a countdown this offers voice code, text code or cancel in a bottom sheet;
        // during one, only a toast is shown.
        if(canResend){
            BottomSheetDialog dialog = new BottomSheetDialog(this);
            View view = LayoutInflater.from(this).inflate(com.calvatix.society.linfen_app.R.layout.authentication_type, null);
            view.findViewById(com.calvatix.society.linfen_app.R.id.voice_code).setOnClickListener(v -> {
                // The isShowing check ignores taps that arrive after the sheet was dismissed.
                // Cancelling first ends the running countdown, and requestCaptcha starts a new one
                // only if the server accepts the request.
                if (dialog != null && dialog.isShowing()) {
                    cancelCountdown();
                    useVoiceCode = true;
                    dialog.dismiss();
                    requestCaptcha();
                }
            });
            view.findViewById(com.calvatix.society.linfen_app.R.id.resend).setOnClickListener(v -> {
                if (dialog != null && dialog.isShowing()) {
                    cancelCountdown();
                    useVoiceCode = false;
                    dialog.dismiss();
                    requestCaptcha();
                }
            });
            view.findViewById(com.calvatix.society.linfen_app.R.id.cancel_send).setOnClickListener(v -> {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            });
            dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
            dialog.setContentView(view);
            dialog.show();
        } else {
            Toast.makeText(this,"请倒计时结束后重试",Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.validate_captcha)
    void actionLogin(){
        // Checks run in order: agreement ticked, code not empty, then the login mode picks the
        // route.
        if (agreement.isChecked()) {
            if (TextUtils.isEmpty(captchaInput.getEditContent())) {
                AlertDialogHelper.DialogHelper.createDialog(this,"验证码不能为空","知道了",new AlertDialogHelper.DialogClickListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog, View view) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialog, View view) {
                        dialog.dismiss();
                    }
                }).show();
            } else {

                if(isPhoneLogin){
                    verifyCaptcha();
                } else {
                    try {
                        //判断是否存在这个本地文件夹,不存在则创建
                        File fileDir = new File(getFilesDir() + java.io.File.separator + SessionManager.getInstance().getRegionCode());
                        if (!fileDir.exists()) {
                            fileDir.mkdir();
                        }

                        File pubKeyFile = new File(fileDir + java.io.File.separator + "pub_key" + ".der");
                        // createNewFile returns false without error when the file already exists,
                        // so an earlier key file is simply passed on as the download target.
                        pubKeyFile.createNewFile();
                        downloadPublicKey(pubKeyFile);
                    } catch (IOException e) {
                        // A failure here is logged and reported to the user; no request is sent.
                        e.printStackTrace();
                        Toast.makeText(this, "操作失败，请重试!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else {
            Toast.makeText(this, "请先阅读并勾选用户协议及隐私条款", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks the SMS service to send a login code to phoneNumber, by text or voice according to
     * useVoiceCode. A resultCode of 0 restarts the countdown; any other code cancels a running one
     * and shows the server's message through ApiException.getErrorMessage.
     */
    final void requestCaptcha() {
        ArrayMap<String, Object> requestParams = new ArrayMap<>();
        requestParams.put("category", "phone_login");
        requestParams.put("verificationPatten", useVoiceCode ? "voice" : "text");
        requestParams.put("mobile", phoneNumber);
        requestParams.put("appName", "Linfen-Society");
        requestParams.put("signature", "临汾人社");
        ApiClient.subscribeSafely(
                ApiClient.getInstance().getSmsService().sendCaptcha(requestParams),
                new LoadingObserver<>(this, true, entity -> {
                    if (entity.getResultCode() == 0) {
                        startCountdown();
                    } else {
                        cancelCountdown();
                        AlertDialogHelper.DialogHelper.createDialog(CaptchaInputActivity.this, ApiException.getErrorMessage(entity), "知道了", new AlertDialogHelper.DialogClickListener() {
                            @Override
                            public void onPositiveClick(DialogInterface dialog, View view) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onNegativeClick(DialogInterface dialog, View view) {
                                dialog.dismiss();
                            }
                        }).show();
                    }
                }));
    }

    /**
     * Fetches the server's RSA public key into fileWritePath, sending the stored Last-Modified
     * value as If-Modified-Since so an unchanged key need not be sent again. It then encrypts
     * password with whichever key file applies and calls loginWithPassword. The result map is read
     * for the retrofit Response under originResult and the written file under file.
     */
    private void downloadPublicKey(File fileWritePath) {
        SharedPreferences sharedPreferences = getSharedPreferences("modifySincePreference", MODE_PRIVATE);
        String modifiedSince = sharedPreferences.getString("publicKeyLastModifyTime", null);
        ArrayMap<String, Object> filesHeaders = new ArrayMap<>();
        // No header is sent on first use, or after saveLastModifyTime(null) removed the stored
        // value, which forces a full download.
        if(!TextUtils.isEmpty(modifiedSince))
            filesHeaders.put("If-Modified-Since", modifiedSince);

        // The URL is read from the server host map with no null check, so that map must already be
        // loaded when this runs.
        ApiClient.postForFile((String) CommonUtilsKt.getServerHosts().get("security-public-key-url"), filesHeaders, fileWritePath, new DownloadObserver<ArrayMap<String, Object>>() {
            @Override
            public void onProgress(int percent, long timetaken) {

            }

            @Override
            public void onSuccess(@Nullable ArrayMap<String, Object> value) {
                if(value != null && value.containsKey("originResult") && value.get("originResult") != null){
                    Response resp = (Response) value.get("originResult");
                    // Only 200 means a new key was written; any other code, such as 304 when
                    // If-Modified-Since matched, falls through to the key already cached on disk.
                    if(resp.code() == 200) {
                        //保存文件的最后修改时间
                        if(resp.headers() != null){
                            SharedPreferences sp = getSharedPreferences("modifySincePreference", MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            // Storing the response's Last-Modified header makes the next call
                            // conditional; if the header is absent, putString with null removes
                            // the stored value instead.
                            editor.putString("publicKeyLastModifyTime", resp.headers().get("Last-Modified"));
                            editor.apply();

                            File pubKeyFile = (File) value.get("file");
                            // When the result carries no file, the standard per-region path is
                            // rebuilt; if that directory is missing, pubKeyFile stays null and the
                            // encryption below ends in the catch.
                            if(pubKeyFile == null){
                                File fileDir = new File(getFilesDir() + File.separator + SessionManager.getInstance().getRegionCode());
                                if(fileDir.exists()) pubKeyFile = new File(fileDir + File.separator + "pub_key" + ".der");
                            }
                            //使用下载的公钥去加密
                            try {
                                // Encrypts the bytes of the plain password with the loaded key and
                                // stores the Base64 text in password; any exception leaves password
                                // empty.
                                password = Base64Util.encode(RsaUtils.encrypt(rawPassword.getBytes(), RsaUtils.loadPublicKey(pubKeyFile)));
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                password = "";
                            }

                            // Logs only a mask of the password, never its value.
                            L.w("encrypted password is :" + (TextUtils.isEmpty(password) ? "" : "***"));
                            if(!TextUtils.isEmpty(password)){
                                //登录
                                loginWithPassword();

                            } else if (!TextUtils.isEmpty(modifiedSince)) {
                                // On failure after a conditional request the stored Last-Modified
                                // is removed and actionLogin runs again, which repeats its checks
                                // and downloads the key without If-Modified-Since.
                                saveLastModifyTime(null);
                                actionLogin();
                            } else {
                                Toast.makeText(CaptchaInputActivity.this, "操作失败，请重试!", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }  else {
                        //使用本地的公钥去加密
                        File fileDir = new File(getFilesDir() + File.separator + SessionManager.getInstance().getRegionCode());
                        File pubKeyFile = null;
                        // If the region directory does not exist, pubKeyFile stays null and the
                        // attempt ends in the catch with an empty password.
                        if(fileDir.exists()) pubKeyFile = new File(fileDir + File.separator + "pub_key" + ".der");
                        try {
                            password = Base64Util.encode(RsaUtils.encrypt(rawPassword.getBytes(), RsaUtils.loadPublicKey(pubKeyFile)));
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            password = "";
                        }
                        L.w("encrypted password is :" + (TextUtils.isEmpty(password) ? "" : "***"));
                        if(!TextUtils.isEmpty(password)){
                            //登录
                            loginWithPassword();
                    } else if (!TextUtils.isEmpty(modifiedSince)) {
                            saveLastModifyTime(null);
                            actionLogin();
                        } else {
                            Toast.makeText(CaptchaInputActivity.this, "操作失败，请重试!", Toast.LENGTH_SHORT).show();
                        }


                    }
                } else {
                    // Reached when the result map or its originResult entry is missing; the user
                    // sees a retry message and no login is attempted.
                    AlertDialogHelper.DialogHelper.createDialog(CaptchaInputActivity.this,"操作失败，请重试!","知道了",new AlertDialogHelper.DialogClickListener() {
                        @Override
                        public void onPositiveClick(DialogInterface dialog, View view) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegativeClick(DialogInterface dialog, View view) {
                            dialog.dismiss();
                        }
                    }).show();
                    L.d("onDownLoadSuccess onDownLoadSuccess: [-] 获取密钥失败:" + "originResult is not exists");
                }

                L.w("[+] file download complete!" + (value != null ? value.toString() : "result is null"));
            }

            @Override
            public void onFailure(Throwable e) {
                // Transport errors from the download only show a retry dialog; password is left
                // unchanged.
                AlertDialogHelper.DialogHelper.createDialog(CaptchaInputActivity.this,"操作失败，请重试!","知道了",new AlertDialogHelper.DialogClickListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog, View view) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialog, View view) {
                        dialog.dismiss();
                    }
                }).show();
                e.printStackTrace();
            }
        }, new ProgressListener() {
            @Override
            public void onProgress(long progress, long total, boolean done) {
                L.d("download public key " + progress + "/" + total);
            }
        });
    }

    /**
     * Logs in with the phone number and code alone. The device token is the SessionManager
     * channel, and deviceVersion is the app's versionName behind a fixed prefix, left out if the
     * package lookup fails. ResponseMapper turns the response into the token handed to
     * saveLoginToken.
     */
    private void verifyCaptcha() {

        ArrayMap<String,String> map = new ArrayMap<>();
        map.put("phoneNumber", phoneNumber);
        map.put("checkCode", captchaInput.getEditContent());
        map.put("deviceToken",SessionManager.getInstance().getChannel());
        map.put("deviceType", "Android");
        try {
            map.put("deviceVersion",
                    "Xiajin-" + getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ApiClient.subscribeSafely(
                ApiClient.getInstance().getApiService().loginByCaptcha(map).map(new ResponseMapper<>()),
                new LoadingObserver<>(this, true, token -> saveLoginToken(token)));
    }

    /**
     * Sends the encrypted password together with the code, and forgetStatus picks the endpoint.
     * For example, the default -1 from onCreate goes to registerUser with idNumber added, while 1
     * or 2 go to resetPassword without it.
     */
    private void loginWithPassword(){

        ArrayMap<String,String> map = new ArrayMap<>();
        map.put("phoneNumber", phoneNumber);
        map.put("userPwd",password);
        map.put("checkCode", captchaInput.getEditContent());
        map.put("deviceToken",SessionManager.getInstance().getChannel());
        map.put("deviceType", "Android");
        try {
            map.put("deviceVersion",
                    "Xiajin-" + getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if(forgetStatus == 1 || forgetStatus == 2){
            ApiClient.subscribeSafely(
                    ApiClient.getInstance().getApiService().resetPassword(map).map(new ResponseMapper<>()),
                    new LoadingObserver<>(this, true, token -> saveLoginToken(token)));
        } else {
            map.put("idNumber" , idNumber);
            ApiClient.subscribeSafely(
                    ApiClient.getInstance().getApiService().registerUser(map).map(new ResponseMapper<>()),
                    new LoadingObserver<>(this, true, token -> saveLoginToken(token)));
        }
    }

    /**
     * Shows the seconds left on timeCounter and blocks resending until the chain ends. interval
     * emits 0, 1, 2 and so on one second apart; take(61) keeps ticks 0 through 60, and map turns
     * them into 60 down to 0. So the first label appears one second after the call, and the last
     * shows 0 just before onComplete. A -1 from countdownSubject completes the chain early through
     * the same onComplete.
     */
    final void startCountdown() {
        countdownDisposable = countdownSubject
                .mergeWith(Observable.interval(1, TimeUnit.SECONDS))
                .takeWhile(value -> value != -1L)
                .take(countdownSeconds + 1)
                .map(value -> countdownSeconds - value)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Long>() {
                    @Override
                    public void onNext(Long value) {
                        showCountdown(value);
                    }

                    public void showCountdown(Long countdown) {
                        timeCounter.setText("（" + countdown + "秒）");
                        // Removes the counter label's click handler while counting, so the label
                        // acts as a resend link only after completion.
                        timeCounter.setOnClickListener(null);

                        canResend = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error also unlocks the resend sheet, but leaves the label showing the
                        // last count with no click handler.
                        canResend = true;
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        canResend = true;
                        L.d("counter onComplete: complete");
                        timeCounter.setText("重新获取");
                        // After completion the label becomes a resend link, and it always requests
                        // a text code.
                        timeCounter.setOnClickListener(v -> {
                            useVoiceCode = false;
                            requestCaptcha();
                        });
                    }
                });
    }

    /**
     * Completes a running countdown by pushing the -1 sentinel; with no subscriber this does
     * nothing, since a PublishSubject delivers only to current observers.
     */
    final void cancelCountdown() {
        if (countdownSubject.hasObservers()) {
            countdownSubject.onNext(-1L);
        }
    }

    @Override
    protected void onDestroy() {
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Stores the token in SessionManager and in token_preference, saves idNumber and marks the
     * session as refreshing. It then starts MainActivity with CLEAR_TASK and NEW_TASK, so the
     * whole back stack, this screen included, is discarded.
     */
    private void saveLoginToken(String token) {

        SessionManager.getInstance().setToken(token);
        saveUserIdNumber();

        SharedPreferences sharedPreferences = getSharedPreferences("token_preference", MODE_PRIVATE);
        SharedPreferences.Editor tokenEditor = sharedPreferences.edit();
        tokenEditor.putString("token", SessionManager.getInstance().getToken());
        tokenEditor.apply();
        SessionManager.getInstance().setRefreshing(true);

        startActivity(new Intent(this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
    }

    private void saveUserIdNumber() {
        //保存用户id
        SharedPreferences sp = getSharedPreferences("baseUserInfoPreference", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // idNumber is null when the intent lacked it, and putString with null removes the
        // userIdNumber entry rather than storing text.
        editor.putString("userIdNumber", idNumber);
        editor.apply();
        SessionManager.getInstance().setLoginName(idNumber);
    }

    /**
     * Passing null removes publicKeyLastModifyTime, so the next downloadPublicKey sends no
     * If-Modified-Since header.
     */
    public void saveLastModifyTime(String modifytime) {
        SharedPreferences sp = getSharedPreferences("modifySincePreference", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("publicKeyLastModifyTime", modifytime);
        editor.apply();
    }

}
