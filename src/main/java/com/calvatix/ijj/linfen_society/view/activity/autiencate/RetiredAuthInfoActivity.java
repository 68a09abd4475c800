/*
 * Shows the retirement authentication state for the current cycle, lets the user take a photo with
 * either an in-app camera or the system camera, prepares that photo and uploads it through
 * AuthPresenter. The activity is the presenter's IAuthView: the presenter reads the image file,
 * help type and agency user id from it, and reports upload progress, success, failure or a newly
 * loaded AuthCycle. Each report ends in refreshAuthStatus or another loadAuthCycle, so the screen
 * is always redrawn from authCycle. photoPath and pendingUpload carry the camera result forward to
 * the later upload and to the exit check.
 */
package com.calvatix.ijj.linfen_society.view.activity.autiencate;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.lorvalio.android_cancer.network_wrapper.utils.DialogUtility;
import com.lorvalio.android_cancer.network_wrapper.utils.LogUtility;
import com.lorvalio.summer.water_mark_camera.CameraUtil;
import com.calvatix.ijj.linfen_society.AppConfig;
import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.bean.AgencyMember;
import com.calvatix.ijj.linfen_society.bean.AuthCycle;
import com.calvatix.ijj.linfen_society.presenter.AuthPresenter;
import com.calvatix.ijj.linfen_society.util.ImageUtil;
import com.calvatix.ijj.linfen_society.util.ImageZoomAnimation;
import com.calvatix.ijj.linfen_society.view.IAuthView;
import com.calvatix.ijj.linfen_society.view.activity.BaseActivity;
import com.calvatix.ijj.linfen_society.view.activity.feedback.CustomerServiceActivity;
import com.calvatix.ijj.linfen_society.view.activity.main.MainActivity;
import com.calvatix.ijj.linfen_society.view.activity.pay.ChangePayManActivity;
import com.calvatix.ijj.linfen_society.view.custom.AppDialog;
import com.calvatix.ijj.linfen_society.view.custom.PullToZoomScrollView;
import com.squareup.picasso.Picasso;
import com.vatsal.imagezoomer.ImageZoomButton;

