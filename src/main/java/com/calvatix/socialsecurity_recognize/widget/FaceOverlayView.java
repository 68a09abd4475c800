/*
 * Image view that draws its image as usual and then clears the whole canvas with a transparent
 * CLEAR pass.
 */
package com.calvatix.socialsecurity_recognize.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class FaceOverlayView extends AppCompatImageView {

    private final Paint paint = new Paint();

    /**
     * Both shorter constructors delegate to the three-argument one, so the paint setup runs on
     * every construction path.
     */
    public FaceOverlayView(Context context) {
        this(context, null, 0);
    }

    public FaceOverlayView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceOverlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.GREEN);
        paint.setStrokeWidth(2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // CLEAR mode sets every pixel of the canvas to transparent, including whatever
        // super.onDraw has just drawn.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }
}
