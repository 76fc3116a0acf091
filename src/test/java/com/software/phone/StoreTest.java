package com.software.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.application.bya.R;
import com.application.phone.AppTest;
import com.application.phone.MyApplication;
import com.google.gson.Gson;
import com.ixsavo.phone.RemoteFragment;

import stub.host.Host;
import stub.http.HttpStandIn;
import stub.tvbox.TvBox;

/** The app store tab, against the HTTP and TV-box stand-ins. */
@Config(qualifiers = "h1000dp")
public class StoreTest extends AppTest {

	/** Featured apps under the ads and the activity banner; the footer loads the next page. */
	@Test
	public void featuredPageListsAppsUnderAdsAndBannerAndLoadsMore() throws Exception {
		ListView list = store();
		assertEquals(20, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		assertEquals("影视大全", name(row(list, 0)));
		for (int id : new int[] { R.id.iv_software_image_one, R.id.iv_software_image_two,
				R.id.iv_software_image_three, R.id.iv_software_image_four }) {
			final View image = main.get().findViewById(id);
			until(() -> image.getBackground() instanceof BitmapDrawable);
		}
		ListAdapter adapter = list.getAdapter();
		adapter.getView(adapter.getCount() - 1, null, list).performClick();
		until(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 21);
		adapter.getView(adapter.getCount() - 1, null, list).performClick();
		until(() -> "已到底部".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The category menu opens each category's list. */
	@Test
	public void categoryMenuOpensEachCategory() throws Exception {
		store();
		Class<?>[] pages = { null, ApplicationFragmentYYYY.class, ApplicationFragmentYLYX.class,
				ApplicationFragmentJYXX.class, ApplicationFragmentRCSH.class, ApplicationFragmentXTGJ.class };
		String[] first = { null, "影音播放器", "中国象棋", "英语课堂", "天气预报", "文件管理" };
		TextView label = (TextView) main.get().findViewById(R.id.tv_devices_name);
		for (int i = 1; i < pages.length; i++) {
			label.performClick();
			PopupWindow pop = (PopupWindow) field(software(), "popuwindow");
			assertTrue(pop.isShowing());
			GridView grid = (GridView) pop.getContentView().findViewById(R.id.popwindow_gridview_y);
			assertEquals(6, grid.getAdapter().getCount());
			grid.performItemClick(null, i, i);
			Host.run(100);
			assertFalse(pop.isShowing());
			assertEquals(MyApplication.appType[i], label.getText().toString());
			assertEquals(pages[i], page().getClass());
			final ListView list = (ListView) page().getView().findViewById(R.id.lv_app_other);
			until(() -> row(list, 2) != null);
			assertEquals(first[i], name(row(list, 0)));
		}
	}

	/** The activity re-created (a turn, the process restored) with the store shown rebuilds its pages. */
	@Test
	public void storeTabSurvivesTheActivityBeingRecreated() throws Exception {
		store();
		main.recreate();
		Host.run(100);
		assertTrue(tab() instanceof RemoteFragment);
		openStore();
	}

	/** A row's button sends DOWN, turns to "open" on 1804, then sends OPEN; 1807 goes to the remote tab. */
	@Test
	public void rowInstallsOnTheTvThenOpensAndGoesToTheRemote() throws Exception {
		ListView list = connectedStore();
		install(row(list, 1)).performClick();
		until(() -> sent("DOWN", "com.demo.tvmusic") != null);
		assertTrue(sent("DOWN", "com.demo.tvmusic").contains("\"TYPE\":\"DOWNGREAT\""));
		until(() -> install(row(list, 1)).getId() == 54007);
		assertEquals("安装成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("com.demo.tvmusic", MyApplication.PACKAGE.get(0).getPackagename());
		install(row(list, 1)).performClick();
		until(() -> sent("OPEN", "com.demo.tvmusic") != null);
		until(() -> tab() instanceof RemoteFragment);
	}

	/** Without a connection to the box, the not-connected prompt and nothing sent. */
	@Test
	public void withoutTheBoxInstallPromptsNotConnected() throws Exception {
		Host.wifi(app);
		wifiAddress("127.0.61.2");
		start();
		ListView list = openStore();
		install(row(list, 0)).performClick();
		assertEquals("未连接电视，请先在遥控页面连接电视", ShadowToast.getTextOfLatestToast());
		Host.run(300);
		assertTrue(TvBox.lines().isEmpty());
	}

	/** An ad tap installs its app on the TV, and a second tap opens it. */
	@Test
	public void adTapInstallsThenOpensItsApp() throws Exception {
		connectedStore();
		until(() -> MyApplication.adv.size() == 3);
		View ad = main.get().findViewById(R.id.iv_software_image_two);
		ad.performClick();
		until(() -> "安装成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(sent("DOWN", "com.demo.hdcinema").contains("\"TYPE\":\"DOWNADV\""));
		assertEquals("com.demo.hdcinema", MyApplication.PACKAGE.get(0).getPackagename());
		ad.performClick();
		until(() -> "打开成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertNotNull(sent("OPEN", "com.demo.hdcinema"));
	}

	/** The store opened again before the activity came (or with two ads) shows, and the third ad does nothing. */
	@Test
	public void storeWithoutTheActivityOrThirdAdKeepsRunning() throws Exception {
		store();
		until(() -> MyApplication.adv.size() == 3 && MyApplication.attype.size() == 1);
		MyApplication.attype.clear();
		Throwable[] crash = new Throwable[1];
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
		try {
			main.get().findViewById(R.id.tab_remote).performClick();
			openStore();
			Host.run(500);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		assertNull(crash[0]);
		MyApplication.adInfo.remove(2);
		MyApplication.adv.remove(2);
		main.get().findViewById(R.id.iv_software_image_three).performClick();
		Host.run(100);
	}

	/** A row opens its detail page, which shows it and shares; so does a category's row. */
	@Test
	public void rowOpensItsDetailPageWhichShares() throws Exception {
		int clicks = posts("ApplicationAppClick.do");
		ListView list = store();
		View row = row(list, 2);
		String name = name(row);
		list.performItemClick(row, list.getPositionForView(row), 0);
		Activity detail = started(ApplicationContentActivity.class);
		assertEquals(name, ((TextView) detail.findViewById(R.id.tv_content_item_name)).getText().toString());
		assertTrue(((TextView) detail.findViewById(R.id.tv_content_item_size)).getText().toString().startsWith("文件大小: "));
		detail.findViewById(R.id.bt_share_app).performClick();
		Intent share = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		detail.findViewById(R.id.tv_return).performClick();
		assertTrue(detail.isFinishing());

		main.get().findViewById(R.id.tv_devices_name).performClick();
		GridView grid = (GridView) ((PopupWindow) field(software(), "popuwindow")).getContentView()
				.findViewById(R.id.popwindow_gridview_y);
		grid.performItemClick(null, 3, 3);
		Host.run(100);
		final ListView other = (ListView) page().getView().findViewById(R.id.lv_app_other);
		until(() -> row(other, 1) != null);
		View second = row(other, 1);
		other.performItemClick(second, other.getPositionForView(second), 1);
		Activity soft = started(ApplicationSoftContentActivity.class);
		assertEquals(name(second), ((TextView) soft.findViewById(R.id.tv_content_item_name)).getText().toString());
		until(() -> posts("ApplicationAppClick.do") == clicks + 2);
	}

	/** Opening and closing the detail page again and again starts no more request threads. */
	@Test
	public void detailPageOpenedAgainStartsNoNewRequestThreads() throws Exception {
		ListView list = store();
		View row = row(list, 0);
		list.performItemClick(row, list.getPositionForView(row), 0);
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		long threads = requestThreads();
		for (int i = 0; i < 3; i++) {
			Robolectric.buildActivity(ApplicationContentActivity.class, intent).setup().pause().stop().destroy();
		}
		Host.run(300);
		assertEquals(threads, requestThreads());
	}

	/** The search box finds apps by keyword, refuses an empty one, and the results install. */
	@Test
	public void searchFindsAppsWhichInstall() throws Exception {
		connectedStore();
		EditText box = (EditText) main.get().findViewById(R.id.editText1);
		View go = main.get().findViewById(R.id.app_search);
		go.performClick();
		assertEquals("请输入要查询的应用", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main.get()).getNextStartedActivity());
		box.setText("少儿");
		go.performClick();
		assertEquals("", box.getText().toString());
		Activity search = started(AppSearchActivity.class);
		final ListView list = (ListView) search.findViewById(R.id.lv_app_search);
		until(() -> list.getVisibility() == View.VISIBLE && row(list, 1) != null);
		assertEquals("少儿动画", name(row(list, 0)));
		assertEquals("少儿识字", name(row(list, 1)));
		install(row(list, 1)).performClick();
		until(() -> install(row(list, 1)).getId() == 54007);
		assertTrue(sent("DOWN", "com.demo.kidswords").contains("\"MODULE\":\"搜索\""));
		search.findViewById(R.id.send_return_search).performClick();
		assertTrue(search.isFinishing());
		assertTrue(MyApplication.APPSEARCH.isEmpty());
	}

	/** A keyword holding "&" reaches the search whole, and finds just the app it names. */
	@Test
	public void searchKeepsAKeywordWithAnAmpersandWhole() throws Exception {
		store();
		((EditText) main.get().findViewById(R.id.editText1)).setText("R&B");
		main.get().findViewById(R.id.app_search).performClick();
		Activity search = started(AppSearchActivity.class);
		final ListView list = (ListView) search.findViewById(R.id.lv_app_search);
		until(() -> list.getVisibility() == View.VISIBLE && row(list, 0) != null);
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		assertEquals("音乐电台", name(row(list, 0)));
	}

	/** A search that finds nothing, or fails, ends loading and shows the empty list. */
	@Test
	public void searchThatFindsNothingEndsLoading() throws Exception {
		store();
		((EditText) main.get().findViewById(R.id.editText1)).setText("nothing like it");
		main.get().findViewById(R.id.app_search).performClick();
		final Activity search = started(AppSearchActivity.class);
		until(() -> search.findViewById(R.id.lv_app_search).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, search.findViewById(R.id.appsearch_image).getVisibility());
	}

	/** A result row's button that scrolling gave to another row shows and installs that row's app, also when the reply came later. */
	@Test
	public void scrolledResultButtonsActForTheirNewRow() throws Exception {
		connectedStore();
		((EditText) main.get().findViewById(R.id.editText1)).setText("e");
		main.get().findViewById(R.id.app_search).performClick();
		final ListView list = (ListView) started(AppSearchActivity.class).findViewById(R.id.lv_app_search);
		until(() -> list.getVisibility() == View.VISIBLE && row(list, 1) != null);
		int step = row(list, 0).getHeight() + list.getDividerHeight();
		View button = install(row(list, 0));
		button.performClick();
		list.scrollListBy(3 * step + 1);
		assertTrue((Integer) button.getTag() > 3);
		until(() -> "安装成功！".equals(ShadowToast.getTextOfLatestToast()));
		Host.run(300);
		actsForItsRow(list, button);

		list.setSelection(0);
		Host.run(300);
		View open = install(row(list, 0));
		assertEquals(54007, open.getId());
		list.scrollListBy(step + 1);
		assertTrue((Integer) open.getTag() > 3);
		actsForItsRow(list, open);
	}

	/** The activity banner opens the activity page, whose apps install. */
	@Test
	public void bannerOpensTheActivityPageWhoseAppsInstall() throws Exception {
		int clicks = posts("RecommendationActionTagClick.do");
		connectedStore();
		until(() -> MyApplication.atInfo.size() == 3);
		main.get().findViewById(R.id.iv_software_image_one).performClick();
		Activity page = started(ActivitiesActivity.class);
		until(() -> posts("RecommendationActionTagClick.do") == clicks + 1);
		assertEquals("新春活动", ((TextView) page.findViewById(R.id.msg_detail_title)).getText().toString());
		final ListView list = (ListView) page.findViewById(R.id.lv_app_activity);
		until(() -> row(list, 2) != null);
		assertEquals("猜灯谜", name(row(list, 1)));
		install(row(list, 1)).performClick();
		until(() -> install(row(list, 1)).getId() == 54007);
		String down = sent("DOWN", "com.demo.riddles");
		assertTrue(down.contains("\"TYPE\":\"DOWNADT\"") && down.contains("\"ACTIVITYID\":7"));
		page.findViewById(R.id.back).performClick();
		assertTrue(page.isFinishing());
	}

	/** Apps that reach the activity list after its page was shown come on load-more. */
	@Test
	public void activityPageLoadsAppsThatArriveLater() throws Exception {
		store();
		until(() -> MyApplication.atInfo.size() == 3);
		main.get().findViewById(R.id.iv_software_image_one).performClick();
		final ListView list = (ListView) started(ActivitiesActivity.class).findViewById(R.id.lv_app_activity);
		until(() -> row(list, 2) != null);
		// as a further activity line of the server's answer adds its apps
		MyApplication.atInfo.add(new Gson().fromJson("{\"uId\":304,\"packageName\":\"com.demo.lanterns\",\"apkName\":\"花灯会\","
				+ "\"apkUrl\":\"/apk/l.apk\",\"apkIconURL\":\"/icon/l.png\",\"apksize\":4194304,\"versionName\":\"1.0.0\"}",
				ApkInfoActivity.class));
		ListAdapter adapter = list.getAdapter();
		adapter.getView(adapter.getCount() - 1, null, list).performClick();
		until(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 4);
		assertEquals("花灯会", name(row(list, 3)));
	}

	/** The portal button opens the web page screen; its return and the back key close it. */
	@Test
	public void portalButtonOpensTheWebPageAndBackClosesIt() throws Exception {
		store();
		main.get().findViewById(R.id.iv_outernet_name).performClick();
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(ApplicationOuternetWebViewActivity.class.getName(), intent.getComponent().getClassName());
		Activity web = Robolectric.buildActivity(ApplicationOuternetWebViewActivity.class, intent).setup().get();
		assertEquals("http://wap.tvportal.example",
				shadowOf((WebView) web.findViewById(R.id.mwebview)).getLastLoadedUrl());
		web.findViewById(R.id.tv_return).performClick();
		assertTrue(web.isFinishing());
		web = Robolectric.buildActivity(ApplicationOuternetWebViewActivity.class, intent).setup().get();
		web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(web.isFinishing());
	}

	/** After a link inside the page, the return button and the back key go back to the portal first. */
	@Test
	public void webPageGoesBackFromALinkBeforeClosing() throws Exception {
		store();
		main.get().findViewById(R.id.iv_outernet_name).performClick();
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		Activity web = Robolectric.buildActivity(ApplicationOuternetWebViewActivity.class, intent).setup().get();
		WebView view = (WebView) web.findViewById(R.id.mwebview);
		String portal = "http://wap.tvportal.example";
		loaded(view, portal);
		link(view, portal + "/news");
		web.findViewById(R.id.tv_return).performClick();
		assertFalse(web.isFinishing());
		assertEquals(portal, view.getUrl());
		link(view, portal + "/news");
		back(web);
		assertFalse(web.isFinishing());
		assertEquals(portal, view.getUrl());
		back(web);
		assertTrue(web.isFinishing());
	}

	/** The ad detail page, started with an Advertisement as "detil", shows it, installs it, then opens it. */
	@Test
	public void adDetailPageShowsItsAppAndInstallsIt() throws Exception {
		connected();
		Advertisement ad = new Gson().fromJson("{\"uId\":201,\"packageName\":\"com.demo.gamehall\",\"apkName\":\"电视游戏厅\","
				+ "\"apkUrl\":\"/apk/g.apk\",\"apkIconURL\":\"/icon/g.png\",\"versionName\":\"2.0.0\",\"apksize\":12582912,"
				+ "\"createTime\":\"2015-03-01\",\"presentation\":\"游戏\",\"imageUrl\":\"/shot/g-1.jpg#/shot/g-2.jpg\"}",
				Advertisement.class);
		Intent intent = new Intent(app, ApplicationAdvContentActivity.class);
		intent.putExtra("detil", ad);
		intent.putExtra("position", 1);
		Activity page = Robolectric.buildActivity(ApplicationAdvContentActivity.class, intent).setup().get();
		assertEquals("电视游戏厅", ((TextView) page.findViewById(R.id.tv_content_item_name)).getText().toString());
		assertEquals("文件大小: 12MB", ((TextView) page.findViewById(R.id.tv_content_item_size)).getText().toString());
		assertEquals("版本: 2.0.0", ((TextView) page.findViewById(R.id.tv_content_versionCode)).getText().toString());
		page.findViewById(R.id.iv_install_to_tv).performClick();
		until(() -> "安装成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(sent("DOWN", "com.demo.gamehall").contains("\"TYPE\":\"DOWNADV\""));
		assertEquals("com.demo.gamehall", MyApplication.PACKAGE.get(0).getPackagename());
		page.findViewById(R.id.iv_install_to_tv).performClick();
		until(() -> "打开成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertNotNull(sent("OPEN", "com.demo.gamehall"));
	}

	// ---- the app as the user reaches it ----

	/** Starts the app on Wi-Fi and opens the store tab and its list. */
	private ListView store() throws Exception {
		Host.wifi(app);
		start();
		return openStore();
	}

	/** The same once the app has found and connected the TV box. */
	private ListView connectedStore() throws Exception {
		connected();
		return openStore();
	}

	private void connected() throws Exception {
		Host.wifi(app);
		start();
		until(() -> MyApplication.nect && MyApplication.client);
	}

	private ListView openStore() throws Exception {
		main.get().findViewById(R.id.tab_software).performClick();
		Host.run(100);
		assertTrue(tab() instanceof ApplicationSoftwareFragment);
		final ListView list = (ListView) main.get().findViewById(R.id.lv_products);
		until(() -> list.getVisibility() == View.VISIBLE && row(list, 2) != null);
		return list;
	}

	private ApplicationSoftwareFragment software() {
		return (ApplicationSoftwareFragment) tab();
	}

	private Fragment page() {
		return software().getChildFragmentManager().findFragmentById(R.id.ll_soft_content);
	}

	/** The activity the screen in front started, started as the system would. */
	private <T extends Activity> T started(Class<T> type) {
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The shown row of the k-th app of a list (below the list's headers), or null. */
	private static View row(ListView list, int k) {
		return list.getChildAt(list.getHeaderViewsCount() + k - list.getFirstVisiblePosition());
	}

	private static String name(View row) {
		return ((TextView) row.findViewById(R.id.tv_soft_item_name)).getText().toString();
	}

	/** A row's install button, also once it carries the "installed" id. */
	private static View install(View row) {
		View b = row.findViewById(R.id.iv_install_tv);
		return b != null ? b : row.findViewById(54007);
	}

	/** The line with that action for that package that the box received, or null. */
	private static String sent(String action, String pkg) {
		for (String line : TvBox.lines()) {
			if (line.contains("\"ACTION\":\"" + action + "\"") && line.contains("\"PACKAGENAME\":\"" + pkg + "\"")) {
				return line;
			}
		}
		return null;
	}

	/** The request queues' dispatcher threads now running. */
	private static long requestThreads() {
		return Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t.getClass().getName().matches("com\\.android\\.volley\\.(Cache|Network)Dispatcher")).count();
	}

	/** A link tapped inside the page: the WebView asks its client, which loads it. */
	private static void link(WebView view, String url) {
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
		loaded(view, url);
	}

	/** What the WebView does once the page at url has loaded. */
	private static void loaded(WebView view, String url) {
		shadowOf(view).pushEntryToHistory(url);
		shadowOf(view).getWebViewClient().onPageFinished(view, url);
	}

	private static void back(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** The button shows "open" only if the app of the row it is bound to is installed, and a tap opens or installs that app. */
	private static void actsForItsRow(ListView list, View button) throws Exception {
		final String pkg = pkg(list, (Integer) button.getTag());
		final boolean installed = MyApplication.PACKAGE.stream().anyMatch(p -> pkg.equals(p.getPackagename()));
		assertEquals(installed, button.getId() == 54007);
		button.performClick();
		until(() -> sent(installed ? "OPEN" : "DOWN", pkg) != null);
	}

	/** The package of the k-th app of a list. */
	private static String pkg(ListView list, int k) {
		return ((ApkInfo) list.getItemAtPosition(list.getHeaderViewsCount() + k)).pkgName;
	}

	private static int posts(String name) {
		return HttpStandIn.posts("/MobliePhoneController/DataStatistics/" + name).size();
	}
}
