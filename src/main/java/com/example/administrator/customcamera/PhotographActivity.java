/*
 * Runs a full-screen portrait camera screen that takes one photo and hands its file path back to
 * the caller. The SurfaceHolder callbacks drive the camera: surfaceCreated opens it,
 * surfaceChanged sets orientation, sizes and display before starting the preview and autofocus,
 * and surfaceDestroyed releases it. Autofocus also runs on taps of the finder and when
 * MotionSensorHelper reports a trigger, and its outcome is shown through FinderView.focused. The
 * capture button posts message 1 to the main-thread handler, which calls takePicture;
 * pictureCallback decodes the JPEG, saves it to external storage and returns the path as the
 * "maximgPath" extra with RESULT_OK.
 */
package com.example.administrator.customcamera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PhotographActivity extends Activity implements SensorEventListener,
        SurfaceHolder.Callback {

    private static boolean isRunning = false;
    public static boolean isFocusing = false;
    private SurfaceHolder surfaceHolder;
    private Camera camera;

    public boolean isAutoFocused = false;
    public boolean isSurfaceCreated = false;
    /**
     * Set while a sensor-started autofocus is pending and cleared in autoFocusCallback;
     * onSensorChanged starts no new focus while it is true.
     */
    public boolean isAutoFocusing = false;

    public String photoPath = "";
    int[] sValues = new int[6];

    // 快门
    Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
        public void onShutter() {
        }
    };

    /**
     * Runs once for each autoFocus request; it clears the pending flag, copies the outcome into
     * FinderView.focused and redraws the finder so that its edge lines turn green on success or
     * gray on failure.
     */
    Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {

        public void onAutoFocus(boolean success, Camera arg1) {
            isAutoFocusing = false;
            if (success) {
                isAutoFocused = true;
                FinderView.focused = true;
                finderView.invalidate();
            } else {
                isAutoFocused = false;
                FinderView.focused = false;
                finderView.invalidate();
            }

        }
    };

    private SurfaceView surfaceView;
    private Button flashButton;
    private FinderView finderView;
    private WatermarkTextView watermarkView;
    private ImageButton captureButton;

    private SensorManager sensorManager = null;
    private boolean isFlashOn = false;
    private boolean isCaptureInProgress = false;
    /** 相机方向 */
    private int cameraFacing;

    /** 拍摄的图片 */
    private Bitmap capturedBitmap;

    Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {

        @SuppressWarnings("deprecation")
        public void onPictureTaken(byte[] data, Camera camera) {

            // Null or empty JPEG data returns early, with no file, no result and the activity
            // still open.
            if ((null == data) || (data.length <= 0)) {
                return;
            }

            // 转为Bitmap
            capturedBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            // Only the preview stops here; the camera itself is released in surfaceDestroyed as
            // finish closes the screen.
            PhotographActivity.this.camera.stopPreview();

            // A failed write gives null, which goes into the extra, and CardCameraMainActivity
            // then skips decoding.
            String maxPath = saveBitmap(capturedBitmap);
            Intent intent = new Intent();
            intent.putExtra("maximgPath", maxPath);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    };
    private String tempPath = "";

    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = getIntent();
        // Camera id 0 is the default when the extra is absent, as it is from
        // CardCameraMainActivity; the value is set here before surfaceCreated passes it to
        // Camera.open.
        cameraFacing =intent.getIntExtra("cameraFace", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // On API 19+ sticky immersive mode hides the status and navigation bars; on API 16 to 18
        // only the status bar is hidden; older versions keep both.
        if (Build.VERSION.SDK_INT >= 19) {
            View decorView = this.getWindow().getDecorView();
            int	uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // 隐藏导航栏
                    | View.SYSTEM_UI_FLAG_FULLSCREEN // 隐藏状态栏
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        } else if (Build.VERSION.SDK_INT >= 16) {
            View decorView = this.getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN); // 隐藏状态栏
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        setContentView(R.layout.activity_photograph);

        // 获取屏幕分辨率
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        requestPreviewFocus();

        initViews();
        setupListeners();
    }
    /**
     * 在子线程中向 handler 发送消息 2
     */
    public void requestPreviewFocus() {
        new Thread(new Runnable() {
            public void run() {
                Message message = new Message();
                message.what = 2;
                handler.sendMessage(message);
            }
        }).start();

    }

    /**
     * 释放传感器
     */
    private void stopSensorFocus() {
        if(MotionSensorHelper.isEnabled()){
            MotionSensorHelper.setEnabled(false);
            sensorManager.unregisterListener(this);
        }
    }

    /**
     * 添加监听器
     */
    private void setupListeners() {
        captureButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A null camera, meaning the open failed, makes the tap do nothing.
                if (camera != null) {
                    // 用户操作统计
                    UsageTracker.record(getApplicationContext(), 1);
                    // 释放传感器
                    stopSensorFocus();
                    // Sensor refocus was stopped just above so that no new focus starts during the
                    // shot; disabling the button blocks repeat taps, and a successful shot
                    // finishes the activity.
                    captureButton.setEnabled(false);
                    // 模拟拍照动作
                    new Thread(new Runnable() {
                        public void run() {
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    }).start();
                }
            }
        });

        // 点击取景器视图，重新聚焦
        finderView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A tap starts a new autofocus whose result recolors the lines through
                // autoFocusCallback; this path does not set isAutoFocusing.
                if (camera != null)
                    camera.autoFocus(autoFocusCallback);
            }
        });

        flashButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                toggleFlash();
            }
        });
    }

    /**
     * Created during construction on the main thread with no Looper argument, so the messages that
     * worker threads send here are handled on the main thread; only what 1 has a case, and
     * takePicture passes only the JPEG callback.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (!isCaptureInProgress) {
                        camera.takePicture(null, null, pictureCallback);
                        isCaptureInProgress = false;
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Sorts the sizes by width ascending, in place in the list passed in, and scans from the
     * widest down, returning the first exact 16:9 size (width*9 == height*16) whose width or
     * height lies strictly between 800 and 2000. For example, 2560x1440 is taken before 1920x1080
     * because its height 1440 is in range. Returns null when nothing matches.
     */
    private Camera.Size findPreviewSize(List<Camera.Size> sizes, double targetRatio) {
        if (sizes == null) return null;
        Camera.Size optimalSize = null;

        // 按宽度升序排序，再从大到小查找宽或高在 800~2000 之间的 16:9 尺寸
        Collections.sort(sizes, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size lhs, Camera.Size rhs) {
                return compareSizes(lhs, rhs);
            }

            public int compareSizes(Camera.Size lhs, Camera.Size rhs) {
                return new Double(lhs.width).compareTo(new Double(rhs.width));
            }
        });

        for (int i = sizes.size() - 1; i >= 0; i--) {
            Camera.Size size = sizes.get(i);
            if((800 < size.width && size.width < 2000) || (800 < size.height && size.height < 2000)) {
                if (size.width*9 == size.height*16)
                    return  size;
            }
        }
        return optimalSize;
    }

    /**
     * Uses the same sort and scan as findPreviewSize with a 1500..2000 range; if nothing matches
     * it takes the size whose width/height is closest to 16/9, and on ties the narrower one wins
     * because only a strictly smaller difference replaces it. For example, 2048x1152 fails the
     * range test (2048 > 2000, 1152 < 1500) but has difference 0, so it wins the fallback.
     */
    private Camera.Size findPictureSize(List<Camera.Size> sizes, double targetRatio) {
        double bestRatio = 100.0;
        if (sizes == null) return null;
        Camera.Size optimalSize = null;

        // 按宽度升序排序，再从大到小查找宽或高在 1500~2000 之间的 16:9 尺寸
        Collections.sort(sizes, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size lhs, Camera.Size rhs) {
                return compareSizes(lhs, rhs);
            }

            public int compareSizes(Camera.Size lhs, Camera.Size rhs) {
                return new Double(lhs.width).compareTo(new Double(rhs.width));
            }
        });

        for (int i = sizes.size() - 1; i >= 0; i--) {
            Camera.Size size = sizes.get(i);
            if((1500 < size.width && size.width < 2000) || (1500 < size.height && size.height < 2000)) {
                if (size.width*9 == size.height*16) {
                    optimalSize = size;
                    return  size;
                }
            }
        }

        if (optimalSize == null) {
            // 没有找到匹配的组合，取宽高比最接近 16:9 的尺寸
            for (Camera.Size size : sizes) {
                double tempRatio = Math.abs((float)size.width/(float)size.height-16.0/9.0 );
                if (tempRatio < bestRatio) {
                    bestRatio = tempRatio;
                    optimalSize = size;
                }
            }
        }
        return optimalSize;
    }

    /**
     * Initialize views.
     */
    private void initViews() {

        findViewById(R.id.close_card_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotographActivity.this.finish();
            }
        });

        surfaceView = (SurfaceView) this.findViewById(R.id.surface_view);
        captureButton = (ImageButton) findViewById(R.id.btn_name);
        watermarkView = (WatermarkTextView) findViewById(R.id.watermarkone);
        watermarkView.setDegrees(90);
        finderView = (FinderView) findViewById(R.id.finder_view);
        // 将控件设置为透明
        finderView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);// 设置画布透明
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS); // 设置参数
        // Registering this activity as the callback is what makes surfaceCreated, surfaceChanged
        // and surfaceDestroyed run.
        surfaceHolder.addCallback(this);
        registerSensor();
        // The camera is still null at this point in onCreate, so this call changes nothing;
        // surfaceChanged repeats it after the camera opens.
        configureCameraSizes();

        flashButton = (Button) this.findViewById(R.id.flashlightBtn);

    }

    /**
     * Gets the SensorManager once and leaves the registration itself to MotionSensorHelper, with
     * this activity as the listener whose onSensorChanged receives the events.
     */
    public void registerSensor() {
        if (sensorManager == null) {
            sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        }
        if (sensorManager != null) {
            MotionSensorHelper.register(sensorManager, this);
        }
    }

    public void surfaceCreated(SurfaceHolder arg0) {
        isSurfaceCreated = false;
        try {
            // If the open throws, camera stays null; surfaceChanged then throws on its first call
            // and its empty catch absorbs the exception, so no preview starts.
            camera = Camera.open(cameraFacing);
            isAutoFocused = false;
            FinderView.focused = false;
            Log.i("PhotographActivity",  "===========================surfaceCreated bIsFocus = false");
        } catch (Exception exception) {
            if (camera != null) {
                camera.release();
                camera = null;
            }
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        try {
            // Rotation, display and sizes are set before startPreview because the preview size
            // cannot change while a preview runs; autoFocus comes last because it needs a running
            // preview.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(this.surfaceHolder);
            configureCameraSizes();
            registerSensor();
            camera.startPreview();
            camera.autoFocus(autoFocusCallback);
        } catch (Exception exception) {
        }
    }

    /**
     * Stops the preview but keeps the camera open, since release happens in surfaceDestroyed; the
     * sensor listener is removed directly, and MotionSensorHelper's enabled flag is left as it is.
     */
    public void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);

        stopPreview();

    }

    private void stopPreview() {
        if (camera != null) {
            try {
                camera.setPreviewDisplay(null);
                camera.stopPreview();
            } catch (Exception exception) {

            }
        }
    }

    /**
     * Torch mode keeps the LED lit continuously instead of firing it with the shot; each tap flips
     * the mode, the icon and isFlashOn, and setParameters applies the change.
     */
    private void toggleFlash() {
        if (camera == null) {
            camera = openCamera();
        }
        // If openCamera also fails, the tap does nothing.
        if (camera == null) return;
        Camera.Parameters parameter = camera.getParameters();
        if (isFlashOn) // flash on, turn the light off
        {
            parameter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            flashButton.setBackgroundResource(R.mipmap.ic_card_flash_off);
            isFlashOn = false;
        } else // flash off
        {
            parameter.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            flashButton.setBackgroundResource(R.mipmap.ic_card_flash_on);
            isFlashOn = true;
        }
        camera.setParameters(parameter);
    }

    /**
     * The local variable shadows the field, so callers get null instead of an exception on failure
     * and must store the result themselves, as toggleFlash does.
     */
    public Camera openCamera() {
        Camera camera = null;
        try {
            camera = Camera.open(cameraFacing);
        } catch (Exception exception) {
            camera = null;
        }
        return camera;
    }

    /**
     * Releasing here frees the camera once the surface is gone, and clearing the field makes the
     * later null checks in the handlers skip it; stopping the sensor ends refocus requests.
     */
    public void surfaceDestroyed(SurfaceHolder arg0) {
        if (isFlashOn) {
            // flash light on, turn off the light
            if (camera != null) {
                Camera.Parameters parameter = camera.getParameters();
                parameter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }
            flashButton.setBackgroundResource(R.drawable.flashlightclose);
            isFlashOn = false;
        }
        if (camera != null) {

            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        stopSensorFocus();
    }

    public void onAccuracyChanged(Sensor arg0, int arg1) {

    }

    /**
     * Ignored when there is no camera or after stopSensorFocus has disabled the helper. On a
     * trigger with no sensor focus pending, it turns the finder gray, cancels any focus in
     * progress and starts a new one.
     */
    public void onSensorChanged(SensorEvent event) {
        if (camera == null || !MotionSensorHelper.isEnabled())
            return;
        boolean triggered = MotionSensorHelper.isTriggered(event);
        if ((triggered) && (!isAutoFocusing)) {
            isAutoFocused = false;
            isAutoFocusing = true;

            FinderView.focused = false;
            finderView.invalidate();
            if (camera != null) {
                camera.cancelAutoFocus();
                camera.autoFocus(autoFocusCallback);
            }
        }
    }

    /**
     * Reads the current preview and picture sizes as ratio arguments, substitutes the chosen sizes
     * when one is found, and commits both in one setParameters call; a null choice keeps the
     * current size.
     */
    private void configureCameraSizes() {
        if (camera != null) {
            Camera.Parameters parameter = camera.getParameters();
            Camera.Size size = parameter.getPreviewSize();

            List<Camera.Size> list = parameter.getSupportedPreviewSizes();
            Camera.Size optimalSize = findPreviewSize(list, (double)size.width / (double)size.height);
            if (optimalSize != null) {
                parameter.setPreviewSize(optimalSize.width, optimalSize.height);
            }

            size = parameter.getPictureSize();
            list = parameter.getSupportedPictureSizes();
            optimalSize = findPictureSize(list, (double)size.width/(double)size.height);
            if (optimalSize != null) {
                parameter.setPictureSize(optimalSize.width, optimalSize.height);
            }
            camera.setParameters(parameter);
        }

    }

    // onbackpressed deal the back key
    public void onBackPressed() {
        super.onBackPressed();
        onPause();
        finish();
    }

    protected void onDestroy() {
        super.onDestroy();

        File file = new File(tempPath);
        file.delete();
    }

    /**
     * Creates the social folder under external storage if it is missing (mkdir makes only that
     * last level) and writes the bitmap there as a quality-100 JPEG named by the current time in
     * milliseconds; closing bos in finally also closes fos beneath it.
     */
    public String saveBitmap(Bitmap bitmap) {
        String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String dirname = sdPath + "/social/";
        File dir = new File(dirname);
        if(!dir.exists()) {
            dir.mkdir();
        }
        File file = null;
        String path = dirname + System.currentTimeMillis() + ".jpg";
        file = new File(path);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            // If the write fails no path is returned, so the caller shows no missing or partial
            // file.
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
            } finally {
                bos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return path;
    }
}
