/*
 * Lets the user leave a question for the service staff: the question text, an optional contact
 * phone and up to three photos picked from the gallery. Opened from CustomerServiceActivity (extras
 * sourceId and enterPage) and from the feedback pages of FeedbackWebActivity. The photos are
 * uploaded first, one after the other, then the question goes to api/question/add with the
 * returned image urls; a success opens FeedbackSuccessActivity with the new question.
 */
package com.calvatix.society.linfen_app.view.activity.feedback;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.calvatix.society.linfen_app.adapter.PhotoAdapter;
import com.calvatix.society.linfen_app.api.transfer.UploadObserver;
import com.calvatix.society.linfen_app.api2.ApiClient;
import com.calvatix.society.linfen_app.api2.ApiException;
import com.calvatix.society.linfen_app.api2.LoadingObserver;
import com.calvatix.society.linfen_app.bean.CommentBean;
import com.calvatix.society.linfen_app.bean.UniversalFile;
import com.calvatix.society.linfen_app.core.SessionManager;
import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.util.NameValidator;
import com.calvatix.society.linfen_app.view.activity.BaseActivity;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.util.ArrayList;

import okhttp3.ResponseBody;

public class FeedbackSubmitActivity extends BaseActivity {
	@Nullable TextInputEditText contentInput;
	@Nullable TextInputEditText phoneInput;
	@Nullable RecyclerView photoList;
	Button submitFeedback;

	private final PhotoAdapter photoAdapter = new PhotoAdapter();

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback_submit);
		ButterKnife.bind(this);
		setActionBar("问题反馈", true, false);
		setHomeListener(v -> finish());
		photoList.setLayoutManager(new GridLayoutManager(this, 3));
		photoList.setAdapter(photoAdapter);
		photoAdapter.setListener(FeedbackSubmitActionCallback.create(this));
	}

	/** The add cell of the photo list: pick one more picture from the gallery (three at most). */
	void pickPhoto() {
		if (photoAdapter.getPhotoPaths().size() >= 3) {
			Toast.makeText(this, "最多添加3张图片", Toast.LENGTH_SHORT).show();
		} else {
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 32132);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 32132 && resultCode == RESULT_OK && data != null && data.getData() != null) {
			Uri uri = data.getData();
			String path = uri.getPath();
			Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) path = cursor.getString(0);
				cursor.close();
			}
			if (!TextUtils.isEmpty(path) && new File(path).exists()) {
				photoAdapter.addPhoto(path);
			} else {
				Toast.makeText(this, "选取文件不存在，请重试", Toast.LENGTH_SHORT).show();
			}
		}
	}

	void submitFeedback() {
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
			form.put("sourceId", getIntent().getLongExtra("sourceId", 0L));
			form.put("enterPage", getIntent().getLongExtra("enterPage", -1L));
			uploadPhotos(form, new ArrayList<>());
		}
	}

	/** Uploads the photos one by one, collecting their urls, then posts the question. */
	private void uploadPhotos(ArrayMap<String, Object> form, ArrayList<String> urls) {
		if (urls.size() == photoAdapter.getPhotoPaths().size()) {
			form.put("questionImageUrls", urls);
			ApiClient.subscribeSafely(ApiClient.getInstance().getApiService()
							.postToUrl("api/question/add", SessionManager.getInstance().getToken(), form),
					new LoadingObserver<>(this, true, entity -> {
						if (entity.getResultCode() == 0) {
							startActivity(new Intent(this, FeedbackSuccessActivity.class).putExtra("commentBean",
									new ObjectMapper().convertValue(entity.getData(), CommentBean.class)));
							finish();
						} else {
							Toast.makeText(this, ApiException.getErrorMessage(entity), Toast.LENGTH_SHORT).show();
						}
					}));
			return;
		}
		ApiClient.uploadFile("api/question/image", new File(photoAdapter.getPhotoPaths().get(urls.size())),
				new UploadObserver<ResponseBody>() {
					@Override
					public void onSuccess(ResponseBody body) {
						try {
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
						Toast.makeText(FeedbackSubmitActivity.this, "图片上传失败，请重试", Toast.LENGTH_SHORT).show();
					}
				});
	}
}
