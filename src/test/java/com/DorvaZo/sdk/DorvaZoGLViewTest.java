package com.DorvaZo.sdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DorvaZoGLViewTest {

	/** Robolectric has no GL surface: the test calls the renderer as the GL thread does. */
	@Test
	public void rendererStartsEngineOnceAndStepsUnlessWebPageCovers() {
		DorvaZoGLView view = new DorvaZoGLView(RuntimeEnvironment.getApplication());
		DorvaZoGLView.DorvaZoRenderer renderer = view.new DorvaZoRenderer();
		ShadowDorvaZoGlobal.clear();
		renderer.onSurfaceChanged(null, 800, 480);
		renderer.onSurfaceChanged(null, 480, 800);
		renderer.onDrawFrame(null);
		DorvaZoBaseGLView.stopSwapBuffer = true;
		renderer.onDrawFrame(null);
		DorvaZoBaseGLView.stopSwapBuffer = false;
		assertEquals("[initGLEnv(), init(800,480), step()]", ShadowDorvaZoGlobal.calls.toString());
	}
}
