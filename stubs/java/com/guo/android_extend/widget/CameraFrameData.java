/*
 * Stand-in for android_extend's camera frame (com.guo.android_extend), a camera widget library that
 * no registry serves: one preview frame and what the listener's onPreview made of it.
 */
package com.guo.android_extend.widget;

public class CameraFrameData {
    final int width;
    final int height;
    private final Object params;

    CameraFrameData(int width, int height, Object params) {
        this.width = width;
        this.height = height;
        this.params = params;
    }

    /** What OnCameraListener.onPreview returned for this frame. */
    public Object getParams() {
        return params;
    }
}
