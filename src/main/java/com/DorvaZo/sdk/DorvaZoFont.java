package com.DorvaZo.sdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.nio.ByteBuffer;

/**
 * Measures and draws single glyphs with an Android Paint for native code.
 */
public class DorvaZoFont{
	/************************************************************************ 
	 *  Public Member 
	 *************************************************************************/	
	public DorvaZoFont()
	{
		mPaint  = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.WHITE);
		
		FontInitJni();
	}
	
	public int GetAscent()
	{
		Paint.FontMetricsInt fm = mPaint.getFontMetricsInt();
		// FontMetricsInt.ascent is negative, so abs gives the height above the baseline.
		return Math.abs(fm.ascent);
	}

	public int GetDescent()
	{
		Paint.FontMetricsInt fm = mPaint.getFontMetricsInt();
		return Math.abs(fm.descent);
	}

	public int GetWidth(int charCode)
	{
		float[] widths = new float[2];
		char[] chars = new char[2];
		// The char cast keeps only the low 16 bits of charCode.
		chars[0] = (char) charCode;
		chars[1] = 0;
		
		mPaint.getTextWidths(chars, 0, 1, widths);
		return (int) widths[0];
	}

	public int GetCharAlpha(int charCode, ByteBuffer buf)
	{
		int width;
		int height;
		
		float[] widths = new float[2];
		char[] chars = new char[2];
		chars[0] = (char) charCode;
		chars[1] = 0;
		
		mPaint.getTextWidths(chars, 0, 1, widths);
		width = (int) widths[0];
		
		Paint.FontMetricsInt fm = mPaint.getFontMetricsInt();
		// Example: ascent -20 and descent 5 give a height of 25.
		height = fm.descent - fm.ascent;

		// A glyph with no advance (a control or zero-width character) has no pixels: nothing is
		// drawn or copied, and createBitmap, which throws on a width of 0, is not called.
		if (width == 0) {
			return height << 8;
		}
		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
		Canvas c = new Canvas(bmp);
		
		// The baseline sits at y = -ascent, so the top of the ascent falls on row 0.
		c.drawText(chars, 0, 1, 0, 0 - fm.ascent, mPaint);
		// ALPHA_8 uses one byte per pixel, so buf needs width*height bytes free from its position.
		bmp.copyPixelsToBuffer(buf);
	
		bmp.recycle();

		// Width goes in the low 8 bits and height above them: width 12 and height 25 give 12 |
		// 6400 = 6412. A width above 255 spills into the height bits.
		return width | (height << 8);
	}
	
	/**
	 * 设置游戏用的字体
	 * 
	 * @param name 字体名称
	 * @param size 字大小
     * @param bold 是否加粗
     * @param italic 是否斜体
     * @param underline 是否加下划线
	 */
	public void SetFont(String name, int size, int bold, int italic, int underline)
	{
		// Bold and italic are faked on the Paint below, so they work with any typeface.
		Typeface tf = Typeface.create(name, Typeface.NORMAL);
		mPaint.setTypeface(tf);
		mPaint.setTextSize(size);
		if (bold != 0){
			mPaint.setFakeBoldText(true);
		}
		else{
			mPaint.setFakeBoldText(false);
		}
		
        if (italic != 0) 
        {
			mPaint.setTextSkewX(-0.25f);
		} 
        else 
        {
			mPaint.setTextSkewX(0);
		}
        if(underline != 0){
        	mPaint.setUnderlineText(true);
        }
        else{
        	mPaint.setUnderlineText(false);
        }
	}

	public native void FontInitJni();
	public native void FontUninitJni();
	
	/************************************************************************ 
     *  Override 
     *************************************************************************/
	@Override
	protected void finalize() 
	{
		FontUninitJni();
	}	
	
	/************************************************************************ 
	 *  Private Member 
	 *************************************************************************/
	private Paint mPaint = null;
}
