/*
 * Launches the app through MySplashActivity and the intent it starts, then drives MainActivity
 * until the game view shows. launch() runs the main looper, calls surfaceCreated on the video
 * view's callbacks by hand, and polls while the asset copy runs on its own thread. The tests check
 * the visible views, the DorvaZoGlobal statics and the onResume call, then an intro video that
 * cannot be read, and a missing config.properties.
 */
package com.jalredor.swtx.yijie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.DemoApplication;
import com.DorvaZo.sdk.DorvaZoGlobal;
import com.DorvaZo.sdk.ShadowDorvaZoGlobal;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The start: the app launched the way Android launches it, from the launcher with the manifest's
 * application, driven to the game screen. startReachesTheGameScreen prints what shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class LaunchTest {

	private MainActivity launch() throws Exception {
		ShadowDorvaZoGlobal.clear();
		// Robolectric is expected to use the manifest's DemoApplication, so launch checks this
		// before going further.
		assertTrue(RuntimeEnvironment.getApplication() instanceof DemoApplication);
		MySplashActivity splash = Robolectric.buildActivity(MySplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The splash hands over by starting an Intent and finishing, and MainActivity is built
		// from that same Intent so that anything it carries reaches the game.
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertTrue(splash.isFinishing());
		MainActivity game = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// Platform init shows the video view a second later; Android then creates its surface.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		SurfaceView video = game.findViewById(R.id.surface);
		assertEquals(View.VISIBLE, video.getVisibility());
		// The intro plays above the splash image.
		ViewGroup frame = (ViewGroup) video.getParent();
		assertEquals(video, frame.getChildAt(frame.getChildCount() - 1));
		// The fake surface holder only records callbacks, so each one is told by hand that the
		// surface exists.
		for (SurfaceHolder.Callback callback : shadowOf(video).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(video.getHolder());
		}
		// The asset copy runs on its own thread: wait for both start-up parts and the logo time.
		for (int i = 0; i < 200 && (game.mView == null || game.mView.getVisibility() != View.VISIBLE); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		// The loop ends without failing if the view never shows, and callers assert on mView
		// themselves.
		return game;
	}

	/**
	 * Prints the visible view tree depth first with each view's size; a hidden view leaves its
	 * whole subtree out of the output.
	 */
	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		System.out.println(indent + view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}

	@Test
	public void startReachesTheGameScreen() throws Exception {
		MainActivity game = launch();
		System.out.println("Visible on " + game.getClass().getSimpleName() + " (project " + DorvaZoGlobal.ms_str_ProjectPath + "):");
		print(game.getWindow().getDecorView(), "  ");
		// getLatestDialog can return a dialog that was shown and then closed, so isShowing decides
		// both the printed title and the assertion.
		Dialog dialog = ShadowDialog.getLatestDialog();
		System.out.println("Dialog: " + (dialog != null && dialog.isShowing() ? shadowOf(dialog).getTitle() : "none"));

		assertEquals(View.VISIBLE, game.mView.getVisibility());
		assertEquals(View.GONE, game.mSplash.getVisibility());
		assertTrue(dialog == null || !dialog.isShowing());
		// By now the game view is also published as DorvaZoGlobal.ms_c_GLView, and the HTTP and
		// socket clients exist.
		assertSame(game.mView, DorvaZoGlobal.ms_c_GLView);
		assertNotNull(DorvaZoGlobal.ms_c_HttpClient);
		assertNotNull(DorvaZoGlobal.ms_c_SocketClient);
		// onResume() is expected among the recorded engine calls, with 2000 given as the limit.
		assertTrue(ShadowDorvaZoGlobal.waitFor("onResume()", 2000));
	}

	@Test
	public void unreadableIntroVideoStartsTheGame() throws Exception {
		// An empty game/CG.mp4 on external storage is registered to throw IOException in
		// MediaPlayer, and launch must still reach the game view.
		File video = new File(Environment.getExternalStorageDirectory(), "game/CG.mp4");
		video.getParentFile().mkdirs();
		video.createNewFile();
		ShadowMediaPlayer.addException(DataSource.toDataSource(video.getAbsolutePath()), new IOException("unreadable"));
		assertEquals(View.VISIBLE, launch().mView.getVisibility());
	}

	/** MainActivity without config.properties in its assets. */
	public static class NoConfigActivity extends MainActivity {
		@Override
		public AssetManager getAssets() {
			// A new AssetManager holds no config.properties, so start-up ends in the fatal dialog.
			return new AssetManager();
		}
	}

	@Test
	public void missingConfigShowsTheFatalDialog() {
		NoConfigActivity game = Robolectric.buildActivity(NoConfigActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(game.getString(R.string.mirage_dialog_err_app_content),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The click on the surface after the dialog only has to run without an exception; nothing
		// is asserted about it.
		game.findViewById(R.id.surface).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
