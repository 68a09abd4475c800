/*
 * Scans codes with the camera using the zxing helper classes. The camera opens only once a preview
 * surface exists. onResume opens it at once if the surface survived a pause; otherwise it
 * registers this activity as the surface callback and surfaceCreated opens it. onPause stops the
 * capture handler and closes the camera driver. handleDecode beeps and vibrates, re-reads non-QR
 * text as UTF-8, and hands the string to dispatchResult. dispatchResult posts to resultHandler,
 * which either opens a web address or passes plain text to ScanResultsActivity, then finishes this
 * activity.
 */
package com.calvatix.ijj.linfen_society.view.activity.deprecated;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.util.Utils;
import com.calvatix.ijj.linfen_society.view.activity.BaseActivity;
import com.calvatix.ijj.linfen_society.zxing.camera.CameraManager;
import com.calvatix.ijj.linfen_society.zxing.decoding.CaptureActivityHandler;
import com.calvatix.ijj.linfen_society.zxing.decoding.InactivityTimer;
import com.calvatix.ijj.linfen_society.zxing.view.ViewfinderView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

public class QCCodeActivity extends BaseActivity implements SurfaceHolder.Callback {

	/**
	 * True while the preview surface exists. surfaceCreated sets it, surfaceDestroyed clears it,
	 * and initCamera starts it at false.
	 */
	private boolean hasSurface;

	// 扫描图片， 视取景框
	private ViewfinderView viewfinderView;

	private InactivityTimer inactivityTimer;
	@Nullable
	private MediaPlayer beepPlayer;
	private boolean vibrate;

	/**
	 * Created only after the camera driver opens successfully. It is set to null in onPause, so
	 * the next open creates a fresh one.
	 */
	@Nullable
	private CaptureActivityHandler captureHandler;

	@Nullable
	private String characterSet;
	// 识别的编码格式
	@Nullable
	private Vector<BarcodeFormat> decodeFormats;

	// 扫描成功后是否播放提示音
	private boolean playBeep;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.ic_zxing_layout);
		// 初始化 CameraManager
		initCamera();
		setTitleBar("缴费凭证扫描", true, false);
		setHomeClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initCamera() {
		// An unavailable camera only triggers a toast; the setup below still runs.
		if (!Utils.isCameraAvailable()) {
			Toast.makeText(this, "当前相机不可使用", Toast.LENGTH_SHORT).show();
		}

		// CameraManager must be initialized here before CameraManager.get() is used in openCamera
		// and onPause.
		CameraManager.init(getApplication());
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);

		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
	}

	@Override
	protected void onResume() {
		super.onResume();

		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			// activity在paused时但不会stopped,因此surface仍旧存在；
			// surfaceCreated()不会调用，因此在这里初始化camera
			openCamera(surfaceHolder);
		} else {
			// 重置callback，等待surfaceCreated()来初始化camera
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		// Both values are only ever assigned null in this class, so the capture handler is always
		// built with null formats and character set.
		decodeFormats = null;
		characterSet = null;

		// The beep is allowed only in normal ringer mode; silent or vibrate mode turns it off.
		// initBeep runs after this decision so it can skip creating the player.
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeep();
		vibrate = true;

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The handler is stopped before the driver closes. Clearing it lets openCamera build a new
		// one on the next resume.
		if (captureHandler != null) {
			captureHandler.quitSynchronously();
			captureHandler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		if (beepPlayer != null) {
			beepPlayer.release();
			beepPlayer = null;
		}
		super.onDestroy();
	}

	/**
	 * If the driver fails to open, the method shows a toast and returns without creating a
	 * handler, so no scanning starts until the camera opens on a later resume.
	 */
	private void openCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException | RuntimeException e) {
			Toast.makeText(this, "当前相机不可使用", Toast.LENGTH_SHORT).show();
			return;
		}
		if (captureHandler == null) {
			captureHandler = new CaptureActivityHandler(this, decodeFormats,
					characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard stops a repeated surfaceCreated from opening the camera twice.
		if (!hasSurface) {
			hasSurface = true;
			openCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	@Nullable
	public Handler getCaptureHandler() {
		return captureHandler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}


	/**
	 * Handles a scan result.
	 * 
	 * @param barcode
	 *            返回的Bitmap图像，可用于显示
	 */
	public void handleDecode(Result result, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepAndVibrate();
		String resultString = result.getText();
		if (resultString != null) {
			// For every format except QR, the text is turned back into ISO-8859-1 bytes and
			// decoded as UTF-8. This turns UTF-8 text that was read byte-for-byte as Latin-1 back
			// into the right characters. If the charset is unsupported, the original string is
			// kept.
			if (!"QR_CODE".equals(result.getBarcodeFormat().toString())) {
				try {
					resultString = new String(resultString.getBytes("ISO-8859-1"), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			dispatchResult(resultString);
		}
	}

	private void dispatchResult(@Nullable String resultString) {
		if (resultString == null) {
			return;
		}
		if (resultString.startsWith("http://")) {
			resultHandler.obtainMessage(1, resultString).sendToTarget();
		} else if (resultString.startsWith("www.")) {
			String newUrl = "http://" + resultString;
			resultHandler.obtainMessage(1, newUrl).sendToTarget();
		} else {
			resultHandler.obtainMessage(0, resultString).sendToTarget();
		}
	}

	private void initBeep() {
		// The player is built once per activity instance. If reading or preparing the sound fails,
		// it is released and reset to null, so playBeepAndVibrate silently skips the beep.
		if (playBeep && beepPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			beepPlayer = new MediaPlayer();
			beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			beepPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				beepPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				// The descriptor can be closed once setDataSource has taken the data from it.
				file.close();
				beepPlayer.setVolume(0.1f, 0.1f);
				beepPlayer.prepare();
			} catch (IOException e) {
				beepPlayer.release();
				beepPlayer = null;
			}
		}
	}

	// 当扫描结束后，发出提示音
	private void playBeepAndVibrate() {
		if (playBeep && beepPlayer != null) {
			beepPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(200L);
		}
	}

	/**
	 * Rewinds the player after each beep so that the next start plays the sound from the
	 * beginning.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};

	/**
	 * Message 0 opens ScanResultsActivity with the text under "CONTENT"; message 1 parses the text
	 * as a URI and opens it with ACTION_VIEW. In both cases this scanner then finishes.
	 */
	private Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0: {
					String result = (String) msg.obj;
					Intent resultIntent = new Intent(QCCodeActivity.this, ScanResultsActivity.class);
					resultIntent.putExtra("CONTENT", result);
					startActivity(resultIntent);
					QCCodeActivity.this.finish();
					break;
				}
				case 1: {
					Uri uri = Uri.parse((String) msg.obj);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
					QCCodeActivity.this.finish();
					break;
				}
			}
			super.handleMessage(msg);
		}

	};
}
