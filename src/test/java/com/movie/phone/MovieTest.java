package com.movie.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.application.bya.R;
import com.application.phone.AppTest;
import com.application.phone.MyApplication;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import stub.host.Host;
import stub.tvbox.TvBox;

/** The videos and live-TV tab, against the HTTP and TV-box stand-ins. */
public class MovieTest extends AppTest {

	/** The tab shows the first category's videos; the menu opens each of the five. */
	@Test
	public void movieTabShowsFirstCategoryAndMenuOpensEach() throws Exception {
		GridView grid = movies();
		assertEquals(4, grid.getAdapter().getCount());
		assertEquals("星际远航", title(grid, 0));
		Class<?>[] pages = { null, ApplicationVideoFragmentHY.class, ApplicationVideoFragmentZY.class,
				ApplicationVideoFragmentDM.class, ApplicationVideoFragmentJS.class };
		String[] first = { null, "山城往事", "欢乐周末", "小熊森林", "大河之源" };
		for (int i = 1; i < pages.length; i++) {
			ListView menu = menu();
			assertEquals(5, menu.getAdapter().getCount());
			menu.performItemClick(null, i, i);
			Host.run(100);
			assertEquals(MyApplication.videoType[i], label().getText().toString());
			assertEquals(pages[i], page().getClass());
			GridView g = (GridView) page().getView().findViewById(R.id.live_gridview);
			assertEquals(3, g.getAdapter().getCount());
			assertEquals(first[i], title(g, 0));
		}
	}

	/** A video tap plays it on the TV. */
	@Test
	public void videoTapPlaysOnTheTv() throws Exception {
		GridView grid = movies();
		grid.performItemClick(null, 1, 1);
		until(() -> sent("TVMORE", "http://play.example/video?id=2&src=list"));
	}

	/** A category page paused and resumed with its view kept (screen off and on) still plays a tap. */
	@Test
	public void categoryPageResumedWithItsViewPlaysATapOnTheTv() throws Exception {
		movies();
		menu().performItemClick(null, 3, 3);
		Host.run(100);
		GridView grid = (GridView) page().getView().findViewById(R.id.live_gridview);
		main.pause().resume();
		Host.run(100);
		assertEquals(3, grid.getAdapter().getCount());
		grid.performItemClick(null, 1, 1);
		until(() -> sent("TVMORE", "http://play.example/video?id=12&src=list"));
	}

	/** Without a connection to the box, the not-connected prompt and nothing sent. */
	@Test
	public void withoutTheBoxVideoTapPromptsNotConnected() throws Exception {
		Host.wifi(app);
		wifiAddress("127.0.7.2");
		start();
		GridView grid = openMovies();
		grid.performItemClick(null, 0, 0);
		assertEquals("未连接电视，请先在遥控页面连接电视", ShadowToast.getTextOfLatestToast());
		Host.run(300);
		assertTrue(TvBox.lines().isEmpty());
	}

	/** The search refuses an empty keyword, finds videos by keyword and plays a result on the TV. */
	@Test
	public void searchFindsVideosWhichPlayOnTheTv() throws Exception {
		movies();
		EditText box = (EditText) main.get().findViewById(R.id.video_edit);
		View go = main.get().findViewById(R.id.video_search);
		go.performClick();
		assertEquals("请输入要查询的电影字母！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main.get()).getNextStartedActivity());
		box.setText("xs");
		go.performClick();
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(VideoSearchActivity.class.getName(), intent.getComponent().getClassName());
		VideoSearchActivity search = Robolectric.buildActivity(VideoSearchActivity.class, intent).setup().get();
		final GridView grid = (GridView) search.findViewById(R.id.video_search_gridview);
		until(() -> grid.getVisibility() == View.VISIBLE);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("雪山飞行", title(grid, 0));
		assertEquals("小熊森林", title(grid, 1));
		grid.performItemClick(null, 1, 1);
		until(() -> sent("TVMORE", "http://play.example/video?id=11&src=list"));
	}

	/** The live switch shows the channels by category, a tap plays one on the TV; it switches back. */
	@Test
	public void liveSwitchShowsChannelsByCategoryWhichPlayOnTheTv() throws Exception {
		GridView grid = live();
		assertEquals(5, grid.getAdapter().getCount());
		assertEquals("CCTV-1 综合", name(grid, 0));
		grid.performItemClick(null, 2, 2);
		until(() -> sent("TVHOME", "http://live.tvhelper.example/play?id=cctv5&type=live"));

		Class<?>[] pages = { null, ApplicationLiveFragmentDF.class, ApplicationLiveFragmentGQ.class };
		int[] counts = { 0, 5, 4 };
		for (int i = 1; i < pages.length; i++) {
			ListView menu = menu();
			assertEquals(4, menu.getAdapter().getCount());
			menu.performItemClick(null, i, i);
			Host.run(100);
			assertEquals(MyApplication.liveType[i], label().getText().toString());
			assertEquals(pages[i], page().getClass());
			GridView g = (GridView) page().getView().findViewById(R.id.live_gridview);
			assertEquals(counts[i], g.getAdapter().getCount());
		}

		main.get().findViewById(R.id.live_name).performClick();
		Host.run(100);
		assertEquals("高清直播", ((TextView) main.get().findViewById(R.id.live_name)).getText().toString());
		assertEquals("院线大片", label().getText().toString());
		assertEquals(ApplicationVideoFragmentYX.class, page().getClass());
		assertEquals(5, menu().getAdapter().getCount());
	}

	/** A channel's mark adds it to the favourites, which play on the TV, and removes it again. */
	@Test
	public void favouriteMarkAddsAndRemovesAChannelWhoseFavouritePlays() throws Exception {
		final GridView grid = live();
		until(() -> grid.getChildAt(1) != null);
		grid.getChildAt(1).findViewById(R.id.sc_icon).performClick();
		Host.run(100);
		assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());

		GridView favourites = favourites();
		assertEquals(1, favourites.getAdapter().getCount());
		assertEquals("CCTV-2 财经", ((JiaLiveSCEntity) favourites.getAdapter().getItem(0)).getName());
		favourites.performItemClick(null, 0, 0);
		until(() -> sent("TVHOME", "http://live.tvhelper.example/play?id=cctv2&type=live"));

		menu().performItemClick(null, 0, 0);
		Host.run(100);
		final GridView again = (GridView) page().getView().findViewById(R.id.live_gridview);
		until(() -> again.getChildAt(1) != null);
		again.getChildAt(1).findViewById(R.id.sc_icon).performClick();
		Host.run(100);
		assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
		assertEquals(0, favourites().getAdapter().getCount());
	}

