/*
 * Checks that two KHttpClient requests in flight at once each get the body sent for their own
 * path. A local server answers with the request path. A headers map whose keySet blocks holds the
 * first GET open while the main thread runs a whole POST. The two latches set the order: the first
 * request starts, the second finishes, then the first is let go.
 */
package com.dorvazo.kinside.http;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KHttpClientTest {

	@Test
	public void twoRequestsAtOnceEachReadTheirOwnAnswer() throws Exception {
		// Port 0 lets the system pick a free port, which getAddress reads back below.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// The body is the path itself, so each answer names the request it belongs to; the
				// length given to sendResponseHeaders matches the bytes written.
				byte[] path = exchange.getRequestURI().getPath().getBytes("UTF-8");
				exchange.sendResponseHeaders(200, path.length);
				exchange.getResponseBody().write(path);
				exchange.close();
			}
		});
		server.start();
		final String base = "http://127.0.0.1:" + server.getAddress().getPort();
		final CountDownLatch firstOpened = new CountDownLatch(1);
		final CountDownLatch secondDone = new CountDownLatch(1);
		// the second request runs while the first one is setting its headers
		final Map<String, String> headers = new HashMap<String, String>() {
			@Override
			public Set<String> keySet() {
				// Reached when the client reads the header names: it frees the main thread, then
				// holds this request for up to ten seconds until the second one is done.
				firstOpened.countDown();
				try {
					secondDone.await(10, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
				return super.keySet();
			}
		};
		headers.put("Accept", "text/plain");
		final String[] first = new String[1];
		Thread thread = new Thread("KINSIDE_FIRST") {
			@Override
			public void run() {
				try {
					first[0] = new KHttpClient().get(base + "/first", headers, new HashMap<String, String>(), null);
				} catch (Exception e) {
					// The exception text is kept as the result, so the assertion below shows it
					// rather than a bare null.
					first[0] = e.toString();
				}
			}
		};
		try {
			thread.start();
			firstOpened.await(10, TimeUnit.SECONDS);
			assertEquals("/second", new KHttpClient().post(base + "/second", null, Collections.singletonMap("data", "x"), null));
			secondDone.countDown();
			thread.join(10000);
			assertEquals("/first", first[0]);
		} finally {
			server.stop(0);
		}
	}
}
