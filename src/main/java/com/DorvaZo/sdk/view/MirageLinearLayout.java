/*
 * A LinearLayout that draws a white line along each of its four edges and leaves room for it when
 * measuring and laying out its children. The line width is 3 by default, or the positive value
 * given to the constructor. onDraw uses it as stroke width and offset, onMeasure takes twice it
 * off both specs, and onLayout moves the bounds passed on by twice it.
 */
package com.DorvaZo.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.LinearLayout;

/**
 * 带有白色边框线的线性布局控件。
 */
public class MirageLinearLayout extends LinearLayout{
	private int mLineWidth = 3;
	
	public MirageLinearLayout(Context context, int lineWidth) {
		super(context);
		// A layout without a background is marked as not drawing; onDraw draws the border.
		setWillNotDraw(false);
		// A zero or negative width keeps the default of 3.
		if (lineWidth > 0) {
			mLineWidth = lineWidth;
		}
	}
	
	@Override
    protected void onDraw(Canvas canvas){  
        super.onDraw(canvas);  
        Paint paint =new Paint();  
        paint.setStrokeWidth(mLineWidth);
        paint.setColor(Color.WHITE);  
        // Each line is centred mLineWidth in from its edge. With stroke width 3, the top line
        // covers y 1.5 to 4.5.
        canvas.drawLine(0,mLineWidth,getWidth(),mLineWidth,paint);  
        canvas.drawLine(0,getHeight()-mLineWidth,getWidth(),getHeight()-mLineWidth,paint);//底  
        canvas.drawLine(mLineWidth,0,mLineWidth,getHeight(),paint);  
        canvas.drawLine(getWidth()-mLineWidth,0,getWidth()-mLineWidth,getHeight(),paint);  
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    	// All four bounds move by the same amount, so the width and height passed on do not
    	// change. With width 3, bounds 0,0,100,50 become -6,-6,94,44.
    	super.onLayout(changed, l-mLineWidth*2, t-mLineWidth*2, r-mLineWidth*2, b-mLineWidth*2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	// The border comes off each spec's size; its mode stays, and the size stops at 0.
    	super.onMeasure(MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(widthMeasureSpec)-mLineWidth*2), MeasureSpec.getMode(widthMeasureSpec)),
    			MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(heightMeasureSpec)-mLineWidth*2), MeasureSpec.getMode(heightMeasureSpec)));
    }
}
