package com.EvveTor.sdk.baseactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.DorvaZo.sdk.DorvaZoAssets;
import com.DorvaZo.sdk.DorvaZoGlobal;
import com.DorvaZo.sdk.DorvaZoInput;
import com.DorvaZo.sdk.ShadowDorvaZoGLView;
import com.DorvaZo.sdk.ShadowDorvaZoGlobal;
import com.DorvaZo.sdk.ShadowDorvaZoMediaClient;
import com.DorvaZo.sdk.bean.DorvaZoShowInformationBean;
import com.DorvaZo.sdk.service.DorvaZoInformationInterface;
import com.DorvaZo.sdk.service.DorvaZoInformationService;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.dorvazo.kinside.Kinside;
import com.dorvazo.kinside.callback.KinsideInitListener;
import com.jalredor.swtx.yijie.NULL;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class DorvaZoBaseGameActivityTest {

	private ActivityController<DorvaZoBaseGameActivity> controller;
	private DorvaZoBaseGameActivity activity;

	@Before
	public void boot() {
		DorvaZoGlobal.ms_str_ProjectPath = "game";
		DorvaZoBaseGameActivity.mStartedInformationService = false;
		controller = Robolectric.buildActivity(DorvaZoBaseGameActivity.class).setup();
		activity = controller.get();
		ShadowDorvaZoGlobal.clear();
	}

	@After
	public void quiet() {
		DorvaZoLog.showAllLogs = false;
	}

	/** As MainActivity does: the SDK center and the asset copy are the two start-up parts. */
	private void enterGame() throws Exception {
		activity.enterGame(activity, new NULL(activity, activity.baseGameActivityHandler));
		new DorvaZoAssets(activity).Copy(activity.baseGameActivityHandler);
		idleUntilGameShown();
	}

	private void idleUntilGameShown() throws Exception {
		for (int i = 0; i < 100 && (activity.mView.getVisibility() != View.VISIBLE); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	@Test
	public void bootHoldsWakeLockAndWrapsLayoutUnderSplash() {
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertEquals(View.GONE, activity.mView.getVisibility());
		assertEquals(View.VISIBLE, activity.mSplash.getVisibility());
		assertNotNull(activity.mSplash.getBackground());
		FrameLayout content = activity.findViewById(android.R.id.content);
		FrameLayout main = (FrameLayout) content.getChildAt(0);
		assertEquals(2, main.getChildCount());
		assertSame(activity.mSplash.getParent(), main.getChildAt(0));
	}

	@Config(qualifiers = "w320dp-h470dp")
	@Test
	public void screenTooSmallShowsFatalDialog() throws Exception {
		activity.enterGame(activity, new NULL(activity, activity.baseGameActivityHandler));
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(com.jalredor.swtx.yijie.R.string.mirage_screen_size_small),
				shadowOf(dialog).getMessage().toString());
		assertEquals(View.GONE, activity.mView.getVisibility());
	}

	@Test
	public void backKeyAsksSdkToExit() throws Exception {
		// With Kinside's platform up, NULL hands back to its exit page, whose exit finishes the game.
		Kinside.getInstance().initPlatform(activity, (KinsideInitListener) null);
		enterGame();
		SFOnlineHelper.calls.clear();
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(SFOnlineHelper.calls.contains("exit"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void keysTouchesAndTextReachEngine() throws Exception {
		enterGame();
		ShadowDorvaZoGLView.clear();
		activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		activity.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
		activity.mView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
		assertTrue(ShadowDorvaZoGlobal.waitFor("keyEvent(0,29)", 2000));
		assertTrue(ShadowDorvaZoGlobal.waitFor("keyEvent(1,29)", 2000));
		assertTrue(ShadowDorvaZoGlobal.waitFor("touchEvent(0,10,20,0)", 2000));

		activity.mInput.open("ab");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, activity.mEdit.getVisibility());
		activity.mEdit.append("c");
		activity.mEdit.getText().delete(0, 1);
		assertTrue(ShadowDorvaZoGLView.waitFor("inputEvent(c)", 2000));
		assertTrue(ShadowDorvaZoGLView.waitFor("inputEvent(\u0008)", 2000));
		activity.mEdit.getText().insert(0, "x");
		assertTrue(ShadowDorvaZoGLView.waitFor("inputEvent(x)", 2000));

		activity.closeSoftInput();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, activity.mEdit.getVisibility());
		assertTrue(!DorvaZoInput.isOpen);
	}

	@Test
	public void soundsPlayPauseWithActivityAndReportTheirEnd() throws Exception {
		enterGame();
		ShadowDorvaZoMediaClient.clear();
		File mp3 = new File(DorvaZoGlobal.WORKPATH + "game/a.mp3");
		mp3.getParentFile().mkdirs();
		Files.write(mp3.toPath(), new byte[1]);
		Object sound = activity.getMedia().Open(7, mp3.getPath());
		assertNotNull(sound);
		activity.getMedia().Play(sound, 0, 1);
		activity.getMedia().SetVolume(sound, 1000);
		assertEquals("createPlayer(" + mp3.getPath() + ")", ShadowDorvaZoMediaClient.calls.get(0));
		int player = Integer.parseInt(ShadowDorvaZoMediaClient.calls.get(1).replaceAll("PLAY\\((\\d+),.*", "$1"));
		assertEquals("PLAY(" + player + ",false,1)", ShadowDorvaZoMediaClient.calls.get(1));
		assertEquals("SETVOLUME(" + player + ",0)", ShadowDorvaZoMediaClient.calls.get(2));

		controller.pause();
		assertTrue(ShadowDorvaZoMediaClient.calls.contains("PAUSE(" + player + ")"));
		controller.resume();
		assertTrue(ShadowDorvaZoMediaClient.calls.contains("RESUME(" + player + ")"));

		activity.getMedia().endPlay(player + 100);
		assertTrue(ShadowDorvaZoGlobal.waitFor(ShadowDorvaZoMediaClient.calls, "MediaCompletJni(7)", 2000));
		activity.getMedia().Close(sound);
		assertTrue(ShadowDorvaZoMediaClient.calls.contains("STOP(" + player + ")"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(ShadowDorvaZoGlobal.waitFor(ShadowDorvaZoMediaClient.calls, "destroyPlayerObject(" + player + ")", 2000));
		assertNull(activity.getMedia().Open(8, DorvaZoGlobal.WORKPATH + "game/none.mp3"));
	}

	@Test
	public void debugStartsInformationOverlayWithFrameRates() throws Exception {
		activity.mProperties.setProperty("DEBUG", "true");
		enterGame();
		Intent started = shadowOf(activity).getNextStartedService();
		assertEquals(DorvaZoInformationService.class.getName(), started.getComponent().getClassName());

		// The service's clock is Robolectric's: 1000 frames in one (simulated) second before its
		// first tick, 100 ms after start.
		DorvaZoInformationService service = Robolectric.buildService(DorvaZoInformationService.class).create().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		for (int i = 0; i < 1000; i++) {
			DorvaZoInformationService.addFrame();
		}
		final AtomicReference<String> frames = new AtomicReference<String>();
		((DorvaZoInformationInterface) service.onBind(started)).addObserver(new Observer() {
			@Override
			public void update(Observable o, Object bean) {
				String text = ((DorvaZoShowInformationBean) bean).getFrames();
				if (text != null && frames.get() == null) {
					frames.set(text);
				}
			}
		});
		for (int i = 0; i < 200 && frames.get() == null; i++) {
			Thread.sleep(10);
		}
		service.onUnbind(started);
		float average = Float.parseFloat(frames.get().replaceAll("^[^>]*><B>([0-9.]+)<.*$", "$1"));
		assertTrue(frames.get(), average > 900 && average <= 1000);
	}
}
