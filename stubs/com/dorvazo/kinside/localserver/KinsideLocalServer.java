package com.dorvazo.kinside.localserver;

import com.dorvazo.kinside.security.Security;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Stands in for the kinside servers that assets/kinside.cfg names (127.0.0.1:18766): order.php
 * checks the client's signed order and answers a signed inner order id; statistics.php takes one
 * statistics record. What it accepted is kept in public lists a run can read.
 */
public class KinsideLocalServer {
	public static final int PORT = 18766;
	/** signKeyClient of kinside.cfg */
	public static final String SIGN_KEY = "local-sign-key";

	public final List<JSONObject> orders = new CopyOnWriteArrayList<JSONObject>();
	public final List<Map<String, String>> statistics = new CopyOnWriteArrayList<Map<String, String>>();
	private HttpServer server;

	public static KinsideLocalServer start() throws IOException {
		final KinsideLocalServer local = new KinsideLocalServer();
		local.server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		local.server.createContext("/kinside/order.php", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String data = readForm(exchange).get("data");
				String order = data == null ? null : Security.decryption(SIGN_KEY, data, null);
				if (order == null) {
					answer(exchange, 403, "bad sign");
					return;
				}
				try {
					JSONObject json = new JSONObject(order);
					String orderID = "K" + System.currentTimeMillis() + "-" + (local.orders.size() + 1);
					local.orders.add(json.put("orderID", orderID));
					JSONObject reply = new JSONObject().put("orderID", orderID).put("KID", json.optString("KID"));
					answer(exchange, 200, Security.encryption(SIGN_KEY, reply.toString(), null));
				} catch (Exception e) {
					answer(exchange, 400, "bad order");
				}
			}
		});
		local.server.createContext("/kinside/statistics.php", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				local.statistics.add(readForm(exchange));
				answer(exchange, 200, "ok");
			}
		});
		local.server.start();
		return local;
	}

	public void stop() {
		server.stop(0);
	}

	private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = in.read(buffer)) != -1) {
			body.write(buffer, 0, len);
		}
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : new String(body.toByteArray(), "UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	private static void answer(HttpExchange exchange, int code, String text) throws IOException {
		byte[] bytes = text.getBytes("UTF-8");
		exchange.sendResponseHeaders(code, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
