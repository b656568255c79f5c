/*
 * Runs the voice SDK's update flow against an HttpServer bound to the host and port of SdkConfig's
 * update URL. UpdateInfoRequester posts a request and publishes a GetDownInfoResp on the default
 * EventBus. UpdateFileDownloader fetches the file that answer names and publishes a
 * BeginToDownUpdateJarResp. The test registers itself on the bus, so the onEvent methods collect
 * both kinds into events in arrival order. updateStatus and updateAnswer decide what the update
 * path answers, which lets a test switch it to an error status or a body that is not JSON.
 */
package com.fenberix.video.sdk.interfaces.logic.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.fenberix.video.sdk.constant.ResultCode;
import com.fenberix.video.sdk.constant.VideoTroopsConstants;
import com.fenberix.video.sdk.interfaces.config.SdkConfig;
import com.fenberix.video.sdk.interfaces.logic.event.BeginToDownUpdateJarResp;
import com.fenberix.video.sdk.interfaces.logic.event.GetDownInfoResp;
import com.fenberix.video.sdk.interfaces.logic.model.JsonReqRespObj;
import com.fenberix.video.sdk.interfaces.logic.model.UpdateDownReturnInfo;
import com.sun.net.httpserver.HttpServer;
import com.yaya.gson.Gson;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The voice SDK update against a local server at the update URL the manifest sets. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	private static final byte[] JAR = "jar-bytes".getBytes();
	private HttpServer server;
	private final List<String> requests = new ArrayList<String>();
	private final List<Object> events = new ArrayList<Object>();
	private String base;
	private int updateStatus = 200;
	private byte[] updateAnswer;

	@Before
	public void setUp() throws Exception {
		URI url = URI.create(SdkConfig.getInstance().getUpdateUrl());
		assertEquals("127.0.0.1", url.getHost());
		base = "http://127.0.0.1:" + url.getPort();
		// The default answer has cmd 101, and its file_url points back to this server's
		// /voice.jar.
		updateAnswer = ("{\"cmd\":101,\"obj\":{\"file_info\":\"voice.jar\",\"file_url\":\"" + base + "/voice.jar\"}}").getBytes();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", url.getPort()), 0);
		server.createContext(url.getPath(), ex -> {
			// Each request body is recorded, so the test can compare exactly what was posted.
			requests.add(new String(ex.getRequestBody().readAllBytes(), "UTF-8"));
			reply(ex, updateStatus, updateAnswer);
		});
		server.createContext("/voice.jar", ex -> reply(ex, 200, JAR));
		// /missing.jar answers 404 with no body, for the failing download below.
		server.createContext("/missing.jar", ex -> reply(ex, 404, new byte[0]));
		server.start();
		EventBus.getDefault().register(this);
	}

	private static void reply(com.sun.net.httpserver.HttpExchange ex, int code, byte[] body) throws java.io.IOException {
		// A length of -1 tells HttpServer that no body follows, which the empty 404 needs; any
		// other reply sends its exact length.
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	@After
	public void tearDown() {
		// Unregistering keeps this instance from collecting events in a later test.
		EventBus.getDefault().unregister(this);
		server.stop(0);
	}

	/**
	 * EventBus finds these handlers by the onEvent name and the parameter type.
	 */
	public void onEvent(GetDownInfoResp resp) {
		events.add(resp);
	}

	public void onEvent(BeginToDownUpdateJarResp resp) {
		events.add(resp);
	}

	@Test
	public void updateInfoIsFetchedAndTheFileDownloaded() throws Exception {
		UpdateInfoRequester.requestUpdateInfo(new Gson().fromJson("{\"cmd\":100,\"obj\":{\"appId\":\"500066\"}}",
				JsonReqRespObj.class));
		// The request is posted exactly as the JSON Gson parsed: cmd 100 and the app id.
		assertEquals("{\"cmd\":100,\"obj\":{\"appId\":\"500066\"}}", requests.get(0));
		// The event is read right after the call, so the request is expected to be finished when
		// requestUpdateInfo returns.
		GetDownInfoResp info = (GetDownInfoResp) events.get(0);
		assertEquals(VideoTroopsConstants.RESULT_REQ_OK, info.getResult());

		UpdateDownReturnInfo down = info.getJsonUpdateInfoRespObj().getObj();
		UpdateFileDownloader.download(down);
		BeginToDownUpdateJarResp done = (BeginToDownUpdateJarResp) events.get(1);
		assertEquals(ResultCode.DOWNLOAD_SUCCESS, done.getMsg());
		assertEquals(down, done.getUpdateDownReturnInfo());
		// The file lands in getDownloadDir under the file_info name, voice.jar, and holds the
		// served bytes.
		assertArrayEquals(JAR, Files.readAllBytes(new File(SdkConfig.getInstance().getDownloadDir(), "voice.jar").toPath()));
	}

	@Test
	public void errorStatusesAndANameOutsideTheFolderAreReportedAsFailures() {
		// A body that is not JSON, and then a 500 status, each give RESULT_FAIL; remove(0) leaves
		// events empty before the download checks.
		updateAnswer = "<html>maintenance</html>".getBytes();
		UpdateInfoRequester.requestUpdateInfo(new JsonReqRespObj());
		assertEquals(VideoTroopsConstants.RESULT_FAIL, ((GetDownInfoResp) events.remove(0)).getResult());
		updateStatus = 500;
		UpdateInfoRequester.requestUpdateInfo(new JsonReqRespObj());
		assertEquals(VideoTroopsConstants.RESULT_FAIL, ((GetDownInfoResp) events.remove(0)).getResult());

		Gson gson = new Gson();
		UpdateFileDownloader.download(gson.fromJson("{\"file_info\":\"a.jar\",\"file_url\":\"" + base + "/missing.jar\"}",
				UpdateDownReturnInfo.class));
		// The file_info ../out.jar would land outside the download folder, and like the 404 it is
		// reported as DOWNLOAD_FAIL, with no file written.
		UpdateFileDownloader.download(gson.fromJson("{\"file_info\":\"../out.jar\",\"file_url\":\"" + base + "/voice.jar\"}",
				UpdateDownReturnInfo.class));
		assertEquals(ResultCode.DOWNLOAD_FAIL, ((BeginToDownUpdateJarResp) events.get(0)).getMsg());
		assertEquals(ResultCode.DOWNLOAD_FAIL, ((BeginToDownUpdateJarResp) events.get(1)).getMsg());
		assertFalse(new File(SdkConfig.getInstance().getDownloadDir(), "a.jar").exists());
		assertFalse(new File(SdkConfig.getInstance().getDownloadDir(), "../out.jar").exists());
	}
}
