/*
 * Checks the YaYaVoiceHelper statics that carry the engine's voice calls to FenberixVideoTroops.
 * Each test passes its arguments through the DorvaZoSDKCenter, runs a helper static through
 * call(), and then drains the main looper so that posted callbacks run. Events bound for the
 * engine are read back from ShadowDorvaZoGlobal as nativeMessage(7,code,body) entries, where 7 is
 * the handle given at init. codes() turns them into an ordered list of codes and body() returns
 * the latest body for one code. The tests cover init, a troop session, playback flags, recording
 * and playback, speech recognition and a call with the wrong number of parameters.
 */
package com.dravano.engine.nativehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.DorvaZo.sdk.DorvaZoGlobal;
import com.DorvaZo.sdk.ShadowDorvaZoGlobal;
import com.DorvaZo.sdk.platform.DorvaZoSDKCenter;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.fenberix.video.sdk.FenberixVideoTroops;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The voice bridge as the engine drives it: params through the SDK center, then a YaYaVoiceHelper static. */
@RunWith(RobolectricTestRunner.class)
public class YaYaVoiceHelperTest {
	/**
	 * Prefix of every event for handle 7, the handle passed to init in setUp.
	 */
	private static final String MSG = "nativeMessage(7,";
	private DorvaZoSDKCenter center;

	@Before
	public void setUp() {
		DorvaZoBaseGameActivity activity = Robolectric.buildActivity(DorvaZoBaseGameActivity.class).get();
		DorvaZoGlobal.ms_str_ProjectPath = "game";
		// the SDK center registers YaYaVoiceHelper when FenberixVideoTroops is present
		center = new DorvaZoSDKCenter(activity, new Handler(Looper.getMainLooper()), null, null);
		// Init takes handle 7 and app id 500066, with the other two values passed as zero; clear
		// then runs so that each test sees only its own events.
		call(YaYaVoiceHelper::DorvaZoYWinitWithAppId, "7", "500066", "0", "0");
		ShadowDorvaZoGlobal.clear();
	}

	/**
	 * Queues the params, runs the static, then idles the main looper so that callbacks the helper
	 * posted there have run before any assertion. The static's String return is handed back for
	 * getters such as DorvaZoYWisPausePlayAudio.
	 */
	private String call(Supplier<String> method, String... params) {
		for (String p : params) {
			center.setStringParam(p);
		}
		center.endAddParams();
		String result = method.get();
		shadowOf(Looper.getMainLooper()).idle();
		return result;
	}

	private static List<Integer> codes() {
		List<Integer> codes = new ArrayList<Integer>();
		// A copy of calls is iterated, so entries added while the loop runs cannot disturb it.
		for (String c : new ArrayList<String>(ShadowDorvaZoGlobal.calls)) {
			if (c.startsWith(MSG)) {
				// The code is the text between the prefix and the next comma, so
				// nativeMessage(7,10005,{...}) gives 10005.
				codes.add(Integer.valueOf(c.substring(MSG.length(), c.indexOf(',', MSG.length()))));
			}
		}
		return codes;
	}

	/** Body of the last event with this code. */
	private static String body(int code) {
		// Each later match overwrites the earlier one, so the last event with the code wins, and
		// null means none arrived; the body runs from after "code," up to the final parenthesis.
		String body = null;
		for (String c : new ArrayList<String>(ShadowDorvaZoGlobal.calls)) {
			if (c.startsWith(MSG + code + ",")) {
				body = c.substring((MSG + code + ",").length(), c.length() - 1);
			}
		}
		return body;
	}

	@Test
	public void startInitialisesTheVoiceService() {
		// MApplication.onCreate, then DorvaZoYWinitWithAppId
		assertSame(RuntimeEnvironment.getApplication(), FenberixVideoTroops.getApplication());
		assertEquals("500066", FenberixVideoTroops.getApplicationAppId());
		assertEquals("500066", FenberixVideoTroops.getInstance().getAppId());
	}

	@Test
	public void troopSessionAnswersReachTheEngine() throws Exception {
		// 10005 answers the binding login and carries the 42 passed here as yunvaid; the tt token
		// is also stored on the SDK.
		call(YaYaVoiceHelper::DorvaZoYWLoginBindingWithTT, "42", "tt-1", "1", "1", "9");
		assertEquals("{\"result\":0,\"msg\":\"\",\"yunvaid\":42,\"modeType\":1,\"leader\":true}", body(10005));
		assertEquals("tt-1", FenberixVideoTroops.getInstance().getBindingTt());

		// Turning the mic on gives 10009 and a 10018 state event; codes() below shows that a 10017
		// event also arrives before 10019.
		call(YaYaVoiceHelper::DorvaZoYWChatMic, "1", "");
		assertEquals("{\"result\":0,\"msg\":\"\",\"onoff\":1}", body(10009));
		assertEquals("{\"state\":1,\"msg\":\"\",\"type\":0}", body(10018));
		call(YaYaVoiceHelper::DorvaZoYWMicModeSettingWithmodeType, "2");
		// Asking for mode 2 still reports modeType 1 in 10019.
		assertEquals("{\"modeType\":1,\"isLeader\":true}", body(10019));

		call(YaYaVoiceHelper::DorvaZoYWsendTextMessage, "hi", "bob");
		JSONObject text = new JSONObject(body(10008));
		// chatRoomId is the room 9 from the login, not an argument of this call.
		assertEquals("9", text.getString("chatRoomId"));
		assertEquals("hi", text.getString("text"));

		// The voice file is created under getAppWorkPath, and the send is given only the name
		// relative to that path.
		File voice = new File(DorvaZoGlobal.getAppWorkPath(), "v.amr");
		voice.getParentFile().mkdirs();
		voice.createNewFile();
		call(YaYaVoiceHelper::DorvaZoYWsendVoiceMessage, "v.amr", "3", "bob");
		JSONObject upload = new JSONObject(body(10013));
		assertEquals(0, upload.getInt("result"));
		assertEquals(voice.getPath(), upload.getString("filePath"));
		// 10013 reports the upload with the full path, and 10012 then carries the same voiceUrl.
		assertEquals(upload.getString("voiceUrl"), new JSONObject(body(10012)).getString("voiceUrl"));

		// Logging in again with seq 43 accounts for the 10016 and the second 10005 in the list,
		// and logout ends the list with 10006.
		call(YaYaVoiceHelper::DorvaZoYWLoginWithSeq, "43", "0", "0", "9");
		call(YaYaVoiceHelper::DorvaZoYWLogout);
		assertEquals(Arrays.asList(10005, 10009, 10018, 10017, 10019, 10008, 10013, 10012, 10016, 10005, 10006),
				codes());
		assertEquals("{\"result\":0,\"msg\":\"\"}", body(10006));
	}

