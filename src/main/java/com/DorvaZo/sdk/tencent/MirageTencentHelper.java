/*
 * Each private native has a public ...Wapper that queues the call through send2GL, so the engine
 * is entered on the GL thread whatever thread the platform reports on. The wrapper returns at
 * once, and the engine sees the result later. Arguments are captured as finals and passed
 * unchanged, and nothing is kept between calls. The three public natives have no wrapper and run
 * on whatever thread calls them.
 */
package com.DorvaZo.sdk.tencent;

import com.DorvaZo.sdk.DorvaZoGlobal;

/**
 * 腾讯平台结果回传引擎：on...Wapper 在 GL 线程上调用对应的 native 方法
 */
public class MirageTencentHelper {

	/**
	 * Public with no wrapper: unlike the private natives below, this is not moved to the GL thread
	 * here.
	 */
	public static native void onLoginSuccess();

	public static native void onNeedLoginMsg(String msg);

	public static native void onWakeUpMsg(String msg);

	/**
	 * Private, so callers reach it only through onLoginErrWapper and thus only on the GL thread.
	 */
	private static native void onLoginErr(String msg);

	private static native void onShareResult(int ret, String msg);

	private static native void onGetUserInfo(String json);

	private static native void onGetGameFriendsInfo(String json);

	/**
	 * The int and the String reach the engine exactly as the wrapper got them.
	 */
	private static native void onGetNearbyPersonInfo(int ret, String json);

	private static native void onFeedBackResult(int ret);

	private static native void onCheckUpdateResult(String json);

	private static native void onUpdateProgress(int type, String json);

	private static native void onPaySucc(String json);

	private static native void onPayErr(String msg);

	private static native void onPayUnknow(String json);

	/**
	 * Takes no arguments, so the engine learns only that the call returned.
	 */
	private static native void onAddQQFriendResult();

	private static native void onJoinGroupResult();

	private static native void onBindGroupResult();

	public static void onLoginErrWapper(final String msg) {
		// Queues rather than runs: the wrapper returns before the engine sees msg.
		DorvaZoGlobal.send2GL(new Runnable() {
			@Override
			public void run() {
				onLoginErr(msg);
			}
		});
	}

	public static void onShareResultWapper(final int ret, final String msg) {
		DorvaZoGlobal.send2GL(new Runnable() {
			@Override
			public void run() {
				onShareResult(ret, msg);
			}
		});
	}

	public static void onGetUserInfoWapper(final String json) {
		DorvaZoGlobal.send2GL(new Runnable() {
			@Override
			public void run() {
				onGetUserInfo(json);
			}
		});
	}

	public static void onGetGameFriendsInfoWapper(final String json) {
		DorvaZoGlobal.send2GL(new Runnable() {
			@Override
			public void run() {
				onGetGameFriendsInfo(json);
			}
		});
	}

	/**
	 * Captures ret and json as they are at call time; later changes by the caller cannot reach the
	 * queued call.
	 */
	public static void onGetNearbyPersonInfoWapper(final int ret, final String json) {
		DorvaZoGlobal.send2GL(new Runnable() {
			@Override
			public void run() {
				onGetNearbyPersonInfo(ret, json);
			}
		});
	}

	public static void onFeedBackResultWapper(final int ret) {
		DorvaZoGlobal.send2GL(new Runnable() {
			@Override
			public void run() {
				onFeedBackResult(ret);
			}
		});
	}

	public static void onCheckUpdateResultWapper(final String json) {
		DorvaZoGlobal.send2GL(new Runnable() {
			@Override
			public void run() {
				onCheckUpdateResult(json);
			}
		});
	}

	/**
	 * type and json travel together in one queued call, so the engine always gets them as a pair.
	 */
	public static void onUpdateProgressWapper(final int type, final String json) {
		DorvaZoGlobal.send2GL(new Runnable() {
			@Override
			public void run() {
				onUpdateProgress(type, json);
			}
		});
	}

	public static void onPaySuccWapper(final String json) {
		DorvaZoGlobal.send2GL(new Runnable() {
			@Override
			public void run() {
				onPaySucc(json);
			}
		});
	}

	public static void onPayErrWapper(final String msg) {
		DorvaZoGlobal.send2GL(new Runnable() {
			@Override
			public void run() {
				onPayErr(msg);
			}
		});
	}

	public static void onPayUnknowWapper(final String json) {
		DorvaZoGlobal.send2GL(new Runnable() {
			@Override
			public void run() {
				onPayUnknow(json);
			}
		});
	}

	/**
	 * Even with no data to pass, the call still changes threads, so this native also runs only on
	 * the GL thread.
	 */
	public static void onAddQQFriendResultWapper() {
		DorvaZoGlobal.send2GL(new Runnable() {
			@Override
			public void run() {
				onAddQQFriendResult();
			}
		});
	}

	public static void onJoinGroupResultWapper() {
		DorvaZoGlobal.send2GL(new Runnable() {
			@Override
			public void run() {
				onJoinGroupResult();
			}
		});
	}

	public static void onBindGroupResultWapper() {
		DorvaZoGlobal.send2GL(new Runnable() {
			@Override
			public void run() {
				onBindGroupResult();
			}
		});
	}
}
