/*
 * The start command's host (see README): runs the app in Robolectric as a phone would. It starts the
 * stand-ins, gives the app Wi-Fi, launches the manifest's launcher activity, then lets the app go on by itself
 * for a while, starting each activity that the app starts, and saves a PNG of each screen that shows under
 * target/screens/, printing each file's name. A person's taps can be given as view id names, in order
 * (-Dstart.taps=guide_start,tab_software): each is pressed on the screen that shows, as soon as that screen shows it.
 */
package stub.host;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	private int shot;

	@Test
	public void start() throws Exception {
		Host.start();
		Host.wifi(RuntimeEnvironment.getApplication());
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		long seconds = Long.getLong("start.seconds", 12);
		long end = System.currentTimeMillis() + seconds * 1000;
		save(activity);
		String[] taps = System.getProperty("start.taps", "").split(",");
		int tap = 0;
		while (System.currentTimeMillis() < end) {
			Host.run(500);
			View view = tap < taps.length ? activity.findViewById(
					activity.getResources().getIdentifier(taps[tap].trim(), "id", activity.getPackageName())) : null;
			if (view != null && view.isShown()) {
				view.performClick();
				tap++;
				Host.run(1500);
				save(activity);
			}
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				activity = Robolectric.buildActivity(
						Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
				Host.run(1500);
				save(activity);
			}
		}
		save(activity);
	}

	private void save(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		int w = 480, h = 800;
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File(System.getProperty("start.dir", "target/screens"));
		dir.mkdirs();
		File file = new File(dir, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + file.getPath());
	}
}
