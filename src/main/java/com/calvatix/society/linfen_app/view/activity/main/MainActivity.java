/*
 * Hosts the bottom-tab home screen, swapping a main fragment and a "my" fragment into one
 * container, and runs the in-app update flow and server warning popups. onCreate requests
 * permissions and shows an update dialog if the launching intent carries a "result" URL. It then
 * builds the two-entry fragment list, and loads warnings only when the session holds a token. The
 * dialog's update button hands the URL to the update presenter; progress arrives in onProgress and
 * the downloaded file in onFileReady, which starts the package installer. On Android O and later,
 * when install permission is missing, onFileReady opens the unknown-sources settings page instead,
 * and its result re-enters onFileReady. Double-back exit, exit from the password prompt and exit
 * from a forced update all write userStatus -1 to baseUserInfoPreference before finishing and
 * killing the process.
 */
package com.calvatix.society.linfen_app.view.activity.main;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvalio.android_cancer.network_wrapper.util.ToastHelper;
import com.calvatix.ijj.module_common.log.L;
import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.bean.WarningMessage;
import com.calvatix.society.linfen_app.core.SessionManager;
import com.calvatix.society.linfen_app.presenter.ErrorCodePresenter;
import com.calvatix.society.linfen_app.presenter.UpdatePresenter;
import com.calvatix.society.linfen_app.presenter.WarningPresenter;
import com.calvatix.society.linfen_app.util.AppInitializer;
import com.calvatix.society.linfen_app.view.FileTransferView;
import com.calvatix.society.linfen_app.view.LoadingView;
import com.calvatix.society.linfen_app.view.WarningView;
import com.calvatix.society.linfen_app.view.activity.BaseActivity;
import com.calvatix.society.linfen_app.view.activity.user.SetPasswordActivity;
import com.calvatix.society.linfen_app.view.fragment.StateRestoringFragment;
import com.calvatix.society.linfen_app.view.fragment.main.MainFragment;
import com.calvatix.society.linfen_app.view.fragment.main.MyFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@Route(path = "/app/main")
public class MainActivity extends BaseActivity implements FileTransferView, WarningView,LoadingView {

    /**
     * Indexed by tab: slot 0 is mainFragment and slot 1 is myFragment. onActivityResult forwards
     * to fragments.get(currentTab), so currentTab must stay 0 or 1 and match this order.
     */
    private ArrayList<StateRestoringFragment> fragments = new ArrayList<>();
    /**
     * Both fragments are created lazily and then reused, so switching tabs re-shows the same
     * instance instead of building a new one.
     */
    private MainFragment mainFragment;
    private MyFragment myFragment;

    @Nullable @BindView(R.id.main_first_image) ImageView firstImage;
    @Nullable @BindView(R.id.main_second_image) ImageView secondImage;
    @Nullable @BindView(R.id.main_third_image) ImageView thirdImage;
    @Nullable @BindView(R.id.main_first_text) TextView firstText;
    @BindView(R.id.main_second_text) TextView secondText;
    @Nullable @BindView(R.id.main_third_text) TextView thirdText;

    /**
     * Set by the first back press and cleared by a timer after 2000 ms; a second press while it is
     * true exits the app.
     */
    private boolean exitPending = false;
    /**
     * Index into fragments of the tab on screen: 0 for the first tab, 1 for the third. It selects
     * which fragment receives forwarded activity results.
     */
    private int currentTab = 0;

    /**
     * Holds the most recently built update dialog; each onDownloadResult call replaces it, and
     * showToast and onFileReady dismiss it.
     */
    private AlertDialog updateDialog;
    /**
     * Points into the current update dialog's layout and stays null until a dialog is built, which
     * is why onProgress checks for null.
     */
    ProgressBar updateProgressBar;
    TextView updatePercentText;

    /**
     * Used only from onRequestPermissionsResult, and only once external-storage write permission
     * is granted.
     */
    private ErrorCodePresenter appUpdater = new ErrorCodePresenter(this);
    private UpdatePresenter versionPresenter = new UpdatePresenter(this);
    private WarningPresenter warningPresenter = new WarningPresenter(this);

    /**
     * Kept so the install can be retried in onActivityResult after the user returns from the
     * unknown-sources settings page.
     */
    private File apkFile;

