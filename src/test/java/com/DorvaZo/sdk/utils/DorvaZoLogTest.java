/*
 * Checks that DorvaZoLog.init reads loggerConfig.xml from a folder under WORKPATH, sets the level
 * and turns tags on or off, and that logged lines go to Android.log in that folder. It also checks
 * that padded or non-numeric values do not make init throw.
 */
package com.DorvaZo.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.DorvaZo.sdk.DorvaZoGlobal;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DorvaZoLogTest {

	@Test
	public void loggerConfigTurnsTagsOnAndLogsGoToFile() throws Exception {
		File dir = new File(DorvaZoGlobal.WORKPATH, "logs");
		dir.mkdirs();
		FileWriter config = new FileWriter(new File(dir, "loggerConfig.xml"));
		// buglevel 2 sets the level and http 1 turns the HTTP tag on; MEDIA has no entry, so its
		// messages are dropped.
		config.write("<logger><buglevel>2</buglevel><http>1</http></logger>");
		config.close();
		DorvaZoLog.init("logs");
		DorvaZoLog.d(DorvaZoLog.Tag.HTTP, "request sent");
		DorvaZoLog.d(DorvaZoLog.Tag.MEDIA, "not logged");
		// Read straight after the calls with no wait, so the lines must already be in the file
		// when d returns.
		String log = new String(Files.readAllBytes(new File(dir, "Android.log").toPath()), "UTF-8");
		assertTrue(log.contains(" : request sent"));
		assertTrue(!log.contains("not logged"));
	}

	@Test
	public void spacedOrWordyConfigValuesDoNotThrowFromInit() throws Exception {
		File dir = new File(DorvaZoGlobal.WORKPATH, "logs2");
		dir.mkdirs();
		FileWriter config = new FileWriter(new File(dir, "loggerConfig.xml"));
		// The buglevel value is surrounded by newlines and spaces, and media holds a word rather
		// than a number.
		config.write("<logger>\n  <buglevel>\n    3\n  </buglevel>\n  <media>on</media>\n</logger>");
		config.close();
		DorvaZoLog.init("logs2");
		// The padded "3" is still taken as the level.
		assertEquals(3, DorvaZoLog.LEVEL);
	}
}
