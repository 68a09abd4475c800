/*
 * Captures an SMS or voice verification code for a phone number passed in by the launching screen,
 * and turns it into a login token. A 60-second countdown locks resending until it runs out; it is
 * built from an Rx interval merged with a PublishSubject that can end it early. On submit, a
 * phone-login session posts the code straight away. Otherwise the RSA public key is fetched,
 * conditionally through If-Modified-Since, the password is encrypted into its hex-encoded
 * ciphertext, and one of two reset-password calls runs. Every successful path ends in
 * saveLoginToken, which stores the result and restarts the app at MainActivity.
 */
package com.calvatix.ijj.linfen_society.view.activity.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvalio.android_cancer.network_wrapper.utils.LogUtility;
import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.core.AppSingleton;
import com.calvatix.ijj.linfen_society.core.RSAUtil;
import com.calvatix.ijj.linfen_society.network.ApiException;
import com.calvatix.ijj.linfen_society.network.HttpDataListener;
import com.calvatix.ijj.linfen_society.network.HttpObserver;
import com.calvatix.ijj.linfen_society.network.HttpResultFunc;
import com.calvatix.ijj.linfen_society.network.ResponseEntity;
import com.calvatix.ijj.linfen_society.network.RetrofitEngine;
import com.calvatix.ijj.linfen_society.network.multipart.FileDownloadObserver;
import com.calvatix.ijj.linfen_society.util.HexUtility;
import com.calvatix.ijj.linfen_society.view.activity.BaseActivity;
import com.calvatix.ijj.linfen_society.view.activity.main.MainActivity;
import com.calvatix.ijj.linfen_society.view.custom.AppDialog;
import com.calvatix.ijj.linfen_society.view.custom.SecurityCodeView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

public class CaptchaInputActivity extends BaseActivity {
    /**
     * The bound views are annotated Nullable, but onCreate and the click handlers use them without
     * checks, so the layout must provide all four ids.
     */
    @Nullable
    @BindView(R.id.phone_number_text)
    TextView phoneText;
    @Nullable
    @BindView(R.id.captcha_input_view)
    SecurityCodeView captchaInput;
    @Nullable
    @BindView(R.id.validate_captcha)
    Button validateCaptcha;
    @Nullable
    @BindView(R.id.captcha_time_counter)
    TextView timeCounter;

    private String phoneNumber;
    private boolean isPhoneLogin;
    /**
     * Holds -1 when the intent has no "forgetStatus" extra. Only 1 and 2 select the plain reset
     * call; any other value, -1 included, selects the ID-number variant.
     */
    private int forgetStatus;
    /**
     * password holds the plaintext from the intent. downloadPublicKey sets encryptedPassword to hex
     * RSA ciphertext, or to an empty string when encryption throws, and resetPasswordByCaptcha
     * sends whatever it holds at that moment.
     */
    private String password, idNumber;
    private String encryptedPassword;
    private boolean publicKeyRetried;

    /**
     * Opens the user agreement in SimpleWebActivity through the "detailUrl" extra. The built-in
     * address is kept unless the host map has a "static-app-server" entry; then that base plus the
     * same file path is used.
     */
    @OnClick(R.id.left_click_text2)
    void showApplyDescription() {
        String url = "http://static.app.example/files/html/user_agreement.html";
        // The nested checks keep the default address when either the host map or its
        // "static-app-server" entry is null, so the cast below never sees a missing value.
        if (AppSingleton.getInstance().getServerHosts() != null) {
            if (AppSingleton.getInstance().getServerHosts().get("static-app-server") != null) {
                url = (String) AppSingleton.getInstance().getServerHosts().get("static-app-server");
                url += "/files/html/user_agreement.html";
            }
        }
        startActivity(new Intent(this, SimpleWebActivity.class)
                .putExtra("detailUrl", url));
    }

