/*
 * Runs the launch screen. It picks the configuration-server URL from a saved choice, shows the app
 * version, then fades the screen in and hands loading to SplashPresenter. When the fade ends, a
 * 10-second timer is started and loadSplash is called. The timer only reveals a retry button; the
 * presenter's callbacks drive everything else. onNavigate copies two saved flags into AppSingleton
 * and starts the update check, and every update outcome except showTitle replaces the task with
 * MainActivity. A hidden view opens a passphrase dialog after five quick taps, which leads to a
 * server chooser that saves the pick and reloads.
 */
package com.calvatix.ijj.linfen_society.view.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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

import com.lorvalio.android_cancer.network_wrapper.utils.DialogUtility;
import com.lorvalio.android_cancer.network_wrapper.utils.LogUtility;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.core.AppSingleton;
import com.calvatix.ijj.linfen_society.presenter.AutoUpdatePresenter;
import com.calvatix.ijj.linfen_society.presenter.SplashPresenter;
import com.calvatix.ijj.linfen_society.view.IAutoUpdateView;
import com.calvatix.ijj.linfen_society.view.ISplashView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class SplashActivity extends Activity implements IAutoUpdateView, ISplashView {

    /**
     * Built during field initialisation with this activity as its view. onNavigate starts its work
     * by calling checkUpdate.
     */
    private AutoUpdatePresenter autoUpdatePresenter = new AutoUpdatePresenter(this);
    SplashPresenter splashPresenter = new SplashPresenter(this);
    /**
     * Sliding window of the five most recent tap times on the hidden view, with the oldest at
     * index 0. Unfilled slots hold 0, so the check cannot pass until five taps are recorded,
     * unless the device has been up for under three seconds.
     */
    long[] clickTimestamps = new long[5];
    /**
     * Configuration-server URL for the current choice. It stays null when the saved name matches
     * none of the three known names. getVersion returns this value.
     */
    String serverUrl;
    /**
     * The pending 10-second timer started when the fade ends. It is disposed in onStop.
     */
    private Disposable splashTimerDisposable;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);

        // The preference defaults to release_server, so a fresh install uses the release URL.
        // showServerChooser writes the same file and key.
        SharedPreferences spf = getSharedPreferences("usingServerPreference", Context.MODE_PRIVATE);
        String usingServerPre = spf.getString("usingServer", "release_server");

        //加载服务器地址
        if (usingServerPre.equals("release_server")) {
            serverUrl = "http://config.release.example/control-center/configuration/app/V1";
        } else if (usingServerPre.equals("test_server")) {
            serverUrl = "http://172.16.5.207/control-center/configuration/app/V1";
        } else if (usingServerPre.equals("sx_test_server")) {
            serverUrl = "http://config.staging.example/control-center/configuration/app/V1";
        }

        // Stores the preference name, not the URL, in the singleton; the chooser's confirm button
        // does the same.
        AppSingleton.getInstance().setServerProfileUrl(usingServerPre);

        //初始化缓存文件
        AppSingleton.getInstance().setCacheFile(new File(getExternalCacheDir(), "responses"));


        //更新版本信息
        PackageManager packageManager = this.getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(this.getPackageName(), 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Leaving onCreate here skips the version label, both click listeners and the shimmer
            // title, but onStart still runs the fade and the loading.
            return;
        }
        String version = null;
        int versionCode = 0;
        if (packInfo != null) {
            version = packInfo.versionName;
            versionCode = packInfo.versionCode;
        }

        TextView versionTextView = (TextView) findViewById(R.id.app_version_code);
        // For versionName 1.2 and versionCode 12, the label reads 版本号:1.2,build(12).
        versionTextView.setText("版本号:" + version + ",build(" + versionCode + ")");

        findViewById(R.id.hidden_check_server).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shifts the window left by one and drops the oldest time, so the newest tap can
                // go into the last slot.
                System.arraycopy(clickTimestamps, 1, clickTimestamps, 0, clickTimestamps.length - 1);

                clickTimestamps[clickTimestamps.length - 1] = SystemClock.uptimeMillis();
                // Passes when the fifth-most-recent tap is no older than 3000 ms. Taps at uptime
                // 10000, 10500, 11000, 11500 and 12000 leave index 0 at 10000, which is >= 12000 -
                // 3000 = 9000, so the dialog opens. Every further quick tap opens it again.
                if (clickTimestamps[0] >= (SystemClock.uptimeMillis() - 3000L)) {
                    Toast.makeText(SplashActivity.this, "您已在[3000]ms内连续点击【" + clickTimestamps.length + "】次了！！！", Toast.LENGTH_SHORT).show();
                    //弹出输入框
                    DialogUtility.input(
                            SplashActivity.this, "调试模式-选择服务器",
                            "lfmnrwjejix", new DialogUtility.InputListener() {
                                @Override
                                public void onOkClick(EditText input, DialogInterface dialog, int which) {
                                    // Empty input is ignored. Only an exact match of the fixed
                                    // passphrase dismisses the dialog and opens the chooser; any
                                    // other text shows a failure toast without dismissing it here.
                                    if (!TextUtils.isEmpty(input.getText())) {
                                        if (input.getText().toString().equals("codeisanart")) {
                                            Toast.makeText(SplashActivity.this, "验证成功", Toast.LENGTH_SHORT).show();
                                            dialog.dismiss();
                                            showServerChooser();
                                        } else {
                                            Toast.makeText(SplashActivity.this, "验证失败", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }
                    );
                }
            }
        });

        // This button is revealed by onSplashFinish and simply repeats the presenter load.
        findViewById(R.id.retry_load_server_host).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                splashPresenter.loadSplash();
            }
        });

        //一个动画文本
        Shimmer shimmer = new Shimmer();
        ShimmerTextView shimmerTextView = (ShimmerTextView) findViewById(R.id.splash_title);
        shimmer.start(shimmerTextView);
    }

    /**
     * Preselects the saved server, then records each tap in the list in both serverUrl and an
     * uncommitted editor. Only the confirm button applies the edit, updates AppSingleton and
     * reloads through the presenter.
     */
    void showServerChooser() {
        SharedPreferences spf = getSharedPreferences("usingServerPreference", Context.MODE_PRIVATE);
        String usingServerPre = spf.getString("usingServer", "release_server");
        // A saved name that is not recognised falls through to 0, so the release item is
        // preselected.
        Integer checkedNum = 0;
        if (usingServerPre.equals("release_server")) {
            checkedNum = 0;
        } else if (usingServerPre.equals("test_server")) {
            checkedNum = 1;
        } else if (usingServerPre.equals("sx_test_server")) {
            checkedNum = 2;
        }

        final SharedPreferences.Editor editor = spf.edit();
        final String previousUrl = serverUrl;
        new AlertDialog.Builder(this)
                .setSingleChoiceItems(getResources().getStringArray(R.array.server_choice), checkedNum, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // The tapped index alone decides which server is written, so these cases
                        // must follow the order of entries in R.array.server_choice.
                        switch (i) {
                            case 0:
                                //加载服务器地址
                                serverUrl = "http://config.release.example/control-center/configuration/app/V1";
                                editor.putString("usingServer", "release_server");
                                break;
                            case 1:
                                //加载服务器地址
                                serverUrl = "http://172.16.5.207/control-center/configuration/app/V1";
                                editor.putString("usingServer", "test_server");
                                break;
                            case 2:
                                //加载服务器地址
                                serverUrl = "http://config.staging.example/control-center/configuration/app/V1";
                                editor.putString("usingServer", "sx_test_server");
                                break;
                            default:
                                break;
                        }
                    }
                }).setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Maps the URL back to its preference name, so AppSingleton holds the same kind of
                // value that onCreate stores.
                if (serverUrl.equals("http://config.release.example/control-center/configuration/app/V1")) {
                    AppSingleton.getInstance().setServerProfileUrl("release_server");
                } else if (serverUrl.equals("http://172.16.5.207/control-center/configuration/app/V1")) {
                    AppSingleton.getInstance().setServerProfileUrl("test_server");
                } else if (serverUrl.equals("http://config.staging.example/control-center/configuration/app/V1")) {
                    AppSingleton.getInstance().setServerProfileUrl("sx_test_server");
                }
                // Commits the pick made in the list. Without this, the next launch would read the
                // previously saved server.
                editor.apply();
                dialogInterface.dismiss();
                splashPresenter.loadSplash();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Cancel never calls apply, so the editor's pending edit is not written; serverUrl
                // goes back to the server it held before the dialog opened.
                serverUrl = previousUrl;
                dialogInterface.dismiss();
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                serverUrl = previousUrl;
            }
        }).show();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The fade is attached on every onStart, so returning to this screen replays it and, when
        // it ends, schedules another timer and another load.
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.splash_container);
        // Fades from 10% to full opacity over three seconds, and loading waits until the fade
        // ends.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation.setDuration(3000L);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //最多等待10s的启动页
                try {
                    // After ten more seconds, onSplashFinish shows the retry button whether or not
                    // loading has finished.
                    if (splashTimerDisposable != null) {
                        splashTimerDisposable.dispose();
                    }
                    splashTimerDisposable = Observable.timer(10, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer() {
                                @Override
                                public void accept(Object o) throws Exception {
                                    onSplashFinish();
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    throwable.printStackTrace();
                                    // The error path skips the UI change once the activity is
                                    // finishing.
                                    if (!isFinishing()) {
                                        onSplashFinish();
                                    }
                                }

                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Loading starts right after the timer is scheduled, so the retry button appears
                // about 13 seconds (3 + 10) after onStart.
                splashPresenter.loadSplash();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        relativeLayout.setAnimation(alphaAnimation);
    }

    @Override
    protected void onStop() {
        if (splashTimerDisposable != null) {
            splashTimerDisposable.dispose();
            splashTimerDisposable = null;
        }
        super.onStop();
    }

    @Nullable
    @Override
    public String getToken() {
        // Returns the string "1" until lastModifyTime has been stored in errorMessagePreference.
        SharedPreferences spf = this.getSharedPreferences("errorMessagePreference", Context.MODE_PRIVATE);
        return spf.getString("lastModifyTime", "1");
    }

    @Override
    public void onSplashFinish() {
        // Only reveals the retry button; it does not navigate or stop loading.
        findViewById(R.id.retry_load_server_host).setVisibility(View.VISIBLE);
    }

    @Override
    public String getVersion() {
        // Returns the server URL, not a version string. It is null if the saved server name was
        // not recognised.
        return serverUrl;
    }

    @Override
    public void onNavigate() {
        // Both flags default to true when their preference was never written. They are copied into
        // AppSingleton before checkUpdate starts, and its outcome arrives through the callbacks
        // below.
        boolean isPrivacyRepeat;
        boolean isSysMsgRepeat;
        SharedPreferences spf = this.getSharedPreferences("noticeRepeat", Context.MODE_PRIVATE);
        isPrivacyRepeat = spf.getBoolean("noticeRepeatValue", true);

        SharedPreferences spf2 = this.getSharedPreferences("sysMsgRepeat", Context.MODE_PRIVATE);
        isSysMsgRepeat = spf2.getBoolean("SYSMSG_REPEAT_VALUE", true);

        AppSingleton.getInstance().setPrivacyAccepted(isPrivacyRepeat);
        AppSingleton.getInstance().setLogEnabled(isSysMsgRepeat);

        autoUpdatePresenter.checkUpdate();
    }

    @Override
    public Context getContext3() {
        return this;
    }

    @Override
    public void showUpdateDialog(String result, String updateDescription, boolean isForce) {
        // Passes the update result, the description and the force flag to MainActivity as extras.
        // CLEAR_TASK together with NEW_TASK makes MainActivity the only activity in a new task,
        // and finish() ends this screen as well.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("result", result);
        intent.putExtra("updateDescription", updateDescription);
        intent.putExtra("isForce", isForce);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public Context getContext2() {
        return this;
    }

    @Override
    public void onUpdateStart() {
        // Same navigation without extras, so MainActivity receives no update details.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void showMessage2(String message) {
        // An update error is logged, and the app still continues to MainActivity.
        LogUtility.e("update error:" + message);
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void showTitle(String title) {
        // Unlike the other outcomes, this stays on the splash screen. Leaving depends on another
        // callback or on the user tapping the retry button.
        LogUtility.e("check update exception:" + title);
        //检测更新中的异常应该给用户反馈。
        Toast.makeText(this, "检测更新异常，建议稍后确认更新", Toast.LENGTH_SHORT).show();
    }

    /**
     * Download progress, completion and errors are ignored on this screen.
     */
    @Override
    public void onProgress(int progress, long total) {

    }

    @Override
    public void onDownloaded(File file) {

    }

    @Override
    public void showError(String errorMessage) {

    }
}