    /**
     * Gold (#DB9F2C) marks the selected tab and gray (#949A99) the others. This shows the main
     * fragment and records tab 0.
     */
    @OnClick(R.id.main_first_tab)
    void firstClick(){
        firstImage.setImageDrawable(getResources().getDrawable(R.mipmap.home_gold));
        secondImage.setImageDrawable(getResources().getDrawable(R.mipmap.card_gray));
        thirdImage.setImageDrawable(getResources().getDrawable(R.mipmap.mine_gray));
        firstText.setTextColor(Color.parseColor("#DB9F2C"));
        secondText.setTextColor(Color.parseColor("#949A99"));
        thirdText.setTextColor(Color.parseColor("#949A99"));
        if (mainFragment == null) {
            mainFragment = new MainFragment();
        }
        showFragment(0, mainFragment);
        currentTab = 0;
    }

    /**
     * Only restyles icons and labels. It neither swaps the fragment nor changes currentTab, so the
     * fragment already on screen stays and keeps receiving forwarded activity results.
     */
    @OnClick(R.id.main_second_tab)
    void secondClick(){
        firstImage.setImageDrawable(getResources().getDrawable(R.mipmap.home_gray));
        secondImage.setImageDrawable(getResources().getDrawable(R.mipmap.card_gold));
        thirdImage.setImageDrawable(getResources().getDrawable(R.mipmap.mine_gray));
        firstText.setTextColor(Color.parseColor("#949A99"));
        secondText.setTextColor(Color.parseColor("#DB9F2C"));
        thirdText.setTextColor(Color.parseColor("#949A99"));
    }

    /**
     * The third button maps to fragment index 1, because the middle button has no fragment of its
     * own.
     */
    @OnClick(R.id.main_third_tab)
    void thirdClick(){
        firstImage.setImageDrawable(getResources().getDrawable(R.mipmap.home_gray));
        secondImage.setImageDrawable(getResources().getDrawable(R.mipmap.card_gray));
        thirdImage.setImageDrawable(getResources().getDrawable(R.mipmap.mine_gold));
        if (myFragment == null) {
            myFragment = new MyFragment();
        }
        showFragment(1, myFragment);
        currentTab = 1;
        firstText.setTextColor(Color.parseColor("#949A99"));
        secondText.setTextColor(Color.parseColor("#949A99"));
        thirdText.setTextColor(Color.parseColor("#DB9F2C"));
    }

    /**
     * 点击 市民卡
     */
    @OnClick(R.id.main_second_tab)
    public void onMainSecondTabClicked() {

    }

    /**
     * 点击 首页
     */
    @OnClick(R.id.main_first_tab)
    public void onMainFirstTabClicked() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must come before setupFragments, which restyles the bound tab views when opening
        // on the third tab.
        ButterKnife.bind(this);

        AppInitializer.requestPermissions(this);

