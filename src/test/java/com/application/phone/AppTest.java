/*
 * Base for the Robolectric tests: before each test it restarts Host, resets TvBox, stops any
 * running TV connection, puts the static fields of MyApplication back to fresh-process values,
 * drops the two upload singletons and closes the open databases. Subclasses call start() to build
 * the main activity and until() to wait; until() lets Host run in 100 ms steps and fails after 20
 * seconds.
 */
package com.application.phone;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;

import com.application.bya.R;
import com.ixsavo.phone.SaveIP;
import com.rallafen.upload.phone.UploadMyMessageInfo;
import com.rallafen.upload.phone.UploadRealtimeData;
import com.util.phone.SocThread;
import com.util.phone.StartSocket;

import stub.host.Host;
import stub.tvbox.TvBox;

/** What the tests share: the app's static state as a new process has it, and the waits. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected Application app;
	protected ActivityController<MainFramActivity> main;

	@Before
	public void newProcess() throws Exception {
		Host.start();
		TvBox.reset();
		app = RuntimeEnvironment.getApplication();
		// the TV connection
		if (StartSocket.FLAG) {
			StartSocket.stopSocket();
			// Waiting for the socket thread to end keeps the old connection thread from running
			// into the next test.
			until(() -> StartSocket.socketThread == null);
		}
		SocThread.client = null;
		SaveIP.execdis(SaveIP.TV_config);
		MyApplication.oneStart = true;
		MyApplication.ONETAG = true;
		MyApplication.whatto = true;
		MyApplication.mlistInfo.clear();
		MyApplication.map.clear();
		MyApplication.noIP = -1;
		MyApplication.position = 0;
		MyApplication.saveName = "";
		MyApplication.nect = false;
		MyApplication.isUse = false;
		MyApplication.client = false;
		MyApplication.sndIPActivityClient = false;
		MyApplication.on_off = true;
		MyApplication.on_off_z = true;
		MyApplication.NET = true;
		// the tabs' lists and pages
		MyApplication.information = "";
		MyApplication.tviconHead.clear();
		MyApplication.PACKAGE.clear();
		MyApplication.PHONEAPP.clear();
		MyApplication.getAPP = true;
		MyApplication.STAR = true;
		MyApplication.adInfo.clear();
		MyApplication.adv.clear();
		MyApplication.attype.clear();
		MyApplication.atInfo.clear();
		MyApplication.appHOME.clear();
		MyApplication.APPSEARCH.clear();
		MyApplication.tuijian = 0;
		MyApplication.tuijian_tag = true;
		MyApplication.app_yyyy = MyApplication.app_ylyx = MyApplication.app_jyxx = 0;
		MyApplication.app_rcsh = MyApplication.app_xtgj = 0;
		MyApplication.Liveto = true;
		MyApplication.video_ys_tag = true;
		MyApplication.video_yx = MyApplication.video_hy = MyApplication.video_zy = 0;
		MyApplication.video_dm = MyApplication.video_js = 0;
		MyApplication.VIDEO.clear();
		MyApplication.videotoken = "";
		MyApplication.maoList.clear();
		MyApplication.live_ys = 0;
		MyApplication.live_ys_tag = true;
		// the singletons and the databases
		set(UploadMyMessageInfo.class, "instance", null);
		set(UploadRealtimeData.class, "instance", null);
		// users is static, so it is emptied separately from the nulled instance fields above.
		UploadMyMessageInfo.users.clear();
		freshDatabases();
	}

	/** Closes the databases the app opened, so that each opens anew. */
	protected static void freshDatabases() {
		// Only adapters whose flag says open are closed.
		if (MyApplication.live) {
			MyApplication.adLIVE.close();
		}
		if (MyApplication.video) {
			MyApplication.adVideo.close();
		}
		if (MyApplication.sc) {
			MyApplication.adSC.close();
		}
		// All six open flags are cleared here.
		MyApplication.live = MyApplication.video = MyApplication.jp = MyApplication.fl = false;
		MyApplication.msg = MyApplication.sc = false;
	}

	protected void start() {
		// setup() takes the activity through create, start, post-create, resume and visible.
		main = Robolectric.buildActivity(MainFramActivity.class).setup();
	}

	protected Fragment tab() {
		// The fragment currently held in the main tab container.
		return main.get().getSupportFragmentManager().findFragmentById(R.id.fragment_maintable);
	}

	/** Gives the phone's Wi-Fi that address. */
	protected void wifiAddress(String ip) throws Exception {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// Code that reads the Wi-Fi connection info then sees this address.
		shadowOf(wifi.getConnectionInfo()).setInetAddress(InetAddress.getByName(ip));
	}

	protected static Object field(Object o, String name) throws Exception {
		// getDeclaredField searches only the object's own class, not its superclasses.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private static void set(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		// The receiver is null, so only static fields can be set this way.
		f.set(null, value);
	}

	/** Lets the app run until the condition holds (at most 20 s). */
	protected static void until(Callable<Boolean> condition) throws Exception {
		// Wall-clock deadline: a condition already true returns at once without running Host;
		// otherwise each miss checks the deadline and then runs Host for 100 ms, and exceptions
		// thrown by the condition propagate.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Host.run(100);
		}
	}
}
