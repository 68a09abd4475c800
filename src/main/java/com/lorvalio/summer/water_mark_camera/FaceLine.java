/*
 * A transparent overlay that draws two dashed arcs as a face guide for the camera screen. Its
 * sizes come from the display, not from the view's bounds. The upper arc uses the top half of one
 * ellipse and the lower arc uses the bottom half of a taller one, and both share the same
 * horizontal centre line.
 */
package com.lorvalio.summer.water_mark_camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

/**
 * 定制的横向线条，用于拍照页面辅助用户对焦面部的时候
 *
 */
public class FaceLine extends View {

    private final Paint mPaint;
    private final RectF oval;
    private final RectF oval2;

    public FaceLine(Context context) {
        this(context, null);
    }

    public FaceLine(Context context, AttributeSet attrs) {
        super(context, attrs);

        int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();
        int height = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getHeight();
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(60);

        // On a 1080×1920 display the points are (175,930), (905,930) and (540,480), so oval spans
        // 480–1380 vertically.
        PointF leftPoint = new PointF(width / 6 - 5, height / 2 - 30);
        PointF rightPoint = new PointF(width * 5 / 6 + 5, height / 2 - 30);
        PointF topPoint = new PointF(width / 2, height / 4);


        //上方弧线
        oval = new RectF((float) leftPoint.x,
                (float) topPoint.y,
                (float) rightPoint.x, (float) (leftPoint.y + (leftPoint.y - topPoint.y)));

        // On the same display, height*3/16 is 360, so oval2 spans 360–1500 and its lower half dips
        // further below the centre than oval rises above it.
        oval2 = new RectF((float) leftPoint.x, (float) (height * 3 / 16), (float) rightPoint.x, (float) (leftPoint.y + (leftPoint.y - height * 3 / 16)));
    }

    private double calculateYAxisPosition(double curPos, int maxWidth, int wheight) {

        return 4.0 * wheight / (maxWidth * maxWidth) * Math.pow(curPos - maxWidth / 2.0, 2) + wheight / 4.0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setStrokeWidth(8);
        //上下两条弧线组成
        int i = 180;
        // Angles run clockwise from 3 o'clock. Values 180 to 345 in steps of 15 give twelve 10°
        // dashes with 5° gaps across the top half of oval. Subtracting 180 maps the same dashes
        // onto the bottom half of oval2.
        for (; i < 360; ) {
            canvas.drawArc(oval, i, 10, false, mPaint);

            canvas.drawArc(oval2, i - 180, 10, false, mPaint);
            i = i + 15;
        }
    }
}
