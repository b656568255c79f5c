/*
 * Runs the channel layer as the game does. MainActivity's setup starts it, and the tests call
 * Kinside4cpp's static entry points as the engine would. Answers to the engine are recorded in
 * ShadowKinside4cpp.calls, and the SFOnlineHelper stub records its own calls and holds static
 * switches (account, paid, exitPage) that the After method resets. await idles the main looper and
 * polls the calls, because answers can come from other threads. KinsideLocalServer stands in for
 * the order and statistics servers.
 */
package com.dorvazo.kinside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.dorvazo.kinside.db.KHealthDAO;
import com.dorvazo.kinside.db.KNetworkDAO;
import com.dorvazo.kinside.exception.KinsideUnCatchExceptionHandler;
import com.dorvazo.kinside.localserver.KinsideLocalServer;
import com.dorvazo.kinside.service.BindServiceInterface;
import com.dorvazo.kinside.service.KinsideService;
import com.jalredor.swtx.yijie.MainActivity;
import com.jalredor.swtx.yijie.R;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The channel layer as the game runs it: MainActivity starts it, the engine calls Kinside4cpp.
 */
@RunWith(RobolectricTestRunner.class)
public class KinsideTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void startGame() throws Exception {
		// The stub's call log is static, so it is cleared before each start.
		SFOnlineHelper.calls.clear();
		start();
	}

	@After
	public void resetSdk() {
		// Puts the stub's static switches back to the values the other tests expect.
		SFOnlineHelper.account = "player";
		SFOnlineHelper.paid = false;
		SFOnlineHelper.exitPage = true;
	}

	private void start() throws Exception {
		// Cleared before setup, so only this start's calls are seen.
		ShadowKinside4cpp.calls.clear();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// the engine starts its adapter and hears the stored init result
		Kinside4cpp.init();
		await("initSuccess");
		// Cleared once init is confirmed, so each test sees only its own answers.
		ShadowKinside4cpp.calls.clear();
	}

	private String await(String prefix) throws InterruptedException {
		// Up to 300 rounds of 100 ms of looper time plus 10 ms of real sleep, which is about 3 s
		// of real time; the first call with the prefix is returned.
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			for (String call : ShadowKinside4cpp.calls) {
				if (call.startsWith(prefix)) {
					return call;
				}
			}
			Thread.sleep(10);
		}
		fail(prefix + " never reached the engine: " + ShadowKinside4cpp.calls);
		// Never reached, because fail throws.
		return null;
	}

	@Test
	public void mainActivityInitsTheYiJiePlatformFromKinsideCfg() {
		assertEquals("yijieandroid", Kinside4cpp.getChannel());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.img_bg).getVisibility());
		assertTrue(SFOnlineHelper.calls.contains("onCreate"));
		boolean serviceStarted = false;
		// Any started service with the KinsideService component counts.
		for (Intent intent : shadowOf(activity.getApplication()).getAllStartedServices()) {
			serviceStarted |= intent.getComponent() != null
					&& KinsideService.class.getName().equals(intent.getComponent().getClassName());
		}
		assertTrue(serviceStarted);
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof KinsideUnCatchExceptionHandler);
	}

	@Test
	public void initResultReachingTheEnginesHookIsKeptForInit() throws Exception {
		// a fresh process whose engine hands its GL queue over before the platform starts
		Kinside4cpp.initResult = false;
		// Runs each queued task at once on the caller's thread, as a GL queue handed over early.
		Kinside4cpp.threadEnqueue = new Kinside4cpp.GLThreadEnqueue() {
			@Override
			public void enqueue(Runnable runnable) {
				runnable.run();
			}
		};
		try {
			start();
			Kinside4cpp.init();
			// Exactly one initSuccess, so the second init reports the kept result only once.
			assertEquals("[initSuccess]", ShadowKinside4cpp.calls.toString());
		} finally {
			// Static hook, so it is cleared even when the test fails.
			Kinside4cpp.threadEnqueue = null;
		}
	}

	@Test
	public void loginSwitchLogoutAndSdkLogoutReachTheEngine() throws Exception {
		Kinside4cpp.login();
		String login = await("onLoginSuccess:");
		assertEquals("player", Kinside4cpp.getUserName());
		assertEquals("onLoginSuccess:" + Kinside4cpp.getUid() + ",player", login);
		// YiJie gives no nick name, e-mail or avatar: "" as before login
		assertEquals("", Kinside4cpp.getNickName() + Kinside4cpp.getEmail() + Kinside4cpp.getUserAvatar());
		assertFalse(Kinside4cpp.getSessionID().isEmpty());

		SFOnlineHelper.account = "second";
		// A login with another account while logged in is reported as a switch, not a new login.
		Kinside4cpp.login();
		assertEquals("onSwitchUsered:" + Kinside4cpp.getUid() + ",second", await("onSwitchUsered:"));

		Kinside4cpp.logout();
		await("onLogoutSuccess");
		// Logout clears the uid.
		assertEquals("", Kinside4cpp.getUid());

		// The stub returns no account, so the login fails.
		SFOnlineHelper.account = null;
		Kinside4cpp.login();
		await("onLoginFailed:");

		// the player leaves the account inside the SDK
		SFOnlineHelper.loginListener.onLogout(null);
		await("onUserLogout");
	}

	@Test
	public void payNeedsLoginAndAnOrderIdFromTheOrderServer() throws Exception {
		Kinside4cpp.pay("s1", "g1", "r1", "gem", 6.0, 1, "cust", "extra", 1);
		// Paying before login is refused at once.
		await("onPayUnLogin:");

		Kinside4cpp.login();
		await("onLoginSuccess:");
		// no order server: no order id, no platform pay
		Kinside4cpp.pay("s1", "g1", "r1", "gem", 6.0, 1, "cust", "extra", 1);
		// With no server running the order request fails, and the stub's pay is never called.
		assertEquals("onPayFailed:get order id failed", await("onPayFailed:"));
		assertFalse(SFOnlineHelper.calls.contains("pay"));

		KinsideLocalServer server = KinsideLocalServer.start();
		try {
			Kinside4cpp.pay("s1", "g1", "r1", "gem", 19.99, 1, "cust", "extra", 1);
			// The stub is not set to paid, so the platform pay fails with "unpaid".
			assertEquals("onPayFailed:onFailed::unpaid", await("onPayFailed:onFailed"));
			ShadowKinside4cpp.calls.clear();

			SFOnlineHelper.paid = true;
			Kinside4cpp.pay("s1", "g1", "r1", "gem", 6.0, 2, "cust", "extra", 1);
			await("onPaySuccess:");
			// Index 1 is the second order the server received; the first was for the unpaid
			// attempt.
			String orderID = server.orders.get(1).getString("orderID");
			// paid, and nothing else
			assertEquals("[onPaySuccess:" + orderID + "," + orderID + ",cust]", ShadowKinside4cpp.calls.toString());
			assertEquals(orderID, Kinside4cpp.getOrderID());
			assertEquals("gem", server.orders.get(1).getString("product"));
			assertEquals(Kinside4cpp.getUid(), server.orders.get(1).getString("uid"));
			// 6.0 times a count of 2 gives 12, sent to the stub as 1200, that is in hundredths.
			assertEquals(1200, SFOnlineHelper.lastPay[0]);
			assertEquals(orderID, SFOnlineHelper.lastPay[3]);
			// the busy dialog was shown for the order request and is gone
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			// Stopped in finally so the server never outlives the test.
			server.stop();
		}
	}

	@Test
	public void roleReportsReachTheSdk() throws Exception {
		String gameUser = "{\"rolecreatetime\":\"1500000000\"}";
		Kinside4cpp.createRole("7", "Seven", "hero", gameUser, "r9", 1);
		// Role data order: role id, role name, level, then the first two arguments.
		assertEquals("[r9, hero, 1, 7, Seven]", java.util.Arrays.toString(SFOnlineHelper.roleData));
		// rolecreatetime from the game-user JSON is sent as roleCTime.
		assertEquals("1500000000", new JSONObject(SFOnlineHelper.data.get("createrole")).getString("roleCTime"));
		Kinside4cpp.enterGame("7", "Seven", "hero", gameUser, "r9", 2);
		assertEquals("2", new JSONObject(SFOnlineHelper.data.get("enterServer")).getString("roleLevel"));
		Kinside4cpp.roleUpgrade("7", "Seven", "hero", gameUser, "r9", 3);
		assertEquals("3", new JSONObject(SFOnlineHelper.data.get("levelup")).getString("roleLevel"));
	}

	@Test
	public void backOpensTheExitPageThatFinishesTheGameAndTellsTheEngine() throws Exception {
		// The stub reports an exit page and no user center, feedback or BBS.
		assertEquals(1, Kinside4cpp.hasExitPage());
		assertEquals(0, Kinside4cpp.hasUserCenter() + Kinside4cpp.hasFeedBack() + Kinside4cpp.hasBBS());

		// true means the back key was consumed.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(SFOnlineHelper.calls.contains("exit"));
		assertTrue(activity.isFinishing());
		await("onRealExit");
	}

	@Test
	public void withoutAnExitPageTheGamesOwnDialogAsks() throws Exception {
		SFOnlineHelper.exitPage = false;
		// Cancel runs first so the activity is still alive for the OK round.
		for (int button : new int[] { DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE }) {
			assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
			AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
			ask.getButton(button).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(ask.isShowing());
			// Cancel: the game goes on; OK: it finishes
			assertEquals(button == DialogInterface.BUTTON_POSITIVE, activity.isFinishing());
		}
	}

	@Test
	public void lifecycleReachesTheSdk() {
		SFOnlineHelper.calls.clear();
		controller.pause().stop().restart().start().resume();
		// The expected sequence has no onStart.
		assertEquals("[onPause, onStop, onRestart, onResume]", SFOnlineHelper.calls.toString());
	}

	@Test
	public void crashIsQueuedAndSentToTheStatisticsServer() throws Exception {
		final List<Throwable> passedOn = new ArrayList<Throwable>();
		final List<Integer> boundWhenPassedOn = new ArrayList<Integer>();
		// Installed before start(), so the platform's handler, installed next, passes the crash on
		// to this one.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread t, Throwable e) {
				passedOn.add(e);
				// the platform's handler ends the process here
				boundWhenPassedOn.add(shadowOf(activity.getApplication()).getBoundServiceConnections().size());
			}
		});
		start();
		Application app = activity.getApplication();
		// the service binds and is told to exit
		final List<String> told = new ArrayList<String>();
		// Stands in for KinsideService's binder and records the exit request.
		class ServiceBinder extends Binder implements BindServiceInterface {
			@Override
			public Handler getServiceHandler() {
				return new Handler(Looper.getMainLooper());
			}

			@Override
			public void setShouldServiceExit() {
				told.add("exit");
			}
		}
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(activity, KinsideService.class), new ServiceBinder());
		KinsideLocalServer server = KinsideLocalServer.start();
		try {
			final IllegalStateException boom = new IllegalStateException("boom");
			// a thread other than the one that installed the handler
			Thread gl = new Thread("GLThread 9") {
				@Override
				public void run() {
					throw boom;
				}
			};
			gl.start();
			gl.join();
			// Lets the posted exit request reach the service.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("[exit]", told.toString());
			assertEquals(java.util.Collections.singletonList(boom), passedOn);
			// One connection was still bound when the crash was passed on.
			assertEquals("[1]", boundWhenPassedOn.toString());
			// The statistics upload runs on its own thread, so this polls for up to about 3 s.
			for (int i = 0; i < 300 && server.statistics.isEmpty(); i++) {
				Thread.sleep(10);
			}
			assertEquals("crash", server.statistics.get(0).get("type"));
			assertTrue(server.statistics.get(0).get("info").contains("boom"));
			Map<String, String> health = null;
			// Polls until the health row shows one record sent and none waiting.
			for (int i = 0; i < 300; i++) {
				List<Map<String, String>> rows = new KHealthDAO(app).listHealthMaps(null);
				health = rows.isEmpty() ? null : rows.get(0);
				if (health != null && "1".equals(health.get("nsend")) && "0".equals(health.get("nwait"))) {
					break;
				}
				Thread.sleep(10);
			}
			assertEquals("1", health.get("nsend"));
			assertEquals("0", health.get("nwait"));
			// Nothing is left in the network queue.
			assertTrue(new KNetworkDAO(app).listNetworkMaps(null).isEmpty());
		} finally {
			server.stop();
		}
	}
}
