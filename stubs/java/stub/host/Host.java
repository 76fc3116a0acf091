/*
 * The host's part, played for the app under Robolectric (its host here), for the start command and the tests:
 * it starts the stand-ins (HTTP servers, TV box) on this machine, points Java's HTTP proxy setting at the
 * HTTP stand-in, gives the app a network (Wi-Fi on the loopback address, mobile data, or none) and lets the
 * main thread run in real time so that the app's own threads and timers go on as on a phone.
 */
package stub.host;

import static org.robolectric.Shadows.shadowOf;

import java.net.InetAddress;
import java.time.Duration;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import stub.http.HttpStandIn;
import stub.tvbox.TvBox;

public class Host {

	public static final String BOX = "127.0.0.1";

	private static boolean started;

	public static synchronized void start() {
		if (started) {
			return;
		}
		int port = HttpStandIn.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		TvBox.start(BOX);
		started = true;
	}

	/** Wi-Fi connected, on this machine's loopback address, so that the app's scan finds the TV box stand-in. */
	public static void wifi(Context context) throws Exception {
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		network(context, wifi, wifi);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getByName(BOX));
		shadowOf(info).setSSID("stub-wifi");
		shadowOf((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
				.setConnectionInfo(info);
	}

	/** Mobile data only: no Wi-Fi. */
	public static void mobile(Context context) {
		network(context, null, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** No network at all. */
	public static void offline(Context context) {
		network(context, null, null);
	}

	private static void network(Context context, NetworkInfo wifi, NetworkInfo active) {
		ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(active);
	}

	/** Lets the main thread run for ms of real time, the app's clock going on with it. */
	public static void run(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}
}
