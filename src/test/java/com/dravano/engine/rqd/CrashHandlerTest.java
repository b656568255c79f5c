/*
 * Posts an Error through CrashHandler to a local HttpServer acting as the report endpoint, then
 * checks the request body and the listener call. The server records the raw body. The handler is
 * pointed at it through the static url and registered with project "game" and version "1_0", while
 * a listener collects what it is told. The assertions follow postException directly, so the post
 * is expected to be complete when it returns.
 */
package com.dravano.engine.rqd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

	@Test
	public void engineCrashIsPostedToTheReportServerAndListenersAreTold() throws Exception {
		final AtomicReference<String> posted = new AtomicReference<String>();
		// Port 0 lets the system choose a free port, which is read back through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/clienterror.php", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			for (int b; (b = in.read()) != -1;) {
				body.write(b);
			}
			posted.set(body.toString("UTF-8"));
			// Length 2 matches the "ok" body written next.
			exchange.sendResponseHeaders(200, 2);
			exchange.getResponseBody().write("ok".getBytes());
			exchange.close();
		});
		server.start();
		List<Throwable> told = new ArrayList<Throwable>();
		CrashListener listener = (thread, e) -> told.add(e);
		try {
			CrashHandler.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/clienterror.php";
			CrashHandler.registSignalHandler(true, false, "game", "1_0");
			CrashHandler.addListener(listener);
			Error crash = new Error("boom");
			CrashHandler.postException(crash);

			assertTrue(posted.get().startsWith("data="));
			// The body is "data=" followed by URL-encoded JSON; substring(5) drops that
			// five-character prefix.
			JSONObject report = new JSONObject(URLDecoder.decode(posted.get().substring(5), "UTF-8"));
			// The table name joins crash_info with the project and version given to
			// registSignalHandler.
			assertEquals("crash_info_game_1_0", report.getString("table"));
			assertTrue(report.getJSONObject("column").getString("ce__msg").contains("java.lang.Error: boom"));
			assertEquals(1, told.size());
			assertEquals(crash, told.get(0));
		} finally {
			CrashHandler.removeListener(listener);
			server.stop(0);
		}
	}
}
