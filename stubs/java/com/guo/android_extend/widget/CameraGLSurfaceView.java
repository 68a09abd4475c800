/*
 * Stand-in for android_extend's CameraGLSurfaceView (com.guo.android_extend), a camera widget
 * library that no registry serves. The GL preview renderer is not rebuilt: this is a transparent
 * view, laid over the CameraSurfaceView that shows the preview, that draws the boxes given to its
 * GLES2Render for the current frame, turned and mirrored like the preview. Usable in layouts.
 */
package com.guo.android_extend.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.guo.android_extend.GLES2Render;

public class CameraGLSurfaceView extends View {
    private final GLES2Render render = new GLES2Render(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private boolean mirror;
    private int rotate;
    private int frameWidth;
    private int frameHeight;
    private Rect[] rects = new Rect[0];

    public CameraGLSurfaceView(Context context) {
        this(context, null);
    }

    public CameraGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public GLES2Render getGles2Render() {
        return render;
    }

    void setRenderOptions(boolean mirror, int rotate) {
        this.mirror = mirror;
        this.rotate = rotate;
    }

    /** A new frame: the boxes of the last one are cleared. */
    void render(CameraFrameData frame) {
        frameWidth = frame.width;
        frameHeight = frame.height;
        rects = new Rect[0];
        postInvalidate();
    }

    public void showRects(Rect[] rects, int color, int width) {
        this.rects = rects;
        paint.setColor(color);
        paint.setStrokeWidth(width);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rects.length == 0 || frameWidth == 0 || frameHeight == 0) {
            return;
        }
        boolean turned = rotate % 180 != 0;
        float shownWidth = turned ? frameHeight : frameWidth;
        float shownHeight = turned ? frameWidth : frameHeight;
        matrix.setTranslate(-frameWidth / 2f, -frameHeight / 2f);
        matrix.postRotate(rotate);
        if (mirror) {
            matrix.postScale(-1f, 1f);
        }
        matrix.postScale(getWidth() / shownWidth, getHeight() / shownHeight);
        matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        RectF box = new RectF();
        for (Rect rect : rects) {
            if (rect != null) {
                box.set(rect);
                matrix.mapRect(box);
                canvas.drawRect(box, paint);
            }
        }
    }
}