    /**
     * Same lookup as the user agreement, but for the privacy page. Only the file name at the end
     * of the path differs.
     */
    @OnClick(R.id.right_click_text2)
    void showPrivateDescription() {
        String url = "http://static.app.example/files/html/privacy_agreement.html";
        if (AppSingleton.getInstance().getServerHosts() != null) {
            if (AppSingleton.getInstance().getServerHosts().get("static-app-server") != null) {
                url = (String) AppSingleton.getInstance().getServerHosts().get("static-app-server");
                url += "/files/html/privacy_agreement.html";
            }
        }
        startActivity(new Intent(this, SimpleWebActivity.class)
                .putExtra("detailUrl", url));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_captcha_input);
        ButterKnife.bind(this);
        setTitleBar("填写验证码", true, false);
        setHomeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // All extras are read once here. Later steps (the phone-login choice, the reset branch,
        // the encryption input, the stored ID number) use these copies rather than the intent.
        isPhoneLogin = getIntent().getBooleanExtra("isPhoneLogin", false); // 是电话登录就不去找公钥
        forgetStatus = getIntent().getIntExtra("forgetStatus", -1);
        phoneNumber = getIntent().getStringExtra("phone");
        password = getIntent().getStringExtra("password");
        idNumber = getIntent().getStringExtra("idNumber");
        phoneText.setText(phoneNumber);
        // The countdown starts as soon as the screen opens, so the resend label shows seconds
        // remaining from entry rather than from a tap here.
        startCountdown();
        // The listener only swaps the submit button's background between active and passive.
        // Clicks still reach actionLogin whatever the state, and that method guards only against
        // an empty entry.
        captchaInput.setInputCompleteListener(new SecurityCodeView.InputCompleteListener() {
            @Override
            public void onInputComplete() {
                validateCaptcha.setBackgroundResource(R.drawable.blue_btn_selector);
            }

            @Override
            public void onCodeDeleted(boolean isComplete) {
                validateCaptcha.setBackgroundResource(R.drawable.bg_corner_button_passive);
            }
        });
    }

    /**
     * Shows a bottom sheet with three choices: voice code, text resend, or cancel. Each choice
     * checks isShowing, so a tap arriving after the sheet was dismissed does nothing.
     */
    @OnClick(R.id.time_counter2)
    void sendOtherCaptcha() {
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.authentication_type, null);
        dialogView.findViewById(R.id.voice_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    // The running countdown is stopped first; its chain completes through
                    // takeWhile. useVoiceCode must be set before requestSmsCaptcha, because that
                    // method reads the flag while building its parameters.
                    stopCountdown();
                    useVoiceCode = true;
                    dialog.dismiss();
                    requestSmsCaptcha();
                }
            }
        });
        dialogView.findViewById(R.id.resend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    stopCountdown();
                    useVoiceCode = false;
                    dialog.dismiss();
                    requestSmsCaptcha();
                }
            }
        });
        dialogView.findViewById(R.id.cancel_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
        dialog.setContentView(dialogView);
        dialog.show();
    }

    /**
     * Rejects an empty code with a dialog. Otherwise it either logs in directly or starts the
     * public-key download that leads to a password reset.
     */
    @OnClick(R.id.validate_captcha)
    void actionLogin() {
        if (TextUtils.isEmpty(captchaInput.getEditContent())) {
            AppDialog.createOneButtonDialog(this, "验证码不能为空", "知道了", new AppDialog.ButtonActionListener() {
                @Override
                public void onPositiveClick(DialogInterface dialog, View view) {
                    dialog.dismiss();
                }

                @Override
                public void onNegativeClick(DialogInterface dialog, View view) {
                    dialog.dismiss();
                }
            }).show();
        } else if (isPhoneLogin) {
            loginByCaptcha();
        } else {
            // The key lives at filesDir/<server profile URL>/pub_key.der. This same path is
            // rebuilt as the fallback inside downloadPublicKey.
            try {
                File securityDirectory = new File(getFilesDir() + File.separator +
                        AppSingleton.getInstance().getServerProfileUrl());
                if (!securityDirectory.exists()) {
                    securityDirectory.mkdirs();
                }
                File publicKey = new File(securityDirectory + File.separator + "pub_key.der");
                // createNewFile does nothing if the file already exists. A key left by an earlier
                // run is therefore kept for the 304 path, and on first use an empty file is
                // created for the download to fill.
                publicKey.createNewFile();
                downloadPublicKey(publicKey);
            } catch (IOException e) {
                e.printStackTrace();
                showRetryDialog();
            }
        }
    }

    /**
     * Asks the SMS service for a new code in the "phone_login" category. The verificationPatten is
     * "voice" or "text", depending on useVoiceCode.
     */
    final void requestSmsCaptcha() {
        ArrayMap<String, Object> paramsMap = new ArrayMap<>();
        paramsMap.put("category", "phone_login");
        paramsMap.put("verificationPatten", useVoiceCode ? "voice" : "text");
        paramsMap.put("mobile", phoneNumber);
        paramsMap.put("appName", "Linfen-Android");
        paramsMap.put("signature", "临汾人社");
        RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().getSmsService().requestSMSCaptcha(paramsMap),
                new HttpObserver(CaptchaInputActivity.this, new HttpDataListener() {
                    @Override
                    public void onDataReceived(final Object ret) {
                        ResponseEntity responseEntity = (ResponseEntity) ret;
                        // A result code of 0 restarts the countdown. Any other code stops any
                        // running countdown and shows the server's message, extracted through
                        // ApiException.
                        if (responseEntity.getResultCode() == 0) {
                            startCountdown();
                        } else {
                            stopCountdown();
                            AppDialog.createOneButtonDialog(
                                    CaptchaInputActivity.this,
                                    ApiException.getApiExceptionMessage(responseEntity),
                                    "知道了", new AppDialog.ButtonActionListener() {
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
                    }
                }));
    }

    /**
     * Downloads the RSA public key, sending If-Modified-Since with the Last-Modified value saved
     * from the previous 200. It then encrypts the password and goes on to resetPasswordByCaptcha.
     */
    private void downloadPublicKey(File securityPublicKeyFile) {
        SharedPreferences preferences = getSharedPreferences("modifySincePreference", MODE_PRIVATE);
        String lastModifyTime = preferences.getString("publicKeyLastModifyTime", null);
        ArrayMap<String, Object> headers = new ArrayMap<>();
        // With no stored time the header is left out, so the server returns the full key. This
        // happens on first use and after saveLastModifyTime(null).
        if (!TextUtils.isEmpty(lastModifyTime)) {
            headers.put("If-Modified-Since", lastModifyTime);
        }
        // The download address comes straight from the host map's "security-public-key-url" entry.
        // That map must already be loaded at this point.
        RetrofitEngine.downloadFile((String) AppSingleton.getInstance().getServerHosts().get("security-public-key-url"),
                headers, securityPublicKeyFile, new FileDownloadObserver<ArrayMap<String, Object>>() {
                    @Override
                    public void onDownLoadSuccess(@Nullable ArrayMap<String, Object> result) {
                        // A result without a Response under "originResult" only shows a retry
                        // dialog; the stored time and the password are left unchanged.
                        if (result == null || !result.containsKey("originResult") || result.get("originResult") == null) {
                            AppDialog.createOneButtonDialog(CaptchaInputActivity.this, "操作失败，请重试!", "知道了", new AppDialog.ButtonActionListener() {

                                @Override
                                public void onPositiveClick(DialogInterface dialog, View view) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onNegativeClick(DialogInterface dialog, View view) {
                                    dialog.dismiss();
                                }
                            }).show();
                            Log.d("onDownLoadSuccess", "onDownLoadSuccess: [-] 获取密钥失败:originResult is not exists");
                        } else {
                            Response originResult = (Response) result.get("originResult");
                            // A 200 means a fresh key body was written. Its Last-Modified header
                            // is saved so the next request can be conditional. When headers are
                            // null, nothing further runs.
                            if (originResult.code() == 200) {
                                if (originResult.headers() != null) {
                                    SharedPreferences preferences = getSharedPreferences("modifySincePreference", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("publicKeyLastModifyTime", originResult.headers().get("Last-Modified"));
                                    editor.apply();
                                    // The downloader's "file" entry is preferred. If it is absent,
                                    // the fixed pub_key.der path is used, provided its directory
                                    // exists.
                                    File targetFile = (File) result.get("file");
                                    if (targetFile == null) {
                                        File securityDirectory = new File(getFilesDir() + File.separator +
                                                AppSingleton.getInstance().getServerProfileUrl());
                                        if (securityDirectory.exists()) {
                                            targetFile = new File(securityDirectory + File.separator + "pub_key.der");
                                        }
                                    }
                                    try {
                                        // The password bytes are encrypted with the key loaded
                                        // from the file and hex-encoded. Any exception, from
                                        // loading or encrypting, leaves the encrypted password empty.
                                        encryptedPassword = HexUtility.toHexString(RSAUtil
                                                .encrypt(password.getBytes(), RSAUtil.loadPublicKey(targetFile)));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        encryptedPassword = "";
                                    }
                                    LogUtility.w("password encrypted: " + !TextUtils.isEmpty(encryptedPassword));
                                    // A non-empty result continues to the reset call. An empty one
                                    // clears the stored Last-Modified and reruns actionLogin once, so
                                    // the next download carries no If-Modified-Since and fetches
                                    // the full key again; a second failure shows the retry dialog.
                                    if (!TextUtils.isEmpty(encryptedPassword)) {
                                        publicKeyRetried = false;
                                        resetPasswordByCaptcha();
                                    } else {
                                        saveLastModifyTime(null);
                                        if (!publicKeyRetried) {
                                            publicKeyRetried = true;
                                            actionLogin();
                                        } else {
                                            publicKeyRetried = false;
                                            showRetryDialog();
                                        }
                                    }
                                }
                            } else if (originResult.code() == 304) {
                                // A 304 Not Modified reuses the key file already on disk. The
                                // server sends it when the key has not changed since the saved
                                // time. The stored time is kept.
                                File securityDirectory = new File(getFilesDir() + File.separator +
                                        AppSingleton.getInstance().getServerProfileUrl());
                                File targetFile = null;
                                if (securityDirectory.exists()) {
                                    targetFile = new File(securityDirectory + File.separator + "pub_key.der");
                                }
                                try {
                                    encryptedPassword = HexUtility.toHexString(RSAUtil
                                            .encrypt(password.getBytes(), RSAUtil.loadPublicKey(targetFile)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    encryptedPassword = "";
                                }
                                LogUtility.w("password encrypted: " + !TextUtils.isEmpty(encryptedPassword));
                                if (!TextUtils.isEmpty(encryptedPassword)) {
                                    publicKeyRetried = false;
                                    resetPasswordByCaptcha();
                                } else {
                                    saveLastModifyTime(null);
                                    if (!publicKeyRetried) {
                                        publicKeyRetried = true;
                                        actionLogin();
                                    } else {
                                        publicKeyRetried = false;
                                        showRetryDialog();
                                    }
                                }
                            } else {
                                showRetryDialog();
                            }
                        }
                        // This log runs after every branch above, including the missing-result
                        // case.
                        LogUtility.w("[+] file download complete!" + (result != null ? result.toString() : "result is null"));
                    }

                    @Override
                    public void onProgress(int progress, long total) {
                    }

                    // A transport failure only shows the retry dialog. The stored Last-Modified
                    // and the password field are untouched, so a later submit tries again from the
                    // same state.
                    @Override
                    public void onFailure(Throwable e) {
                        AppDialog.createOneButtonDialog(CaptchaInputActivity.this,
                                "操作失败，请重试!", "知道了", new AppDialog.ButtonActionListener() {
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
                });
    }

    /**
     * Sends phone number, entered code and device details to the captcha login endpoint. The
     * result, after HttpResultFunc<String>, is passed to saveLoginToken as the token string.
     */
    private void loginByCaptcha() {
        ArrayMap<String, Object> paramsMap = new ArrayMap<>();
        paramsMap.put("phoneNumber", phoneNumber);
        paramsMap.put("checkCode", captchaInput.getEditContent());
        paramsMap.put("deviceToken", AppSingleton.getInstance()
                .getDeviceToken());
        paramsMap.put("deviceType", "Android");
        try {
            // deviceVersion is "Linfen-Android-" plus the package versionName. If the package
            // lookup throws, the key is simply left out of the request.
            paramsMap.put("deviceVersion", "Linfen-Android-" + getPackageManager().getPackageInfo
                    (getPackageName(),PackageManager.GET_CONFIGURATIONS).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().getAppService()
                .loginWithPhoneAndCaptcha(paramsMap)
                .map(new HttpResultFunc<String>()), new HttpObserver(this, new HttpDataListener() {
                    @Override
                    public void onDataReceived(final Object ret) {
                        saveLoginToken((String)ret);
                    }
                }));
    }

    /**
     * Uses encryptedPassword as downloadPublicKey left it. The endpoint depends on forgetStatus,
     * and both endpoints hand their String result to saveLoginToken.
     */
    private void resetPasswordByCaptcha() {
        ArrayMap<String, Object> paramsMap = new ArrayMap<>();
        paramsMap.put("phoneNumber", phoneNumber);
        paramsMap.put("userPwd", encryptedPassword);
        paramsMap.put("checkCode", captchaInput.getEditContent());
        paramsMap.put("deviceToken", AppSingleton.getInstance()
                .getDeviceToken());
        paramsMap.put("deviceType", "Android");
        try {
            paramsMap.put("deviceVersion", "Linfen-Android-" + getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_CONFIGURATIONS).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // forgetStatus 1 or 2 calls resetPassword. Every other value adds idNumber and calls
        // resetPasswordByPhoneAndIdNumber, so idNumber is sent only on that path.
        if (forgetStatus == 1 || forgetStatus == 2) {
            RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().getAppService().resetPassword(paramsMap)
                    .map(new HttpResultFunc<String>()), new HttpObserver(this,
                    new HttpDataListener() {
                        @Override
                        public void onDataReceived(final Object ret) {
                            saveLoginToken((String) ret);
                        }
                    }));
        } else {
            paramsMap.put("idNumber", idNumber);
            RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().getAppService().resetPasswordByPhoneAndIdNumber(paramsMap)
                    .map(new HttpResultFunc<String>()), new HttpObserver(this,
                    new HttpDataListener() {
                        @Override
                        public void onDataReceived(final Object ret) {
                            saveLoginToken((String) ret);
                        }
                    }));
        }
    }

    /**
     * Counts down from countdownSeconds to 0 on the resend label. Trace with 60: interval ticks 0,
     * 1, …, 60 are mapped to 60 − tick, giving 60 down to 0. take(61) then completes the chain,
     * and onComplete re-enables resending.
     */
    final void startCountdown() {
        // Every call adds a new subscription to the shared subject. A single -1 from stopCountdown
        // therefore ends every chain still running.
        countdownDisposables.add((Disposable) countdownSubject
                .mergeWith(Observable.interval(1, TimeUnit.SECONDS))
                .takeWhile(new Predicate() {
                    @Override
                    public boolean test(Object o) throws Exception {
                        return (Long) o != -1;
                    }
                })
                .take(countdownSeconds + 1)
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object value) throws Exception {
                        return countdownSeconds - (Long) value;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver() {
                    @Override
                    public void onNext(Object value) {
                        showCountdown((Long) value);
                    }

                    public void showCountdown(Long value) {
                        timeCounter.setText("（" + value + "秒）");
                        // Removing the click listener on every tick keeps the label from
                        // requesting a code while the countdown runs.
                        timeCounter.setOnClickListener(null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        Log.d("counter", "onComplete: complete");
                        timeCounter.setText("重新获取");
                        timeCounter.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                useVoiceCode = false;
                                requestSmsCaptcha();
                            }
                        });
                    }
                }));
    }

    /**
     * -1 is sent only while some countdown chain is subscribed. Without observers there is nothing
     * to stop.
     */
    final void stopCountdown() {
        if (countdownSubject.hasObservers()) {
            countdownSubject.onNext((long) -1);
        }
    }

    /**
     * The subject is shared by all countdown chains for the activity's lifetime. countdownSeconds
     * sets both the take count and the displayed start value, and useVoiceCode is read only when
     * building the SMS request.
     */
    PublishSubject<Long> countdownSubject = PublishSubject.create();
    private final CompositeDisposable countdownDisposables = new CompositeDisposable();

    @Override
    protected void onDestroy() {
        countdownDisposables.clear();
        super.onDestroy();
    }
    Long countdownSeconds = 60L;
    Boolean useVoiceCode = false;

    /**
     * The token is passed to setPhone, read back through getPhone, and stored under "token" in
     * "token_preference". The logged-in flag is set and the user info saved before navigating.
     */
    private void saveLoginToken(String token) {
        AppSingleton.getInstance().setPhone(token);
        saveUserInfo();
        SharedPreferences preferences = getSharedPreferences("token_preference", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("token", AppSingleton.getInstance().getPhone());
        editor.apply();
        AppSingleton.getInstance().setLoggedIn(true);
        // NEW_TASK together with CLEAR_TASK removes every existing activity, so MainActivity
        // becomes the only screen. finish() then ends this one as well.
        startActivity(new Intent(CaptchaInputActivity.this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
    }

    /**
     * Writes the intent's idNumber under "userIdNumber" and passes the same value to the
     * singleton's setToken.
     */
    private void saveUserInfo() {
        SharedPreferences idNumberPreferences = getSharedPreferences("baseUserInfoPreference", MODE_PRIVATE);
        SharedPreferences.Editor editor = idNumberPreferences.edit();
        editor.putString("userIdNumber", idNumber);
        editor.apply();
        AppSingleton.getInstance().setToken(idNumber);
    }

    /**
     * For SharedPreferences, a null value in putString acts as a removal. After
     * saveLastModifyTime(null), getString returns null and downloadPublicKey sends no
     * If-Modified-Since header.
     */
    public void saveLastModifyTime(String lastModifyTime) {
        SharedPreferences preferences = getSharedPreferences("modifySincePreference", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("publicKeyLastModifyTime", lastModifyTime);
        editor.apply();
    }

    private void showRetryDialog() {
        AppDialog.createOneButtonDialog(this, "操作失败，请重试!", "知道了", new AppDialog.ButtonActionListener() {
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
}
