package com.DorvaZo.sdk;

import android.content.Context;
import android.view.MotionEvent;

import com.DorvaZo.sdk.service.DorvaZoInformationService;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The game view. Everything the Java side hands to the engine is queued to the GL thread: touches,
 * keys, text input, native messages, socket data and end-of-play of sounds.
 */
public class DorvaZoGLView extends DorvaZoBaseGLView {

	/**
	 * True between onResume and onPause.
	 */
	public boolean mIsRunning = false;

	private static final int TOUCH_DOWN = 0;
	private static final int TOUCH_UP = 1;
	private static final int TOUCH_MOVE = 2;

	public DorvaZoGLView(Context context) {
		super(context);
		setRenderer(new DorvaZoRenderer());
	}

	@Override
	public void onPause() {
		mIsRunning = false;
		queueEvent(new Runnable() {
			@Override
			public void run() {
				DorvaZoGlobal.onPause();
			}
		});
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mIsRunning = true;
		queueEvent(new Runnable() {
			@Override
			public void run() {
				DorvaZoGlobal.onResume();
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_MOVE) {
			for (int i = 0; i < event.getPointerCount(); i++) {
				queueTouch(TOUCH_MOVE, event, i);
			}
		} else if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
			queueTouch(TOUCH_DOWN, event, event.getActionIndex());
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP
				|| action == MotionEvent.ACTION_CANCEL) {
			queueTouch(TOUCH_UP, event, event.getActionIndex());
		}
		return true;
	}

	private void queueTouch(final int type, MotionEvent event, int index) {
		final int x = (int) event.getX(index);
		final int y = (int) event.getY(index);
		final int pid = event.getPointerId(index);
		queueEvent(new Runnable() {
			@Override
			public void run() {
				DorvaZoGlobal.touchEvent(type, x, y, pid);
			}
		});
	}

	/**
	 * type 0 is key down, 1 key up.
	 */
	public void onKeyEvent(final int type, final int keyCode) {
		queueEvent(new Runnable() {
			@Override
			public void run() {
				DorvaZoGlobal.keyEvent(type, keyCode);
			}
		});
	}

	public void nativeMessage(final int type, final int code, final String body) {
		queueEvent(new Runnable() {
			@Override
			public void run() {
				DorvaZoGlobal.nativeMessage(type, code, body);
			}
		});
	}

	/**
	 * The socket's reader thread waits until the client has handed the buffer to the engine.
	 */
	public void socketMessage(final int socketIndex, final int type, final byte[] buffer, final int size) {
		queueEvent(new Runnable() {
			@Override
			public void run() {
				DorvaZoGlobal.ms_c_SocketClient.SocketMessage(socketIndex, type, buffer, size);
			}
		});
	}

	/**
	 * Typed text; "\u0008" is one backspace.
	 */
	public void onInputEvent(final String text) {
		queueEvent(new Runnable() {
			@Override
			public void run() {
				inputEvent(text);
			}
		});
	}

	/**
	 * A sound has ended: obj is the media client's player object or a MediaPlayer of its handleMap.
	 * The engine gets the handle it opened the sound with.
	 */
	public void mediaMessage(final Object obj) {
		final DorvaZoMediaClient media = DorvaZoGlobal.mGameActivity.getMedia();
		int handle = -1;
		if (obj instanceof DorvaZoMediaClient.PlayerObject) {
			for (DorvaZoMediaClient.Handle h : media.handleAndObject.keySet()) {
				if (media.handleAndObject.get(h) == obj) {
					handle = h.getValue();
				}
			}
		} else if (media.handleMap.get(obj) != null) {
			handle = media.handleMap.get(obj);
		}
		if (handle == -1) {
			return;
		}
		final int h = handle;
		queueEvent(new Runnable() {
			@Override
			public void run() {
				DorvaZoMediaClient.MediaCompletJni(h);
			}
		});
	}

	public static native void inputEvent(String text);

	class DorvaZoRenderer implements Renderer {

		private boolean mInited = false;

		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		}

		@Override
		public void onSurfaceChanged(GL10 gl, int width, int height) {
			if (!mInited) {
				mInited = true;
				DorvaZoGlobal.initGLJni(width, height);
			}
		}

		@Override
		public void onDrawFrame(GL10 gl) {
			if (!stopSwapBuffer) {
				DorvaZoGlobal.stepDraw();
				DorvaZoInformationService.addFrame();
			}
		}
	}
}
