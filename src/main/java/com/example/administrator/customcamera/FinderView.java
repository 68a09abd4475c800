/*
 * Draws a camera viewfinder overlay: a portrait frame centred in the view, half-transparent
 * shading over the area outside it, a thin white border, and thick edge lines that are green while
 * the static focused flag is true and gray otherwise. onMeasure derives the frame from the view
 * size and fills the five rectangles that onDraw paints. PhotographActivity writes focused from
 * its autofocus and sensor code and calls invalidate so that the new color is drawn.
 */
package com.example.administrator.customcamera;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/** 取景器视图 */
public class FinderView extends View {

    /** 自动聚焦是否成功 */
    public static boolean focused = false;

    private Paint coverPaint;
    private Paint borderPaint;
    private Paint linePaint;
    private Paint strokePaint;

    // 绘制区域相关的成员变量
    private int frameInset;
    /**
     * Frame geometry in pixels, zero until the first onMeasure, so a draw before layout gives
     * empty rectangles and zero-length lines.
     */
    private int frameTop;
    private int frameHeight;

    private int viewWidth;
    private int viewHeight;

    private  Rect topRect = new Rect(); // 上半矩形
    private  Rect bottomRect = new Rect(); // 下半矩形
    private  Rect rightRect = new Rect(); // 右半矩形
    private  Rect leftRect = new Rect(); // 左半矩形
    private  Rect frameRect = new Rect(); // 框架矩形

    /**
     * 构造方法
     * @param context
     */
    public FinderView(Context context) {
        super(context);
        initPaints(context);
    }

    /**
     * 构造方法
     * @param context
     * @param attrs
     */
    public FinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    /**
     * 绘制视图
     * @param canvas 画布
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制四周的阴影
        canvas.drawRect(leftRect, coverPaint);
        canvas.drawRect(topRect, coverPaint);
        canvas.drawRect(rightRect, coverPaint);
        canvas.drawRect(bottomRect, coverPaint);

        // 绘制矩形框
        canvas.drawRect(frameRect, borderPaint);

        // Read on every draw; the lines use stroke width 8 centred on the frame edges, so half of
        // each line lies over the shading and half inside the frame.
        if (focused) {
            linePaint.setColor(Color.GREEN);
        } else {
            linePaint.setColor(Color.GRAY);
        }
            //画出左边线
        canvas.drawLine(frameInset, frameTop, frameInset, this.frameTop + frameHeight, linePaint);
            //画出下边线
        canvas.drawLine(frameInset, this.frameTop + frameHeight, viewWidth - frameInset, this.frameTop + frameHeight, linePaint);
            //画出上边线
        canvas.drawLine(frameInset, frameTop, viewWidth - frameInset, frameTop, linePaint);
            //画出右边线
        canvas.drawLine(viewWidth - frameInset, frameTop, viewWidth - frameInset, this.frameTop + frameHeight, linePaint);
    }

    /**
     * 画笔设置
     */
    private void initPaints(Context context) {
        Resources resources = context.getResources();
        int coverColor = resources.getColor(R.color.cover_color);

        // 阴影笔画
        coverPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        coverPaint.setColor(coverColor);
        // setARGB replaces the color set just above, so the shade ends up dark gray at alpha 128
        // of 255, about half transparent.
        coverPaint.setARGB(128, 30, 30, 30);

        // 边框画笔
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);// 抗锯齿功能
        borderPaint.setDither(true);// 防抖动
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(0.8f);
        borderPaint.setStyle(Paint.Style.STROKE);

        // 取景框边线画笔
        linePaint = new Paint();
        linePaint.setAntiAlias(true);// 抗锯齿功能
        linePaint.setDither(true);
        linePaint.setColor(Color.GREEN);
        linePaint.setStrokeWidth(8);
        linePaint.setStyle(Paint.Style.FILL);


        // 描边画笔
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);// 抗锯齿功能
        strokePaint.setDither(true);
        strokePaint.setColor(Color.GREEN);
        strokePaint.setStrokeWidth(0.8f);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 获取视图大小
        viewWidth  = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // 确定取景框的尺寸
        frameHeight = viewHeight * 3 / 4;
        frameTop = (viewHeight - frameHeight) / 2;
        frameInset = (viewWidth - frameHeight * 2/3) / 2;

        frameRect.set(frameInset, frameTop, viewWidth - frameInset,
                frameTop + frameHeight);
        // The four shade rectangles tile the area outside the frame: top and bottom span the full
        // width, while left and right cover only the band beside the frame, so no pixel is shaded
        // twice.
        topRect.set(0, 0, viewWidth, frameTop);
        leftRect.set(0, frameTop, frameInset, frameTop + frameHeight);
        rightRect.set(viewWidth - frameInset, frameTop, viewWidth,frameTop + frameHeight);
        bottomRect.set(0, frameTop + frameHeight, viewWidth, viewHeight);
    }
}
