/*
 * Lets the user leave a question for the service staff: the question text, an optional contact
 * phone and up to three photos, taken with the camera or picked from the gallery. Opened from
 * CustomerServiceActivity (extras sourceId and enterPage) and from the feedback pages of
 * FeedbackWebActivity. The photos are uploaded first, one after the other, then the question goes
 * to api/question/add with the returned image urls; a success opens FeedbackResultActivity, a
 * failure offers to try again. The toolbar's phone button shows the service phones, as on the
 * feedback pages.
 */
package com.calvatix.society.linfen_app.view.activity.feedback;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.TextInputEditText;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.calvatix.ijj.module_common.util.file.CaptureFileHelper;
import com.calvatix.ijj.module_common.widget.AlertDialogHelper.DialogClickListener;
import com.calvatix.ijj.module_common.widget.AlertDialogHelper.DialogHelper;
import com.calvatix.society.linfen_app.adapter.PhoneAdapter;
import com.calvatix.society.linfen_app.adapter.PhotoAdapter;
import com.calvatix.society.linfen_app.api.transfer.UploadObserver;
import com.calvatix.society.linfen_app.api2.ApiClient;
import com.calvatix.society.linfen_app.api2.ApiException;
import com.calvatix.society.linfen_app.api2.LoadingObserver;
import com.calvatix.society.linfen_app.bean.ResponseEntity;
import com.calvatix.society.linfen_app.bean.ServicePhone;
import com.calvatix.society.linfen_app.bean.UniversalFile;
import com.calvatix.society.linfen_app.core.SessionManager;
import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.util.NameValidator;
import com.calvatix.society.linfen_app.view.activity.BaseActivity;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.ArrayList;

import okhttp3.ResponseBody;

public class FeedbackSubmitActivity extends BaseActivity {
	@Nullable TextInputEditText contentInput;
	@Nullable TextInputEditText phoneInput;
	@Nullable RecyclerView photoList;
	Button submitFeedback;

	/**
	 * Holds the chosen photo paths; its size is both the three-photo limit in selectPhoto and the
	 * end test in uploadPhotos.
	 */
	private final PhotoAdapter photoAdapter = new PhotoAdapter();

