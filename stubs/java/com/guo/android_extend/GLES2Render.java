/*
 * Stand-in for android_extend's GLES2 renderer (com.guo.android_extend), a camera widget library
 * that no registry serves. No GL rendering here: it hands the boxes to draw over the current frame to
 * its CameraGLSurfaceView, which draws them with a Canvas.
 */
package com.guo.android_extend;

import android.graphics.Rect;

import com.guo.android_extend.widget.CameraGLSurfaceView;

public class GLES2Render {
    private final CameraGLSurfaceView view;

    public GLES2Render(CameraGLSurfaceView view) {
        this.view = view;
    }

    /** Outlines the rects (in preview-frame coordinates) in color, width pixels wide. */
    public void draw_rect(Rect[] rects, int color, int width) {
        view.showRects(rects, color, width);
    }
}
