/*
 * Drives the app's manage and settings tabs, and the screens they open, through Robolectric, with
 * the network set by Host and replies coming from TvBox and HttpStandIn. Most tests put the host
 * on Wi-Fi, mobile data or offline, start the main activity, switch tab by clicking its button,
 * then poll with until() for results produced on other threads. A screen started by a click is
 * built with next(), which takes the last started intent and sets that activity up. Assertions
 * check both what the views show and which lines the box or HttpStandIn received.
 */
package com.manage.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.application.bya.R;
import com.application.phone.AppTest;
import com.application.phone.GuideActivity;
import com.application.phone.MyApplication;
import com.application.phone.SplashActivity;
import com.rallafen.upload.phone.UploadMyMessageInfo;
import com.software.phone.Constants;
import com.sendip.phone.SendIPActivity;
import com.taltarex.phone.PhoneAppDown;
import com.util.phone.PerferencesUtil;

import stub.host.Host;
import stub.http.HttpStandIn;
import stub.tvbox.TvBox;

/** The manage and settings tabs and the messages, against the HTTP and TV box stand-ins. */
public class ManageTest extends AppTest {

	@Test
	public void manageTabShowsTheBoxAndTheDeviceNumber() throws Exception {
		Host.wifi(app);
		// The stored "code" is awaited first so that the myno field, later compared with code(),
		// holds a saved number rather than the default 0.
		UploadMyMessageInfo.getInstance(app).saveCode();
		until(() -> code() != 0);
		connect();
		View v = tab(R.id.tab_manage).getView();
		until(() -> text(v, R.id.textname).equals("客厅电视"));
		// The tab fills its fields only from the box's reply, so the MANAGE line must have been
		// sent.
		assertTrue(TvBox.lines().contains("{\"ACTION\":\"MANAGE\"}"));
		assertEquals("2048MB", text(v, R.id.textcache));
		assertEquals("1920*1080", text(v, R.id.textdip));
		assertEquals("1.5G", text(v, R.id.textdpi));
		assertEquals("3款", text(v, R.id.textapp));
		assertEquals(String.valueOf(code()), text(v, R.id.myno));
		assertEquals(View.VISIBLE, v.findViewById(R.id.manage_llf).getVisibility());
		// Polled rather than asserted once, because this statistics post is made on another thread
		// after the connection; only its body's mention of the box id is checked.
		until(() -> HttpStandIn.posts("/MobliePhoneController/DataStatistics/TvAndPhone.do").toString()
				.contains("tvbox-0001"));
	}

