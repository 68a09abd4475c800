/*
 * Text view that draws its text centred, painted with a horizontal two-color gradient that spans
 * the view's measured width. The shader is rebuilt on every draw from the current width and
 * replaces the one set at construction.
 */
package com.calvatix.socialsecurity_recognize.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class GradientTextView extends AppCompatTextView {

    private int textWidth = 0;
    private Paint paint;
    private LinearGradient gradient;
    private Rect textBounds = new Rect();

    public GradientTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public GradientTextView(Context context) {
        this(context, null);
    }

    public GradientTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * getPaint returns the view's own text paint, so a shader set here also changes how the
     * superclass would draw text.
     */
    private void initPaint() {
        paint = getPaint();
        gradient =  new LinearGradient(0, 0, textWidth, 0,
                new int[] { 0xffff0000, 0xfffcc55c },null, Shader.TileMode.REPEAT);
        paint.setShader(gradient);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The width is read at draw time, after measuring, so the gradient spans the full view;
        // REPEAT tiling repeats it beyond that width.
        textWidth = getMeasuredWidth();
        paint = getPaint();
        String text = getText().toString();
        paint.getTextBounds(text, 0, text.length(), textBounds);
        gradient =  new LinearGradient(0, 0,textWidth, 0,
                new int[] { 0xffca9328, 0xfffcc55c }, null, Shader.TileMode.REPEAT);
        paint.setShader(gradient);
        // Centres the text by its bounds: for a view 200 px wide and 60 px tall with text bounds
        // of 80 by 20, x is 100 - 40 = 60 and the baseline y is 30 + 10 = 40. Integer division
        // drops halves. super.onDraw is not called here, so only this drawText produces the text.
        canvas.drawText(text, getMeasuredWidth() / 2 - textBounds.width() / 2,
                getMeasuredHeight() / 2 + textBounds.height() / 2, paint);
    }

}