        // An empty description still shows the dialog: onDownloadResult has a default text.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("result"))) {
            // The "result" extra is used as the APK download URL. "isForce" defaults to false, so
            // a launch without it gets the dismissible dialog.
            onDownloadResult(getIntent().getStringExtra("result"), getIntent().getStringExtra("updateDescription"), getIntent().getBooleanExtra("isForce",false));
        }

        setupFragments();
        // Warnings need a logged-in session, so they are requested only when the stored token is
        // non-empty.
        if (!TextUtils.isEmpty(SessionManager.getInstance().getToken())) {
            warningPresenter.loadWarning();
        }

    }

    /**
     * Clearing first keeps the indices fixed at 0 and 1 if this runs again, instead of appending
     * duplicates.
     */
    private void setupFragments() {
        fragments.clear();

        if (mainFragment == null) {
            mainFragment = new MainFragment();
        }
        if (myFragment == null) {
            myFragment = new MyFragment();
        }

        fragments.add(0, mainFragment);
        fragments.add(1, myFragment);

        // The "toMine" extra opens on the third tab with the same styling and tab index as
        // thirdClick; otherwise the first tab shows with currentTab already 0.
        if (getIntent().getBooleanExtra("toMine", false)) {
            firstImage.setImageDrawable(getResources().getDrawable(R.mipmap.home_gray));
            secondImage.setImageDrawable(getResources().getDrawable(R.mipmap.card_gray));
            thirdImage.setImageDrawable(getResources().getDrawable(R.mipmap.mine_gold));
            showFragment(1, myFragment);
            currentTab = 1;
            firstText.setTextColor(Color.parseColor("#949A99"));
            secondText.setTextColor(Color.parseColor("#949A99"));
            thirdText.setTextColor(Color.parseColor("#DB9F2C"));
        } else {
            showFragment(0, mainFragment);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the update presenter after the activity's own teardown.
        versionPresenter.destroy();
    }

    /**
     * The index argument is not used. replace keeps only one fragment attached to the container at
     * a time. commitAllowingStateLoss avoids the exception a plain commit throws after state is
     * saved, but the change can then be lost on restore.
     */
    private void showFragment(int index, StateRestoringFragment fragment) {
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.main3_fragment_container, fragment);
        transaction.commitAllowingStateLoss();
    }


    @Override
    public void onBackPressed() {

        // When the session reports not visible, back does not exit. Instead it asks the user to
        // set a password: "exit" clears the user status and kills the process, and the other
        // button opens SetPasswordActivity.
        if (!SessionManager.getInstance().isVisible()) {
            AlertDialog dialog = new AlertDialog.Builder(this).setTitle("温馨提示")
                    .setMessage("您还未设置密码，是否立即设置？")
                    .setNegativeButton("退出", (dialogInterface, which) -> {
                        SharedPreferences.Editor edit = getSharedPreferences("baseUserInfoPreference", Context.MODE_PRIVATE).edit();
                        edit.putInt("userStatus", -1);
                        edit.apply();
                        finish();
                        System.exit(0);
                    })
                    .setPositiveButton("前往设置", (dialogInterface, which) ->
                            startActivity(new Intent(this, SetPasswordActivity.class))).show();
        } else {
            // Double-press exit. A press at t=0 shows the toast; a press at t=1.5 s exits; a press
            // at t=2.5 s finds the flag already cleared and shows the toast again.
            if (!exitPending) {
                exitPending = true;
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                // A fresh Timer runs on its own background thread each time. Cancelling it inside
                // run ends that thread once the flag is reset.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        exitPending = false;
                        timer.cancel();
                    }
                }, 2000);
            } else {

                //将当前登录的用户信息恢复
                SharedPreferences baseUserInfoPreference = getSharedPreferences("baseUserInfoPreference", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = baseUserInfoPreference.edit();
                // Same reset as the other exit paths: userStatus -1 is written before finish and
                // System.exit.
                edit.putInt("userStatus", -1);
                edit.apply();
                finish();
                System.exit(0);
            }
        }
    }

    /**
     * Both branches build the same layout. Non-forced: "later" just dismisses. Forced: that button
     * is relabelled to exit and quits the app, and the dialog cannot be cancelled. In both,
     * "update now" swaps buttons for the progress bar and starts the download.
     */
    @Override
    public void onDownloadResult(String url, final String description, boolean isForce) {
        try {
            if (!isForce) {
                View dialogContent = LayoutInflater.from(this).inflate(R.layout.app_update_dialog, null);
                final LinearLayout animContainer = (LinearLayout) dialogContent.findViewById(R.id.anim_container);
                TextView descriptionText = (TextView) dialogContent.findViewById(R.id.update_description);
                TextView updateLaterText = (TextView) dialogContent.findViewById(R.id.action_update_later);
                TextView immediatelyText = (TextView) dialogContent.findViewById(R.id.action_update_immediately);
                final LinearLayout actionContainer = (LinearLayout) dialogContent.findViewById(R.id.update_action_container);
                final LinearLayout progressContainer = (LinearLayout) dialogContent.findViewById(R.id.update_progress_container);
                // Reassigning these fields on each call makes onProgress update the dialog now
                // showing, not an older one.
                updateProgressBar = (ProgressBar) dialogContent.findViewById(R.id.update_app_progress);
                updatePercentText = (TextView) dialogContent.findViewById(R.id.update_percent);

                updateDialog = new AlertDialog.Builder(this).setView(dialogContent).create();

                // A null or empty description falls back to a default prompt text.
                descriptionText.setText(TextUtils.isEmpty(description) ? "有新版本可用，是否更新" : description);

                updateLaterText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (updateDialog != null && updateDialog.isShowing()) {
                            updateDialog.dismiss();
                        }
                    }
                });

                immediatelyText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Animates hiding the buttons and showing the progress row before the
                        // download begins.
                        com.transitionseverywhere.TransitionManager.beginDelayedTransition(animContainer);
                        actionContainer.setVisibility(View.GONE);
                        progressContainer.setVisibility(View.VISIBLE);
                        versionPresenter.downloadApk(url);
                    }
                });
                // Showing a dialog on a finishing activity can throw a window token error, so it
                // is skipped then.
                if (updateDialog != null && !isFinishing()) {
                    if (updateDialog.getWindow() != null)
                        updateDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                    // Only outside taps are blocked here; the back key can still cancel the
                    // non-forced dialog.
                    updateDialog.setCanceledOnTouchOutside(false);
                    updateDialog.show();
                }
            } else {
                View dialogContent = LayoutInflater.from(this).inflate(R.layout.app_update_dialog, null);
                final LinearLayout animContainer = (LinearLayout) dialogContent.findViewById(R.id.anim_container);
                TextView descriptionText = (TextView) dialogContent.findViewById(R.id.update_description);
                TextView updateLaterText = (TextView) dialogContent.findViewById(R.id.action_update_later);
                TextView immediatelyText = (TextView) dialogContent.findViewById(R.id.action_update_immediately);
                final LinearLayout actionContainer = (LinearLayout) dialogContent.findViewById(R.id.update_action_container);
                final LinearLayout progressContainer = (LinearLayout) dialogContent.findViewById(R.id.update_progress_container);
                updateProgressBar = (ProgressBar) dialogContent.findViewById(R.id.update_app_progress);
                updatePercentText = (TextView) dialogContent.findViewById(R.id.update_percent);

                updateDialog = new AlertDialog.Builder(this).setView(dialogContent).create();

                // The forced default text warns that the app will not work properly without
                // upgrading.
                descriptionText.setText(TextUtils.isEmpty(description) ? "有新版本可用。请尽快升级版本，否则软件将无法正常使用" : description);
                updateLaterText.setText("退出");

                updateLaterText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (updateDialog != null && updateDialog.isShowing()) {
                            updateDialog.dismiss();
                        }
                        //将当前登录的用户信息恢复
                        SharedPreferences baseUserInfoPreference = getSharedPreferences("baseUserInfoPreference", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = baseUserInfoPreference.edit();
                        edit.putInt("userStatus", -1);
                        edit.apply();
                        finish();
                        System.exit(0);
                    }
                });

                immediatelyText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        com.transitionseverywhere.TransitionManager.beginDelayedTransition(animContainer);
                        actionContainer.setVisibility(View.GONE);
                        progressContainer.setVisibility(View.VISIBLE);
                        versionPresenter.downloadApk(url);
                    }
                });
                if (updateDialog != null && !isFinishing()) {
                    if (updateDialog.getWindow() != null)
                        updateDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                    // setCancelable(false) blocks both back and outside taps, so only the two
                    // buttons can close the forced dialog.
                    updateDialog.setCancelable(false);
                    updateDialog.show();
                }

            }

        } catch (Exception e) {
            // Any exception while building or showing the dialog is caught and reported with a
            // toast instead of crashing the screen.
            e.printStackTrace();
            Toast.makeText(this, "获取更新异常", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFinished() {

    }

    @Override
    public void showMessage(String message) {
        // Messages sent through showMessage are only logged, never shown.
        L.d(message);
    }

    @Override
    public void showToast(String message) {
        // Dismisses any open update dialog before showing the message, so a message that ends the
        // update flow also closes its progress view.
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
        ToastHelper.showToast(this, message);
    }

    @Override
    public void onProgress(int progress, long total) {
        // Posted to the UI thread because the views may only be touched there. progress is shown
        // as-is with a percent sign (42 becomes "42%"), and total is not used.
        runOnUiThread(() -> {
            if (updateProgressBar != null) {
                updateProgressBar.setProgress(progress);
            }
            if (updatePercentText != null) {
                updatePercentText.setText(progress + "%");
            }
        });
    }

    @Override
    public void onStatusChanged(String status) {
        // Every status gets the same check-failed toast; the status text itself goes only to the
        // log.
        Toast.makeText(this, "检测更新异常,建议稍后重试或反馈问题", Toast.LENGTH_SHORT).show();
        L.d("check update exception :" + status);
    }

    @Override
    public void onFileReady(@Nullable File targetFile) {
        // Stored before anything else so onActivityResult can call back in with the same file
        // after the settings page.
        apkFile = targetFile;
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            if (targetFile != null) {

                // From Android O an app needs the user's per-app permission to install packages.
                // Without it, the settings page opens instead of the installer.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // Android O
                    if (getPackageManager().canRequestPackageInstalls()) {
                        //判断是否是 AndroidN 以及 更高的版本
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // The authority must match the FileProvider declared for this app,
                            // package name plus ".fileprovider". Each activity that can handle the
                            // install intent is granted read and write access to the content URI.
                            Uri apkUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", targetFile);
                            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                            List<ResolveInfo> resInfoList = getPackageManager()
                                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                            for (ResolveInfo resolveInfo : resInfoList) {
                                String packageName = resolveInfo.activityInfo.packageName;
                                grantUriPermission(packageName, apkUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            }
                        } else {
                            intent.setDataAndType(Uri.fromFile(targetFile), "application/vnd.android.package-archive");
                        }
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        Toast.makeText(MainActivity.this, "Android 8.0以上需手动开启权限才能安装应用", Toast.LENGTH_SHORT).show();
                        // Opens unknown-sources settings for this package. Request code 6546 is
                        // matched in onActivityResult to retry onFileReady.
                        Intent intent2 = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                        intent2.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent2, 6546);
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri apkUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", targetFile);
                        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                        List<ResolveInfo> resInfoList = getPackageManager()
                                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                        for (ResolveInfo resolveInfo : resInfoList) {
                            String packageName = resolveInfo.activityInfo.packageName;
                            grantUriPermission(packageName, apkUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        }
                    } else {
                        // Below N a plain file URI is accepted by the installer.
                        intent.setDataAndType(Uri.fromFile(targetFile), "application/vnd.android.package-archive");
                    }
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

            } else {
                // A null file means the download produced nothing to install.
                ToastHelper.showToast(this, "下载出错，请重试");
            }
    }

    @Override
    public Context getContext2() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Checked before forwarding: results for 6546 and 1564 never reach the fragments. The
        // install is retried only if the user returned with RESULT_OK and a file was kept.
        if (requestCode == 6546 && resultCode == Activity.RESULT_OK && apkFile != null) {
            onFileReady(apkFile);
        } else if (requestCode == 1564 && resultCode == Activity.RESULT_OK) {
            //由设置页面回调回来
            getSharedPreferences("Realnen", MODE_PRIVATE).edit().putBoolean("voice_open_value", data.getBooleanExtra("voiceOpen", true)).apply();
        } else if (fragments != null && fragments.size() > 0) {
            // Every other result goes to the fragment of the current tab.
            StateRestoringFragment fragment = fragments.get(currentTab);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Nullable
    @Override
    public String getErrorText() {
        // Returns a fixed timestamp-formatted string, which onRequestPermissionsResult passes to
        // loadErrorMessages.
        return "1970-01-01 00:00:00";
    }

    @Override
    public void hideLoading() {}

    @Override
    public String getEmptyText() {
        return null;
    }

    @Override
    public void onRetryClicked() { }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Ignores requestCode and checks only storage write permission. Error messages therefore
        // load after any permission result, as long as that permission is held.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            appUpdater.loadErrorMessages(getErrorText());
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void showWarning(final WarningMessage message) {
        SharedPreferences warningSP = getSharedPreferences("warning_message",MODE_PRIVATE);
        final SharedPreferences.Editor editor = warningSP.edit();
        if (warningSP.getInt("message_version",-1) < Integer.parseInt(message.getVersion())) {
            editor.putInt("message_version", Integer.parseInt(message.getVersion()));
            editor.apply();
            if (warningSP.getBoolean(message.getVersion() + "_isShow",true)) {
                AlertDialog dialog = new AlertDialog.Builder(this).setTitle(message.getTitle())
                        .setMessage(message.getContent())
                        .setPositiveButton("知道了", (dialogInterface, which) -> dialogInterface.dismiss())
                        .setNegativeButton("本次消息不再提示", (dialogInterface, which) -> {
                            // The editor captured from showWarning persists the flag, so this
                            // version's message is not shown again.
                            editor.putBoolean(message.getVersion() + "_isShow", false);
                            editor.apply();
                        }).show();
            }
        } else {
            if (warningSP.getBoolean(message.getVersion() + "_isShow",true)) {
                AlertDialog dialog = new AlertDialog.Builder(this).setTitle(message.getTitle())
                        .setMessage(message.getContent())
                        .setPositiveButton("知道了", (dialogInterface, which) -> dialogInterface.dismiss())
                        .setNegativeButton("本次消息不再提示", (dialogInterface, which) -> {
                            editor.putBoolean(message.getVersion() + "_isShow", false);
                            editor.apply();
                        }).show();
            }

        }
    }
}
