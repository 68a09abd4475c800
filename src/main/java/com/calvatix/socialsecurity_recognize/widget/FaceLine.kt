/*
 * Draws a white dashed face outline sized from the display: the top half comes from one oval and
 * the bottom half from a taller oval with the same center line, both computed once in the
 * constructor.
 */
package com.calvatix.socialsecurity_recognize.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.WindowManager

class FaceLine : View {
    private val oval: RectF
    private val oval2: RectF
    private val mPaint: Paint

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null
    ) : super(context, attrs) {
        val manager = context
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val w = manager.defaultDisplay.width
        val h = manager.defaultDisplay.height
        mPaint = Paint()
        mPaint.color = android.graphics.Color.WHITE // 设置为白色
        mPaint.strokeWidth = 8f
        mPaint.style = Paint.Style.STROKE
        mPaint.textSize = 60f
        //设置左上角坐标和右下角坐标
        val p1 = PointF((w / 6 - 5).toFloat(), (h / 2 - 30).toFloat())
        val p2 = PointF((5 * w / 6 + 5).toFloat(), (h / 2 - 30).toFloat())
        val pCenter = PointF((w / 2).toFloat(), (h / 4).toFloat())
        // For a 1080x1920 display, p1.y is 930 and this oval spans x 175..905, y 480..1380,
        // centered on y 930.
        oval = RectF(p1.x, pCenter.y, p2.x, 2 * p1.y - pCenter.y)
        // Same width and center line but taller: y 360..1500 for that display.
        oval2 = RectF(p1.x, (3 * h / 16).toFloat(), p2.x, 2 * p1.y - 3 * h / 16)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        mPaint.strokeWidth= 8f
        //画椭圆
        var start = 180
        // Twelve 10-degree dashes with 5-degree gaps; angles run clockwise from 3 o'clock, so
        // 180..355 traces the top half of oval and 0..175 the bottom half of oval2.
        while (start < 360) {
            val sweep = 10
            canvas.drawArc(oval, start.toFloat(), sweep.toFloat(), false, mPaint) // 画椭圆, (参数为:矩形大小, 起始弧度, 弧度多少, 是否靠近中心, 画笔)
            canvas.drawArc(oval2, (start - 180).toFloat(), sweep.toFloat(), false, mPaint) //画椭圆,
            start += 15
        }
    }

}
