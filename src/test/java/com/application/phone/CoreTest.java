/*
 * Robolectric tests of the app start and main screen: the splash leading to the guide or the main
 * screen, the logo map, the update mode, the device number upload, tab switching with the
 * double-Back exit, and the JSON that each statistics call posts. Each test starts on Wi-Fi with a
 * fixed device id, and results that arrive later are polled with until().
 */
package com.application.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.security.Permission;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.application.bya.R;
import com.google.gson.Gson;
import com.ixsavo.phone.RemoteFragment;
import com.manage.phone.ManageFragment;
import com.movie.phone.MyMovieFragment;
import com.rallafen.upload.phone.UploadMyMessageInfo;
import com.rallafen.upload.phone.UploadRealtimeData;
import com.software.phone.ActivityType;
import com.software.phone.Advertisement;
import com.software.phone.ApkInfo;
import com.software.phone.ApkInfoJP;
import com.software.phone.ApplicationSoftwareFragment;
import com.taltarex.phone.SettingFragment;
import com.util.phone.PerferencesUtil;
import com.util.phone.StartSocket;

import stub.host.Host;
import stub.http.HttpStandIn;
import stub.tvbox.TvBox;

/** The app start, the main screen, the shared helpers and the statistics, against the stand-ins. */
public class CoreTest extends AppTest {

	/**
	 * Path prefix of every statistics address; assertPosted appends the endpoint name.
	 */
	private static final String STATS = "/MobliePhoneController/DataStatistics/";

	@Before
	public void phoneOnWifi() throws Exception {
		Host.wifi(app);
		// This id is the iemi value that the statistics and device-number assertions expect.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234567890123");
	}

