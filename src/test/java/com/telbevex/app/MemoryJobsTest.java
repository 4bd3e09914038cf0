/*
 * Drives the memory screens under Robolectric, with TestServer started before and settled after
 * each test. waterfall() opens MoreMemorysListActivity for dest 43215 and waits for its first
 * page. Row clicks then start viewers whose intent carries the memory list as the "image_urls"
 * extra, which memorys() reads back. Each viewer is built from that same intent, and
 * likeThenUnlike() checks its like count and icon after each server round trip. The wall test
 * instead seeds SetContent from the /dest fixture, so those setters must run before
 * YWDFragmentMemory is built.
 */
package com.telbevex.app;

import static com.telbevex.app.DestFixture.get;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quanotec.bean.YWDBeanDestAndChakou;
import com.quanotec.util.JSONUtils;
import com.quanotec.util.SetContent;
import com.quanotec.util.YWDAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;

/** Jobs 34 and 35 and the memory wall: a dest's memories, the viewers they open, like and unlike. */
@RunWith(RobolectricTestRunner.class)
public class MemoryJobsTest {

	@Before
	public void setUp() {
		// Runs before every test, ahead of any activity being built, so the screens' requests have
		// a server to answer them.
		TestServer.start();
	}

	@After
	public void tearDown() {
		// Paired with start(); @After runs it whether the test passed or failed.
		TestServer.settle();
	}