	/** The file the camera writes the photo to (request 4894). */
	private File photoFile;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the pending camera file. The activity may be recreated while the camera app is
		// open, and without this onActivityResult would find photoFile null and drop the photo.
		if (savedInstanceState != null) {
			photoFile = (File) savedInstanceState.getSerializable("photoFile");
		}
		setContentView(R.layout.activity_feedback_submit);
		ButterKnife.bind(this);
		setActionBar("问题反馈", true, false);
		setHomeListener(FeedbackSubmitClickListener.create(this));
		// The close-all slot of the action bar is reused as the service-phone button.
		setCloseAllIcon(R.drawable.ic_service_phone);
		setCloseAllVisible(true);
		setCloseAllListener(FeedbackSubmitOptionClickListener.create(this));
		// Three columns, matching the three-photo limit.
		photoList.setLayoutManager(new GridLayoutManager(this, 3));
		photoList.setAdapter(photoAdapter);
		photoAdapter.setListener(FeedbackSubmitActionCallback.create(this));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so the camera target survives recreation; File is Serializable.
		outState.putSerializable("photoFile", photoFile);
	}

	/** The service phones of the favourite place, asked with the token when logged in. */
	void loadServicePhone() {
		ArrayMap<String, Object> params = new ArrayMap<>();
		// The location is sent only when a favourite place with a non-empty county exists;
		// otherwise the map stays empty and the request carries no place.
		if (SessionManager.getInstance().getFavoriteLocation() != null
				&& !TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getCounty())) {
			params.put("province", SessionManager.getInstance().getFavoriteLocation().getProvince());
			params.put("city", SessionManager.getInstance().getFavoriteLocation().getCity());
			params.put("county", SessionManager.getInstance().getFavoriteLocation().getCounty());
		}
		// When isRefreshing is true the token goes along with the request; the two requests report
		// to separate callbacks.
		if (SessionManager.getInstance().isRefreshing()) {
			ApiClient.subscribeSafely(ApiClient.getInstance().getApiService()
							.getSupportPhoneWithAuth(SessionManager.getInstance().getToken(), params),
					new LoadingObserver(this, true, FeedbackSubmitResponseCallback.create(this)));
		} else {
			ApiClient.subscribeSafely(ApiClient.getInstance().getApiService().getSupportPhone(params),
					new LoadingObserver(this, true, FeedbackSubmitCompleteCallback.create(this)));
		}
	}

	void showUserServicePhone(ResponseEntity<ServicePhone> response) {
		// showServicePhone returns null after an error dialog, so the cancel button is wired only
		// when the sheet really opened.
		BottomSheetDialog dialog = showServicePhone(response);
		if (dialog != null) dialog.findViewById(R.id.cancel_dial).setOnClickListener(FeedbackSubmitSheetCancelListener.create(dialog));
	}

	void showPublicServicePhone(ResponseEntity<ServicePhone> response) {
		// Differs from showUserServicePhone only in the listener set on the cancel button.
		BottomSheetDialog dialog = showServicePhone(response);
		if (dialog != null) dialog.findViewById(R.id.cancel_dial).setOnClickListener(FeedbackSubmitSheetClickListener.create(dialog));
	}

	/** A sheet with the service hours and phones (its cancel button is set by the caller), or the error. */
	private BottomSheetDialog showServicePhone(ResponseEntity<ServicePhone> response) {
		// Any non-zero code shows a one-button dialog with the mapped message and returns null, so
		// the callers skip the sheet wiring.
		if (response.getResultCode() != 0) {
			DialogHelper.createDialog(this, ApiException.getErrorMessage(response), "知道了", new DialogClickListener() {
				@Override
				public void onPositiveClick(DialogInterface dialog, View view) {
					dialog.dismiss();
				}

				@Override
				public void onNegativeClick(DialogInterface dialog, View view) {
				}
			}).show();
			return null;
		}
		BottomSheetDialog dialog = new BottomSheetDialog(this);
		// The layout must hold dial_time_range, service_phone_list and cancel_dial. The text is
		// the description, then a new line with the hours in full-width brackets, as in
		// （start~end）.
		dialog.setContentView(R.layout.service_phone_sheet);
		((TextView) dialog.findViewById(R.id.dial_time_range)).setText(response.getData().getDescribe() + "\n（"
				+ response.getData().getStartTime() + "~" + response.getData().getEndTime() + "）");
		RecyclerView phones = (RecyclerView) dialog.findViewById(R.id.service_phone_list);
		phones.setLayoutManager(new LinearLayoutManager(this));
		phones.setAdapter(new PhoneAdapter(response.getData().getPhoneInfo()));
		dialog.show();
		return dialog;
	}

	/** The add cell of the photo list: take or pick one more picture (three at most). */
	void selectPhoto() {
		// With three paths already (size 3) only the toast shows and no sheet opens; sizes 0 to 2
		// go on.
		if (photoAdapter.getPhotoPaths().size() >= 3) {
			Toast.makeText(this, "最多添加3张图片", Toast.LENGTH_SHORT).show();
			return;
		}
		BottomSheetDialog dialog = new BottomSheetDialog(this);
		dialog.setContentView(R.layout.photo_select_sheet);
		// The take and pick buttons get listeners built from this activity and the sheet; the
		// cancel button's listener gets only the sheet.
		dialog.findViewById(R.id.take_photo).setOnClickListener(FeedbackSubmitShareListener.create(this, dialog));
		dialog.findViewById(R.id.pick_photo).setOnClickListener(FeedbackSubmitPickListener.create(this, dialog));
		dialog.findViewById(R.id.cancel_select_photo).setOnClickListener(FeedbackSubmitSaveListener.create(dialog));
		dialog.show();
	}

	void takePhoto() {
		// The permission result arrives in a consumer built from this activity; openCamera takes
		// the same Boolean flag.
		new RxPermissions(this).request(Manifest.permission.CAMERA).subscribe(FeedbackSubmitResultConsumer.create(this));
	}

	/** With the camera allowed, the camera writes the photo to a new file (request 4894). */
	void openCamera(Boolean granted) {
		// A denied permission and a failed file creation both leave photoFile null; the toast text
		// tells them apart by granted.
		photoFile = granted ? CaptureFileHelper.createImageFile() : null;
		if (photoFile == null) {
			Toast.makeText(this, granted ? "请检查您的SD卡是否正常!" : "缺少相机权限，无法拍照", Toast.LENGTH_SHORT).show();
		} else {
			// Request code 4894 routes the result to the camera branch of onActivityResult, which
			// reads the photo from photoFile, not from the returned Intent.
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
					.putExtra(MediaStore.EXTRA_OUTPUT, CaptureFileHelper.getFileUri(this, photoFile)), 4894);
		}
	}

	void pickPhoto() {
		// Request code 32132 routes the picked content Uri to the gallery branch of
		// onActivityResult.
		startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 32132);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// length() is 0 for a file that is missing or empty, so a cancelled or failed capture adds
		// nothing.
		if (requestCode == 4894 && resultCode == RESULT_OK && photoFile != null && photoFile.length() > 0) {
			photoAdapter.addPhoto(photoFile.getPath());
		} else if (requestCode == 32132 && resultCode == RESULT_OK && data != null && data.getData() != null) {
			Uri uri = data.getData();
			// uri.getPath() is only a fallback. When the query returns a row, the MediaStore DATA
			// column replaces it with the file-system path.
			String path = uri.getPath();
			Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
			// A null cursor keeps the fallback path; otherwise the cursor is closed whether or not
			// it had a row.
			if (cursor != null) {
				if (cursor.moveToFirst()) path = cursor.getString(0);
				cursor.close();
			}
			// The path is checked on disk because the upload later opens it as a File.
			if (!TextUtils.isEmpty(path) && new File(path).exists()) {
				photoAdapter.addPhoto(path);
			} else {
				Toast.makeText(this, "选取文件不存在，请重试", Toast.LENGTH_SHORT).show();
			}
		}
	}

	void submitFeedback() {
		// Both inputs are trimmed, so text of only spaces counts as empty.
		String content = contentInput.getText() == null ? "" : contentInput.getText().toString().trim();
		String phone = phoneInput.getText() == null ? "" : phoneInput.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			contentInput.setError("请填写您要反馈的问题");
		} else if (!TextUtils.isEmpty(phone) && !NameValidator.isValidPhone(phone)) {
			phoneInput.setError("请输入正确的手机号码");
		} else {
			ArrayMap<String, Object> form = new ArrayMap<>();
			form.put("questionContent", content);
			form.put("contactPhone", phone);
			// Defaults when the opener gave no extras: sourceId 0 and enterPage -1.
			form.put("sourceId", getIntent().getLongExtra("sourceId", 0L));
			form.put("enterPage", getIntent().getLongExtra("enterPage", -1L));
			// Starts with an empty url list; uploadPhotos fills it and posts the question once
			// every photo is uploaded.
			uploadPhotos(form, new ArrayList<>());
		}
	}

	/** Uploads the photos one by one, collecting their urls, then posts the question. */
	private void uploadPhotos(ArrayMap<String, Object> form, ArrayList<String> urls) {
		// End test: each successful upload adds one url, so when the counts match, every photo is
		// uploaded. With no photos this holds at once (0 == 0), and the question is posted with an
		// empty list.
		if (urls.size() == photoAdapter.getPhotoPaths().size()) {
			form.put("questionImageUrls", urls);
			ApiClient.subscribeSafely(ApiClient.getInstance().getApiService()
							.postToUrl("api/question/add", SessionManager.getInstance().getToken(), form),
					new LoadingObserver(this, true, FeedbackSubmitRetryCallback.create(this)));
			return;
		}
		// The next photo is the one at index urls.size(). With two urls collected, path index 2
		// uploads next, so photos go in list order, one request at a time.
		ApiClient.uploadFile("api/question/image", new File(photoAdapter.getPhotoPaths().get(urls.size())),
				new UploadObserver<ResponseBody>() {
					@Override
					public void onSuccess(ResponseBody body) {
						try {
							// A failure to read or parse the reply goes to onFailure, so it ends
							// in the same retry dialog as a failed upload.
							urls.add(new ObjectMapper().readValue(body.string(), UniversalFile.class).getUrl());
							uploadPhotos(form, urls);
						} catch (Exception e) {
							onFailure(e);
						}
					}

					@Override
					public void onProgressPercent(int progress) {
					}

					@Override
					public void onFailure(Throwable e) {
						// Retrying reruns submitFeedback, which starts again with an empty url
						// list and uploads every photo again, including those already sent.
						offerRetry("图片上传失败");
					}
				});
	}

	void onSubmitted(ResponseEntity response) {
		// Only code 0 counts as success; finishing afterwards means Back does not return to the
		// filled form.
		if (response.getResultCode() == 0) {
			startActivity(new Intent(this, FeedbackResultActivity.class));
			finish();
		} else {
			offerRetry(ApiException.getErrorMessage(response));
		}
	}

	private void offerRetry(String message) {
		// Both buttons dismiss the dialog; only retry resubmits, reading the inputs again from
		// scratch.
		DialogHelper.createDialog(this, message + "，是否重试？", "重试", "取消", new DialogClickListener() {
			@Override
			public void onPositiveClick(DialogInterface dialog, View view) {
				dialog.dismiss();
				submitFeedback();
			}

			@Override
			public void onNegativeClick(DialogInterface dialog, View view) {
				dialog.dismiss();
			}
		}).show();
	}
}
