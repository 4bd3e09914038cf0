/*
 * Loads a list of destinations from the "/map" endpoint, works out each one's distance from the
 * position held in the application object, and shows them in a ListView. A drop-down popup lets
 * the user re-sort the list. onCreate starts the request and wires the buttons. OnSuccess parses
 * the reply through listMap and then posts to the handler, which either builds the adapter in
 * initView or shows an error toast. listMap also stores the index of the nearest destination in
 * the application, and initView scrolls to it. The sort popup is rebuilt on each opening and reads
 * flag to highlight the current order.
 */
package com.telbevex.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.quanotec.bean.HandMap;
import com.quanotec.bean.NumComparator;
import com.quanotec.bean.SortComparator;
import com.quanotec.util.DensityUtils;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.ListHandMapAdapter;
import com.quanotec.util.ScreenUtils;
import com.quanotec.util.YWDAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HandMapListActivity extends Activity implements YWDAPI.RequestCallback {
	private ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
	private ListView lv_hand_map;
	private PopupWindow popupwindow;
	/**
	 * Holds either "defult" or "distance"; initmPopupWindowView reads it to mark the active sort
	 * option.
	 */
	private String flag = "defult";
	private ListHandMapAdapter handMapAdapter;
	/**
	 * Parsed destinations shown in the list; listMap appends to it and the sort options reorder it
	 * in place.
	 */
	private List<HandMap> handMap = new ArrayList<HandMap>();
	private YWDApplication app;
	private ImageView jiantou;
	private ImageButton btn_photo;
	private Button btn_check;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_hand_map_list);
		lv_hand_map = (ListView) findViewById(R.id.lv_hand_map);
		// The progress dialog shown here is hidden in both onFailure and OnSuccess.
		DialogFactory.showRequestDialog(HandMapListActivity.this);
		// OnSuccess checks the tag set here before it parses the reply.
		YWDAPI.Get("/map").setTag("get_map_list").addParam("key", "ningbo").setCallback(this).execute();
		app = (YWDApplication) getApplicationContext();
		jiantou = (ImageView) findViewById(R.id.jiantou);
		ImageButton btn_bottom_more = (ImageButton) findViewById(R.id.btn_bottom_more);
		btn_bottom_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(HandMapListActivity.this, CenterActivity.class));
			}
		});
		ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		btn_photo = (ImageButton) findViewById(R.id.btn_photo);
		btn_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(HandMapListActivity.this, ZXingCaptureActivity.class));
			}
		});
		btn_check = (Button) findViewById(R.id.btn_check);
		btn_check.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The button toggles the popup: a visible popup is closed, otherwise a new one is
				// built and shown, and the arrow icon is flipped to match.
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					jiantou.setImageResource(R.drawable.icon_around_down);
				} else {
					initmPopupWindowView();
					// Anchors the popup below the check button, one pixel lower.
					popupwindow.showAsDropDown(arg0, 0, 1);
					jiantou.setImageResource(R.drawable.icon_around_up);
				}
			}
		});
	}

	/**
	 * Created without a looper argument, so it runs on the thread that constructs the activity;
	 * the callbacks post what 1 for the error toast and what 2 to build the list.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(getApplicationContext(), "网络不给力!", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				initView();
				break;
			default:
				break;
			}
		}
	};

	private void initView() {
		handMapAdapter = new ListHandMapAdapter(this, handMap);
		lv_hand_map.setAdapter(handMapAdapter);
		// Scrolls to the index that listMap saved for the nearest destination.
		lv_hand_map.setSelection(app.getHandMapSelectId());
	}

	@SuppressWarnings({ "deprecation", "unchecked" })
	public void initmPopupWindowView() {
		// 获取自定义布局文件的视图
		View customView = getLayoutInflater().inflate(R.layout.popview_hand_map_item, null, false);
		int width = ScreenUtils.getScreenWidth(this);
		int height = ScreenUtils.getScreenHeight(this);
		// Sized to the full screen so the popup covers everything below its anchor.
		popupwindow = new PopupWindow(customView, width, height);
		// 设置动画效果
		popupwindow.setAnimationStyle(R.style.AnimationFade);
		// A touch reaching the popup's root view closes it and clears the field, so the next
		// opening builds a fresh popup; returning false leaves the event unconsumed.
		customView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				jiantou.setImageResource(R.drawable.icon_around_down);
				return false;
			}
		});
		final TextView btn_defult = (TextView) customView.findViewById(R.id.btn_defult);
		final TextView btn_distance = (TextView) customView.findViewById(R.id.btn_distance);
		ImageView img_distance = (ImageView) customView.findViewById(R.id.img_distance);
		ImageView img_defult = (ImageView) customView.findViewById(R.id.img_defult);
		// The visible check image and the first colour mark the active order; the second colour
		// marks the inactive one.
		if (flag == "defult") {
			img_distance.setVisibility(View.GONE);
			img_defult.setVisibility(View.VISIBLE);
			btn_defult.setTextColor(0xff2CBCEB);
			btn_distance.setTextColor(0xff787878);
		} else {
			img_distance.setVisibility(View.VISIBLE);
			img_defult.setVisibility(View.GONE);
			btn_defult.setTextColor(0xff787878);
			btn_distance.setTextColor(0xff2CBCEB);
		}
		btn_defult.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				jiantou.setImageResource(R.drawable.icon_around_down);
				flag = "defult";
				Comparator comp = new NumComparator();
				Collections.sort(handMap, comp);
				// The adapter only exists after the first successful load, so sorting before then
				// only reorders the list.
				if (handMapAdapter != null) {
					handMapAdapter.notifyDataSetChanged();
				}
				lv_hand_map.setSelection(0);
			}
		});
		btn_distance.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				jiantou.setImageResource(R.drawable.icon_around_down);
				flag = "distance";
				Comparator comp = new SortComparator();
				Collections.sort(handMap, comp);
				if (handMapAdapter != null) {
					handMapAdapter.notifyDataSetChanged();
				}
				lv_hand_map.setSelection(0);
			}
		});
	}

	private boolean listMap(String results) {
		try {
			// Nearest distance seen so far. Starting at 10000 means only destinations within that
			// distance can become the initial selection; if none qualify, the stored index is left
			// as it was.
			double longs=10000;
			JSONObject jsonObject = new JSONObject(results.toString());
			boolean Error = jsonObject.getBoolean("error");
			if (Error == false) {
				String destid, name, baidu_lnglat;
				HandMap content;
				listData.clear();
				JSONArray array = jsonObject.getJSONArray("dests");
				if (array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject2 = (JSONObject) array.opt(i);
						destid = jsonObject2.getString("destid");
						name = jsonObject2.getString("name");
						baidu_lnglat = jsonObject2.getString("baidu_lnglat");

						// Destinations without usable coordinates keep 100000, which is above the
						// 10000 threshold, so they are never picked as the selection.
						double dd = 100000;
						// The server sends the text "null" when a destination has no coordinates.
						if(baidu_lnglat.equals("null")){
							content = new HandMap(i, destid, name, baidu_lnglat, dd);
						}else{
							try {
								// The string is a JSON array of [longitude, latitude]; LatLng
								// takes latitude first, so the values are swapped below.
								JSONArray lnglat = new JSONArray(baidu_lnglat);
								if (lnglat.length() > 0) {
									double lon =Double.valueOf(lnglat.get(0).toString());
									double lat =Double.valueOf(lnglat.get(1).toString());

									LatLng p1 = new LatLng(lat,lon);
									LatLng p2 = new LatLng(app.getLat(), app.getLon());
									dd = DensityUtils.getDistanceM(p1, p2);
									// Distances of 1000 or more are rounded, e.g. 1234.6 becomes
									// 1235; smaller ones stay exact. The selection check below
									// uses the unrounded value.
									if (dd >= 1000) {
										content = new HandMap(i, destid, name, baidu_lnglat, Math.round(dd));
									} else {
										content = new HandMap(i, destid, name, baidu_lnglat, dd);
									}
								} else {
									content = new HandMap(i, destid, name, baidu_lnglat, dd);
								}
							} catch (NumberFormatException | JSONException e) {
								content = new HandMap(i, destid, name, baidu_lnglat, dd);
								e.printStackTrace();
							}
						}
						// remember the nearest destination as the initial selection
						 if(dd<=longs){
	    				 		// Because the test is <=, a later destination at an equal distance
	    				 		// replaces an earlier one as the selection.
	    				 		longs=dd;
	    				 		app.setHandMapSelectId(i);
						 }
							// Entries are appended to what is already in the list, so each
							// successful parse adds to it.
							handMap.add(content);
					}
				}
			} else {
				// A reply with error set to true makes the caller show the error toast.
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	public void onFailure(String ErrorCode, int HttpCode, YWDAPI.Request request) {
		// Shows the error toast through the handler, then hides the request dialog.
		handler.sendMessage(handler.obtainMessage(1));
		DialogFactory.hideRequestDialog();
	}

	@Override
	public void OnSuccess(JsonObject json, YWDAPI.Request request) {
		// Only the reply tagged in onCreate is parsed, but the dialog is hidden for every
		// successful reply.
		if (request.getTag() == "get_map_list") {
			if (listMap(json.toString())) {
				handler.sendMessage(handler.obtainMessage(2));
			} else {
				handler.sendMessage(handler.obtainMessage(1));
			}
		}
		DialogFactory.hideRequestDialog();
	}

}
