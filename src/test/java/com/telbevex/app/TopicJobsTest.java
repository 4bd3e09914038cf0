/*
 * Tests topic screens: a topic row on a destination's children map opens TeSeDetailActivity, whose
 * goods, where-to-find rows and bottom map button open a buy link, the route planner, a
 * destination and the topic map; the topic map's marker card opens the place; and
 * TopicMoreListActivity filters the topics around a destination by kind. Every test begins from
 * the fixture's configuration and loads the destinations it needs. Starts that wait on a reply are
 * read with awaitStarted, immediate ones are popped from the page's shadow.
 */
package com.telbevex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.quanotec.util.SetContent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 22: a topic's page (TeSeDetailActivity, goods, where to find it, its map) and TopicMoreListActivity. */
@RunWith(RobolectricTestRunner.class)
public class TopicJobsTest {

	@Before
	public void setUp() {
		DestFixture.config();
	}

	@After
	public void tearDown() {
		TestServer.settle();
	}

	/**
	 * Waits on the application's queue of started intents, then pops the first one.
	 */
	private static Intent awaitStarted() {
		TestServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The lake's children map: its topic button lists the lake's topics; one opens its page. */
	private static Intent topicPageFromTheChildrenMap(int row) {
		// Loads the lake and its children into the shared state the map screen reads.
		DestFixture.mainDest(43215);
		DestFixture.childs(43215);
		Bundle extras = new Bundle();
		extras.putInt("all", 4);
		Activity map = Robolectric.buildActivity(ScenicChildsBDMapActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ScenicChildsBDMapActivity.class).putExtras(extras)).setup().get();
		map.findViewById(R.id.btn_tese).performClick();
		ListView topics = (ListView) map.findViewById(R.id.lv_tese);
		TestServer.await(() -> topics.getAdapter() != null);
		// The lake has four topics; the caller's row picks one.
		assertEquals(4, topics.getAdapter().getCount());
		shadowOf(topics).performItemClick(row);
		return awaitStarted();
	}

	@Test
	public void topicPageShowsGoodsWhereToFindItAndItsMap() {
		// bamboo crafts: a shopping topic
		Intent intent = topicPageFromTheChildrenMap(2);
		assertEquals(TeSeDetailActivity.class.getName(), intent.getComponent().getClassName());
		TeSeDetailActivity page = Robolectric.buildActivity(TeSeDetailActivity.class, intent).setup().get();
		assertEquals("Bamboo crafts", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("哪里能买到", ((TextView) page.findViewById(R.id.tv_end_title)).getText().toString());

		ListView goods = (ListView) page.findViewById(R.id.lv_goods);
		// Two goods; the first opens BuyLinkActivity with a link ending in page/goods/3/0.html.
		assertEquals(2, goods.getAdapter().getCount());
		shadowOf(goods).performItemClick(0);
		Intent buy = shadowOf(page).getNextStartedActivity();
		assertEquals(BuyLinkActivity.class.getName(), buy.getComponent().getClassName());
		assertTrue(buy.getStringExtra("buy_link").endsWith("page/goods/3/0.html"));

		ListView where = (ListView) page.findViewById(R.id.lv_topicDests);
		assertEquals(1, where.getAdapter().getCount());
		// The row is built straight from the adapter so its map button can be clicked.
		View row = where.getAdapter().getView(0, null, where);
		row.findViewById(R.id.tv_map).performClick();
		Intent route = shadowOf(page).getNextStartedActivity();
		assertEquals(RoutePlanDemo.class.getName(), route.getComponent().getClassName());
		assertEquals("Craft Market", route.getStringExtra("name"));
		// Tapping the row itself, not its map button, opens the destination after a reply.
		shadowOf(where).performItemClick(0);
		Intent dest = awaitStarted();
		assertEquals(YWDScenicActivity.class.getName(), dest.getComponent().getClassName());
		assertNotNull(dest.getSerializableExtra("contents"));

		page.findViewById(R.id.btn_bottom_map).performClick();
		Intent mapIntent = shadowOf(page).getNextStartedActivity();
		assertEquals(OverlayDemo.class.getName(), mapIntent.getComponent().getClassName());
		// The shopping topic passes "gou" as its type to the map.
		assertEquals("gou", mapIntent.getStringExtra("topic_type"));
	}

	@Test
	public void topicMapShowsWhereTheTopicIsAndOpensThePlace() {
		// bamboo crafts (shopping), then boating (an outing)
		for (int row : new int[] {2, 1}) {
			TeSeDetailActivity page = Robolectric.buildActivity(TeSeDetailActivity.class, topicPageFromTheChildrenMap(row)).setup().get();
			page.findViewById(R.id.btn_bottom_map).performClick();
			OverlayDemo map = Robolectric.buildActivity(OverlayDemo.class, shadowOf(page).getNextStartedActivity()).setup().get();
			BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
			Marker market = null;
			// Keeps the last Marker among the overlays, skipping other overlay kinds.
			for (Overlay overlay : baiduMap.getOverlays()) {
				market = overlay instanceof Marker ? (Marker) overlay : market;
			}
			// Calls the marker listener directly, as a tap on the marker would.
			baiduMap.getOnMarkerClickListener().onMarkerClick(market);
			// The card names the place of the chosen topic: row 2 the market, row 1 the bridge.
			assertEquals(row == 2 ? "Craft Market" : "Moon Bridge",
					((TextView) map.findViewById(R.id.tv_check_name)).getText().toString());
			map.findViewById(R.id.lay_dest_detail).performClick();
			Intent dest = awaitStarted();
			assertEquals(YWDScenicActivity.class.getName(), dest.getComponent().getClassName());
			assertNotNull(dest.getSerializableExtra("contents"));
		}
	}

	@Test
	public void moreTopicsListsAroundTopicsByKind() {
		// the old town's "more" button: the topics around it are the lake's four
		DestFixture.mainDest(67869);
		// Copies the old town's around topics into the list the screen reads.
		SetContent.setList_around_topic(SetContent.getMain_data().getAround_topics());
		Bundle extras = new Bundle();
		extras.putString("topics_type", "all");
		extras.putString("title", SetContent.getMain_data().getName());
		TopicMoreListActivity list = Robolectric.buildActivity(TopicMoreListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TopicMoreListActivity.class).putExtras(extras)).setup().get();
		// The title is the name from the extras followed by a fixed suffix.
		assertEquals("Old Town Historic District周边", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
		ListView topics = (ListView) list.findViewById(R.id.lv_more);
		assertEquals(4, topics.getAdapter().getCount());

		((RadioButton) list.findViewById(R.id.rbtn_list_bottom_kan)).setChecked(true);
		// Choosing a kind narrows the list to one topic and keeps it visible.
		assertEquals(View.VISIBLE, topics.getVisibility());
		assertEquals(1, topics.getAdapter().getCount());
		((RadioButton) list.findViewById(R.id.rbtn_list_bottom_wan)).setChecked(true);
		// With the other kind checked, the first row is the boating topic.
		shadowOf(topics).performItemClick(0);
		Intent intent = awaitStarted();
		assertEquals(TeSeDetailActivity.class.getName(), intent.getComponent().getClassName());
		TeSeDetailActivity page = Robolectric.buildActivity(TeSeDetailActivity.class, intent).setup().get();
		assertEquals("Boating on Siming Lake", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
	}
}
