/*
 * Measures the layout as a square whose side is the smaller of the two offered sizes, so the frame
 * and its children fit within that square.
 */
package com.calvatix.ijj.linfen_society.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 正方形的FrameLayout
 */
public class SquareFrameLayout extends FrameLayout {

	public SquareFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		int height = View.MeasureSpec.getSize(heightMeasureSpec);
		// Example: offered 300 wide and 500 tall, width is smaller, so both measured sides become
		// 300 and the width spec is passed for both axes so children are measured against the same
		// bound.
		if (width < height) {
			setMeasuredDimension(width, width);
			super.onMeasure(widthMeasureSpec, widthMeasureSpec);
		} else {
			setMeasuredDimension(height, height);
			super.onMeasure(heightMeasureSpec, heightMeasureSpec);
		}

	}
}