	@Test
	public void oneKeyCleanUpRunsTheProgressOnTheBoxsReply() throws Exception {
		Host.wifi(app);
		connect();
		View v = tab(R.id.tab_manage).getView();
		until(() -> text(v, R.id.textname).length() > 0);
		ProgressBar bar = (ProgressBar) v.findViewById(R.id.progressBar_clean);
		v.findViewById(R.id.acceleration).performClick();
		until(() -> "一键清理完成".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(TvBox.lines().contains("{\"ACTION\":\"CLEAR\"}"));
		// The bar's maximum matches the 2048 that the manage tab shows as the cache size.
		assertEquals(2048, bar.getMax());
		// Both waits are needed: waiting only for zero would pass at once, before the progress had
		// started.
		until(() -> bar.getProgress() > 0);
		until(() -> bar.getProgress() == 0);
	}

	@Test
	public void detailsWithoutTheMemoryShowWhatTheyHold() throws Exception {
		Host.offline(app);
		start();
		Fragment manage = tab(R.id.tab_manage);
		// a box's details without its memory, handed to the tab as the TV connection hands each reply
		((Handler) field(manage, "handler")).obtainMessage(0,
				"{\"TVname\":\"客厅电视\",\"Resolution\":\"1920*1080\"}").sendToTarget();
		// Lets the main looper deliver the handler message before the views are read.
		Host.run(100);
		View v = manage.getView();
		assertEquals("客厅电视", text(v, R.id.textname));
		assertEquals("1920*1080", text(v, R.id.textdip));
		// The details block is shown even though the reply carries no memory field.
		assertEquals(View.VISIBLE, v.findViewById(R.id.manage_llf).getVisibility());
	}

	@Test
	public void uninstallListsTheBoxsAppsAndRemovesOne() throws Exception {
		Host.wifi(app);
		connect();
		View v = tab(R.id.tab_manage).getView();
		// the tab's own MANAGE is answered first, as a person sees it, since replies go to the last sender
		until(() -> text(v, R.id.textname).length() > 0);
		v.findViewById(R.id.uninstall).performClick();
		Activity un = next(main.get());
		ListView list = (ListView) un.findViewById(R.id.lv_uninstall);
		// Two rows appear once the box answers the ALLAPP command.
		until(() -> list.getChildCount() == 2);
		assertTrue(TvBox.lines().contains("{\"ACTION\":\"ALLAPP\"}"));
		assertEquals("视频播放器", text(list.getChildAt(0), R.id.uninstall_item_name));
		assertEquals("天气", text(list.getChildAt(1), R.id.uninstall_item_name));
		assertEquals(View.GONE, un.findViewById(R.id.appto_loading_pb).getVisibility());
		list.getChildAt(0).findViewById(R.id.uninstall_button).performClick();
		// Removing the first app shrinks the list to one, so the remaining app moves to position
		// 0.
		until(() -> list.getChildCount() == 1);
		assertEquals("卸载成功", ShadowToast.getTextOfLatestToast());
		assertTrue(TvBox.lines().toString().contains("\"PACKAGENAME\":\"com.example.tv.player\""));
		assertEquals("天气", text(list.getChildAt(0), R.id.uninstall_item_name));
	}

	@Test
	public void shareSendsTheDownloadAddress() throws Exception {
		Host.offline(app);
		start();
		tab(R.id.tab_manage).getView().findViewById(R.id.Button_share).performClick();
		Intent share = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://apps.example/upload/apk/Android_rc_1.0.apk"));
	}

	@Test
	public void winningNumbersFromTheServerAndTheActivityPage() throws Exception {
		Host.mobile(app);
		start();
		UploadMyMessageInfo.getInstance(app).saveCode();
		// The activities page reads UploadMyMessageInfo.users, so all four server entries are
		// awaited before it is opened.
		until(() -> UploadMyMessageInfo.users.size() == 4);
		tab(R.id.tab_manage).getView().findViewById(R.id.activities).performClick();
		Activity query = next(main.get());
		assertEquals("8806", text(query, R.id.lottery_num));
		assertEquals("3月09日", text(query, R.id.day1));
		assertEquals("5123", text(query, R.id.lottery_num1));
		assertEquals("当日未登陆", text(query, R.id.lottery_num2));
		assertEquals("3月07日", text(query, R.id.day3));
		assertEquals("3391", text(query, R.id.lottery_num3));
		query.findViewById(R.id.enter_activities_webview).performClick();
		Activity web = next(query);
		assertEquals(app.getString(R.string.ActivityWebViewActivity_url),
				shadowOf((WebView) web.findViewById(R.id.activities_WebView)).getLastLoadedUrl());
	}

	/** With the server down, the winning-number request gives up instead of asking again forever. */
	@Test
	public void winningNumbersFromAServerThatIsDownEndWithNone() throws Exception {
		// The previous proxy port is restored in the finally block, so later tests in the same JVM
		// still reach the proxy.
		String port = System.getProperty("http.proxyPort");
		// The request runs on its own thread so join(5000) can bound the wait; a thread still
		// alive after five seconds means it kept retrying.
		Thread ask = new Thread(() -> UploadMyMessageInfo.getInstance(app).saveMymsgCode());
		System.setProperty("http.proxyPort", "1"); // nothing listens there
		try {
			ask.start();
			ask.join(5000);
			assertFalse(ask.isAlive());
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		assertTrue(UploadMyMessageInfo.users.isEmpty());
	}

	@Test
	public void winningNumbersWithoutNetworkAskForOne() throws Exception {
		Host.offline(app);
		start();
		tab(R.id.tab_manage).getView().findViewById(R.id.activities).performClick();
		next(main.get());
		assertEquals("请连接网络！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPushedMessageIsStoredListedAndOpened() throws Exception {
		// The package category and the title and message extras are what the app's push receiver
		// is sent; Host.run gives it time to store the message before the app starts.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_TITLE, "新活动").putExtra(JPushInterface.EXTRA_MESSAGE, "本周抽奖开始了"));
		Host.run(100);
		Host.offline(app);
		start();
		tab(R.id.tab_manage).getView().findViewById(R.id.mymsg).performClick();
		Activity msgs = next(main.get());
		ListView list = (ListView) msgs.findViewById(R.id.lv_my_msg);
		until(() -> list.getChildCount() == 1);
		assertEquals("新活动", text(list.getChildAt(0), android.R.id.text1));
		list.performItemClick(list.getChildAt(0), 0, 0);
		Activity detail = next(msgs);
		assertEquals("新活动", text(detail, R.id.msg_title));
		assertEquals("本周抽奖开始了", text(detail, R.id.msg_detile));
		// The list's second line and the detail's time field show the same timestamp, formatted as
		// year-month-day and hours:minutes:seconds.
		assertEquals(text(list.getChildAt(0), android.R.id.text2), text(detail, R.id.msg_titme));
		assertTrue(text(detail, R.id.msg_titme).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void vibrationAndSoundSwitchesAreKeptAcrossStarts() throws Exception {
		Host.offline(app);
		start();
		View v = tab(R.id.tab_setting).getView();
		v.findViewById(R.id.Button_shake).performClick();
		v.findViewById(R.id.Button_voice).performClick();
		assertFalse(MyApplication.on_off_z);
		assertFalse(MyApplication.on_off);
		// a new process starts with both on, and the splash reads what was kept
		MyApplication.on_off = true;
		MyApplication.on_off_z = true;
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertFalse(MyApplication.on_off_z);
		assertFalse(MyApplication.on_off);
	}

	/** Two apps tapped in quick succession are each installed from their own file, which others cannot write. */
	@Test
	public void phoneAppsAreListedAndEachIsDownloadedToTheInstaller() throws Exception {
		Host.mobile(app);
		start();
		tab(R.id.tab_setting).getView().findViewById(R.id.RelativeLayout_phone_app).performClick();
		Activity apps = next(main.get());
		ListView list = (ListView) apps.findViewById(R.id.ListView_phone_app);
		until(() -> list.getChildCount() > 1);
		assertEquals(MyApplication.PHONEAPP.get(0).apkName, text(list.getChildAt(0), R.id.phone_app_name));
		// the phone's SD card
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(PhoneAppDown.sdcardPath).getParentFile().mkdirs();
		list.getChildAt(0).findViewById(R.id.phone_app_download).performClick();
		list.getChildAt(1).findViewById(R.id.phone_app_download).performClick();
		List<File> apks = new ArrayList<File>();
		// Each poll takes at most one started intent, so the loop keeps collecting until both
		// installer intents have been seen.
		until(() -> {
			Intent install = shadowOf(app).getNextStartedActivity();
			if (install != null) {
				assertEquals(Intent.ACTION_VIEW, install.getAction());
				assertEquals("application/vnd.android.package-archive", install.getType());
				apks.add(new File(install.getData().getPath()));
			}
			return apks.size() == 2;
		});
		// Distinct files mean the second quick tap did not overwrite the first download.
		assertNotEquals(apks.get(0), apks.get(1));
		for (File apk : apks) {
			assertEquals(new File("stubs/data/http/placeholder.apk").length(), apk.length());
			// Each downloaded file must be the same size as the placeholder APK and must lack the
			// others-write permission.
			assertFalse(Files.getPosixFilePermissions(apk.toPath()).contains(PosixFilePermission.OTHERS_WRITE));
		}
	}

	@Test
	public void aDownloadOfManyChunksStartsTheInstallerOnce() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(PhoneAppDown.sdcardPath).getParentFile().mkdirs();
		// the stand-in's APK fits in one read; a catalogue page of some 12 KB takes several
		PhoneAppDown.startApp(app, null, Constants.HEAD + "917");
		// the progress messages wait on the main thread until the download has ended
		Thread.sleep(2000);
		// Exactly one installer intent is expected; after a further 500 ms no second one may
		// follow.
		until(() -> shadowOf(app).getNextStartedActivity() != null);
		Host.run(500);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void settingsRowsOpenTheirPagesAndTheUpdateCheckAnswers() throws Exception {
		Host.offline(app);
		start();
		View v = tab(R.id.tab_setting).getView();
		v.findViewById(R.id.RelativeLayout_update).performClick();
		// The update check answers on the looper, so its toast is read only after Host.run.
		Host.run(100);
		assertEquals("当前已经是最新版本了!", ShadowToast.getTextOfLatestToast());
		v.findViewById(R.id.RelativeLayout_instructions).performClick();
		// The instructions and IP rows start their activities directly; only the intent's target
		// class is checked.
		assertEquals(GuideActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
		v.findViewById(R.id.RelativeLayout_input_ip).performClick();
		assertEquals(SendIPActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
		v.findViewById(R.id.RelativeLayout_aboutUs).performClick();
		Activity about = next(main.get());
		assertEquals("关于我们", text(about, R.id.title));
		assertEquals(app.getString(R.string.about_us_url),
				shadowOf((WebView) about.findViewById(R.id.about_us_WebView)).getLastLoadedUrl());
	}

	/** Starts the app on Wi-Fi and lets it find and connect the box, as the remote tab does. */
	private void connect() throws Exception {
		// Both flags must be true: nect and client are set separately as the box is found and the
		// connection is made.
		start();
		until(() -> MyApplication.nect && MyApplication.client);
	}

	/**
	 * Clicks the tab button, lets the looper apply the fragment switch, then returns the fragment
	 * that AppTest.tab() reports as current.
	 */
	private Fragment tab(int id) throws Exception {
		main.get().findViewById(id).performClick();
		Host.run(100);
		return tab();
	}

	/** Builds the activity that the given one started last. */
	private static Activity next(Activity from) throws Exception {
		// Only the newest started intent is consumed, so each call moves on to the next screen.
		Intent intent = shadowOf(from).getNextStartedActivity();
		Activity next = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
		Host.run(100);
		return next;
	}

	/**
	 * Returns 0 when no code has been saved yet, which the until() in the first test relies on.
	 */
	private int code() {
		return PerferencesUtil.getinstance(app).getInt("code", 0);
	}

	/**
	 * Two overloads are used because a View and an Activity each provide their own findViewById.
	 */
	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
