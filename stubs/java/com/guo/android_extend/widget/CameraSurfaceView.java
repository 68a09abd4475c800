/*
 * Stand-in for android_extend's CameraSurfaceView (com.guo.android_extend), a camera widget library
 * that no registry serves. It shows the camera preview: when its surface is ready it takes the
 * camera from the listener, previews into itself, and hands every preview frame to the listener
 * (onPreview, then onBeforeRender / onAfterRender around the frame's render on the
 * CameraGLSurfaceView that setupGLSurafceView gave it). The camera is released with the surface.
 * Usable in layouts.
 */
package com.guo.android_extend.widget;

import android.content.Context;
import android.hardware.Camera;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = "CameraSurfaceView";

    public interface OnCameraListener {
        /** Opens and sets up the camera; null means no preview. */
        Camera setupCamera();

        void setupChanged(int format, int width, int height);

        /** True when the listener starts the preview itself. */
        boolean startPreviewLater();

        /** Works on one NV21 frame; the result travels with the frame as CameraFrameData.getParams(). */
        Object onPreview(byte[] data, int width, int height, int format, long timestamp);

        void onBeforeRender(CameraFrameData data);

        void onAfterRender(CameraFrameData data);
    }

    private OnCameraListener listener;
    private CameraGLSurfaceView glView;
    private Camera camera;
    private boolean printPreviewFps;
    private int frames;
    private long fpsStart;

    public CameraSurfaceView(Context context) {
        this(context, null);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setOnCameraListener(OnCameraListener listener) {
        this.listener = listener;
    }

    /** The view that draws over the preview, mirrored when mirror is set and turned by rotate degrees (autoFit is not used). */
    public void setupGLSurafceView(CameraGLSurfaceView view, boolean autoFit, boolean mirror, int rotate) {
        glView = view;
        view.setRenderOptions(mirror, rotate);
    }

    /** Logs the preview frames per second (the render rate is the same here). */
    public void debug_print_fps(boolean preview, boolean render) {
        printPreviewFps = preview || render;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        camera = listener != null ? listener.setupCamera() : null;
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            Log.e(TAG, "preview display", e);
        }
        camera.setPreviewCallback(this);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera == null) {
            return;
        }
        listener.setupChanged(format, width, height);
        if (!listener.startPreviewLater()) {
            camera.startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = parameters.getPreviewSize();
        long timestamp = SystemClock.uptimeMillis();
        Object params = listener.onPreview(data, size.width, size.height, parameters.getPreviewFormat(), timestamp);
        CameraFrameData frame = new CameraFrameData(size.width, size.height, params);
        listener.onBeforeRender(frame);
        if (glView != null) {
            glView.render(frame);
        }
        listener.onAfterRender(frame);
        if (printPreviewFps) {
            frames++;
            if (timestamp - fpsStart >= 1000) {
                Log.d(TAG, "preview fps: " + frames * 1000f / (timestamp - fpsStart));
                frames = 0;
                fpsStart = timestamp;
            }
        }
    }
}
