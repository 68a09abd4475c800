package com.example.administrator.customcamera;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The watermark text over the card camera's preview, drawn turned by the given degrees about its
 * centre (the preview is portrait, the card lies landscape).
 */
public class WatermarkTextView extends TextView {
    private int degrees;

    public WatermarkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDegrees(int degrees) {
        this.degrees = degrees;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.rotate(degrees, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
