/*
 * Splits the shape's width into equal parts, one per color, and draws a horizontal line of the set
 * stroke width in each color across the vertical middle. The colors array is held by reference and
 * read on every draw. draw changes the stroke width and color of the paint it is given.
 */
package com.DorvaZo.sdk.view.smoothprogressbar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.shapes.Shape;

/**
 * 颜色 shape，按颜色数等分宽度画出各色线段
 */
public class ColorsShape extends Shape {

	private int[] mColors;
	private float mStrokeWidth;

	public ColorsShape(float strokeWidth, int colors[]) {
		mStrokeWidth = strokeWidth;
		mColors = colors;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		// With three colors and width 90, the lines run 0–30, 30–60 and 60–90. An empty array
		// draws nothing, because the loop never runs.
		float segmentFraction = 1f / mColors.length;
		int i = 0;
		paint.setStrokeWidth(mStrokeWidth);
		for (int color : mColors) {
			paint.setColor(color);
			// i++ in the start x and i in the end x make each segment start where the previous one
			// ended.
			canvas.drawLine(segmentFraction * getWidth() * i++, getHeight() / 2,
					segmentFraction * getWidth() * i, getHeight() / 2, paint);
		}
	}
	
	/**
	 * Get the colors
	 */
	public int[] getColors() {
		return mColors;
	}

	/**
	 * Get the stroke width
	 */
	public float getStrokeWidth() {
		return mStrokeWidth;
	}
	
	/**
	 * Set the colors
	 */
	public void setColors(int[] colors) {
		mColors = colors;
	}

	/**
	 * Set stroke width
	 */
	public void setStrokeWidth(float strokeWidth) {
		mStrokeWidth = strokeWidth;
	}
}
