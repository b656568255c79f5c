/*
 * Checks where bordered views draw their borders by handing draw() a Canvas that records, as
 * strings, the drawLine and drawRoundRect calls it receives. A MirageLinearLayout inside a
 * ScrollView must draw within its own 40-pixel height. A BorderView placed away from its parent's
 * corner must draw in its own local coordinates.
 */
package com.DorvaZo.sdk.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BorderedViewsTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final List<String> drawn = new ArrayList<String>();
	/**
	 * Only these two methods are recorded; all other drawing goes to the 200x200 bitmap.
	 */
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)) {
		@Override
		public void drawLine(float x0, float y0, float x1, float y1, Paint paint) {
			drawn.add(x0 + "," + y0 + "," + x1 + "," + y1);
		}

		@Override
		public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
			drawn.add(rect.toShortString());
		}
	};

	@Test
	public void borderedLayoutInAScrollViewDrawsItsBorderInsideItself() {
		// The expected lines lie 3 pixels inside the layout's edges: y=3 and y=37 for a height of
		// 40, and x=3 and x=91 vertically.
		MirageLinearLayout layout = new MirageLinearLayout(context, 3);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(new View(context), new LinearLayout.LayoutParams(20, 40));
		ScrollView scroll = new ScrollView(context);
		scroll.addView(layout);
		// The ScrollView measures its child with an unspecified height, so the layout's height
		// comes only from the 40-pixel child.
		scroll.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		scroll.layout(0, 0, 100, 40);
		scroll.draw(canvas);
		assertEquals(40, layout.getHeight());
		assertEquals("[0.0,3.0,94.0,3.0, 0.0,37.0,94.0,37.0, 3.0,0.0,3.0,40.0, 91.0,0.0,91.0,40.0]", drawn.toString());
	}

	@Test
	public void borderViewAwayFromTheCornerDrawsInItsOwnBounds() {
		FrameLayout parent = new FrameLayout(context);
		BorderView view = new BorderView(context);
		view.scale = 5;
		parent.addView(view);
		// 100x60 at (10,20); the expected rect [5,5][95,55] is inset by the scale of 5 in local
		// coordinates, 100-5=95 and 60-5=55.
		view.layout(10, 20, 110, 80);
		view.draw(canvas);
		assertEquals("[[5.0,5.0][95.0,55.0]]", drawn.toString());
	}
}
