/*
 * Lets the user pick one tour-line tag and one of three durations from two grid panels, then
 * searches tour lines with those choices. Choices live on the application object, so each grid tap
 * writes to it at once; opening a panel snapshots the current values, the cancel handlers restore
 * that snapshot, and the ok handlers only refresh the summary text. The type field records which
 * panel is open, and both panels sit under one shared overlay. The search view sends a GET to
 * /tourlines with tag and duration, and the callbacks either pass a non-empty result to the list
 * screen through SetContent or show a toast.
 */
package com.telbevex.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.quanotec.adapter.ListLineSearchTypeAdapter;
import com.quanotec.bean.YWDBeanConfigTourLine;
import com.quanotec.bean.YWDBeanTourLine;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.JSONUtils;
import com.quanotec.util.PhoneInfo;
import com.quanotec.util.SetContent;
import com.quanotec.util.YWDAPI;

import java.util.ArrayList;
import java.util.List;

public class YWDLineHomeActivity extends Activity implements YWDAPI.RequestCallback {

	private LinearLayout lin_rel_shihe_checked, lin_rel_haoshi_checked,
			lin_haoshi, lin_shihe;
	private RelativeLayout rel_shihe_checked;
	private TextView tv_shihe_cannel, tv_shihe_ok, tv_haoshi_cannel,
			tv_haoshi_ok, tv_shihe, tv_haoshi, tv_search;
	/**
	 * Holds "shihe" or "haoshi", set by the row click handlers just before showPopWindow; while it
	 * is still empty, HidePopWindow takes the haoshi branch.
	 */
	private String type = "";
	private GridView gridview_shihe, gridview_haoshi;
	private ListLineSearchTypeAdapter shihe_adapter, haoshi_adapter;
	private YWDApplication app;
	private List<String> shihe = new ArrayList<String>();
	private List<String> haoshi = new ArrayList<String>();
	PhoneInfo info;
	private YWDBeanConfigTourLine config_tour_line = null;
	/**
	 * Snapshot of the application's choices, taken in showPopWindow and written back by the cancel
	 * handlers.
	 */
	private int saved_tag_posit, saved_duration_posit;
	private String saved_tag, saved_duration;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_line_home);
		app = (YWDApplication) getApplicationContext();
		// setData dereferences this config right away, so it must be non-null before the screen
		// opens.
		config_tour_line = SetContent.getConfig_tourline();
		findViewById();
		// setData must run before showHaoshi, because showHaoshi reads labels from the haoshi list
		// that setData fills.
		setData();
		// The summary rows show the kept choices, as the 确定 handlers set them.
		showShihe();
		showHaoshi();
	}

	private void showShihe() {
		// An empty tag means no tag filter, and the summary then shows 全部.
		if (app.getLine_tag().equals("")) {
			tv_shihe.setText("全部");
		} else {
			tv_shihe.setText(app.getLine_tag());
		}
	}

	private void showHaoshi() {
		// Position -1 means no duration is chosen; any other value indexes the haoshi labels, so
		// position 1 shows the second duration label.
		if (app.getLine_duration_posit() == -1)
			tv_haoshi.setText("全部");
		else
			tv_haoshi.setText(haoshi.get(app.getLine_duration_posit()));
	}

	private void setData() {
		info = new PhoneInfo(this);

		// Grid positions follow the order of the config's tags, so a clicked position maps
		// straight to its tag.
		shihe.addAll(config_tour_line.getTags());

		shihe_adapter = new ListLineSearchTypeAdapter(this, shihe);
		// Re-highlights the choice already stored on the application, so the grid matches it when
		// the screen reopens.
		shihe_adapter.selected(app.getLine_tag_posit());
		gridview_shihe.setAdapter(shihe_adapter);
		gridview_shihe.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping the highlighted cell again clears the choice to -1 and an empty tag; any
				// other tap replaces it.
				if (app.getLine_tag_posit() == position) {
					app.setLine_tag_posit(-1);
					app.setLine_tag("");
					shihe_adapter.selected(-1);
					shihe_adapter.notifyDataSetChanged();
				} else {
					app.setLine_tag_posit(position);
					app.setLine_tag(shihe.get(position));
					shihe_adapter.selected(position);
					shihe_adapter.notifyDataSetChanged();
				}
			}
		});

		// Exactly three durations are listed, so valid duration positions run from 0 to 2.
		haoshi.add(config_tour_line.getDurations().getValue1());
		haoshi.add(config_tour_line.getDurations().getValue2());
		haoshi.add(config_tour_line.getDurations().getValue3());

		haoshi_adapter = new ListLineSearchTypeAdapter(this, haoshi);
		haoshi_adapter.selected(app.getLine_duration_posit());
		gridview_haoshi.setAdapter(haoshi_adapter);
		gridview_haoshi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (app.getLine_duration_posit() == position) {
					app.setLine_duration_posit(-1);
					app.setLine_duration("");
					haoshi_adapter.selected(-1);
					haoshi_adapter.notifyDataSetChanged();
				} else {
					app.setLine_duration_posit(position);
					// The request sends the 1-based position, not the label: position 2 becomes
					// "3".
					app.setLine_duration((position + 1) + "");
					haoshi_adapter.selected(position);
					haoshi_adapter.notifyDataSetChanged();
				}
			}
		});
	}

	private void findViewById() {
		gridview_shihe = (GridView) this.findViewById(R.id.gridview_shihe);
		gridview_haoshi = (GridView) this.findViewById(R.id.gridview_haoshi);
		lin_rel_shihe_checked = (LinearLayout) this
				.findViewById(R.id.lin_rel_shihe_checked);
		lin_rel_haoshi_checked = (LinearLayout) this
				.findViewById(R.id.lin_rel_haoshi_checked);
		rel_shihe_checked = (RelativeLayout) this
				.findViewById(R.id.rel_shihe_checked);

		// Swallow clicks on the overlay so they don't reach the views below
		rel_shihe_checked.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		tv_shihe_cannel = (TextView) this.findViewById(R.id.tv_shihe_cannel);
		tv_shihe_cannel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag choice is restored from the snapshot taken when the panel opened,
				// undoing any taps made inside it.
				app.setLine_tag_posit(saved_tag_posit);
				app.setLine_tag(saved_tag);
				shihe_adapter.selected(saved_tag_posit);
				shihe_adapter.notifyDataSetChanged();
				HidePopWindow();
			}
		});

		tv_shihe_ok = (TextView) this.findViewById(R.id.tv_shihe_ok);
		tv_shihe_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps are already stored on the application, so confirming only has to update the
				// summary row.
				showShihe();
				HidePopWindow();
			}
		});

		tv_haoshi_cannel = (TextView) this.findViewById(R.id.tv_haoshi_cannel);
		tv_haoshi_cannel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				app.setLine_duration_posit(saved_duration_posit);
				app.setLine_duration(saved_duration);
				haoshi_adapter.selected(saved_duration_posit);
				haoshi_adapter.notifyDataSetChanged();
				HidePopWindow();
			}
		});

		tv_haoshi_ok = (TextView) this.findViewById(R.id.tv_haoshi_ok);
		tv_haoshi_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showHaoshi();
				HidePopWindow();
			}
		});

		tv_shihe = (TextView) this.findViewById(R.id.tv_shihe);
		tv_haoshi = (TextView) this.findViewById(R.id.tv_haoshi);

		lin_shihe = (LinearLayout) this.findViewById(R.id.lin_shihe);
		lin_shihe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The panel type must be set before showPopWindow, which uses it to pick the panel
				// to slide in.
				type = "shihe";
				showPopWindow();

			}
		});

		lin_haoshi = (LinearLayout) this.findViewById(R.id.lin_haoshi);
		lin_haoshi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				type = "haoshi";
				showPopWindow();
			}
		});

		tv_search = (TextView) this.findViewById(R.id.tv_search);
		tv_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogFactory.showRequestDialog(YWDLineHomeActivity.this);
				// Both parameters come from the application, so an empty tag or duration is sent
				// when nothing is chosen.
				YWDAPI.Get("/tourlines").setTag("get_tourlines")
						.addParam("tag", app.getLine_tag())
						.addParam("duration", app.getLine_duration())
						.setCallback(YWDLineHomeActivity.this).execute();
			}
		});
	}

	/**
	 * 隐藏筛选条件
	 */
	private void HidePopWindow() {
		// Slides the panel 1000 pixels down over 300 ms; with fill-after off, the view does not
		// keep the moved position once the animation ends.
		TranslateAnimation mAnimation1 = new TranslateAnimation(0, 0, 0, 1000);
		mAnimation1.setDuration(300);
		mAnimation1.setFillAfter(false);

		if (type.equals("shihe")) {
			lin_rel_shihe_checked.setVisibility(View.GONE);
			lin_rel_shihe_checked.startAnimation(mAnimation1);
		} else {
			lin_rel_haoshi_checked.setVisibility(View.GONE);
			lin_rel_haoshi_checked.startAnimation(mAnimation1);
		}
		// The shared overlay is hidden whichever panel was open.
		rel_shihe_checked.setVisibility(View.GONE);
	}

	/**
	 * 显示筛选条件
	 **/
	private void showPopWindow() {
		rel_shihe_checked.setVisibility(View.VISIBLE);
		// Both choices are snapshotted even though only one panel opens, so either cancel handler
		// can restore its own pair.
		saved_tag_posit = app.getLine_tag_posit();
		saved_tag = app.getLine_tag();
		saved_duration_posit = app.getLine_duration_posit();
		saved_duration = app.getLine_duration();

		// Mirrors the hide animation, sliding the panel up from 1000 pixels below its place into
		// position.
		TranslateAnimation mAnimation = new TranslateAnimation(0, 0, 1000, 0);
		mAnimation.setDuration(300);
		mAnimation.setFillAfter(false);
		if (type.equals("shihe")) {
			lin_rel_shihe_checked.setVisibility(View.VISIBLE);
			lin_rel_shihe_checked.startAnimation(mAnimation);
		} else {
			lin_rel_haoshi_checked.setVisibility(View.VISIBLE);
			lin_rel_haoshi_checked.startAnimation(mAnimation);
		}

	}

	/**
	 * Message 1 is the only case handled; it shows the no-matching-lines toast.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Toast.makeText(YWDLineHomeActivity.this.getApplicationContext(),
						"没有符合条件的线路!", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	public void OnSuccess(JsonObject json, YWDAPI.Request request) {
		// Results are handled only when the request carries the tag set by the search handler.
		if (request.getTag() == "get_tourlines") {
			final List<YWDBeanTourLine> tourline_list = JSONUtils.set_main(
					json.toString()).getTourlines();
			// A non-empty list is stored in SetContent for the list screen to read; an empty one
			// leads to a toast posted through the handler.
			if (tourline_list.size() > 0) {
				SetContent.setTourlines(tourline_list);
				startActivity(new Intent(YWDLineHomeActivity.this,
						YWDLineListActivity.class));
			} else {
				handler.sendMessage(handler.obtainMessage(1));
			}
			// The request dialog is closed on both branches once the result has been handled.
			DialogFactory.hideRequestDialog();
		}

	}

	@Override
	public void onFailure(String ErrorCode, int HttpCode, YWDAPI.Request request) {
		Log.i("api", "onFailure: " + request.getTag());
		// A failed request shows the same message as an empty result, so the user is not told the
		// two apart.
		Toast.makeText(getApplicationContext(), "没有符合条件的线路!",
				Toast.LENGTH_SHORT).show();
		DialogFactory.hideRequestDialog();
	}
}
