package com.DorvaZo.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Download with resume ranges, HTTP and TCP against servers on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class DorvaZoNetworkTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private DorvaZoBaseGameActivity activity;
	private HttpServer server;
	/**
	 * 200,000 bytes, each holding its index mod 256, so any misplaced range shows up in the byte
	 * comparison.
	 */
	private final byte[] file = new byte[200000];

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(DorvaZoBaseGameActivity.class).setup().get();
		DorvaZoGlobal.ms_c_GLView = activity.getGLView();
		ShadowDorvaZoGlobal.clear();
		for (int i = 0; i < file.length; i++) {
			file[i] = (byte) i;
		}
		// Port 0 lets the system choose a free port, which url reads back.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		// Without an executor the server handles one exchange at a time; a cached pool lets
		// parallel range requests be served together.
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	@After
	public void tearDown() {
		// Stopping with no delay frees the port without waiting for exchanges still in progress.
		server.stop(0);
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	private static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	/** Serves file; with failLast the last range fails while the others stall after their first 1000 bytes. */
	private void serveFile(final boolean failLast) {
		server.createContext("/f.bin", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws java.io.IOException {
				// Requests carry "bytes=from-to"; substring(6) drops "bytes=" and both ends are
				// inclusive, so bytes=0-49999 gives from 0 and to 49999, 50,000 bytes.
				String range = ex.getRequestHeaders().getFirst("Range");
				int from = 0;
				int to = file.length - 1;
				if (range != null) {
					String[] r = range.substring(6).split("-");
					from = Integer.parseInt(r[0]);
					to = Integer.parseInt(r[1]);
				}
				// Only a ranged request that ends at the last byte fails, with 503 and no body,
				// since -1 means no response body.
				if (failLast && range != null && to == file.length - 1) {
					ex.sendResponseHeaders(503, -1);
					ex.close();
					return;
				}
				// The length is to - from + 1 because both ends are inclusive; 206 answers a range
				// and 200 the whole file.
				ex.sendResponseHeaders(range == null ? 200 : 206, to - from + 1);
				OutputStream os = ex.getResponseBody();
				// Written in 1000-byte pieces with a flush after each so data reaches the client
				// progressively; the last piece is cut to what remains.
				for (int p = from; p <= to; p += 1000) {
					os.write(file, p, Math.min(1000, to - p + 1));
					os.flush();
					// In failing mode every range stalls one second after its first piece, keeping
					// its thread busy while the last range fails.
					if (failLast && p == from) {
						pause(1000);
					}
				}
				ex.close();
			}
		});
	}

	@Test
	public void downloadsInRangesAndFinishes() throws Exception {
		serveFile(false);
		File dir = tmp.newFolder("dl");
		// Id 7 tags every message this download sends, as the awaited strings show.
		new DorvaZoDownload(activity).start(7, url("/f.bin"), "f.bin", dir.getPath() + "/");
		// The test waits for code 303, then checks that code 300 with the full length was sent as
		// well, and that the file matches byte for byte.
		assertTrue(ShadowDorvaZoGlobal.waitFor("nativeMessage(7,303,null)", 10000));
		assertTrue(ShadowDorvaZoGlobal.calls.contains("nativeMessage(7,300,200000)"));
		assertArrayEquals(file, Files.readAllBytes(new File(dir, "f.bin").toPath()));
	}

	@Test
	public void failedRangeStopsDownloadWithError() throws Exception {
		serveFile(true);
		File dir = tmp.newFolder("dl");
		new DorvaZoDownload(activity).start(8, url("/f.bin"), "f.bin", dir.getPath() + "/");
		// Code 301 with 0 under id 8 is the report the failing range is expected to produce within
		// 5 s.
		assertTrue(ShadowDorvaZoGlobal.waitFor("nativeMessage(8,301,0)", 5000));
		// Every DownloadOne thread still running must end within 2 s of the error.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof DorvaZoDownload.DownloadOne) {
				t.join(2000);
				assertFalse(t.isAlive());
			}
		}
		// The error must be reported once, not once per range thread.
		assertEquals(1, Collections.frequency(ShadowDorvaZoGlobal.calls, "nativeMessage(8,301,0)"));
	}

	/** As the engine calls: on the game view's GL thread, where the answers are posted too; waits until it has run. */
	private void onGLThread(Runnable call) throws Exception {
		// FutureTask lets the test block until the queued call has run on the GL thread; get
		// rethrows its failure and gives up after 5 s.
		FutureTask<Void> task = new FutureTask<Void>(call, null);
		activity.getGLView().queueEvent(task);
		task.get(5, TimeUnit.SECONDS);
	}

	@Test
	public void httpPostSavesResponseAndTellsEngine() throws Exception {
		server.createContext("/echo", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws java.io.IOException {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				InputStream in = ex.getRequestBody();
				int b;
				while ((b = in.read()) >= 0) {
					body.write(b);
				}
				// The reply is method:body, so the saved file proves that both the method and the
				// body were sent.
				byte[] answer = (ex.getRequestMethod() + ":" + body).getBytes();
				ex.sendResponseHeaders(201, answer.length);
				ex.getResponseBody().write(answer);
				ex.close();
			}
		});
		ShadowDorvaZoHttpClient.clear();
		DorvaZoHttpClient client = new DorvaZoHttpClient();
		// The http directory does not exist yet, so the file only appears if the client creates
		// it.
		File saved = new File(tmp.getRoot(), "http/answer.txt");
		onGLThread(() -> client.Load(3, url("/echo"), "POST", saved.getPath(), "hi".getBytes()));
		// The expected message carries id 3 and the server's status 201.
		assertTrue(ShadowDorvaZoGlobal.waitFor(ShadowDorvaZoHttpClient.calls, "HttpMessageJni(3,1,201)", 5000));
		assertEquals("POST:hi", new String(Files.readAllBytes(saved.toPath())));

		// Port 1 on loopback is expected to refuse the connection, which the client must report
		// under id 4.
		onGLThread(() -> client.Load(4, "http://127.0.0.1:1/none", "GET", "", null));
		assertTrue(ShadowDorvaZoGlobal.waitFor(ShadowDorvaZoHttpClient.calls, "HttpMessageJni(4,0,0)", 5000));
	}

	@Test
	public void socketConnectsExchangesAndDisconnects() throws Exception {
		ShadowDorvaZoSocketClient.clear();
		// A backlog of 1 is enough for the single connection, and accept blocks until the client
		// connects.
		ServerSocket listener = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		DorvaZoGlobal.ms_c_SocketClient = new DorvaZoSocketClient();
		DorvaZoGlobal.ms_c_SocketClient.Connect(0, "127.0.0.1", listener.getLocalPort());
		Socket peer = listener.accept();
		// The expected messages follow slot 0 through connecting, receiving data and the peer
		// closing, each with its own code.
		assertTrue(ShadowDorvaZoGlobal.waitFor(ShadowDorvaZoSocketClient.calls, "SocketMessageJni(0,1,null)", 3000));
		peer.getOutputStream().write("hello".getBytes());
		assertTrue(ShadowDorvaZoGlobal.waitFor(ShadowDorvaZoSocketClient.calls, "SocketMessageJni(0,2,hello)", 3000));
		DorvaZoGlobal.ms_c_SocketClient.Send(0, "ping".getBytes());
		byte[] got = new byte[4];
		// A single read is expected to get all four bytes of "ping", sent as one write.
		assertEquals(4, peer.getInputStream().read(got));
		assertEquals("ping", new String(got));
		// Closing the peer must make the client's reader see the end of the stream and report it.
		peer.close();
		listener.close();
		assertTrue(ShadowDorvaZoGlobal.waitFor(ShadowDorvaZoSocketClient.calls, "SocketMessageJni(0,3,null)", 3000));
	}

	@Test
	public void socketClosedWhileDataArrivesEndsItsReader() throws Exception {
		ServerSocket listener = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		DorvaZoGlobal.ms_c_SocketClient = new DorvaZoSocketClient();
		DorvaZoGlobal.ms_c_SocketClient.Connect(1, "127.0.0.1", listener.getLocalPort());
		final Socket peer = listener.accept();
		// the engine closes the slot on the GL thread while the data's event waits behind it
		onGLThread(() -> {
			try {
				peer.getOutputStream().write("late".getBytes());
			} catch (java.io.IOException e) {
				throw new RuntimeException(e);
			}
			// The pause gives the reader time to receive the data and post its event before Close
			// runs on the same GL thread.
			pause(300);
			DorvaZoGlobal.ms_c_SocketClient.Close(1);
		});
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Threads whose class is nested in SocketCon belong to the connection; each must stop
			// within 2 s after Close.
			if (t.getClass().getEnclosingClass() == SocketCon.class) {
				t.join(2000);
				assertFalse(t.isAlive());
			}
		}
		peer.close();
		listener.close();
	}
}
