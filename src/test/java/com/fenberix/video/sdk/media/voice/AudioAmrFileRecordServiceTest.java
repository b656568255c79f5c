/*
 * Checks that a failed start leaves AudioAmrFileRecordService not recording, so that a later start
 * with a usable folder still succeeds.
 */
package com.fenberix.video.sdk.media.voice;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AudioAmrFileRecordServiceTest {
	@Test
	public void aRecordingThatFailsToStartLetsTheNextOneStart() throws Exception {
		AudioAmrFileRecordService service = new AudioAmrFileRecordService(RuntimeEnvironment.getApplication());
		// a file where the recording's folder should be: the temp file can't be made
		File blocked = File.createTempFile("rec", ".tmp");
		// The folder path lies below a regular file and cannot be created, so this start returns
		// false.
		assertFalse(service.startRecord(new File(blocked, "rec").getPath(), null, 0, 60000));
		assertFalse(service.isRecording());
		File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rec");
		// A folder under getFilesDir can be created, so this start returns true and the service
		// reports that it is recording.
		assertTrue(service.startRecord(dir.getPath(), null, 0, 60000));
		assertTrue(service.isRecording());
	}
}
