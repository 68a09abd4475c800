/*
 * Runs the launch screen. It picks the configuration server from a saved preference, sets the user
 * agent and session values, and fades the splash in. When the fade ends, a 10-second timer shows
 * the retry button and a RxPermissions chain starts; a true result calls apkInstaller.loadData(). The
 * FileTransferView and LoadingView methods below return serverUrl, preference values and this
 * activity, and each update outcome opens MainActivity in a fresh task. Five quick taps on a
 * hidden view open a code-guarded dialog for switching servers.
 */
package com.calvatix.society.linfen_app.view.activity.main;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.calvatix.ijj.module_common.http.header.UserAgentHolder;
import com.calvatix.social.module_common.NetworkConfig;
import com.calvatix.ijj.module_common.util.DeviceInfo;
import com.calvatix.ijj.module_common.log.L;
import com.calvatix.ijj.module_common.widget.DialogHelper;
import com.calvatix.ijj.module_common.widget.DialogInputListener;
import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.api2.UserAgentInterceptor;
import com.calvatix.society.linfen_app.core.SessionManager;
import com.calvatix.society.linfen_app.presenter.ErrorCodePresenter;
import com.calvatix.society.linfen_app.presenter.UpdatePresenter;
import com.calvatix.society.linfen_app.view.FileTransferView;
import com.calvatix.society.linfen_app.view.LoadingView;
import com.calvatix.society.linfen_app.view.activity.BaseActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseActivity implements FileTransferView, LoadingView {

    /**
     * Set in onCreate from the saved server key, changed by the chooser's selection listener, and
     * returned from getEmptyText. It stays null if the saved key matches none of the three cases.
     */
    String          serverUrl;
    /**
     * Built during field initialisation with this activity as its view; onRetryClicked calls
     * checkUpdate on it.
     */
    private UpdatePresenter updatePresenter = new UpdatePresenter(this);
    /**
     * Started whenever a RxPermissions chain emits true; a false result shows a toast instead.
     */
    ErrorCodePresenter apkInstaller = new ErrorCodePresenter(this);

    /**
     * Sliding window of the uptimes of the last five taps on the hidden view. Index 0 holds the
     * oldest tap and the last index the newest; a zero means that slot has not been filled yet.
     */
    private long[] clickTimestamps = new long[5];

    /**
     * The 10-second timer that shows the retry button; disposed in onStop.
     */
    private Disposable retryTimer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去除Title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        // 去除状态栏
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // FLAG_TRANSLUCENT_NAVIGATION first exists at API 19, hence the guard.
        if (Build.VERSION.SDK_INT >= 19) {
            // 半透明导航栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.activity_splash);
        SharedPreferences preferences = getSharedPreferences("usingServerPreference",
                MODE_PRIVATE);
        // Defaults to the release key when nothing has been saved yet; showServerChooser writes
        // the same preference file and key.
        String server = preferences.getString("usingServer", "release_server");
        switch (server) {
            case "common_server":
                serverUrl = "http://config-common.example/control-center/configuration/app/V1";
                break;
            case "test_server":
                serverUrl = "https://config-test.example/control-center/configuration/app/V1";
                break;
            case "release_server":
                serverUrl = "https://config-release.example/control-center/configuration/app/V1";
                break;
        }
        // The server key itself, not its URL, is stored as the region code, which matches what the
        // chooser's confirm button stores.
        SessionManager.getInstance().setRegionCode(server);
        // getExternalCacheDir() may return null; new File(null, "responses") then behaves like new
        // File("responses").
        SessionManager.getInstance()
                .setCacheFile(new File(getExternalCacheDir(), "responses"));

        //     初始化网络开关数据
        boolean network_setting_switch_value = getSharedPreferences("Realnen", MODE_PRIVATE)
                .getBoolean("network_retry_open_value", true);
        // The retry switch comes from the "Realnen" preferences and is on when it was never set.
        NetworkConfig.setShouldRetry(network_setting_switch_value);


        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            // On NameNotFoundException onCreate returns here, leaving the user agent, version
            // label, click handlers and shimmer unset; onStart still attaches the fade.
            info = manager.getPackageInfo(this.getPackageName(), 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return;
        }
        String version = info != null
                ? info.versionName
                : null;
        int versionCode = info != null
                ? info.versionCode
                : 0;
        // For version "1.2" on SDK 26 this gives "Linfen-Society/1.2(Android: 26 <os
        // version>:<brand> <model>; Retrofit2/2.3.0)".
        String defaultUserAgent = "Linfen-Society/" + version
                + "(Android: " + Build.VERSION.SDK_INT + " " + DeviceInfo
                .getOsVersion() + ":"
                + DeviceInfo.getBrand() + " " + DeviceInfo.getModel()
                + "; Retrofit2/2.3.0)";
        L.d("[+] userAgent = " + defaultUserAgent);
        // The identical string is given to both UserAgentHolder and UserAgentInterceptor.
        UserAgentHolder.setUserAgent(defaultUserAgent);
        UserAgentInterceptor.setUserAgent(defaultUserAgent);
        TextView appVersionCode = (TextView) findViewById(R.id.app_version_code);
        appVersionCode.setText("版本号:" + version + ",build(" + versionCode + ")");
        // 3秒内连续点击5次进入调试模式
        findViewById(R.id.hidden_check_server).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shifts the window left by one, dropping the oldest tap, then records this tap in
                // the last slot.
                System.arraycopy(clickTimestamps, 1, clickTimestamps, 0,
                        clickTimestamps.length - 1);
                clickTimestamps[clickTimestamps.length - 1] = SystemClock.uptimeMillis();
                // Five taps fell within 3 s when the oldest is no more than 3000 ms old. For taps
                // at 10000, 10400, 10800, 11200 and 11600, index 0 holds 10000, and 10000 >= 11600
                // - 3000, so the dialog opens. The window is not reset, so each further quick tap
                // opens it again.
                if (clickTimestamps[0] >= SystemClock.uptimeMillis() - 3000) {
                    Toast.makeText(SplashActivity.this, "您已在[" + 3000 + "]ms内连续点击【"
                            + clickTimestamps.length + "】次了！！！", Toast.LENGTH_SHORT).show();
                    DialogHelper.createInputDialog(SplashActivity.this, "lfmnrwjejix",
                            "调试模式-选择服务器", "选好了", "取消", false,
                            new DialogInputListener() {
                                @Override
                                public void onConfirm(DialogInterface dialog, EditText etContent,
                                                      View v) {
                                    dialog.dismiss();
                                    // Empty input is ignored without feedback. A non-empty entry
                                    // must match the fixed code exactly to open the server
                                    // chooser; anything else shows a failure toast.
                                    if (!TextUtils.isEmpty(etContent.getText())) {
                                        if (etContent.getText().toString().equals("codeisanart")) {
                                            Toast.makeText(SplashActivity.this, "验证成功",
                                                    Toast.LENGTH_SHORT).show();
                                            dialog.dismiss();
                                            showServerChooser();
                                        } else {
                                            Toast.makeText(SplashActivity.this, "验证失败",
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }

                                @Override
                                public void onCancel(DialogInterface dialog, View v) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
            }
        });
        // The retry button, made visible by hideLoading, repeats the same RxPermissions chain and
        // apkInstaller start that runs when the fade ends.
        findViewById(R.id.retry_load_server_host)
                .setOnClickListener(v -> new com.tbruyelle.rxpermissions2.RxPermissions(this)
                        .request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                        .subscribe(granted -> {
                            if (granted) {
                                apkInstaller.loadData();
                            } else {
                                Toast.makeText(this, "缺少文件权限将导致系统异常！",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }));
        // shimmer splash text
        new Shimmer().start((ShimmerTextView) findViewById(R.id.splash_title));
    }

    /**
     * Lets the user pick the configuration server. The preselected index comes from the saved key
     * (release 0, common 1, test 2); this mapping must match the index cases in the selection
     * listener below.
     */
    void showServerChooser() {
        final SharedPreferences preferences =
                getSharedPreferences("usingServerPreference", MODE_PRIVATE);
        String currentServer = preferences.getString("usingServer", "release_server");
        Integer current = 0;
        switch (currentServer) {
            case "common_server":
                current = 1;
                break;
            case "test_server":
                current = 2;
                break;
            case "release_server":
                current = 0;
                break;
        }
        // Selecting an item only stages the key in this editor and updates serverUrl. Nothing is
        // persisted until the confirm button calls apply, so cancelling (button, back key or
        // outside tap) keeps the stored key and restores serverUrl.
        final SharedPreferences.Editor editor = preferences.edit();
        final String previousUrl = serverUrl;
        new AlertDialog.Builder(this)
                .setSingleChoiceItems(getResources().getStringArray(R.array.server_choice),
                        current, (dialog, which) -> {
                            switch (which) {
                                case 0:
                                    serverUrl = "https://config-release.example/control-center/configuration/app/V1";
                                    editor.putString("usingServer", "release_server");
                                    break;
                                case 1:
                                    serverUrl = "http://config-common.example/control-center/configuration/app/V1";
                                    editor.putString("usingServer", "common_server");
                                    break;
                                case 2:
                                    serverUrl = "https://config-test.example/control-center/configuration/app/V1";
                                    editor.putString("usingServer", "test_server");
                                    break;
                                default:
                                    break;
                            }
                        })
                .setPositiveButton("确认", (dialog, which) -> {
                    // Maps the selected URL back to its key for SessionManager. serverUrl is only
                    // ever set from these same literals, so each selection hits one of the three
                    // cases.
                    switch (serverUrl) {
                        case "https://config-release.example/control-center/configuration/app/V1":
                            SessionManager.getInstance().setRegionCode("release_server");
                            break;
                        case "http://config-common.example/control-center/configuration/app/V1":
                            SessionManager.getInstance().setRegionCode("common_server");
                            break;
                        case "https://config-test.example/control-center/configuration/app/V1":
                            SessionManager.getInstance().setRegionCode("test_server");
                            break;
                        default:
                            break;
                    }
                    // Persists the key so the next onCreate reads the same server.
                    editor.apply();
                    dialog.dismiss();
                    // Once the choice is confirmed, the RxPermissions chain runs again, and a true
                    // result restarts apkInstaller.
                    new com.tbruyelle.rxpermissions2.RxPermissions(this)
                            .request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                            .subscribe(granted -> {
                                if (granted) {
                                    apkInstaller.loadData();
                                } else {
                                    Toast.makeText(this, "缺少文件权限将导致系统异常！",
                                            Toast.LENGTH_SHORT).show();
                                }
                            });
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    serverUrl = previousUrl;
                    dialog.dismiss();
                })
                // Back key or a tap outside cancels too; it also restores serverUrl.
                .setOnCancelListener(dialog -> serverUrl = previousUrl)
                .show();
    }

    @Override
    protected void onStart() {
        // Each onStart builds a new 3-second fade from 10% to full opacity on the splash
        // container; the startup work begins only when that fade ends.
        super.onStart();
        final RelativeLayout splashLayout = (RelativeLayout) findViewById(R.id.splash_container);
        final Animation alphaAnimation = new AlphaAnimation(0.1f, 1f);
        alphaAnimation.setDuration(3000);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    // Ten seconds after the fade ends, the retry button becomes visible. Both
                    // paths check isFinishing before touching the view.
                    retryTimer = Observable
                            .timer(10, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    aLong -> {
                                        if (!isFinishing()) {
                                            hideLoading();
                                        }
                                    },
                                    throwable -> {
                                        throwable.printStackTrace();
                                        if (!isFinishing()) {
                                            hideLoading();
                                        }
                                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A true result starts apkInstaller; a false one only shows a toast and leaves the
                // user on the splash until the retry button appears.
                new com.tbruyelle.rxpermissions2.RxPermissions(
                        SplashActivity.this)
                        .request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                        .subscribe(granted -> {
                            if (granted) {
                                apkInstaller.loadData();
                            } else {
                                Toast.makeText(SplashActivity.this, "缺少文件权限将导致系统异常！",
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        splashLayout.setAnimation(alphaAnimation);
    }

    @Override
    protected void onStop() {
        if (retryTimer != null) {
            retryTimer.dispose();
            retryTimer = null;
        }
        super.onStop();
    }

    @Override
    @Nullable
    public String getErrorText() {
        return getSharedPreferences("errorMessagePreference", MODE_PRIVATE)
                .getString("lastModifyTime", "1");
    }

    @Override
    public void hideLoading() {
        findViewById(R.id.retry_load_server_host).setVisibility(View.VISIBLE);
    }

    @Override
    public String getEmptyText() {
        return serverUrl;
    }

    @Override
    public void onRetryClicked() {
        boolean isAutoLogin = getSharedPreferences("noticeRepeat", MODE_PRIVATE)
                .getBoolean("noticeRepeatValue", true);
        boolean isChecked = getSharedPreferences("sysMsgRepeat", MODE_PRIVATE)
                .getBoolean("SYSMSG_REPEAT_VALUE", true);
        SessionManager.getInstance().setAutoLogin(isAutoLogin);
        SessionManager.getInstance().setAgreementAccepted(isChecked);
        updatePresenter.checkUpdate();
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public void onDownloadResult(String status, String description, boolean force) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("result", status);
        intent.putExtra("updateDescription", description);
        intent.putExtra("isForce", force);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public Context getContext2() {
        return this;
    }

    @Override
    public void onFinished() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void showMessage(String message) {
        L.e("update error:" + message);
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onStatusChanged(String status) {
        L.e("check update exception:" + status);
        Toast.makeText(SplashActivity.this, "检测更新异常，建议稍后确认更新", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onProgress(int progress, long total) {
        // do nothing
    }

    @Override
    public void onFileReady(File file) {
        // do nothing
    }

    @Override
    public void showToast(String error) {

    }
}
