/*
 * Application delegate that runs the app's startup. Before onCreate, onBaseContextAttached
 * installs MultiDex and then Tinker. onCreate gives the application context to AppSingleton,
 * registers icon fonts, and sets up crash reporting so that only the main process uploads. It then
 * registers with the push agent, whose success callback stores the device token in AppSingleton.
 */
package com.calvatix.ijj.linfen_society.core;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.beardedhen.androidbootstrap.TypefaceProvider;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class SocialApplicationLike extends DefaultApplicationLike {

    private static final String TAG = "SocialApplicationLike";

    public SocialApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                 long applicationStartElapsedTime, long applicationStartMillisTime,
                                 Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime,
                tinkerResultIntent);
    }

    /**
     * 获取进程号对应的进程名
     *
     * @param pid 进程号
     * @return 进程名
     */
    private static String getProcessName(int pid) {
        // Reads the first line of /proc/<pid>/cmdline, which holds the process name. trim strips
        // trailing NUL padding, since String.trim drops every char up to the space character. Any
        // failure yields null.
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid
                    + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so AppSingleton can reach the files directory when error codes are loaded.
        AppSingleton.getInstance().setContext(getApplication().getApplicationContext());
        // 注册默认Icon集
        TypefaceProvider.registerDefaultIconSets();

        // 获取当前包名
        String packageName = getApplication().getPackageName();
        // 获取当前进程名
        String processName = getProcessName(android.os.Process.myPid());
        // 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplication());
        // Uploads from the main process, whose name equals the package name, or when the name
        // could not be read; other processes of the app do not upload.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));

        // 初始化Bugly
        Bugly.init(getApplication(), "YOUR_BUGLY_APP_ID", false, strategy);


        //获取PushAgent实例
        PushAgent mPushAgent = PushAgent.getInstance(getApplication());
        //true表示打开
        mPushAgent.setDebugMode(false);
        mPushAgent.setResourcePackageName("com.calvatix.ijj.linfen_society");

        //注册推送服务 每次调用register都会回调该接口
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回deviceToken deviceToken是推送消息的唯一标志
                Log.d(TAG, "onSuccess: device token :" + deviceToken);
                // The token arrives asynchronously, so getDeviceToken returns null until this
                // callback has run.
                AppSingleton.getInstance().setDeviceToken(deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                // Failure is only logged; the stored device token stays as it was.
                Log.e(TAG, "onFailure: u push init failed " + s + "--->>" + s1);
            }
        });
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);

        // MultiDex goes in before Tinker, so classes kept in secondary dex files can load while
        // Tinker is set up.
        MultiDex.install(base);
        Beta.installTinker(this);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callbacks) {
        // Forwards to the wrapped Application, since this delegate is not itself an Application.
        getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

}
