/*
 * Runs the information service through create, bind, unbind and destroy with no game activity set,
 * and passes as long as nothing throws.
 */
package com.DorvaZo.sdk.service;

import com.DorvaZo.sdk.DorvaZoGlobal;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DorvaZoInformationServiceTest {

	@Test
	public void serviceWithoutGameActivityBindsUnbindsAndStops() {
		// Static field, so clearing it here makes the service run without any game activity.
		DorvaZoGlobal.mGameActivity = null;
		Robolectric.buildService(DorvaZoInformationService.class, new Intent()).create().bind().unbind().destroy();
	}
}
