/*
 * Tests asset copying and font lookup, glyph drawing, opening many sounds, plist-driven frame
 * animations and zip extraction, each against a freshly built game activity whose project path is
 * "game". UI work is run by idling the main looper, and the animation checks poll with short
 * sleeps because frames arrive asynchronously. DorvaZoAnimated and CopyOfAnimated go through the
 * same start, stop and restart sequence to check that each start reads frames from its own
 * directory.
 */
package com.DorvaZo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.function.BiConsumer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Assets and fonts, glyphs, frame animations and unzip. */
@RunWith(RobolectricTestRunner.class)
public class DorvaZoResourcesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private DorvaZoBaseGameActivity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(DorvaZoBaseGameActivity.class).setup().get();
		DorvaZoGlobal.ms_c_GLView = activity.getGLView();
		// Later paths are WORKPATH plus this project name, such as WORKPATH + "game/asset/yh.ttf".
		DorvaZoGlobal.ms_str_ProjectPath = "game";
		ShadowDorvaZoGlobal.clear();
	}

	private void copyAssetsAndWait() throws Exception {
		// A one-element array lets the anonymous handler set a flag that the test method reads.
		final boolean[] done = new boolean[1];
		new DorvaZoAssets(activity).Copy(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				// done is set from what == 0, so only a message with what 0 ends the wait
				// successfully.
				done[0] = msg.what == 0;
			}
		});
		// Up to 200 rounds of 10 ms, about 2 s, running posted messages in each round.
		for (int i = 0; i < 200 && !done[0]; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done[0]);
	}

	@Test
	public void copiesConfiguredFont() throws Exception {
		File font = new File(DorvaZoGlobal.WORKPATH, "game/asset/yh.ttf");
		// Deleting the font first means the check cannot pass on a file left from an earlier run.
		font.delete();
		copyAssetsAndWait();
		assertTrue(font.length() > 0);
		// A .nomedia file is expected in the project directory as well.
		assertTrue(new File(DorvaZoGlobal.WORKPATH, "game/.nomedia").exists());
	}

	@Test
	public void findsFontInProjectSubdirectoryWhenConfiguredOneIsMissing() throws Exception {
		File font = new File(DorvaZoGlobal.WORKPATH, "game/asset/yh.ttf");
		font.delete();
		new DorvaZoAssets(activity);
		Field path = DorvaZoAssets.class.getDeclaredField("fontPath");
		path.setAccessible(true);
		path.set(null, "/missing.ttf");
		copyAssetsAndWait();
		assertTrue(font.length() > 0);
	}

	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Test
	public void drawsGlyphs() {
		DorvaZoFont font = new DorvaZoFont();
		font.SetFont("sans-serif", 20, 1, 0, 0);
		int ascent = font.GetAscent();
		int descent = font.GetDescent();
		assertTrue(ascent > 0);
		// The result packs the glyph box, with the height above bit 8 and the width in the low 8
		// bits: ascent 19, descent 5 and width 19 give (24 << 8) | 19 = 6163.
		int size = font.GetCharAlpha('W', ByteBuffer.allocateDirect(4096));
		assertEquals(ascent + descent, size >> 8);
		assertEquals(font.GetWidth('W'), size & 0xff);
		// a zero-width glyph: no pixels, its height all the same
		assertEquals((ascent + descent) << 8, font.GetCharAlpha('\u200B', ByteBuffer.allocateDirect(4096)));
	}

	@Test
	public void opensSoundsPastThirtyUnclosed() throws Exception {
		// An empty file is enough, since the test only checks that Open returns non-null.
		File mp3 = new File(DorvaZoGlobal.WORKPATH + "game/a.mp3");
		mp3.getParentFile().mkdirs();
		new FileOutputStream(mp3).close();
		DorvaZoMediaClient media = new DorvaZoMediaClient(activity, new Handler(Looper.getMainLooper()));
		// Thirty-two opens and no close, so a limit near 30 would show up as a null.
		for (int handle = 0; handle < 32; handle++) {
			assertNotNull(media.Open(handle, mp3.getPath()));
		}
	}

	@Test
	public void playsFrameAnimationFromPlist() throws Exception {
		File dir = tmp.newFolder("anim");
		FileOutputStream plist = new FileOutputStream(new File(dir, "a.plist"));
		// The plist gives a 50 ms interval, background alpha 0.5, red as 1.0, 0, 0, and two
		// frames; 0.5 × 255 = 127.5 is expected as 127, so the alpha is truncated.
		plist.write(("<?xml version=\"1.0\"?><plist><dict>"
				+ "<key>AnimationInterval</key><string>0.05</string>"
				+ "<key>AnimationBGAlpha</key><string>0.5</string>"
				+ "<key>AnimationBGColor</key><string>1.0</string><string>0</string><string>0</string>"
				+ "<key>AnimationImage-iPhone</key><string>f1.png</string><string>f2.png</string>"
				+ "</dict></plist>").getBytes("UTF-8"));
		plist.close();
		for (String frame : new String[] { "f1.png", "f2.png" }) {
			FileOutputStream png = new FileOutputStream(new File(dir, frame));
			// The frames are real 2×2 PNGs, so decoding them succeeds.
			Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
			png.close();
		}
		ImageView view = new ImageView(activity);
		DorvaZoAnimated animated = new DorvaZoAnimated(activity, view);
		animated.Start("a.plist", dir.getPath() + "/");
		// Start posts its UI work, so the view changes only once the looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, view.getVisibility());
		assertEquals(Color.argb(127, 255, 0, 0), ((ColorDrawable) view.getBackground()).getColor());
		animated.Stop();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, view.getVisibility());
		// the engine stops and starts again before the UI thread runs either: frames show
		animated.Stop();
		animated.Start("a.plist", dir.getPath() + "/");
		// Up to 50 polls of 20 ms, about 1 s, for the first frame to appear.
		for (int i = 0; i < 50 && view.getDrawable() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(view.getDrawable());
		animated.Stop();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** An unpacked animation: dir/plist listing the frames, 50 ms apart, and the frames. */
	private String animation(String dir, String plist, String... frames) throws Exception {
		File d = tmp.newFolder(dir);
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><plist><dict><key>AnimationInterval</key>"
				+ "<string>0.05</string><key>AnimationImage-iPhone</key>");
		for (String frame : frames) {
			xml.append("<string>").append(frame).append("</string>");
			FileOutputStream png = new FileOutputStream(new File(d, frame));
			Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
			png.close();
		}
		FileOutputStream out = new FileOutputStream(new File(d, plist));
		out.write(xml.append("</dict></plist>").toString().getBytes("UTF-8"));
		out.close();
		// Returned with a trailing slash, the form in which Start is called with a directory.
		return d.getPath() + "/";
	}

	/** Starts a, b, then a again (from the cache); each shows its own frames, then is stopped. */
	private void startsEachFromItsOwnDirectory(ImageView view, Runnable stop, BiConsumer<String, String> start,
			String a, String b) throws Exception {
		// The third start finds a.plist again; its frames must still be read from a's directory,
		// because b's holds only b1.png and would leave the view empty.
		for (String[] next : new String[][] { { "a.plist", a }, { "b.plist", b }, { "a.plist", a } }) {
			start.accept(next[0], next[1]);
			for (int i = 0; i < 50 && view.getDrawable() == null; i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
			// The directory is the failure message, naming the start that showed nothing.
			assertNotNull(next[1], view.getDrawable());
			stop.run();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void animationStartedAgainLoadsFromItsOwnDirectory() throws Exception {
		String a = animation("a", "a.plist", "a1.png");
		String b = animation("b", "b.plist", "b1.png");
		ImageView view = new ImageView(activity);
		DorvaZoAnimated animated = new DorvaZoAnimated(activity, view);
		startsEachFromItsOwnDirectory(view, animated::Stop, animated::Start, a, b);

		ImageView copyView = new ImageView(activity);
		CopyOfAnimated copy = new CopyOfAnimated(activity, copyView);
		// the engine starts it twice before the UI thread runs either start
		copy.Start("a.plist", a);
		startsEachFromItsOwnDirectory(copyView, copy::Stop, copy::Start, a, b);
		// After the last stop, waiting and idling again checks that the extra early start leaves
		// no frame showing.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(copyView.getDrawable());
	}

	@Test
	public void unzipsIntoDirectory() throws Exception {
		File zip = tmp.newFile("pack.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		// One entry sits in a subdirectory and one at the top, so the directory for the first must
		// be created.
		out.putNextEntry(new ZipEntry("res/a.txt"));
		out.write("one".getBytes());
		out.putNextEntry(new ZipEntry("b.txt"));
		out.write("two".getBytes());
		out.close();
		File dst = tmp.newFolder("out");
		new DorvaZoUnzip(activity).unzip(5, zip.getPath(), dst.getPath());
		assertTrue(ShadowDorvaZoGlobal.waitFor("nativeMessage(5,313,2)", 3000));
		assertEquals(3, new File(dst, "res/a.txt").length());
		// A missing archive must be reported under its own id 6, with code 311.
		new DorvaZoUnzip(activity).unzip(6, tmp.getRoot() + "/none.zip", dst.getPath());
		assertTrue(ShadowDorvaZoGlobal.waitFor("nativeMessage(6,311,null)", 3000));
	}
}
