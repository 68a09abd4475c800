/*
 * Stand-in for android_extend's camera helper (com.guo.android_extend), a camera widget library that
 * no registry serves: focusing where the preview is touched.
 */
package com.guo.android_extend.tools;

import android.graphics.Rect;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;

import java.util.Collections;

public final class CameraHelper {
    /** Half the side of the focus area, in the camera's -1000..1000 area coordinates. */
    private static final int AREA_HALF = 100;

    private CameraHelper() {
    }

    /** When a touch on view ends, focuses camera on that spot (where the camera supports focus areas). */
    public static void touchFocus(Camera camera, MotionEvent event, View view, Camera.AutoFocusCallback callback) {
        if (camera == null || event == null || view == null || event.getActionMasked() != MotionEvent.ACTION_UP
                || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        int x = clamp((int) (event.getX() / view.getWidth() * 2000 - 1000));
        int y = clamp((int) (event.getY() / view.getHeight() * 2000 - 1000));
        Rect area = new Rect(clamp(x - AREA_HALF), clamp(y - AREA_HALF), clamp(x + AREA_HALF), clamp(y + AREA_HALF));
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.getMaxNumFocusAreas() > 0) {
            parameters.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
        }
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        camera.setParameters(parameters);
        camera.cancelAutoFocus();
        camera.autoFocus(callback);
    }

    private static int clamp(int value) {
        return Math.max(-1000, Math.min(1000, value));
    }
}
