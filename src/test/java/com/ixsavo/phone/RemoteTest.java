/*
 * Robolectric tests of the remote tab against TvBox: finding, connecting to and remembering a box
 * on Wi-Fi, key commands with their sounds and vibration, the pop-ups for no box, mobile data and
 * no network, choosing between two boxes, typing an IP in the settings, and connections that fail.
 * Reflection reads the fragment's private pop-up and sound fields by name.
 */
package com.ixsavo.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.application.bya.R;
import com.application.phone.AppTest;
import com.application.phone.MyApplication;
import com.sendip.phone.SendIPActivity;
import com.software.phone.ApplicationSoftwareFragment;
import com.util.phone.StartSocket;

import stub.host.Host;
import stub.tvbox.TvBox;

/** The remote tab and the TV connection, against the TV box stand-in. */
public class RemoteTest extends AppTest {

	@Test
	public void onWifiTheRemoteFindsConnectsAndRemembersTheBox() throws Exception {
		Host.wifi(app);
		start();
		// The box counts as remembered in curSAVEIP once the IP entry is no longer empty.
		until(() -> !prefs().getString("IP", "").equals(""));
		assertEquals(Host.BOX, prefs().getString("IP", ""));
		// The Wi-Fi name is stored as the SSID string with its surrounding quotes.
		assertEquals("\"stub-wifi\"", prefs().getString("WIFI", ""));
		assertEquals(prefs().getString("NAME", ""), label());
		assertFalse(label().equals(""));
		// nect is already true once the IP is saved, while client turns true later and is waited
		// for.
		assertTrue(MyApplication.nect);
		until(() -> MyApplication.client);
	}

