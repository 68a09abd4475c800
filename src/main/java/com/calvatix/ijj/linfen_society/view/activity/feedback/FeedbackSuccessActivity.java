/*
 * Confirms that a feedback item was submitted, showing the id from the CommentBean passed in the
 * launching intent, and lets the user attach one picture. selectPhoto offers a choice in a dialog
 * between the camera and the gallery. Each choice starts an activity for a result with its own
 * request code. onActivityResult matches that code, resolves a File and hands it to a Luban call
 * chain. When the chain's File callback fires, it stores photoPath and shows the image.
 * submitPhoto proceeds only once photoPath is set, so it depends on that callback having run.
 */
package com.calvatix.ijj.linfen_society.view.activity.feedback;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvalio.android_cancer.network_wrapper.utils.DialogUtility;
import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.bean.CommentBean;
import com.calvatix.ijj.linfen_society.util.ImageUtil;
import com.calvatix.ijj.linfen_society.view.activity.BaseActivity;
import com.vatsal.imagezoomer.ImageZoomButton;

import java.io.File;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class FeedbackSuccessActivity extends BaseActivity {

    /**
     * Displays the attached picture, which is set from the File callbacks in onActivityResult.
     */
    @Nullable
    @BindView(R.id.feedback_image)
    ImageZoomButton feedbackImageView;

    @Nullable
    @BindView(R.id.suc_tip)
    TextView sucTip;

    /**
     * Target file for the camera. takePhoto sets it before launching, and onActivityResult reads
     * it back for request code 4894, so it must survive the round trip to the camera app.
     */
    @Nullable
    private File photoFile;
    /**
     * Empty until a File callback runs for a taken or picked picture. submitPhoto checks it before
     * doing anything.
     */
    private String photoPath;

    /**
     * Both dialog buttons lead to activities started for a result. The dialog itself keeps no
     * state.
     */
    @OnClick(R.id.take_feedback_photo)
    void selectPhoto() {
        new AlertDialog.Builder(FeedbackSuccessActivity.this)
                .setTitle("提示")
                .setMessage("请拍摄或选取一张图片")
                .setPositiveButton("拍照", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        takePhoto();
                    }
                })
                .setNegativeButton("选取照片", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        pickPhoto();
                    }
                })
                .show();
    }

    @OnClick(R.id.submit_feedback_photo)
    void submitPhoto() {
        // TextUtils.isEmpty treats null and "" alike, which covers the case where no callback has
        // fired yet.
        if (TextUtils.isEmpty(photoPath)) {
            DialogUtility.alert(this, "请先拍摄照片");
        } else {
            uploadPhoto();
        }
    }

    void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file is created before launching so the camera can write into it. A null return
        // shows an alert and no camera is started.
        photoFile = ImageUtil.createImageFile();
        if (photoFile == null) {
            DialogUtility.alert(this, "请检查您的SD卡是否正常!");
            return;
        }
        // The camera writes the photo to this Uri rather than returning it in the result intent.
        // That is why the result branch reads photoFile instead of the intent data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, ImageUtil.getImageUri(this, photoFile));
        // 4894 is the code that onActivityResult uses to recognise the camera result.
        startActivityForResult(intent, 4894);
    }

    void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // setDataAndType sets data and type together. It keeps the gallery URI while limiting the
        // choices to images.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // 32132 is the code that onActivityResult uses to recognise the gallery result.
        startActivityForResult(intent,
                32132);
    }

    private void uploadPhoto() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results are told apart by their request codes. Any other code, or a resultCode other
        // than RESULT_OK, is ignored.
        if (requestCode == 4894) {
            if (resultCode == RESULT_OK) {
                // For the camera result only photoFile locates the picture, since the intent
                // carries no data here.
                if (photoFile != null) {
                    try {
                        // Exceptions thrown while building the Luban chain land in the catch
                        // below, while failures reported later arrive through the Throwable
                        // callback. Both paths show the same retry toast.
                        Luban.with(this).load(photoFile)
                                .ignoreBy(1024)
                                .setCompressListener(new OnCompressListener() {
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onSuccess(File file) {
                                        // Only these File callbacks set photoPath, so a picture
                                        // counts as attached only after one of them runs.
                                        photoPath = file.getPath();
                                        feedbackImageView.setImageURI(Uri.fromFile(file));
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        e.printStackTrace();
                                        Toast.makeText(FeedbackSuccessActivity.this, "拍照失败，请重试",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, "拍照失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else if (requestCode == 32132) {
            if (resultCode == RESULT_OK) {
                // For a gallery pick, the chosen item comes back as the intent's data Uri.
                Uri uri = intent.getData();
                if (uri != null) {
                    try {
                        // The provider is queried for the DATA column to turn the content Uri into
                        // a file path that can be wrapped in a File.
                        String[] columns = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(uri, columns, null, null, null);
                        String path;
                        if (cursor == null) {
                            // With no cursor, the Uri's own path is used, as for a file Uri whose
                            // path already names the image.
                            path = uri.getPath();
                        } else {
                            // Only the first row is read, since the Uri names a single image, and
                            // the cursor is closed right after.
                            try {
                                cursor.moveToFirst();

                                int columnIndex = cursor.getColumnIndex(columns[0]);
                                path = cursor.getString(columnIndex);
                            } finally {
                                cursor.close();
                            }
                        }

                        // A null or empty path, for example when the DATA column holds no value,
                        // shows a not-found toast instead of starting Luban.
                        if (!TextUtils.isEmpty(path)) {
                            Luban.with(this).load(new File(path))
                                    .ignoreBy(1024)
                                    .setCompressListener(new OnCompressListener() {
                                        @Override
                                        public void onStart() {

                                        }

                                        @Override
                                        public void onSuccess(File file) {
                                            // The picked picture is handled the same way as the
                                            // camera branch: the returned file becomes photoPath
                                            // and is displayed.
                                            photoPath = file.getPath();
                                            feedbackImageView.setImageURI(Uri.fromFile(file));
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            e.printStackTrace();
                                            Toast.makeText(FeedbackSuccessActivity.this, "拍照失败，请重试",
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    });
                        } else {
                            Toast.makeText(this, "选取文件不存在，请重试", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, "选取失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            photoFile = (File) savedInstanceState.getSerializable("photoFile");
        }
        setContentView(R.layout.activity_feedback_success);
        // Binding must follow setContentView so the annotated ids can be found in the inflated
        // layout.
        ButterKnife.bind(this);

        setTitleBar("反馈成功", true, false);
        setHomeClickListener(v -> finish());

        // The launching activity must put a CommentBean under "commentBean", and its id is
        // embedded in the tip text.
        CommentBean commentBean = (CommentBean) getIntent().getSerializableExtra("commentBean");
        sucTip.setText("您的问题已提交，问题编号：" + commentBean.getId() + "。工作人员将尽快答复您的问题。您还可以在下方提交图片进一步补充说明，或者返回查看已提交的问题。");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("photoFile", photoFile);
    }
}