	// ---- the app as the user reaches it ----

	/** Starts the app on Wi-Fi with the box, waits for the connection, opens the movie tab and its grid. */
	private GridView movies() throws Exception {
		Host.wifi(app);
		start();
		until(() -> MyApplication.nect && MyApplication.client);
		return openMovies();
	}

	private GridView openMovies() throws Exception {
		main.get().findViewById(R.id.tab_movie).performClick();
		Host.run(100);
		assertTrue(tab() instanceof MyMovieFragment);
		assertEquals(ApplicationVideoFragmentYX.class, page().getClass());
		final GridView grid = (GridView) main.get().findViewById(R.id.video_gridview);
		until(() -> grid.getVisibility() == View.VISIBLE && grid.getAdapter().getCount() > 0);
		return grid;
	}

	/** The movie tab switched to live TV: the first live category's grid, once filled. */
	private GridView live() throws Exception {
		movies();
		main.get().findViewById(R.id.live_name).performClick();
		Host.run(100);
		assertEquals("热门电影", ((TextView) main.get().findViewById(R.id.live_name)).getText().toString());
		assertEquals(MyApplication.liveType[0], label().getText().toString());
		assertEquals(ApplicationLiveFragmentYS.class, page().getClass());
		final GridView grid = (GridView) page().getView().findViewById(R.id.live_gridview);
		until(() -> grid.getVisibility() == View.VISIBLE && grid.getAdapter().getCount() > 0);
		return grid;
	}

	private GridView favourites() throws Exception {
		menu().performItemClick(null, 3, 3);
		Host.run(100);
		assertEquals(MyApplication.liveType[3], label().getText().toString());
		assertEquals(ApplicationLiveFragmentSC.class, page().getClass());
		return (GridView) page().getView().findViewById(R.id.live_gridview);
	}

	/** Taps the category label and gives the drop-down menu's list. */
	private ListView menu() throws Exception {
		label().performClick();
		return (ListView) field(field(tab(), "popMenuvideo"), "listView");
	}

	private TextView label() {
		return (TextView) main.get().findViewById(R.id.tv_live_name);
	}

	private Fragment page() {
		return main.get().getSupportFragmentManager().findFragmentById(R.id.ll_livevideo_content);
	}

	private static String title(GridView grid, int k) {
		return ((MaoVideoEntity) grid.getAdapter().getItem(k)).getItem_title();
	}

	private static String name(GridView grid, int k) {
		return ((JiaLiveEntity) grid.getAdapter().getItem(k)).getName();
	}

	/** Whether the box received the command to play that URL. */
	private static boolean sent(String action, String url) {
		for (String line : TvBox.lines()) {
			if (line.contains("\"ACTION\":\"" + action + "\"")) {
				JsonObject cmd = JsonParser.parseString(line).getAsJsonObject();
				if (url.equals(cmd.get("URL").getAsString())) {
					return true;
				}
			}
		}
		return false;
	}
}
