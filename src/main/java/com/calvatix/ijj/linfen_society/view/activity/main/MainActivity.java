/*
 * Hosts the app's three-tab main screen, swapping a home, card and profile fragment in one
 * container by showing the chosen fragment and hiding the others. It also serves as the view for
 * three presenters. It offers update dialogs, shows download progress, then hands the finished
 * package to the system installer. It shows warning messages with per-version "don't show again"
 * flags kept in shared preferences, and asks for an error profile once storage write permission is
 * granted. Update data can come in through the launching intent's extras, and warnings are only
 * loaded when a phone number is stored. Every exit path writes userStatus -1 to preferences before
 * finishing and ending the process.
 */
package com.calvatix.ijj.linfen_society.view.activity.main;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvalio.android_cancer.network_wrapper.utils.DialogUtility;
import com.lorvalio.android_cancer.network_wrapper.utils.LogUtility;
import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.bean.WarningMessage;
import com.calvatix.ijj.linfen_society.core.AppSingleton;
import com.calvatix.ijj.linfen_society.presenter.AutoUpdatePresenter;
import com.calvatix.ijj.linfen_society.presenter.MainPresenter;
import com.calvatix.ijj.linfen_society.presenter.SplashPresenter;
import com.calvatix.ijj.linfen_society.util.DeviceFit;
import com.calvatix.ijj.linfen_society.view.IAutoUpdateView;
import com.calvatix.ijj.linfen_society.view.IMainView;
import com.calvatix.ijj.linfen_society.view.ISplashView;
import com.calvatix.ijj.linfen_society.view.activity.BaseActivity;
import com.calvatix.ijj.linfen_society.view.activity.user.SetPasswordActivity;
import com.calvatix.ijj.linfen_society.view.fragment.main.MainFragment;
import com.calvatix.ijj.linfen_society.view.fragment.main.MyFragment;
import com.calvatix.ijj.linfen_society.view.fragment.main.SocialInsuranceCardFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity implements IAutoUpdateView, IMainView, ISplashView {

    /**
     * Positions 0, 1 and 2 line up with the tab indexes used by showTab, the click handlers and
     * currentTabIndex; initFragments fills them.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    ProgressDialog progressDialog;
    /**
     * Set by the first back press while push is enabled; a timer clears it after 2000 ms, so only
     * a second press inside that window exits.
     */
    private boolean exitPending = false;

    /**
     * Tracks the visible tab so onActivityResult can pass results to the fragment at this index.
     */
    private int currentTabIndex = 0;

    @Nullable
    @BindView(R.id.main_first_image)
    ImageView firstImage;

    @BindView(R.id.main_second_text)
    TextView secondText;

    @Nullable
    @BindView(R.id.main_third_image)
    ImageView thirdImage;

    @Nullable
    @BindView(R.id.main_second_image)
    ImageView secondImage;

    @Nullable
    @BindView(R.id.main_first_text)
    TextView firstText;

    @Nullable
    @BindView(R.id.main_third_text)
    TextView thirdText;

    /**
     * Each tab handler paints its own icon and label in the active blue and the other two in gray,
     * then shows its fragment and records the index.
     */
    @OnClick(R.id.main_first)
    void firstClick() {
        firstImage.setImageDrawable(getResources().getDrawable(R.mipmap.home_blue));
        secondImage.setImageDrawable(getResources().getDrawable(R.mipmap.card_gray));
        thirdImage.setImageDrawable(getResources().getDrawable(R.mipmap.mine_gray));

        firstText.setTextColor(Color.parseColor("#4DA6FE"));
        secondText.setTextColor(Color.parseColor("#949A99"));
        thirdText.setTextColor(Color.parseColor("#949A99"));
        showTab(0);
        currentTabIndex = 0;
    }

    @OnClick(R.id.main_second)
    void secondClick() {
        firstImage.setImageDrawable(getResources().getDrawable(R.mipmap.home_gray));
        secondImage.setImageDrawable(getResources().getDrawable(R.mipmap.card_blue));
        thirdImage.setImageDrawable(getResources().getDrawable(R.mipmap.mine_gray));
        showTab(1);
        currentTabIndex = 1;
        firstText.setTextColor(Color.parseColor("#949A99"));
        secondText.setTextColor(Color.parseColor("#4DA6FE"));
        thirdText.setTextColor(Color.parseColor("#949A99"));
    }

    @OnClick(R.id.main_third)
    void thirdClick() {
        firstImage.setImageDrawable(getResources().getDrawable(R.mipmap.home_gray));
        secondImage.setImageDrawable(getResources().getDrawable(R.mipmap.card_gray));
        thirdImage.setImageDrawable(getResources().getDrawable(R.mipmap.mine_blue));
        showTab(2);
        currentTabIndex = 2;
        firstText.setTextColor(Color.parseColor("#949A99"));
        secondText.setTextColor(Color.parseColor("#949A99"));
        thirdText.setTextColor(Color.parseColor("#4DA6FE"));
    }

    private SplashPresenter splashPresenter;
    AutoUpdatePresenter autoUpdatePresenter;
    private MainPresenter mainPresenter;

    /**
     * The presenters are built in the constructor, so they already exist when onCreate and the
     * permission and update callbacks run.
     */
    public MainActivity() {
        splashPresenter = new SplashPresenter(this);
        autoUpdatePresenter = new AutoUpdatePresenter(this);
        mainPresenter = new MainPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Starts the permission request; the result comes back in onRequestPermissionsResult,
        // which may then load the error profile.
        DeviceFit.requestAppPermissions(this);
        if (getIntent() != null) {
            // A non-empty "result" extra means an update is waiting; that value is passed on as
            // the download argument to downloadUpdate. The dialog's buttons use progressDialog,
            // which initFragments creates a little later in this method, before any button can be
            // tapped.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("result"))) {
                showUpdateDialog(getIntent().getStringExtra("result"), getIntent().getStringExtra("updateDescription"), getIntent().getBooleanExtra("isForce", false));
            }
        }
        initFragments();
        // Warnings are fetched only when a phone number is stored; the presenter replies through
        // showWarning.
        if (!TextUtils.isEmpty(AppSingleton.getInstance().getPhone())) {
            mainPresenter.loadWarnings();
        }

    }

    /**
     * Besides the fragments, this creates the shared download progress dialog that
     * showUpdateDialog, onProgress, showError and onDownloaded all use.
     */
    private void initFragments() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("自动更新");
        progressDialog.setMessage("正在下载...");
        progressDialog.setCancelable(true);// 设置是否可以通过点击Back键取消
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Clearing first keeps the list at exactly three entries, so the indexes used by showTab
        // stay valid if this runs again.
        fragments.clear();

        MainFragment mainFragment = new MainFragment();
        SocialInsuranceCardFragment socialInsuranceCardFragment = new SocialInsuranceCardFragment();
        MyFragment myFragment = new MyFragment();
        fragments.add(0, mainFragment);
        fragments.add(1, socialInsuranceCardFragment);
        fragments.add(2, myFragment);
        showTab(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the update presenter free its resources when the activity goes away.
        autoUpdatePresenter.release();

    }

    /**
     * Hide and show do not move fragments through resume and pause, so onResume and onPause are
     * called by hand to mark which tab is active. For example, the first showTab(1) after start
     * pauses and hides fragment 0, adds fragment 1, and leaves the never-added fragment 2 alone.
     */
    private void showTab(int idx) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (idx == i) {
                if (fragment.isAdded()) {
                    fragment.onResume();
                    ft.show(fragment);
                } else {
                    // A fragment that has never been added is placed in the container on its first
                    // selection; after that it is only shown or hidden.
                    ft.add(R.id.main3_fragment_container, fragment);
                }
            } else {
                if (fragment.isAdded()) {
                    fragment.onPause();
                    ft.hide(fragment);
                }
            }
        }
        // Committing while allowing state loss avoids an IllegalStateException when a tab switch
        // runs after the activity state has been saved.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // When push is disabled, back does not exit. It opens a dialog offering either password
        // setup or exit.
        if (!AppSingleton.getInstance().getPushEnabled()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle("温馨提示")
                    .setMessage("您还未设置密码，是否立即设置？")
                    .setNegativeButton("退出", (di, i) -> {
                        // Exiting clears the stored userStatus to -1 before finishing and killing
                        // the process, so the next launch sees that value.
                        SharedPreferences pref = getSharedPreferences("baseUserInfoPreference", MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putInt("userStatus", -1);
                        editor.apply();
                        this.finish();
                        System.exit(0);
                    })
                    .setPositiveButton("前往设置", (di, i) -> {
                        Intent intent = new Intent(this, SetPasswordActivity.class);
                        startActivity(intent);
                    });
            builder.show();
        } else {
            if (!exitPending) {
                exitPending = true;
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                final Timer timer = new Timer();
                // The task runs on the Timer's own thread, resets the flag after 2000 ms and
                // cancels the timer so its thread ends.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        exitPending = false;
                        timer.cancel();
                    }
                }, 2000);
            } else {
                SharedPreferences pref = getSharedPreferences("baseUserInfoPreference", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putInt("userStatus", -1);
                editor.apply();
                this.finish();
                System.exit(0);
            }
        }
    }

    @Override
    public void showUpdateDialog(String result, String updateDescription, boolean isForce) {
        try {
            // Both branches start the same download. A forced update can't be dismissed by back or
            // an outside tap, and its only other choice exits the app in the same way as
            // onBackPressed.
            if (!isForce) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this)
                        .setTitle("本次更新")
                        .setMessage(TextUtils.isEmpty(updateDescription) ? "有新版本可用，是否更新\n建议在WLAN下下载更新" : updateDescription)
                        .setPositiveButton("现在更新", (di, i) -> {
                            di.dismiss();
                            // The progress dialog is shown before the download starts, so a
                            // progress value that arrives early updates a dialog the user can
                            // already see.
                            progressDialog.show();
                            autoUpdatePresenter.downloadUpdate(result);
                        })
                        .setNegativeButton("取消", (di, i) -> di.dismiss());
                builder.show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this)
                        .setTitle("本次更新")
                        .setMessage(TextUtils.isEmpty(updateDescription) ? "有新版本可用。请尽快升级版本，否则软件将无法正常使用" : updateDescription)
                        .setPositiveButton("现在更新", (di, i) -> {
                            di.dismiss();
                            progressDialog.show();
                            autoUpdatePresenter.downloadUpdate(result);
                        })
                        .setNegativeButton("退出", (di, i) -> {
                            SharedPreferences pref = getSharedPreferences("baseUserInfoPreference", MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putInt("userStatus", -1);
                            editor.apply();
                            this.finish();
                            System.exit(0);
                        })
                        .setCancelable(false);
                builder.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, "获取更新异常", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onUpdateStart() {

    }

    @Override
    public void showMessage2(String message) {
        LogUtility.e(message);
    }

    @Override
    public void showError(String error) {
        // A failed download closes the progress dialog first so the error alert is not left behind
        // it.
        if (progressDialog != null) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }
        DialogUtility.alert(this, error);
    }

    @Override
    public void onProgress(int p, long serverLength) {
        // Posted to the UI thread so that progress reports from any thread can safely touch the
        // dialog. The dialog is reopened if the user backed out of it, and p is set against a
        // maximum of 100.
        runOnUiThread(() -> {
                    if (progressDialog != null) {
                        if (!progressDialog.isShowing()) {
                            progressDialog.show();
                        }
                        progressDialog.setProgress(p);
                    }
                }
        );
    }

    @Override
    public void showTitle(String title) {
        Toast.makeText(this, "检测更新异常,建议稍后重试或反馈问题", Toast.LENGTH_SHORT).show();
        LogUtility.e("check update exception :" + title);
    }

    @Override
    public void onDownloaded(@Nullable File file) {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        if (file != null) {
            if (Build.VERSION.SDK_INT >= 24) {
                Uri apkUri = FileProvider.getUriForFile(this, this.getPackageName() + ".fileprovider", file);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            intent.addCategory("android.intent.category.DEFAULT");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            // The activity finishes once the installer intent is sent.
            this.finish();
        } else {
            DialogUtility.alert(this, "下载出错，请重试");
        }
    }

    @Override
    public Context getContext2() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the fragment of the visible tab, chosen by currentTabIndex.
        if (fragments != null && fragments.size() > 0) {
            Fragment fragment = fragments.get(currentTabIndex);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    @Nullable
    public String getToken() {
        // Returns a fixed string, which onRequestPermissionsResult passes on to loadErrorProfile.
        return "1970-01-01 00:00:00";
    }

    @Override
    public void onSplashFinish() {


    }

    @Override
    public void onNavigate() {

    }

    @Override
    public Context getContext3() {
        return this;
    }

    @Override
    public void showWarning(WarningMessage message) {
        // The stored message_version only ever rises. When an incoming version is higher it is
        // saved first. In both branches the dialog then appears unless "<version>_isShow" was set
        // to false, which is true by default. For example, with 3 stored and version "4" arriving,
        // 4 is saved and the dialog shows unless "4_isShow" is false.
        SharedPreferences pref = getSharedPreferences("warning_message", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Integer.parseInt throws NumberFormatException if the message version is not a plain
        // integer.
        if (pref.getInt("message_version", -1) < Integer.parseInt(message.getVersion())) {
            editor.putInt("message_version", Integer.parseInt(message.getVersion()));
            editor.apply();
            if (pref.getBoolean(message.getVersion() + "_isShow", true)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this)
                        .setTitle(message.getTitle())
                        .setMessage(message.getContent())
                        .setPositiveButton("知道了", (di, i) -> {
                            di.dismiss();
                        })
                        .setNegativeButton("本次消息不再提示", (di, i) -> {
                            // The editor captured here is applied later, when the button is
                            // pressed, and stores the opt-out only for this message version.
                            editor.putBoolean(message.getVersion() + "_isShow", false);
                            editor.apply();
                        });
                builder.show();
            }
        } else {
            if (pref.getBoolean(message.getVersion() + "_isShow", true)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this)
                        .setTitle(message.getTitle())
                        .setMessage(message.getContent())
                        .setPositiveButton("知道了", (di, i) -> {
                            di.dismiss();
                        })
                        .setNegativeButton("本次消息不再提示", (di, i) -> {
                            editor.putBoolean(message.getVersion() + "_isShow", false);
                            editor.apply();
                        });
                builder.show();
            }
        }
    }

    @Override
    public String getVersion() {
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the current storage-write grant is checked, whatever the requestCode, so the error
        // profile loads whenever that permission is held.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            splashPresenter.loadErrorProfile(getToken());
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * This method has no body, so it adds nothing to the main_first click beyond firstClick.
     */
    @OnClick(R.id.main_first)
    public void onMainFirstTabClicked() {
    }

    /**
     * This method has no body, so it adds nothing to the main_second click beyond secondClick.
     */
    @OnClick(R.id.main_second)
    public void onMainSecondTabClicked() {
    }
}