import java.io.File;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class RetiredAuthInfoActivity extends BaseActivity implements IAuthView {

    /**
     * Built during field initialisation with this activity as its view; every presenter callback
     * below arrives through the IAuthView methods.
     */
    AuthPresenter authPresenter = new AuthPresenter(this);
    @Nullable
    @BindView(R.id.pull_refresh)
    PullToZoomScrollView pullToZoomScrollView;

    @Nullable
    @BindView(R.id.ready_to_auth)
    TextView readyToAuth;
    @Nullable
    @BindView(R.id.last_month_status)
    TextView lastMonthStatus;
    @Nullable
    @BindView(R.id.last_month_image)
    ImageZoomButton lastMonthImage;
    @Nullable
    @BindView(R.id.last_month_image_hint)
    TextView lastMonthImageHint;
    @Nullable
    @BindView(R.id.retired_auth_month)
    TextView retiredAuthMonth;
    @Nullable
    @BindView(R.id.retired_auth_date)
    TextView retiredAuthDate;
    @Nullable
    @BindView(R.id.retired_title_text)
    TextView retiredTitleText;
    @Nullable
    @BindView(R.id.retake_auth_picture)
    TextView retakeAuthPicture;
    @Nullable
    @BindView(R.id.reselect_auth_man)
    TextView reselectAuthMan;
    /**
     * Two candidate photo thumbnails; refreshAuthStatus picks one of them by SDK level and stores
     * it in photoThumbnail.
     */
    @Nullable
    @BindView(R.id.target_below_21)
    BootstrapCircleThumbnail targetBelow21;
    @Nullable
    @BindView(R.id.target_above_21)
    BootstrapCircleThumbnail targetAbove21;
    @Nullable
    @BindView(R.id.user_auth_head_image)
    ImageView userAuthHeadImage;

    /**
     * Recreated on every refreshAuthStatus call, so each repaint discards the previous dialog
     * instance.
     */
    private ProgressDialog uploadDialog;
    /**
     * Set to true just before uploadFile is called. onUploadProgress ignores progress while it is
     * false and clears it again at 100 percent.
     */
    boolean uploading;
    /**
     * Set from the camera result. getAuthImageFile builds the upload file from it, so it must hold
     * a path before uploadFile runs.
     */
    private String photoPath;
    private AuthCycle authCycle;
    private ProgressDialog verifyDialog;
    private AgencyMember agencyMember;
    @Nullable
    private BootstrapCircleThumbnail photoThumbnail;
    /**
     * True from a successful capture until onAuthFinished. While it is set, confirmExit asks
     * before leaving.
     */
    private boolean pendingUpload;

    /**
     * Loaded from preferences in setupCameraTip and flipped by the menu; takePhoto uses it to
     * choose the camera.
     */
    boolean useSystemCamera = false;

    /**
     * Passed to every loadAuthCycle call. While it is true, the reselect-agent button stays hidden
     * in the -3, 0 and 1 states.
     */
    boolean firstLoad = true;

    /**
     * The system camera's output file. The request-500 result branch does nothing while it is
     * null.
     */
    @Nullable
    private File photoFile;

    @OnClick(R.id.reselect_auth_man)
    public void reSelectAuthMan() {
        // The extras insuranceType "0" and agencyType "1" are fixed. CLEAR_TOP reuses an existing
        // ChangePayManActivity in the task and removes the activities above it.
        this.startActivity(new Intent(this, ChangePayManActivity.class).putExtra("insuranceType", "0").putExtra("agencyType", "1").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retired_auth_info);
        ButterKnife.bind(this);

        // Only help type 1 brings a member and a cycle in the Intent. Otherwise both start null,
        // and authCycle is filled only by onAuthCycleLoaded.
        if (getIntent().getIntExtra("helpType", 0) == 1) {
            agencyMember = (AgencyMember) getIntent().getSerializableExtra("agencyMember");
            authCycle = (AuthCycle) getIntent().getSerializableExtra("authCycle");
        }
        // The load is requested first; refreshAuthStatus below then paints either the Intent's
        // cycle or the placeholders until onAuthCycleLoaded repaints.
        authPresenter.loadAuthCycle(firstLoad);
        setTitleBar("退休认证", true, false);


        ((TextView) findViewById(R.id.authenticate_tip)).setText(Html.fromHtml(getString(R.string.warming_tips)));
        // Reads the camera preference before any capture button can be tapped, so takePhoto sees
        // the saved choice.
        setupCameraTip();
        refreshAuthStatus();

    }

    /**
     * Repaints the whole status area from authCycle; it is called from onCreate, onAuthFailed and
     * onAuthCycleLoaded. When authCycle is null, only the placeholders, the thumbnail choice and
     * the pull listener are set up.
     */
    private void refreshAuthStatus() {
        uploadDialog = new ProgressDialog(this);
        uploadDialog.setMax(100);
        uploadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        uploadDialog.setCanceledOnTouchOutside(false);
        uploadDialog.setTitle("正在上传");

        // Before Lollipop the lower thumbnail is made visible and the upper one hidden. From 21
        // upward the upper thumbnail keeps its layout visibility.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            targetBelow21.setVisibility(View.VISIBLE);
            targetAbove21.setVisibility(View.GONE);
            photoThumbnail = targetBelow21;
        } else {
            photoThumbnail = targetAbove21;
        }

        photoThumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ImageZoomAnimation().zoomImage(photoThumbnail, RetiredAuthInfoActivity.this);
            }
        });

        // Placeholder texts, overwritten below whenever a cycle is present.
        retiredTitleText.setText(Html.fromHtml("正在获取..."));
        retiredAuthMonth.setText(Html.fromHtml("当前认证月份：-----"));
        retiredAuthDate.setText(Html.fromHtml("有效认证日期：-----"));

        if (authCycle != null) {

            // The cycle string must be non-null here. "月" selects month wording and "年" selects
            // year wording; any other value leaves the placeholder month text in place.
            String cycle = authCycle.getCycle();
            lastMonthImageHint.setText("您上" + cycle + "的认证照片");

            if (cycle.equals("月")) {
                retiredAuthMonth.setText(Html.fromHtml("当前认证月份：" + authCycle.getAuthYear() + "年" + authCycle.getAuthMonth() + "月"));
            } else if (cycle.equals("年")) {
                retiredAuthMonth.setText(Html.fromHtml("当前认证年份：" + authCycle.getAuthYear() + "年"));
            }

            // The status code decides the button and the title. An unknown code falls to default
            // and leaves the capture button as the previous paint left it.
            switch (authCycle.getAuthStatus()) {
                // Status -3 offers a retake with the passive background. The reselect-agent button
                // appears only when firstLoad is false and helpType is 1.
                case "-3":
                    retakeAuthPicture.setVisibility(View.GONE);
                    readyToAuth.setText("重新拍照");
                    readyToAuth.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            takePhoto();
                        }
                    });
                    readyToAuth.setClickable(true);
                    readyToAuth.setBackgroundResource(R.drawable.bg_corner_button_passive);
                    readyToAuth.setVisibility(View.VISIBLE);
                    if (cycle.equals("月")) {
                        retiredTitleText.setText(Html.fromHtml("您" + authCycle.getAuthYear() + "年" + authCycle.getAuthMonth() + "月份退休认证照片<font color='#ff0000'>" + authCycle.getAuthStatusName() + "</font>"));
                    } else if (cycle.equals("年")) {
                        retiredTitleText.setText(Html.fromHtml("您" + authCycle.getAuthYear() + "年退休认证照片<font color='#ff0000'>" + authCycle.getAuthStatusName() + "</font>"));
                    }
                    if (!firstLoad && getIntent().getIntExtra("helpType", 0) == 1) {
                        reselectAuthMan.setVisibility(View.VISIBLE);
                    }
                    break;
                // Status -2 shows a blue take-photo button and hides the reselect-agent button.
                case "-2":
                    retakeAuthPicture.setVisibility(View.GONE);
                    readyToAuth.setText("拍照");
                    readyToAuth.setClickable(true);
                    readyToAuth.setBackgroundResource(R.drawable.blue_btn_selector);
                    readyToAuth.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            takePhoto();
                        }
                    });
                    readyToAuth.setVisibility(View.VISIBLE);

                    if (cycle.equals("月")) {
                        retiredTitleText.setText(Html.fromHtml("您" + authCycle.getAuthYear() + "年" + authCycle.getAuthMonth() + "月份 退休认证<b>" + authCycle.getAuthStatusName() + "</b>。"));
                    } else if (cycle.equals("年")) {
                        retiredTitleText.setText(Html.fromHtml("您" + authCycle.getAuthYear() + "年 退休认证<b>" + authCycle.getAuthStatusName() + "</b>。"));
                    }
                    reselectAuthMan.setVisibility(View.GONE);
                    break;
                // Status -1 offers a retake. When a reason is present, it is appended after a line
                // break inside the red font; for example, status name S and reason R render as S,
                // then R on the next line.
                case "-1":
                    retakeAuthPicture.setVisibility(View.GONE);
                    readyToAuth.setText("重新拍照");
                    readyToAuth.setClickable(true);
                    readyToAuth.setBackgroundResource(R.drawable.blue_btn_selector);
                    readyToAuth.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            takePhoto();
                        }
                    });
                    readyToAuth.setVisibility(View.VISIBLE);

                    if (cycle.equals("月")) {
                        retiredTitleText.setText(Html.fromHtml("您" + authCycle.getAuthYear() + "年" + authCycle.getAuthMonth() + "月份退休认证<font color='#ff0000'>" + authCycle.getAuthStatusName() + (authCycle.getReason() == null ? "" : "<br/>" + authCycle.getReason())));
                    } else if (cycle.equals("年")) {
                        retiredTitleText.setText(Html.fromHtml("您" + authCycle.getAuthYear() + "年退休认证<font color='#ff0000'>" + authCycle.getAuthStatusName() + (authCycle.getReason() == null ? "" : "<br/>" + authCycle.getReason())));
                    }
                    reselectAuthMan.setVisibility(View.GONE);
                    break;
                // Status 0 hides the capture button, so no new photo can be taken in this state.
                case "0":
                    retakeAuthPicture.setVisibility(View.GONE);
                    if (cycle.equals("月")) {
                        retiredTitleText.setText(Html.fromHtml("您" + authCycle.getAuthYear() + "年" + authCycle.getAuthMonth() + "月份退休认证照片<font color='#ff0000'>" + authCycle.getAuthStatusName() + "</font>"));
                    } else if (cycle.equals("年")) {
                        retiredTitleText.setText(Html.fromHtml("您" + authCycle.getAuthYear() + "年退休认证照片<font color='#ff0000'>" + authCycle.getAuthStatusName() + "</font>"));
                    }
                    readyToAuth.setVisibility(View.GONE);
                    if (!firstLoad && getIntent().getIntExtra("helpType", 0) == 1) {
                        reselectAuthMan.setVisibility(View.VISIBLE);
                    }
                    break;
                // Status 1 shows the status name in green and hides the capture button.
                case "1":
                    if (cycle.equals("月")) {
                        retiredTitleText.setText(Html.fromHtml("您" + authCycle.getAuthYear() + "年" + authCycle.getAuthMonth() + "月份退休认证照片<font color='#11CD6E'>" + authCycle.getAuthStatusName() + "</font>。"));
                    } else if (cycle.equals("年")) {
                        retiredTitleText.setText(Html.fromHtml("您" + authCycle.getAuthYear() + "年退休认证照片<font color='#11CD6E'>" + authCycle.getAuthStatusName() + "</font>。"));
                    }
                    readyToAuth.setVisibility(View.GONE);
                    if (!firstLoad && getIntent().getIntExtra("helpType", 0) == 1) {
                        reselectAuthMan.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
            // Plain concatenation of start and end, with no HTML, so null values print as "null".
            retiredAuthDate.setText(authCycle.getStartTime() + "至" + authCycle.getEndTime());

            // An empty or null URL skips loading, so the previously shown image stays in both
            // views.
            if (!TextUtils.isEmpty(authCycle.getCurrentImageUrl())) {
                Picasso.with(this).load(authCycle.getCurrentImageUrl()).into(photoThumbnail);
                Picasso.with(this).load(authCycle.getCurrentImageUrl()).into(userAuthHeadImage);
            }

            if (!TextUtils.isEmpty(authCycle.getLastImageUrl())) {
                Picasso.with(this).load(authCycle.getLastImageUrl()).into(lastMonthImage);
            }

        }

        // Re-registered on every repaint. When a pull gesture finishes resetting, the cycle is
        // reloaded, which repaints through onAuthCycleLoaded.
        pullToZoomScrollView.setOnPullSmoothListener(new PullToZoomScrollView.OnPullSmoothListener() {
            @Override
            public void onResetFinished() {
                authPresenter.loadAuthCycle(firstLoad);
            }
        });
    }

    /**
     * Both flags live in the "showCameraTip" preferences and default to false. With the default
     * values the in-app camera is used and the camera switch menu is hidden.
     */
    private void setupCameraTip() {
        SharedPreferences preferences = getSharedPreferences("showCameraTip", MODE_PRIVATE);
        useSystemCamera = preferences.getBoolean("isSystemCamera", false);
        boolean isTipShow = preferences.getBoolean("isShowCameraTip", false);
        findViewById(R.id.action_menu).setVisibility(isTipShow ? View.VISIBLE : View.GONE);
        setMenuText("切换相机");
        setMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle is saved with apply, so the choice survives a restart without
                // blocking the click handler.
                useSystemCamera = !useSystemCamera;
                String message = useSystemCamera ? "当前使用系统相机" : "当前使用应用内相机";
                SharedPreferences.Editor editor = getSharedPreferences("showCameraTip", MODE_PRIVATE).edit();
                editor.putBoolean("isSystemCamera", useSystemCamera);
                editor.apply();
                Toast.makeText(RetiredAuthInfoActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
        // The title bar's home button goes through confirmExit, so a photo that has not been
        // uploaded triggers the prompt.
        setHomeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });
    }

    /**
     * With a pending photo, the dialog either starts the same upload as the upload button or
     * finishes the activity; with no pending photo it finishes at once.
     */
    final void confirmExit() {
        if (pendingUpload) {
            AppDialog.createDialog(this, "您的退休认证还要上传照片才能完成哦。", "立即上传", "退出认证", new AppDialog.ButtonActionListener() {
                @Override
                public void onPositiveClick(DialogInterface dialog, View view) {
                    uploading = true;
                    authPresenter.uploadFile();
                    setCloseAllVisible(true);
                    setCloseAllClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // CLEAR_TASK together with NEW_TASK empties the current task and
                            // starts MainActivity as its only activity.
                            startActivity(new Intent(RetiredAuthInfoActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }

                    });
                }

                @Override
                public void onNegativeClick(DialogInterface dialog, View view) {
                    finish();
                }
            }).show();
        } else {
            finish();
        }
    }

    @OnClick({R.id.retake_auth_picture, R.id.action_feedback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.retake_auth_picture:
                takePhoto();
                break;
            case R.id.action_feedback:
                // Passes the authenticate-result page value so the customer service screen knows
                // where it was opened from.
                startActivity(new Intent(this, CustomerServiceActivity.class).putExtra("enterPage", AppConfig.APP_PAGE.AUTHENTICATE_RESULT.getValue()));
                break;
            default:
                break;
        }
    }

    /**
     * The last CameraUtil argument is true only when helpType is 0.
     */
    private void takePhoto() {
        if (!useSystemCamera) {
            CameraUtil.getInstance().camera(this, null, null, getIntent().getIntExtra("helpType", 0) == 0);
        } else {
            launchSystemCamera();
        }
    }

    /**
     * If createImageFile returns null, a dialog is shown and the method returns before the camera
     * starts, leaving photoFile null.
     */
    private void launchSystemCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        photoFile = ImageUtil.createImageFile();

        if (null == photoFile) {
            AppDialog.createOneButtonDialog(this, getString(R.string.please_check_sd_card), "知道了", new AppDialog.ButtonActionListener() {
                @Override
                public void onPositiveClick(DialogInterface dialog, View view) {
                    dialog.dismiss();
                }

                @Override
                public void onNegativeClick(DialogInterface dialog, View view) {
                    dialog.dismiss();
                }
            }).show();

            return;
        }
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, ImageUtil.getImageUri(this, photoFile));
        // Request code 500 is the one the system-camera branch of onActivityResult checks.
        startActivityForResult(cameraIntent, 500);
    }

    /**
     * Request code 0 carries the in-app camera result in the IMG_PATH and CAMERA_ID extras, and
     * result code 1 there shows a failure toast. Request code 500 is the system camera. Both
     * branches turn the capture button into an upload button and set pendingUpload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        if (requestCode == 0) {
            // A fresh result means nothing is uploading yet, so the close-all control from an
            // earlier upload is hidden.
            setCloseAllVisible(false);
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    photoPath = data.getStringExtra("IMG_PATH");
                    readyToAuth.setBackgroundResource(R.drawable.blue_btn_selector);
                    readyToAuth.setText("上传认证图片");
                    readyToAuth.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            uploading = true;
                            authPresenter.uploadFile();
                            setCloseAllVisible(true);
                            setCloseAllClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    startActivity(new Intent(RetiredAuthInfoActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                }
                            });
                        }
                    });
                    retakeAuthPicture.setVisibility(View.VISIBLE);
                    retiredTitleText.setText(Html.fromHtml("<font color='#ff0000'>请确保照片符合拍照规范后，再上传</font>"));
                    // From here on, confirmExit prompts the user to upload before leaving.
                    pendingUpload = true;

                    File resultFile = new File(photoPath);
                    LogUtility.w("result file length :" + resultFile.length() + ", least compress size :" + 1024 * 1000 + ">>>>>" + photoPath);
                    // 如果文件还是太大就压缩后上传
                    if (resultFile.length() <= 1024 * 1000) {
                        LogUtility.d("use origin");
                        // A non-zero EXIF degree rotates the bitmap by that amount. At zero,
                        // setTakePicktrueOrientation is applied using CAMERA_ID, which defaults to
                        // 0. Either way, the file at photoPath is overwritten before the preview
                        // is shown.
                        int degree = CameraUtil.getInstance().getBitmapDegree(resultFile.getAbsolutePath());
                        LogUtility.d("token photo degree:" + degree);
                        //把图片旋转为正的方向
                        if (degree != 0) {
                            Bitmap bm = CameraUtil.getInstance().rotateBitmapByDegree(BitmapFactory.decodeFile(resultFile.getAbsolutePath()), degree);
                            ImageUtil.saveBitmap(photoPath, bm);
                            // The bitmap is recycled only after saveBitmap has written it, since
                            // the preview reloads from the file.
                            if (!bm.isRecycled()) {
                                bm.recycle();
                            }
                        } else {
                            Bitmap bm = BitmapFactory.decodeFile(resultFile.getAbsolutePath());
                            bm = CameraUtil.getInstance().setTakePicktrueOrientation(data.getIntExtra("CAMERA_ID", 0), bm);
                            ImageUtil.saveBitmap(photoPath, bm);
                            if (!bm.isRecycled()) {
                                bm.recycle();
                            }
                        }

                        // The preview is loaded from the rewritten file so that it matches what
                        // will be uploaded.
                        photoThumbnail.setImageURI(Uri.fromFile(new File(photoPath)));
                        ((ImageView) findViewById(R.id.user_auth_head_image)).setImageURI(Uri.fromFile(new File(photoPath)));

                    } else {
                        Luban.with(this).load(resultFile).ignoreBy(1000).setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(File file) {
                                int degree = CameraUtil.getInstance().getBitmapDegree(file.getAbsolutePath());
                                LogUtility.d("token photo degree:" + degree);
                                //把图片旋转为正的方向
                                if (degree != 0) {
                                    Bitmap bm = CameraUtil.getInstance().rotateBitmapByDegree(BitmapFactory.decodeFile(file.getAbsolutePath()), degree);
                                    ImageUtil.saveBitmap(photoPath, bm);
                                    if (!bm.isRecycled()) {
                                        bm.recycle();
                                    }
                                } else {
                                    Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath());
                                    bm = CameraUtil.getInstance().setTakePicktrueOrientation(data.getIntExtra("CAMERA_ID", 0), bm);
                                    ImageUtil.saveBitmap(photoPath, bm);
                                    if (!bm.isRecycled()) {
                                        bm.recycle();
                                    }
                                }

                                photoThumbnail.setImageURI(Uri.fromFile(new File(photoPath)));
                                ((ImageView) findViewById(R.id.user_auth_head_image)).setImageURI(Uri.fromFile(new File(photoPath)));
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                Toast.makeText(RetiredAuthInfoActivity.this, "拍照失败，请重试", Toast.LENGTH_SHORT).show();
                            }
                        }).launch();
                    }

                }
            } else if (resultCode == 1) {
                Toast.makeText(this, "拍照失败，请重试", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 500) {
            setCloseAllVisible(false);
            // Runs only for RESULT_OK with a non-null photoFile; cancelled captures change
            // nothing.
            if (resultCode == Activity.RESULT_OK && null != photoFile) {

                try {
                    readyToAuth.setBackgroundResource(R.drawable.blue_btn_selector);
                    readyToAuth.setText("上传认证图片");
                    readyToAuth.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            uploading = true;
                            authPresenter.uploadFile();
                            setCloseAllVisible(true);
                            setCloseAllClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    startActivity(new Intent(RetiredAuthInfoActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                }
                            });
                        }
                    });

                    retakeAuthPicture.setVisibility(View.VISIBLE);
                    retiredTitleText.setText(Html.fromHtml("<font color='#ff0000'>请确保照片符合拍照规范后，再上传</font>"));
                    pendingUpload = true;

                    photoPath = photoFile.getPath();
                    File resultFile = new File(photoPath);
                    LogUtility.w("result file length :" + resultFile.length() + ", least compress size :" + 1024 * 1000);
                    // 如果文件还是太大就压缩后上传
                    if (resultFile.length() <= 1024 * 1000) {
                        photoPath = resultFile.getPath();
                        photoThumbnail.setImageURI(Uri.fromFile(new File(photoPath)));
                        ((ImageView) findViewById(R.id.user_auth_head_image)).setImageURI(Uri.fromFile(new File(photoPath)));

                    } else {
                        Luban.with(this).load(photoFile).ignoreBy(1000).setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(File file) {
                                // The upload switches to the returned file, because
                                // getAuthImageFile reads photoPath.
                                photoPath = file.getPath();
                                photoThumbnail.setImageURI(Uri.fromFile(new File(photoPath)));
                                ((ImageView) findViewById(R.id.user_auth_head_image)).setImageURI(Uri.fromFile(new File(photoPath)));
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                Toast.makeText(RetiredAuthInfoActivity.this, "拍照失败，请重试", Toast.LENGTH_SHORT).show();
                            }
                        }).launch();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "拍照失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * photoPath must be non-null here, because a File built from a null String throws
     * NullPointerException.
     */
    @Override
    public File getAuthImageFile() {
        return new File(photoPath);
    }

    @Override
    public int getHelpType() {
        // Defaults to 0 when the Intent has no helpType extra.
        return getIntent().getIntExtra("helpType", 0);
    }

    @Nullable
    @Override
    public String getAgencyUserId() {
        // Returns null unless a member came in the Intent, which happens only for help type 1.
        return agencyMember != null ? String.valueOf(agencyMember.getUserId()) : null;
    }

    @Override
    public void onUploadProgress(int percent) {
        if (uploading && uploadDialog != null) {
            if (!uploadDialog.isShowing()) {
                uploadDialog.show();
            }
            uploadDialog.setProgress(percent);
            if (percent == 100) {
                uploading = false;
                if (uploadDialog.isShowing()) {
                    uploadDialog.dismiss();
                    if (verifyDialog == null) {
                        verifyDialog = DialogUtility.showProgressDialog(this, "上传完成，正在验证照片");
                    }
                    if (!verifyDialog.isShowing()) {
                        verifyDialog.show();
                    }
                }
            }
        }
    }

    @Override
    public void onAuthFailed(String msg) {
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.dismiss();
        }
        if (verifyDialog != null && verifyDialog.isShowing()) {
            verifyDialog.dismiss();
        }
        AppDialog.createOneButtonDialog(this, msg, "知道了", new AppDialog.ButtonActionListener() {
            @Override
            public void onPositiveClick(DialogInterface dialog, View view) {
                dialog.dismiss();
            }

            @Override
            public void onNegativeClick(DialogInterface dialog, View view) {
                dialog.dismiss();
            }
        }).show();
        refreshAuthStatus();
    }

    @Override
    public void onAuthFinished(String msg) {
        pendingUpload = false;
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.dismiss();
        }
        if (verifyDialog != null && verifyDialog.isShowing()) {
            verifyDialog.dismiss();
        }
        if (!TextUtils.isEmpty(msg)) {
            AppDialog.createOneButtonDialog(this, msg, "知道了", new AppDialog.ButtonActionListener() {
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

        authPresenter.loadAuthCycle(firstLoad);
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public void onAuthCycleLoaded(AuthCycle cycle) {
        authCycle = cycle;
        refreshAuthStatus();
    }

}
