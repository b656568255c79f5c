package com.DorvaZo.sdk;

import android.content.res.AssetManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Engine stand-in: records what the native audio engine receives from DorvaZoMediaClient, e.g.
 * "createPlayer(game/a.mp3)", "PLAY(101,false,1)", "SETVOLUME(101,0)", "PAUSE(101)", "RESUME(101)",
 * "STOP(101)", "destroyPlayerObject(101)", "MediaCompletJni(7)". As the engine does, createPlayer
 * makes a player only for a file (no AssetManager) or an asset (with one) that exists, and reports it
 * through setPlayerObjectAndPlayerItf (objects 101, 102, ..., interfaces 201, 202, ...); otherwise it
 * answers false. Call clear() first.
 */
@Implements(value = DorvaZoMediaClient.class, isInAndroidSdk = false)
public class ShadowDorvaZoMediaClient {

	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * clear() never resets this count, so handles keep rising across tests in one run: the second
	 * player ever made gets object 102 and interface 202, even after a clear.
	 */
	private static int players = 0;

	@RealObject
	private DorvaZoMediaClient realMedia;

	public static void clear() {
		calls.clear();
	}

	@Implementation
	protected boolean createPlayer(AssetManager mgr, String name) {
		calls.add("createPlayer(" + name + ")");
		if (mgr == null) {
			if (!new File(name).isFile()) {
				return false;
			}
		} else {
			try {
				mgr.open(name).close();
			} catch (IOException e) {
				return false;
			}
		}
		players++;
		realMedia.setPlayerObjectAndPlayerItf(100 + players, 200 + players);
		return true;
	}

	@Implementation
	protected boolean destroyPlayerObject(int value) {
		calls.add("destroyPlayerObject(" + value + ")");
		return true;
	}

	@Implementation
	protected void STOP(int playerObject) {
		calls.add("STOP(" + playerObject + ")");
	}

	@Implementation
	protected void PLAY(int playerObject, boolean isLoop, int volume) {
		calls.add("PLAY(" + playerObject + "," + isLoop + "," + volume + ")");
	}

	@Implementation
	protected void SETVOLUME(int playerObject, int volume) {
		calls.add("SETVOLUME(" + playerObject + "," + volume + ")");
	}

	@Implementation
	protected void PAUSE(int playerObject) {
		calls.add("PAUSE(" + playerObject + ")");
	}

	@Implementation
	protected void RESUME(int playerObject) {
		calls.add("RESUME(" + playerObject + ")");
	}

	@Implementation
	protected static void MediaCompletJni(int handle) {
		calls.add("MediaCompletJni(" + handle + ")");
	}
}
