/*
 * The overlay of QCCodeActivity's camera preview: dims everything outside a centred square and
 * frames that square, where the code is to be held.
 */
package com.calvatix.society.linfen_app.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public final class ViewfinderView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Example: a 1080×1920 view gives side 720, left 180 and top 600.
        int side = Math.min(width, height) * 2 / 3;
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x60000000);
        // The four dim rectangles are top strip, bottom strip, then left and right of the square,
        // covering everything outside it without overlapping.
        canvas.drawRect(0, 0, width, top, paint);
        canvas.drawRect(0, top + side, width, height, paint);
        canvas.drawRect(0, top, left, top + side, paint);
        canvas.drawRect(left + side, top, width, top + side, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        paint.setColor(0xFF00C853);
        // The stroke is centred on the square's edge, so it reaches 2 px to each side of it.
        canvas.drawRect(left, top, left + side, top + side, paint);
    }

    public void drawViewfinder() {
        // invalidate schedules onDraw again; CaptureHandler calls this through the activity each
        // time it requests a frame.
        invalidate();
    }
}