	@Test
	public void playbackFlagsReachTheServiceAndPauseIsReportedAsSet() {
		FenberixVideoTroops troops = FenberixVideoTroops.getInstance();
		// Both flags are passed as the string "1" and arrive as true on the service.
		call(YaYaVoiceHelper::DorvaZoYWisAutoPlayVoiceMessage, "1");
		call(YaYaVoiceHelper::DorvaZoYWAudioProximityMonitoringEnabled, "1");
		assertTrue(troops.isAutoPlayVoiceMessage());
		assertTrue(troops.isAutoMute());

		call(YaYaVoiceHelper::DorvaZoYWsetPausePlayRealAudio, "1");
		// The getter's "1" or "0" comes back through call()'s return value.
		assertEquals("1", call(YaYaVoiceHelper::DorvaZoYWisPausePlayAudio));
		call(YaYaVoiceHelper::DorvaZoYWsetPausePlayRealAudio, "0");
		assertEquals("0", call(YaYaVoiceHelper::DorvaZoYWisPausePlayAudio));
	}

	@Test
	public void recordedVoiceIsReportedAndPlayedBack() throws Exception {
		File dir = new File(DorvaZoGlobal.getAppWorkPath() + "rec/");
		// startRecords takes a folder relative to the work path, and exactly one file appears
		// there, named by the recorder.
		call(YaYaVoiceHelper::DorvaZoYWstartRecords, "rec/", "0", "60000");
		File[] recorded = dir.listFiles();
		assertEquals(1, recorded.length);
		// the microphone's part: the recorder's AMR output
		FileOutputStream out = new FileOutputStream(recorded[0]);
		// Nothing records in the test, so AMR-headed bytes are written into the file the recorder
		// made.
		out.write("#!AMR\n0123456789".getBytes("UTF-8"));
		out.close();

		call(YaYaVoiceHelper::DorvaZoYWstopRecord);
		// Stopping does not report at once: 10000 arrives only after 500 ms of looper time, and
		// its voiceDuration is then 500.
		assertEquals(null, body(10000));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		JSONObject done = new JSONObject(body(10000));
		assertEquals(recorded[0].getAbsolutePath(), done.getString("filePath"));
		assertEquals(500, done.getLong("voiceDuration"));
		// The finished recording also becomes the SDK's recognize file path.
		assertEquals(recorded[0].getAbsolutePath(), FenberixVideoTroops.getInstance().getRecognizeFilePath());

		// The registered media info gives the file a 1000 ms length, so playback completes only
		// after 1000 ms of looper time, and 10001 then arrives with an empty body.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recorded[0].getAbsolutePath()),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		call(YaYaVoiceHelper::DorvaZoYWplayAudio, "rec/" + recorded[0].getName());
		assertEquals(null, body(10001));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals("", body(10001));
	}

	@Test
	public void recognitionReportsStatusAndResult() {
		// Recognition is set up with a key, two flags, language zh and 0.
		call(YaYaVoiceHelper::DorvaZoYWinitRecognizeManage, "key", "1", "1", "zh", "0");
		call(YaYaVoiceHelper::DorvaZoYWstartVoiceAndTextRecognize);
		// 10023 carries status text, and the first one is the prompt sent when recognition starts.
		assertEquals("请说话", body(10023));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		call(YaYaVoiceHelper::DorvaZoYWfinishVoiceAndTextRecognize);
		assertEquals("语音识别完成", body(10023));
		// After two seconds of looper time, the 10021 result reports voiceDuration as 2".
		assertEquals("{\"Expand\":\"开始语音识别\",\"voiceDuration\":\"2\\\"\",\"Text\":\"\"}", body(10021));

		call(YaYaVoiceHelper::DorvaZoYWstartTextRecognize);
		call(YaYaVoiceHelper::DorvaZoYWfinishTextRecognize);
		// Text-only recognition adds three more 10023 events, and its result arrives as 10020 with
		// an empty Text.
		assertEquals(Arrays.asList(10023, 10023, 10023, 10021, 10023, 10023, 10023, 10020), codes());
		assertEquals("{\"Text\":\"\"}", body(10020));
	}

	@Test
	public void unmatchedParamsAreDroppedWithoutReachingTheService() {
		// DorvaZoYWLoginWithSeq takes four values elsewhere; with two, the call is dropped: the
		// params entry is removed, and nothing reaches the service or the engine.
		call(YaYaVoiceHelper::DorvaZoYWLoginWithSeq, "42", "leader");
		assertFalse(center.getMethodParamsMap().containsKey(center.getMethodMapKey()));
		assertFalse(FenberixVideoTroops.getInstance().isLoggedIn());
		assertEquals(Arrays.asList(), codes());
	}
}