	/** Job 35: the waterfall shows the dest's memories; load-more finds no further page; pulling down reloads. */
	@Test
	public void waterfallLoadsMoreRefreshesAndOpensViewer() {
		MoreMemorysListActivity screen = waterfall();
		ListView list = screen.findViewById(R.id.list);
		int shown = list.getCount();

		// Adapter position 0 is the pull-to-refresh header and position shown - 1 is the load-more
		// footer. With shown rows, the memories sit at 1 to shown - 2, which is why the viewer
		// later receives shown - 2 of them.
		TextView header = (TextView) list.getAdapter().getView(0, null, list);
		TextView footer = (TextView) list.getAdapter().getView(shown - 1, null, list);
		// The wait ends when the footer label returns to its idle text. The toast and the
		// unchanged count then show that the server had no further page.
		footer.performClick();
		TestServer.await(() -> "加载更多".equals(footer.getText().toString()));
		assertEquals("没有更多图片", ShadowToast.getTextOfLatestToast());
		assertEquals(shown, list.getCount());

		// A 400 px downward drag from the top triggers a reload. The header must show its
		// refreshing label at once and return to its idle label once the reload ends, with the
		// same row count.
		drag(list, 0, 400);
		assertEquals("正在刷新...", header.getText().toString());
		TestServer.await(() -> "下拉刷新".equals(header.getText().toString()));
		assertEquals(shown, list.getCount());

		// Position 1 is the first memory after the header, so the viewer opens at image_index 0.
		list.performItemClick(null, 1, 0);
		Intent viewer = shadowOf(screen).getNextStartedActivity();
		assertEquals(MemorysDetailActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(0, viewer.getIntExtra("image_index", -1));
		assertEquals(shown - 2, memorys(viewer).size());
		assertEquals("Siming Lake Scenic Area", memorys(viewer).get(0).get("dest_name"));
	}

	/** Job 34: the viewers opened on a memory show it, follow a swipe, and like then unlike it. */
	@Test
	public void viewersSwipeAndLikeThenUnlike() {
		MoreMemorysListActivity screen = waterfall();
		((ListView) screen.findViewById(R.id.list)).performItemClick(null, 2, 0);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		// Position 2 is the second memory, index 1, which is why the viewer first shows
		// memorys.get(1).
		ArrayList<HashMap<String, Object>> memorys = memorys(intent);
		// another user has liked both memories already
		for (int i = 0; i < 2; i++) {
			// The like_count values in memorys were read before these likes, and likeThenUnlike
			// expects each viewer to show that captured count plus one after liking.
			DestFixture.post("memory/like", "memoryid", memorys.get(i).get("memoryid"), "deviceid", "another-device");
		}

		// Built from the intent the waterfall started, so it gets the same image_urls list and
		// index.
		MemorysDetailActivity viewer = Robolectric.buildActivity(MemorysDetailActivity.class, intent).setup().get();
		TextView desc = viewer.findViewById(R.id.tv_desc);
		assertEquals(memorys.get(1).get("desc"), desc.getText().toString());
		((ViewPager) viewer.findViewById(R.id.pager)).setCurrentItem(0);
		assertEquals(memorys.get(0).get("desc"), desc.getText().toString());
		assertEquals(memorys.get(0).get("user_name"), text(viewer, R.id.tv_user_name));
		likeThenUnlike(viewer, Integer.parseInt(memorys.get(0).get("like_count").toString()));

		// Retargeting the same intent gives MoreMemorysCheckActivity identical extras. It opens on
		// index 1, so the second memory's count is the one liked.
		intent.setClass(viewer, MoreMemorysCheckActivity.class);
		MoreMemorysCheckActivity check = Robolectric.buildActivity(MoreMemorysCheckActivity.class, intent).setup().get();
		assertEquals(memorys.get(1).get("desc"), text(check, R.id.tv_desc));
		likeThenUnlike(check, Integer.parseInt(memorys.get(1).get("like_count").toString()));
	}

	/** The memory wall of a spot (its tab in LastScenicActivity) shows its photos; a photo opens MemorysDetailsActivity. */
	@Test
	public void wallOpensPhotoAndLikesIt() {
		// The wall is built with no intent extras, so the dest parsed from the fixture for 67720
		// is published through SetContent first.
		YWDBeanDestAndChakou dest = JSONUtils.set_main(get("/dest", "destid", "67720").toString()).getDest();
		SetContent.setMain_data(dest);
		SetContent.setList_more_memorys(dest.getMemorys());
		SetContent.setDestid("" + dest.getDestid());
		YWDFragmentMemory wall = Robolectric.buildActivity(YWDFragmentMemory.class).setup().get();
		// lin_no_pic staying hidden means the wall found photos to show.
		assertEquals(View.GONE, wall.findViewById(R.id.lin_no_pic).getVisibility());
		// The scroll view's first child holds two columns. Their child counts must add up to the
		// memory count, so each memory lands in exactly one column.
		ViewGroup columns = (ViewGroup) ((ViewGroup) wall.findViewById(R.id.my_scroll_view)).getChildAt(0);
		ViewGroup first = (ViewGroup) columns.getChildAt(0);
		assertEquals(dest.getMemorys().size(), first.getChildCount() + ((ViewGroup) columns.getChildAt(1)).getChildCount());

		// The first cell of the left column is memory 0, whose desc and dest name the viewer must
		// show.
		first.getChildAt(0).performClick();
		Intent intent = shadowOf(wall).getNextStartedActivity();
		MemorysDetailsActivity viewer = Robolectric.buildActivity(MemorysDetailsActivity.class, intent).setup().get();
		assertEquals(dest.getMemorys().get(0).getDesc(), text(viewer, R.id.tv_desc));
		assertEquals("Moon Bridge", text(viewer, R.id.tv_dest_name));
		int likes = dest.getMemorys().get(0).getLike_count();
		// Unlike likeThenUnlike, there is no await here: the count is checked right after each
		// click.
		viewer.findViewById(R.id.btn_like).performClick();
		assertEquals("" + (likes + 1), text(viewer, R.id.tv_like_count));
		viewer.findViewById(R.id.btn_like).performClick();
		assertEquals("" + likes, text(viewer, R.id.tv_like_count));
	}

	/** Opens the waterfall of Siming Lake as YWDScenicActivity does and waits for its first page. */
	private static MoreMemorysListActivity waterfall() {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), MoreMemorysListActivity.class)
				.putExtra("destid", "43215").putExtra("name", "Siming Lake Scenic Area");
		MoreMemorysListActivity screen = Robolectric.buildActivity(MoreMemorysListActivity.class, start).setup().get();
		ListView list = screen.findViewById(R.id.list);
		// More than three rows means the header, the footer and at least two memories, enough for
		// the clicks on positions 1 and 2.
		TestServer.await(() -> list.getCount() > 3);
		return screen;
	}

	/** Like raises the count by one with the liked icon once the server agrees; unlike undoes it. */
	private static void likeThenUnlike(Activity viewer, int likes) {
		ImageButton like = viewer.findViewById(R.id.btn_like);
		like.performClick();
		// Waits on the text instead of asserting at once, because the count changes only after the
		// server answers.
		TestServer.await(() -> text(viewer, R.id.tv_like_count).equals("" + (likes + 1)));
		assertEquals(R.drawable.icon_like, shadowOf(like.getDrawable()).getCreatedFromResId());
		// swiping away and back keeps the new state
		ViewPager pager = viewer.findViewById(R.id.pager);
		// 1 - at flips between pages 0 and 1, so the pager needs at least two pages. Coming back
		// must keep the liked count.
		int at = pager.getCurrentItem();
		pager.setCurrentItem(1 - at);
		pager.setCurrentItem(at);
		assertEquals("" + (likes + 1), text(viewer, R.id.tv_like_count));
		like.performClick();
		TestServer.await(() -> text(viewer, R.id.tv_like_count).equals("" + likes));
		assertEquals(R.drawable.icon_unlike, shadowOf(like.getDrawable()).getCreatedFromResId());
		// Null means no toast was shown at any point during the test.
		assertNull(ShadowToast.getLatestToast());
	}

	@SuppressWarnings("unchecked")
	private static ArrayList<HashMap<String, Object>> memorys(Intent viewer) {
		// Unchecked cast of the serializable extra; a wrongly typed element would fail only when
		// it is read.
		return (ArrayList<HashMap<String, Object>>) viewer.getSerializableExtra("image_urls");
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Sends down, move and up at x = 10 with event times 0, 10 and 20 ms, making a vertical drag
	 * from fromY to toY.
	 */
	static void drag(View view, float fromY, float toY) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, toY, 0));
	}
}
