/*
 * Adds nothing to GLSurfaceView except one static flag that every instance shares and that
 * renderers read on the GL thread.
 */
package com.DorvaZo.sdk;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * The game's GL surface. While stopSwapBuffer is set (a web page covers the game) the renderer
 * draws no engine frames.
 */
public class DorvaZoBaseGLView extends GLSurfaceView {

	public static boolean stopSwapBuffer = false;

	public DorvaZoBaseGLView(Context context) {
		super(context);
	}
}