	@Test
	public void eachKeyReachesTheBoxWithSoundAndVibrationAsSet() throws Exception {
		Host.wifi(app);
		start();
		until(() -> MyApplication.nect && MyApplication.client);
		View v = remote().getView();
		// soud is the fragment's private SoundPool, read so that the played sounds can be checked.
		SoundPool sounds = (SoundPool) field(remote(), "soud");
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		for (int id : new int[] { R.id.remote_home, R.id.remote_menu, R.id.remote_video_reduction,
				R.id.remote_back, R.id.remote_video_plus }) {
			v.findViewById(id).performClick();
		}
		for (int id : new int[] { R.id.left, R.id.up, R.id.open, R.id.down, R.id.right }) {
			// The direction pad is driven by touch events, so these keys get a down and an up
			// rather than a click.
			press(v.findViewById(id));
		}
		until(() -> TvBox.keys().size() == 10);
		// These are Android key codes: home 3, menu 82, volume down 25, back 4, volume up 24, then
		// left 21, up 19, center 23, down 20, right 22.
		assertEquals(Arrays.asList("input keyevent 3", "input keyevent 82", "input keyevent 25",
				"input keyevent 4", "input keyevent 24", "input keyevent 21", "input keyevent 19",
				"input keyevent 23", "input keyevent 20", "input keyevent 22"), TvBox.keys());
		for (int raw : new int[] { R.raw.backs, R.raw.left, R.raw.up, R.raw.sures, R.raw.down, R.raw.right }) {
			// Each of these six sounds was played at least once.
			assertTrue(shadowOf(sounds).wasResourcePlayed(raw));
		}
		// 50 ms is the pulse length that Util.Vibrate uses.
		assertEquals(50, shadowOf(vibrator).getMilliseconds());

		// sound and vibration switched off in the settings
		MyApplication.on_off = false;
		MyApplication.on_off_z = false;
		shadowOf(sounds).clearPlayed();
		// Clears the recorded sounds and vibration so that only the next press counts.
		ShadowVibrator.reset();
		v.findViewById(R.id.remote_back).performClick();
		// Waiting for the eleventh key shows the press was handled before the absence checks run.
		until(() -> TvBox.keys().size() == 11);
		assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.backs));
		assertEquals(0, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void withNoBoxFoundRefreshScansAgain() throws Exception {
		Host.wifi(app);
		wifiAddress("127.0.9.2"); // a Wi-Fi network with no box on it, until one is switched on
		start();
		until(() -> popup("pNoWIFI").isShowing());
		TvBox.start("127.0.9.1");
		popup("pNoWIFI").getContentView().findViewById(R.id.pop_no_wifi_button).performClick();
		Host.run(100);
		// Refresh opens the pm pop-up for the new scan.
		assertTrue(popup("pm").isShowing());
		until(() -> MyApplication.nect);
		// The box started after the first scan is the one found.
		assertEquals("127.0.9.1", MyApplication.mlistInfo.get(0).getListIP());
		assertFalse(popup("pNoWIFI").isShowing());
	}

	@Test
	public void theScanReportsItsEndOnceWhenItEndsEvenWithNoBoxFound() throws Exception {
		MyApplication.wifiIP = "127.0.6.2"; // a Wi-Fi network with no box on it
		List<Integer> codes = new ArrayList<Integer>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				codes.add(msg.what);
			}
		};
		// NetTool is driven directly, with only a handler to collect the message codes.
		new NetTool(app, handler).scan();
		Host.run(100);
		// After 100 ms exactly one message, 1001, has arrived, even though no box answered.
		assertEquals(Arrays.asList(1001), codes);
	}

	@Test
	public void leavingThePageWhileTheScanWaitsShowsNoPopUpOnIt() throws Exception {
		Host.wifi(app);
		wifiAddress("127.0.6.2"); // no box: the wait would end in the no-devices pop-up
		start();
		// Kept before leaving the tab, since tab() then returns the other fragment.
		RemoteFragment remote = remote();
		until(() -> ((PopupWindow) field(remote, "pm")).isShowing());
		main.get().findViewById(R.id.tab_software).performClick();
		// 6000 ms runs past the point where the scan's wait would end.
		Host.run(6000);
		assertFalse(((PopupWindow) field(remote, "pNoWIFI")).isShowing());
	}

	@Test
	public void theBoxListShowsEachBoxsStateAndConnectsAnother() throws Exception {
		Host.wifi(app);
		wifiAddress("127.0.7.2"); // a Wi-Fi network with two boxes on it
		TvBox.start("127.0.7.1");
		TvBox.start("127.0.7.3");
		start();
		until(() -> MyApplication.client && MyApplication.mlistInfo.size() == 2);
		main.get().findViewById(R.id.tv_devices_name).performClick();
		until(() -> popup("pm").isShowing());
		ListView list = (ListView) popup("pm").getContentView().findViewById(R.id.pop_remote_list);
		// Lets the list lay out its rows so that getChildAt finds them.
		Host.run(100);
		// There are two rows, so the other index is 1 - noIP: noIP 0 gives 1, and noIP 1 gives 0.
		int other = 1 - MyApplication.noIP;
		// Both buttons have no text; only the background resource tells the connected box from the
		// other.
		assertEquals("", button(list, MyApplication.noIP).getText().toString());
		assertEquals(R.drawable.headview_already, background(list, MyApplication.noIP));
		assertEquals("", button(list, other).getText().toString());
		assertEquals(R.drawable.headview_connect, background(list, other));
		button(list, other).performClick();
		// The click connects the other box, and its row switches to the connected background.
		until(() -> background(list, other) == R.drawable.headview_already);
		assertEquals(other, MyApplication.noIP);
	}

	private static Button button(ListView list, int row) {
		// getChildAt counts visible rows, which here match the two list positions.
		return (Button) list.getChildAt(row).findViewById(R.id.mybutton);
	}

	private static int background(ListView list, int row) {
		// The resource id that the button's background drawable was loaded from.
		return shadowOf(button(list, row).getBackground()).getCreatedFromResId();
	}

	@Test
	public void onMobileDataOrWithNoNetworkTheirPopUpsShow() throws Exception {
		Host.mobile(app);
		start();
		until(() -> popup("pthree").isShowing());
		popup("pthree").getContentView().findViewById(R.id.pop_three_button).performClick();
		Host.run(100);
		// The pop-up's button opens the system Wi-Fi settings.
		assertEquals("android.settings.WIFI_SETTINGS", shadowOf(main.get()).getNextStartedActivity().getAction());

		// Calling newProcess() again gives the offline case a fresh start within the same test.
		newProcess();
		Host.offline(app);
		start();
		until(() -> popup("pnn").isShowing());
	}

	@Test
	public void connectsByTypedIpFromSettings() throws Exception {
		Host.wifi(app);
		wifiAddress("127.0.8.2"); // the scan finds no box: its IP is typed in
		start();
		until(() -> popup("pNoWIFI").isShowing());
		popup("pNoWIFI").dismiss();
		main.get().findViewById(R.id.tab_setting).performClick();
		Host.run(100);
		main.get().findViewById(R.id.RelativeLayout_input_ip).performClick();
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		// Paused while the IP activity is in front, as it would be on a device.
		main.pause();
		ActivityController<SendIPActivity> send = Robolectric.buildActivity(
				SendIPActivity.class, intent).setup();
		send.get().findViewById(R.id.send_ip_button).performClick();
		// An empty field gives the empty-address toast, and the activity stays open.
		assertEquals("IP地址不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(send.get().isFinishing());
		((EditText) send.get().findViewById(R.id.send_ip_edit)).setText(Host.BOX);
		send.get().findViewById(R.id.send_ip_button).performClick();
		assertTrue(send.get().isFinishing());
		until(() -> MyApplication.client);
		main.resume();
		Host.run(100);
		// Resuming returns to the software tab rather than the remote tab.
		assertTrue(main.get().getSupportFragmentManager().findFragmentById(R.id.fragment_maintable)
				instanceof ApplicationSoftwareFragment);

		main.get().findViewById(R.id.tab_remote).performClick();
		Host.run(100);
		remote().getView().findViewById(R.id.remote_home).performClick();
		// After this connection the remote answers a key with this toast, and no key reaches the
		// box within 200 ms.
		assertEquals("遥控器累了，请使用其它功能", ShadowToast.getTextOfLatestToast());
		Host.run(200);
		assertTrue(TvBox.keys().isEmpty());
	}

	@Test
	public void aConnectionThatCannotBeSetUpEndsWithTheNotice() throws Exception {
		// a kept port that is no number
		SharedPreferences sp = app.getSharedPreferences("SP", Context.MODE_PRIVATE);
		// An empty port string is no number, so the connection cannot be set up.
		sp.edit().putString("port", "").commit();
		typeIp(Host.BOX);
		untilEnded();
		// the box's name typed instead of its address, which no host resolves
		sp.edit().remove("port").commit();
		typeIp("tvbox");
		untilEnded();
	}

	private void typeIp(String ip) {
		// Clears earlier toasts so that a previous notice cannot satisfy the wait in untilEnded.
		ShadowToast.reset();
		SendIPActivity send = Robolectric.buildActivity(SendIPActivity.class).setup().get();
		((EditText) send.findViewById(R.id.send_ip_edit)).setText(ip);
		send.findViewById(R.id.send_ip_button).performClick();
	}

	private static void untilEnded() throws Exception {
		// The socket thread ends first, then the disconnect notice shows, and both flags are left
		// false.
		until(() -> StartSocket.socketThread == null);
		until(() -> "服务已断开，请重新连接电视".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(StartSocket.FLAG);
		assertFalse(MyApplication.client);
	}

	private RemoteFragment remote() {
		return (RemoteFragment) tab();
	}

	private String label() {
		return ((TextView) remote().getView().findViewById(R.id.tv_devices_name)).getText().toString();
	}

	private PopupWindow popup(String name) throws Exception {
		return (PopupWindow) field(remote(), name);
	}

	private SharedPreferences prefs() {
		// The file where the remote remembers the box's IP, Wi-Fi name and display name.
		return app.getSharedPreferences("curSAVEIP", Context.MODE_PRIVATE);
	}

	private static void press(View view) {
		// Down and up share one timestamp, making a zero-length tap at the view's top-left corner.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
	}
}