	@Test
	public void splashOpensTheGuideOnTheFirstRunAndTheMainScreenAfter() throws Exception {
		// First run: the splash goes to the guide, whose start button opens the main screen and
		// finishes the guide.
		Intent next = afterSplash();
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		Activity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
		guide.findViewById(R.id.guide_start).performClick();
		assertEquals(MainFramActivity.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());

		// The second splash, with the preferences kept from the first run, skips the guide.
		next = afterSplash();
		assertEquals(MainFramActivity.class.getName(), next.getComponent().getClassName());

		// the guide again from the settings: it closes back
		MainFramActivity main = Robolectric.buildActivity(MainFramActivity.class, next).setup().get();
		main.findViewById(R.id.tab_setting).performClick();
		Host.run(100);
		main.findViewById(R.id.RelativeLayout_instructions).performClick();
		next = shadowOf(main).getNextStartedActivity();
		guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
		guide.findViewById(R.id.guide_start).performClick();
		// Opened from the settings, the guide finishes without starting another activity.
		assertNull(shadowOf(guide).getNextStartedActivity());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void splashLoadsTheTvStationLogoMap() throws Exception {
		Robolectric.buildActivity(SplashActivity.class).setup();
		// The map fills after the splash starts, so the test waits for all 14 entries before
		// reading one.
		until(() -> MyApplication.tviconHead.size() == 14);
		assertEquals("/logo/cctv5plus.png", MyApplication.tviconHead.get("ys55"));
	}

	@Test
	public void updateModeFromTheServerChoosesHowTheMainScreenUpdates() throws Exception {
		// Set true first, so the wait below can only end once the splash's request clears it.
		MyApplication.isUpdate = true;
		Robolectric.buildActivity(SplashActivity.class).setup();
		// the stand-in answers "hand"
		until(() -> !MyApplication.isUpdate);
	}

	@Test
	public void deviceNumberIsSavedAndShownAndWinningNumbersFetched() throws Exception {
		Robolectric.buildActivity(SplashActivity.class).setup();
		// Four users come back, and the first is this phone's own record.
		until(() -> UploadMyMessageInfo.users.size() == 4);
		// The device number is kept under code in the preferences file, so a value above 0 means
		// it was saved.
		int code = PerferencesUtil.getinstance(app).getInt("code", 0);
		assertTrue(code > 0);
		assertEquals(Integer.valueOf(code), UploadMyMessageInfo.users.get(0).getUserNumber());
		assertEquals(Long.valueOf(861234567890123L), UploadMyMessageInfo.users.get(0).getIemi());
		assertEquals("8806", UploadMyMessageInfo.users.get(0).getWinningNumber());

		MainFramActivity main = Robolectric.buildActivity(MainFramActivity.class).setup().get();
		main.findViewById(R.id.tab_manage).performClick();
		Host.run(100);
		// The manage tab shows the same number as text.
		assertEquals(String.valueOf(code), ((TextView) main.findViewById(R.id.myno)).getText().toString());
	}

	@Test
	public void tabsSwitchAndBackTwiceClosesTheTvAndEmptiesTheAppTables() throws Exception {
		ActivityController<MainFramActivity> controller = Robolectric.buildActivity(MainFramActivity.class).setup();
		MainFramActivity main = controller.get();
		assertTrue(shown(main) instanceof RemoteFragment);
		// The TV connection is up before the tabs switch, so the exit below has a box to send
		// CLOSE to.
		until(() -> StartSocket.FLAG && MyApplication.client);
		main.findViewById(R.id.tab_software).performClick();
		// Host.run(100) after each click gives the fragment transaction time to run.
		Host.run(100);
		assertTrue(shown(main) instanceof ApplicationSoftwareFragment);
		main.findViewById(R.id.tab_movie).performClick();
		Host.run(100);
		assertTrue(shown(main) instanceof MyMovieFragment);
		main.findViewById(R.id.tab_manage).performClick();
		Host.run(100);
		assertTrue(shown(main) instanceof ManageFragment);
		main.findViewById(R.id.tab_setting).performClick();
		Host.run(100);
		assertTrue(shown(main) instanceof SettingFragment);
		main.findViewById(R.id.tab_remote).performClick();
		Host.run(100);
		assertTrue(shown(main) instanceof RemoteFragment);

		Gson gson = new Gson();
		// One row each in the JP and FL tables, so the exit's emptying of them can be seen.
		MyApplication.getJP(app).insert(gson.fromJson("{\"uId\":1,\"apkName\":\"a\"}", ApkInfoJP.class));
		MyApplication.getFL(app).insert(gson.fromJson("{\"uId\":2,\"apkName\":\"b\"}", ApkInfo.class));

		pressBack(main);
		// The first Back only warns and keeps the activity open.
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		pressBack(main);
		// The second Back finishes it; pressBack turns the app's process exit into an exception.
		assertTrue(main.isFinishing());
		// The exit sends the box a CLOSE action line and stops the socket.
		until(() -> TvBox.lines().contains("{\"ACTION\":\"CLOSE\"}"));
		until(() -> !StartSocket.FLAG);
		// The counts below are read after the databases are reopened.
		freshDatabases();
		assertEquals(0, MyApplication.getJP(app).findAll().size());
		assertEquals(0, MyApplication.getFL(app).findAll().size());
	}

	@Test
	public void everyStatisticsCallReachesTheServerAsItsJsonText() throws Exception {
		Gson gson = new Gson();
		UploadRealtimeData data = UploadRealtimeData.getInstance(app);
		// Every body except the TV one ends with this project, channel and iemi tail.
		String basic = "\"project\":\"电视助手\",\"channel\":\"phone\",\"iemi\":861234567890123}";
		data.saveAdvClickData(gson.fromJson("{\"uId\":12,\"apkName\":\"广告\",\"versionName\":\"1.2\"}",
				Advertisement.class), 3);
		data.saveAttypeClick(gson.fromJson("{\"activtityName\":\"活动\",\"activityId\":7}", ActivityType.class));
		data.saveSoftTagName("影音音乐");
		// A TV info JSON string, whose fields are renamed and reformatted in the posted body.
		data.saveTVData("{\"TVname\":\"盒子\",\"Memory\":\"1024 MB\",\"Resolution\":\"1920x1080\","
				+ "\"CPUinfor\":\"1500\",\"tvId\":\"tv-1\"}");
		data.saveSoftwareClickData(gson.fromJson("{\"uId\":34,\"apkName\":\"应用\",\"versionName\":\"2.0\"}",
				ApkInfo.class), 4, "娱乐游戏");
		data.savePhoneAppDownData(gson.fromJson("{\"apkName\":\"手机应用\",\"versionName\":\"3.1\"}", ApkInfo.class));

		// Each call is checked at its own endpoint, and each post is waited for rather than read
		// at once.
		assertPosted("{\"location\":3,\"apkId\":12,\"name\":\"广告\",\"version\":\"1.2\"," + basic, "RecommendationClick.do");
		assertPosted("{\"activity\":\"活动\",\"activityID\":7," + basic, "RecommendationActionTagClick.do");
		assertPosted("{\"tag\":\"影音音乐\"," + basic, "ApplicationTagClick.do");
		// TVname becomes tvType, Resolution becomes dpi, Memory 1024 MB becomes mem 1024, CPUinfor
		// 1500 becomes cup 1500HZ, and the phone model and Android release are added.
		assertPosted("{\"tvType\":\"盒子\",\"dpi\":\"1920x1080\",\"tvId\":\"tv-1\",\"mem\":\"1024\",\"cup\":\"1500HZ\","
				+ "\"phoneType\":\"" + Build.MODEL + "\",\"sysVersion\":\"" + Build.VERSION.RELEASE + "\","
				+ "\"channel\":\"phone\",\"iemi\":861234567890123}", "TvAndPhone.do");
		assertPosted("{\"module\":\"娱乐游戏\",\"location\":4,\"apkId\":34,\"name\":\"应用\",\"version\":\"2.0\"," + basic, "ApplicationAppClick.do");
		assertPosted("{\"name\":\"手机应用\",\"version\":\"3.1\"," + basic, "MobilePhoneAppDownload.do");
	}

	/**
	 * Builds the splash, waits until it finishes and returns the intent it started.
	 */
	private Intent afterSplash() throws Exception {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		until(() -> splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity();
	}

	private static Fragment shown(MainFramActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.fragment_maintable);
	}

	/** Back, with the process's exit turned into an exception that ends the press. */
	private static void pressBack(Activity activity) {
		// The old manager is restored in finally, whatever the press does.
		SecurityManager previous = System.getSecurityManager();
		// Every permission check passes, so only System.exit is blocked; it throws instead of
		// ending the test JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		} catch (SecurityException exited) {
			// the app ended its process here
		} finally {
			System.setSecurityManager(previous);
		}
	}

	/** Waits for that body at that statistics address (other tests' screens post there too). */
	private static void assertPosted(String body, String name) throws Exception {
		// Waits up to the 20 seconds of until() for the body to appear among that endpoint's
		// posts.
		until(() -> HttpStandIn.posts(STATS + name).contains(body));
	}

}
