// Stand-in for the 91 SDK's floating tool bar (com.nd.commplatform.gc.widget.NdToolBar): no view,
// only whether it is shown.
package com.nd.commplatform.gc.widget;

import android.content.Context;

public class NdToolBar {

	public boolean shown;
	public boolean recycled;

	public static NdToolBar create(Context context, int place) {
		return new NdToolBar();
	}

	public void show() {
		shown = true;
	}

	public void hide() {
		shown = false;
	}

	public void recycle() {
		shown = false;
		recycled = true;
	}
}
