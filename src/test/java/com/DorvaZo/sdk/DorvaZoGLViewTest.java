/*
 * Checks the GL view's renderer without a real surface: two surface changes must set up the engine
 * once with the first size, and each frame steps the engine except while stopSwapBuffer is set.
 */
package com.DorvaZo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DorvaZoGLViewTest {

	/** Robolectric has no GL surface: the test calls the renderer on a thread of its own, as GL does. */
	@Test
	public void rendererStartsEngineOnceAndStepsUnlessWebPageCovers() throws Exception {
		DorvaZoGLView view = new DorvaZoGLView(RuntimeEnvironment.getApplication());
		// The renderer is an inner class, so it is created through the view instance.
		final DorvaZoGLView.DorvaZoRenderer renderer = view.new DorvaZoRenderer();
		ShadowDorvaZoGlobal.clear();
		// A failed assertion on the GL thread would not fail the test by itself, so it is handed
		// back and checked after join.
		final AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Thread gl = new Thread("GLThread 1") {
			@Override
			public void run() {
				try {
					renderer.onSurfaceChanged(null, 800, 480);
					// The rotated size must not cause a second init.
					renderer.onSurfaceChanged(null, 480, 800);
					renderer.onDrawFrame(null);
					DorvaZoBaseGLView.stopSwapBuffer = true;
					renderer.onDrawFrame(null);
					DorvaZoBaseGLView.stopSwapBuffer = false;
					renderer.onDrawFrame(null);
				} catch (Throwable t) {
					failure.set(t);
				}
			}
		};
		gl.start();
		gl.join();
		assertNull(failure.get());
		assertEquals("[initGLEnv(), init(800,480), step(), step()]", ShadowDorvaZoGlobal.calls.toString());
	}
}
