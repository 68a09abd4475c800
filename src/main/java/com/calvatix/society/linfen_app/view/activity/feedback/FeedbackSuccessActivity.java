/*
 * Confirms a submitted feedback item and lets the user attach a photo, either taken with the
 * camera or picked from the gallery. The question id comes from a serialized CommentBean in the
 * launching intent. Both photo sources go through Luban compression, whose success callback stores
 * the compressed path in photoPath and previews the image; submitPhoto will not go on until
 * photoPath is set. The camera's target file is kept in photoFile and carried across recreation
 * through the saved-instance bundle, since the camera app may run while this activity is
 * destroyed.
 */
package com.calvatix.society.linfen_app.view.activity.feedback;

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

import com.lorvalio.android_cancer.network_wrapper.util.ToastHelper;
import com.calvatix.ijj.module_common.util.file.CaptureFileHelper;
import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.bean.CommentBean;
import com.calvatix.society.linfen_app.view.activity.BaseActivity;
import com.vatsal.imagezoomer.ImageZoomButton;

import java.io.File;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * @ Desc : 反馈成功 & 进一步提交凭证
 */

public class FeedbackSuccessActivity extends BaseActivity {

	/**
	 * Path of the last successfully compressed image, set only from the Luban success callbacks
	 * and checked by submitPhoto.
	 */
	private String photoPath;
	@Nullable
	@BindView(R.id.suc_tip)
	TextView sucTip;
	@Nullable
	@BindView(R.id.feedback_image)
	ImageZoomButton feedbackImageView;

	/**
	 * Destination file handed to the camera app and read back in onActivityResult, so it is saved
	 * in onSaveInstanceState and restored in onCreate.
	 */
	@Nullable
	private File photoFile;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restoring here lets onActivityResult, which runs after recreation, still find the file
		// the camera wrote to.
		if (savedInstanceState != null) {
			photoFile = (File) savedInstanceState.getSerializable("photoFile");
		}
		setContentView(R.layout.activity_detector);
		ButterKnife.bind(this);
		setActionBar("反馈成功", true, false);
		setHomeListener(FeedbackSuccessClickListener.create(this));
		Intent intent = getIntent();
		// Callers must pass a CommentBean under "commentBean"; its id is read with no null check,
		// so the extra is required.
		CommentBean commentBean = (CommentBean) intent.getSerializableExtra("commentBean");
		sucTip.setText("您的问题已提交，问题编号：" + commentBean.getId() + "。" +
		               "工作人员将尽快答复您的问题。您还可以在下方提交图片进一步补充说明，或者返回查看已提交的问题。");

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("photoFile", photoFile);
	}

	@OnClick(R.id.take_feedback_photo)
	void selectPhoto() {
		// The positive button opens the camera and the negative button opens the gallery;
		// dismissing the dialog does nothing.
		new AlertDialog.Builder(this).setTitle("提示").setMessage("请拍摄或选取一张图片")
		                             .setPositiveButton("拍照", new DialogInterface.OnClickListener() {
			                             @Override
			                             public void onClick(DialogInterface dialogInterface, int i) {
				                             openCamera();
			                             }
		                             })
		                             .setNegativeButton("选取照片", new DialogInterface.OnClickListener() {
			                             @Override
			                             public void onClick(DialogInterface dialogInterface, int i) {
				                             openGallery();
			                             }
		                             }).show();
	}

	@OnClick(R.id.submit_feedback_photo)
	void submitPhoto() {
		// photoPath is set only after compression succeeds, so a picked or captured image whose
		// compression has not finished or has failed still counts as empty.
		if (TextUtils.isEmpty(photoPath)) {
			ToastHelper.showToast(this, "请先拍摄照片");
		} else {
			submitFeedback();
		}
	}

	void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// A null file aborts the launch with a toast and leaves photoFile null, which the camera
		// branch of onActivityResult then skips.
		photoFile = CaptureFileHelper.createImageFile();
		if (photoFile == null) {
			ToastHelper.showToast(this, "请检查您的SD卡是否正常!");
		} else {
			// The camera writes the full image to this URI instead of returning it in the result
			// intent, which is why onActivityResult reads photoFile rather than data.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, CaptureFileHelper.getFileUri(this, photoFile));
			// 4894 must match the camera branch in onActivityResult.
			startActivityForResult(intent, 4894);
		}
	}

	void openGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// 32132 must match the gallery branch in onActivityResult.
		startActivityForResult(intent, 32132);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 4894) { // camera
			// A cancelled capture or a missing photoFile ends here and leaves any earlier
			// photoPath in place.
			if (resultCode != RESULT_OK || photoFile == null) {
				return;
			}
			try {
				// Compression runs asynchronously; its result reaches photoPath and the preview
				// only through onSuccess.
				Luban.with(this).load(photoFile).ignoreBy(1024).setCompressListener(new OnCompressListener() {

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(File file) {
						// Overwrites any earlier path, so only the latest compressed image is
						// kept.
						photoPath = file.getPath();
						feedbackImageView.setImageURI(Uri.fromFile(file));
					}

					@Override
					public void onError(Throwable e) {
						e.printStackTrace();
						Toast.makeText(FeedbackSuccessActivity.this, "拍照失败，请重试", Toast.LENGTH_SHORT).show();
					}
				}).launch();

			} catch (Exception e) {
				// Failures thrown while setting up compression land here, separately from onError,
				// which reports failures during compression.
				e.printStackTrace();
				Toast.makeText(FeedbackSuccessActivity.this, "拍照失败，请重试", Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == 32132 && resultCode == RESULT_OK) { // pick
			// For a pick the image arrives as a URI in the result intent.
			Uri uri = data.getData();
			if (uri != null) {
				try {
					// Asks the media provider for the file-system path column, because Luban is
					// given a File, not a URI.
					String[] proj = {MediaStore.Images.Media.DATA};
					Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
					String imagePath;
					if (cursor != null) {
						try {
							// The first row of the query holds the path of the picked image.
							cursor.moveToFirst();
							int column_index = cursor.getColumnIndex(proj[0]);
							imagePath = cursor.getString(column_index);
						} finally {
							cursor.close();
						}
					} else {
						// Without a cursor the URI's own path is used as the file path.
						imagePath = uri.getPath();
					}
					// A null or empty path shows a not-found toast instead of compressing.
					if (!TextUtils.isEmpty(imagePath)) {
						Luban.with(this).load(new File(imagePath)).ignoreBy(1024).setCompressListener(new OnCompressListener() {

							@Override
							public void onStart() {
							}

							@Override
							public void onSuccess(File file) {
								photoPath = file.getPath();
								feedbackImageView.setImageURI(Uri.fromFile(file));
							}

							@Override
							public void onError(Throwable e) {
								e.printStackTrace();
								Toast.makeText(FeedbackSuccessActivity.this, "拍照失败，请重试", Toast.LENGTH_SHORT).show();
							}
						}).launch();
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

	private void submitFeedback() {

	}
}
