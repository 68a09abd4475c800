/*
 * Scans codes through the camera and acts on the decoded text. onCreate prepares the
 * CameraManager, the inactivity timer and the viewfinder. onResume opens the camera once a preview
 * surface exists, or leaves that to surfaceCreated if it does not yet, and openCamera then starts
 * a CaptureHandler; onPause tears the handler, camera driver and beep player down again. A decoded
 * result arrives in handleDecode, which beeps, vibrates, repairs the text encoding for formats
 * other than QR, and posts the text to resultHandler. resultHandler opens web addresses in a
 * viewer, sends other text to ScanResultsActivity and finishes this screen either way.
 */
package com.calvatix.society.linfen_app.view.activity.deprecated;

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
import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.util.CameraUtils;
import com.calvatix.society.linfen_app.view.activity.BaseActivity;
import com.calvatix.society.linfen_app.zxing.camera.CameraManager;
import com.calvatix.society.linfen_app.zxing.decoding.CaptureHandler;
import com.calvatix.society.linfen_app.zxing.decoding.InactivityTimer;
import com.calvatix.society.linfen_app.zxing.view.ViewfinderView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

public class QCCodeActivity extends BaseActivity implements SurfaceHolder.Callback {
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume reads it to open the camera at
     * once when the surface survived a pause, instead of waiting for a creation callback.
     */
    private boolean hasSurface;
    @Nullable
    private Vector<BarcodeFormat> decodeFormats;
    @Nullable
    private String characterSet;
    private InactivityTimer inactivityTimer;
    /**
     * Built by initBeepSound on resume and released on pause; null means no beep can play.
     */
    @Nullable
    private MediaPlayer mediaPlayer;
    /**
     * Recomputed on each resume from the ringer mode.
     */
    private boolean playBeep;
    private boolean vibrate;
    private ViewfinderView viewfinderView;
    /**
     * Null whenever the camera is not open; openCamera creates it only when null, and onPause
     * clears it so the next resume builds a fresh one.
     */
    @Nullable
    private CaptureHandler captureHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ic_zxing_layout);
        initCamera();
        setActionBar("缴费凭证扫描", true, false);
        setHomeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QCCodeActivity.this.finish();
            }
        });
    }

    private void initCamera() {
        // The toast only warns; setup goes on whether or not a camera is available.
        if (!CameraUtils.isCameraAvailable()) {
            Toast.makeText(this, "当前相机不可使用", Toast.LENGTH_SHORT).show();
        }
        // Initialised here in onCreate, before any openCamera or onPause call reaches
        // CameraManager.get().
        CameraManager.init(this.getApplication());
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        viewfinderView = (ViewfinderView) this.findViewById(R.id.viewfinder_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) this.findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            openCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(3);
        }

        // Cleared on each resume, so every new CaptureHandler is created with null for both.
        decodeFormats = null;
        characterSet = null;
        playBeep = true;
        AudioManager audioService = (AudioManager) this.getSystemService(AUDIO_SERVICE);
        // The ringer mode is read on each resume, so a change made while the screen was paused
        // takes effect; any mode other than 2 turns the beep off before initBeepSound runs.
        if (audioService.getRingerMode() != 2) {
            playBeep = false;
        }

        initBeepSound();
        vibrate = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The handler is stopped and nulled before the driver closes, and nulling it lets
        // openCamera build a new one on the next resume.
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }

        CameraManager.get().closeDriver();
        // Releasing and nulling the player lets initBeepSound, which builds one only when none
        // exists, make a new one on the next resume.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The timer was created once in onCreate, so this is its single shutdown, done before the
        // superclass teardown.
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    private void openCamera(SurfaceHolder surfaceHolder) {
        // A failed open, by IOException or RuntimeException, shows a toast and returns before a
        // CaptureHandler exists, so no decoding runs until a later successful open.
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException | RuntimeException e) {
            Toast.makeText(this, "当前相机不可使用", Toast.LENGTH_SHORT).show();
            return;
        }
        if (captureHandler == null) {
            captureHandler = new CaptureHandler(this, decodeFormats, characterSet);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag makes a repeated creation callback open the camera only once.
        if (!hasSurface) {
            hasSurface = true;
            openCamera(holder);
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /**
     * Public so code outside this class can reach the overlay and the capture handler; getHandler
     * returns null while the camera is closed.
     */
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    @Nullable
    public Handler getHandler() {
        return captureHandler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    public void handleDecode(Result result, Bitmap barcode) {
        // Activity is reported and feedback given before the text is checked, so even a result
        // with null text beeps and vibrates.
        inactivityTimer.onActivity();
        playBeepAndVibrate();
        String resultString = result.getText();
        if (resultString != null) {
            // Only formats other than QR are re-decoded. Each character becomes one ISO-8859-1
            // byte and the bytes are read as UTF-8, so UTF-8 text that was read as Latin-1 comes
            // back as intended. Java guarantees both charsets, so the catch below is not expected
            // to run.
            if (!"QR_CODE".equals(result.getBarcodeFormat().toString())) {
                try {
                    resultString = new String(resultString.getBytes("ISO-8859-1"), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            this.processResult(resultString);
        }
    }

    private void processResult(@Nullable String resultString) {
        if (resultString != null) {
            if (resultString.startsWith("http://")) {
                resultHandler.obtainMessage(1, resultString).sendToTarget();
            } else if (resultString.startsWith("www.")) {
                String http = "http://";
                String url = http + resultString;
                resultHandler.obtainMessage(1, url).sendToTarget();
            } else {
                resultHandler.obtainMessage(0, resultString).sendToTarget();
            }
        }
    }

    /**
     * Created without a looper argument, so it handles messages on the thread that built the
     * activity. What 0 carries plain text and what 1 a web address; any other code only reaches
     * the superclass.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String content = (String) msg.obj;
                    Intent intent = new Intent(QCCodeActivity.this, ScanResultsActivity.class);
                    // Passed under the CONTENT key, which ScanResultsActivity reads back.
                    intent.putExtra("CONTENT", content);
                    startActivity(intent);
                    QCCodeActivity.this.finish();
                    break;
                case 1:
                    String url = (String) msg.obj;
                    Uri uri = Uri.parse(url);
                    // Opens the address in whichever app handles a view intent for it; both cases
                    // finish this screen so the scanner is removed from the back stack.
                    Intent intent_url = new Intent("android.intent.action.VIEW", uri);
                    startActivity(intent_url);
                    QCCodeActivity.this.finish();
            }

            super.handleMessage(msg);
        }
    };

    private void initBeepSound() {
        // Runs only when the beep is wanted and no player is left over, which onPause ensures by
        // nulling it.
        if (playBeep && mediaPlayer == null) {
            this.setVolumeControlStream(3);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(3);
            mediaPlayer.setOnCompletionListener(beepListener);
            AssetFileDescriptor file = this.getResources().openRawResourceFd(R.raw.beep);

            try {
                // The raw resource is handed over as a descriptor with offset and length, so the
                // descriptor can be closed once the data source is set.
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(0.1F, 0.1F);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

    }

    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinds after each play so the next start plays the beep from the beginning.
            mediaPlayer.seekTo(0);
        }
    };

    private void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }

        // vibrate is set true on every resume, so every decode vibrates for 200 milliseconds.
        if (vibrate) {
            Vibrator vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(200L);
        }

    }
}
