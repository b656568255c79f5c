/*
 * Draws a half-transparent white rounded rectangle behind the image and inset by scale on every
 * side. onLayout stores the bounds it is given, and onDraw turns them into a width and height for
 * that rectangle.
 */
package com.DorvaZo.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 带有四角圆角具有半透明背景的控件。
 */
public class BorderView extends ImageView {

	
	/**
	 * Inset in pixels on each side of the drawn rectangle. It is read on every draw, so a new
	 * value shows at the next redraw.
	 */
	public int scale = 0;

	/**
	 * Bounds in the parent's coordinates, stored by onLayout. Only their differences are used, as
	 * width and height.
	 */
	public int mLeft = 0;
	public int mTop = 0;
	public int mRight = 0;
	public int mBottom = 0;

	public BorderView(Context context) {
		super(context);
	}

	public BorderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BorderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The size comes from the last onLayout, in the view's own coordinates; laid out at
		// 10,20,110,80 with scale 5, the rectangle is 5,5,95,55.
		RectF rectf = new RectF(scale, scale, mRight - mLeft - scale,
				mBottom - mTop - scale);

		// 实例化画笔并打开抗锯齿
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// 设置画笔颜色及半透明度
		paint.setARGB(125, 255, 255, 255);

		canvas.drawRoundRect(rectf, 15, 15, paint); // 绘制圆角矩形

		// The image is drawn after the rectangle, so it sits on top of the translucent background.
		super.onDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		mLeft = left;
		mTop = top;
		mRight = right;
		mBottom = bottom;

		super.onLayout(changed, left, top, right, bottom);
	}

}
