package com.telbevex.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.quanotec.bean.YWDBeanChild;
import com.quanotec.bean.YWDBeanMainConfigTypes;
import com.quanotec.util.BitmapUtils;
import com.quanotec.util.DensityUtils;
import com.quanotec.util.ScreenUtils;
import com.quanotec.util.YWDAPI.RequestCallback;
import java.util.ArrayList;
import java.util.List;

/**
 * 覆盖物设置
 *
 */
public class OverlayAroundDestActivity extends Activity implements RequestCallback, OnClickListener {
	/**
	 * Compared against "51" through "58" in every branch below, so it must be set before the menu
	 * is built or clicked. Any other value leaves the category buttons and the "all" icon
	 * unchanged.
	 */
	private String picid;// 点击哪一种图片就传入该类别
	private BaiduMap mBaiduMap;
	private List<Marker> listMarker = new ArrayList<Marker>();
	private List<YWDBeanMainConfigTypes> list_dest_category = new ArrayList<YWDBeanMainConfigTypes>();
	private List<YWDBeanChild> dest_name_detail = new ArrayList<YWDBeanChild>();
	private PopupWindow popupwindowmeun;
	private Bitmap bitmap51seleted, bitmap52unseleted, bitmap53unseleted, bitmap54unseleted,
			bitmap55unseleted, bitmap56unseleted, bitmap57unseleted, bitmap58unseleted;
	private Bitmap bitmap51filterbox_unseleted, bitmap52filterbox_unseleted, bitmap53filterbox_unseleted,
			bitmap54filterbox_unseleted, bitmap55filterbox_unseleted, bitmap56filterbox_unseleted,
			bitmap57filterbox_unseleted, bitmap58filterbox_unseleted;
	private ImageButton btn_scenic, btn_hotel, btn_food, btn_ent, btn_shopping, btn_transport, btn_life, btn_other;

	/**
	 * 筛选菜单栏
	 */
	public void initmPopupWindowMeunView(final List<YWDBeanMainConfigTypes> dest_types,
			final List<YWDBeanChild> lvdata) {
		// 获取自定义布局文件的视图
		View customView = getLayoutInflater().inflate(R.layout.popview_meun_item, null, false);
		// 创建PopupWindow实例
		int width = ScreenUtils.getScreenWidth(OverlayAroundDestActivity.this);
		// The popup is the screen height minus 50dp so that a 50dp strip stays uncovered. For
		// example, 1920px at density 3 gives 1920 - 150 = 1770px.
		int height = ScreenUtils.getScreenHeight(OverlayAroundDestActivity.this)
				- DensityUtils.dp2px(OverlayAroundDestActivity.this, 50f);
		popupwindowmeun = new PopupWindow(customView, width, height);
		popupwindowmeun.setAnimationStyle(R.style.AnimationMeun);
		// 点击空白区域消失popupwindow
		customView.setOnTouchListener(new OnTouchListener() {
			// Any touch on the popup's own view closes it. Returning false lets the touch carry
			// on, so row click listeners still fire.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					// The reference is nulled after dismiss, and every later dismiss checks for
					// null first, so a second close does nothing.
					popupwindowmeun = null;
				}
				return false;
			}
		});
		// 全部按钮总的布局
		LinearLayout lay_btn_all = (LinearLayout) customView.findViewById(R.id.lay_btn_all);
		// 全部按钮代码
		lay_btn_all.setVisibility(View.VISIBLE);
		// Taken once here. Each "size > k" check below guards the dest_types.get(k) calls in its
		// row, including those inside click listeners.
		int size = dest_types.size();
		lay_btn_all.setOnClickListener(new OnClickListener() {
			// The "all" row puts back the category's own button image and redraws every item in
			// lvdata, with no type filter.
			@Override
			public void onClick(View arg0) {
				if (picid.equals("51")) {
					// Only the "51" branch uses a selected bitmap. The others use their unselected
					// bitmaps.
					btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51seleted));
				} else if (picid.equals("52")) {
					btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
				} else if (picid.equals("53")) {
					btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
				} else if (picid.equals("54")) {
					btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
				} else if (picid.equals("55")) {
					btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
				} else if (picid.equals("56")) {
					btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
				} else if (picid.equals("57")) {
					btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
				} else if (picid.equals("58")) {
					btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
				}
				// Marker bookkeeping and map overlays are cleared before redrawing, so repeated
				// clicks do not stack markers. The road overlay is drawn first, and the item
				// markers go on top of it.
				dest_name_detail.clear();
				listMarker.clear();
				mBaiduMap.clear();
				initOverlayRoad();
				if (picid.equals("51")) {
					// Each branch passes the same string it matched, so this is
					// initOverlay(lvdata, picid) for the eight known ids.
					initOverlay(lvdata, "51");
				} else if (picid.equals("52")) {
					initOverlay(lvdata, "52");
				} else if (picid.equals("53")) {
					initOverlay(lvdata, "53");
				} else if (picid.equals("54")) {
					initOverlay(lvdata, "54");
				} else if (picid.equals("55")) {
					initOverlay(lvdata, "55");
				} else if (picid.equals("56")) {
					initOverlay(lvdata, "56");
				} else if (picid.equals("57")) {
					initOverlay(lvdata, "57");
				} else if (picid.equals("58")) {
					initOverlay(lvdata, "58");
				}
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					popupwindowmeun = null;
				}
			}
		});

		// The "all" row icon uses the unselected filter-box bitmap of the current category.
		ImageView img_all = (ImageView) customView.findViewById(R.id.img_all);
		if (picid.equals("51")) {
			img_all.setBackgroundDrawable(new BitmapDrawable(bitmap51filterbox_unseleted));
		} else if (picid.equals("52")) {
			img_all.setBackgroundDrawable(new BitmapDrawable(bitmap52filterbox_unseleted));
		} else if (picid.equals("53")) {
			img_all.setBackgroundDrawable(new BitmapDrawable(bitmap53filterbox_unseleted));
		} else if (picid.equals("54")) {
			img_all.setBackgroundDrawable(new BitmapDrawable(bitmap54filterbox_unseleted));
		} else if (picid.equals("55")) {
			img_all.setBackgroundDrawable(new BitmapDrawable(bitmap55filterbox_unseleted));
		} else if (picid.equals("56")) {
			img_all.setBackgroundDrawable(new BitmapDrawable(bitmap56filterbox_unseleted));
		} else if (picid.equals("57")) {
			img_all.setBackgroundDrawable(new BitmapDrawable(bitmap57filterbox_unseleted));
		} else if (picid.equals("58")) {
			img_all.setBackgroundDrawable(new BitmapDrawable(bitmap58filterbox_unseleted));
		}
		if (size > 0) {
			// 自定义筛选栏布局
			LinearLayout lay_btn_one = (LinearLayout) customView.findViewById(R.id.lay_btn_one);
			// 布局代码
			final String typeid = dest_types.get(0).getTypeid() + "";
			Log.i("dest_types0", typeid + "");
			Log.i("dest_types00", lvdata.size() + "");
			// The flag marks whether the current item has at least one type equal to typeid. It is
			// reset after each item, so one item never carries a match over to the next.
			boolean is = false;
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			// Filters lvdata for this row. An item goes in at most once, even if several of its
			// types match, and the order of lvdata is kept. An empty lvdata gives an empty list.
			for (int i = 0; i < lvdata.size(); i++) {
				for (int j = 0; j < lvdata.get(i).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(i).getDest_types().get(j).getTypeid())) {
						Log.i("dest_types1", typeid + "");
						is = true;
					}
				}
				if (is) {
					data_one.add(lvdata.get(i));
					is = false;
				} else {
					is = false;
				}
			}
			// A row whose type has no items is hidden, so it cannot be clicked to show an empty
			// map.
			if (data_one.size() > 0) {
				lay_btn_one.setVisibility(View.VISIBLE);
			} else {
				lay_btn_one.setVisibility(View.GONE);
			}
			// The click uses data_one as it was filtered when the menu was built. Later changes to
			// lvdata do not affect it.
			lay_btn_one.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Same clearing order as the "all" row: map and lists first, then the road,
					// then the filtered markers.
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(0).getTypeid() + "");
					// The selected filter-bar image of the chosen type replaces the background of
					// the category button named by picid. This shows which sub-filter is active.
					final Bitmap bitmapone = BitmapUtils.getFilterbar_selected(list_dest_category,
							dest_types.get(0).getTypeid());
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					}
					// Clicking a row also closes the menu, with the same null check as the touch
					// handler.
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			// 筛选栏的文字内容
			TextView tv_one = (TextView) customView.findViewById(R.id.tv_one);
			// The row label is the type name. Row k always shows dest_types.get(k).
			tv_one.setText(dest_types.get(0).getName());
			// 筛选栏的图片按钮
			ImageView img_one = (ImageView) customView.findViewById(R.id.img_one);
			// The row icon uses the unselected filter-box image for this type, looked up in
			// list_dest_category.
			final Bitmap bitmapone = BitmapUtils.getFilterbox_unselected(list_dest_category,
					dest_types.get(0).getTypeid());
			img_one.setBackgroundDrawable(new BitmapDrawable(bitmapone));
		}
		// Same as row one, for dest_types index 1. Each later block repeats this for the next
		// index and its own view ids.
		if (size > 1) {
			// 自定义筛选栏布局
			LinearLayout lay_btn_two = (LinearLayout) customView.findViewById(R.id.lay_btn_two);
			// 布局代码
			final String typeid = dest_types.get(1).getTypeid() + "";
			Log.i("dest_types1+typeid", typeid + "");
			boolean is = false;
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			for (int i = 0; i < lvdata.size(); i++) {
				for (int j = 0; j < lvdata.get(i).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(i).getDest_types().get(j).getTypeid())) {
						Log.i("dest_types1", typeid + "");
						is = true;
					}
				}
				// Adds the item once if any of its types matched, then resets the flag for the
				// next item.
				if (is) {
					data_one.add(lvdata.get(i));
					is = false;
				} else {
					is = false;
				}
			}
			// Hidden when no item in lvdata has this type.
			if (data_one.size() > 0) {
				lay_btn_two.setVisibility(View.VISIBLE);
			} else {
				lay_btn_two.setVisibility(View.GONE);
			}
			lay_btn_two.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Clears everything and redraws, then shows only the items of type index 1.
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(1).getTypeid() + "");
					// Puts the selected image of type index 1 on the current category button.
					final Bitmap bitmapone = BitmapUtils.getFilterbar_selected(list_dest_category,
							dest_types.get(1).getTypeid());
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					}
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			// 筛选栏的文字内容
			TextView tv_two = (TextView) customView.findViewById(R.id.tv_two);
			tv_two.setText(dest_types.get(1).getName());
			// 筛选栏的图片按钮
			ImageView img_two = (ImageView) customView.findViewById(R.id.img_two);
			final Bitmap bitmaptwo = BitmapUtils.getFilterbox_unselected(list_dest_category,
					dest_types.get(1).getTypeid());
			img_two.setBackgroundDrawable(new BitmapDrawable(bitmaptwo));
		}
		// Row three, for index 2.
		if (size > 2) {
			// 自定义筛选栏布局
			LinearLayout lay_btn_three = (LinearLayout) customView.findViewById(R.id.lay_btn_three);
			// 布局代码
			final String typeid = dest_types.get(2).getTypeid() + "";
			Log.i("dest_types2+typeid", typeid + "");
			boolean is = false;
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			for (int i = 0; i < lvdata.size(); i++) {
				for (int j = 0; j < lvdata.get(i).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(i).getDest_types().get(j).getTypeid())) {
						Log.i("dest_types1", typeid + "");
						is = true;
					}
				}
				if (is) {
					data_one.add(lvdata.get(i));
					is = false;
				} else {
					is = false;
				}
			}
			if (data_one.size() > 0) {
				lay_btn_three.setVisibility(View.VISIBLE);
			} else {
				lay_btn_three.setVisibility(View.GONE);
			}
			lay_btn_three.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(2).getTypeid() + "");
					final Bitmap bitmapone = BitmapUtils.getFilterbar_selected(list_dest_category,
							dest_types.get(2).getTypeid());
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					}
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			// 筛选栏的文字内容
			TextView tv_three = (TextView) customView.findViewById(R.id.tv_three);
			tv_three.setText(dest_types.get(2).getName());
			// 筛选栏的图片按钮
			ImageView img_three = (ImageView) customView.findViewById(R.id.img_three);
			final Bitmap bitmapthree = BitmapUtils.getFilterbox_unselected(list_dest_category,
					dest_types.get(2).getTypeid());
			img_three.setBackgroundDrawable(new BitmapDrawable(bitmapthree));
		}
		// Row four, for index 3.
		if (size > 3) {
			// 自定义筛选栏布局
			LinearLayout lay_btn_four = (LinearLayout) customView.findViewById(R.id.lay_btn_four);
			// 布局代码
			final String typeid = dest_types.get(3).getTypeid() + "";
			Log.i("dest_types3+typeid", typeid + "");
			boolean is = false;
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			for (int i = 0; i < lvdata.size(); i++) {
				for (int j = 0; j < lvdata.get(i).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(i).getDest_types().get(j).getTypeid())) {
						Log.i("dest_types1", typeid + "");
						is = true;
					}
				}
				if (is) {
					data_one.add(lvdata.get(i));
					is = false;
				} else {
					is = false;
				}
			}
			if (data_one.size() > 0) {
				lay_btn_four.setVisibility(View.VISIBLE);
			} else {
				lay_btn_four.setVisibility(View.GONE);
			}
			lay_btn_four.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(3).getTypeid() + "");
					final Bitmap bitmapone = BitmapUtils.getFilterbar_selected(list_dest_category,
							dest_types.get(3).getTypeid());
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					}
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			// 筛选栏的文字内容
			TextView tv_four = (TextView) customView.findViewById(R.id.tv_four);
			tv_four.setText(dest_types.get(3).getName());
			// 筛选栏的图片按钮
			ImageView img_four = (ImageView) customView.findViewById(R.id.img_four);
			final Bitmap bitmapfour = BitmapUtils.getFilterbox_unselected(list_dest_category,
					dest_types.get(3).getTypeid());
			img_four.setBackgroundDrawable(new BitmapDrawable(bitmapfour));
		}
		// Row five, for index 4.
		if (size > 4) {
			// 自定义筛选栏布局
			LinearLayout lay_btn_five = (LinearLayout) customView.findViewById(R.id.lay_btn_five);
			// 布局代码
			final String typeid = dest_types.get(4).getTypeid() + "";
			Log.i("dest_types4+typeid", typeid + "");
			boolean is = false;
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			for (int i = 0; i < lvdata.size(); i++) {
				for (int j = 0; j < lvdata.get(i).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(i).getDest_types().get(j).getTypeid())) {
						Log.i("dest_types1", typeid + "");
						is = true;
					}
				}
				if (is) {
					data_one.add(lvdata.get(i));
					is = false;
				} else {
					is = false;
				}
			}
			if (data_one.size() > 0) {
				lay_btn_five.setVisibility(View.VISIBLE);
			} else {
				lay_btn_five.setVisibility(View.GONE);
			}
			lay_btn_five.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(4).getTypeid() + "");
					final Bitmap bitmapone = BitmapUtils.getFilterbar_selected(list_dest_category,
							dest_types.get(4).getTypeid());
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					}
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			// 筛选栏的文字内容
			TextView tv_five = (TextView) customView.findViewById(R.id.tv_five);
			tv_five.setText(dest_types.get(4).getName());
			// 筛选栏的图片按钮
			ImageView img_five = (ImageView) customView.findViewById(R.id.img_five);
			final Bitmap bitmapfive = BitmapUtils.getFilterbox_unselected(list_dest_category,
					dest_types.get(4).getTypeid());
			img_five.setBackgroundDrawable(new BitmapDrawable(bitmapfive));
		}
		// Row six, for index 5.
		if (size > 5) {
			// 自定义筛选栏布局
			LinearLayout lay_btn_six = (LinearLayout) customView.findViewById(R.id.lay_btn_six);
			// 布局代码
			final String typeid = dest_types.get(5).getTypeid() + "";
			Log.i("dest_types5+typeid", typeid + "");
			boolean is = false;
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			for (int i = 0; i < lvdata.size(); i++) {
				for (int j = 0; j < lvdata.get(i).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(i).getDest_types().get(j).getTypeid())) {
						Log.i("dest_types1", typeid + "");
						is = true;
					}
				}
				if (is) {
					data_one.add(lvdata.get(i));
					is = false;
				} else {
					is = false;
				}
			}
			if (data_one.size() > 0) {
				lay_btn_six.setVisibility(View.VISIBLE);
			} else {
				lay_btn_six.setVisibility(View.GONE);
			}
			lay_btn_six.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(5).getTypeid() + "");
					final Bitmap bitmapone = BitmapUtils.getFilterbar_selected(list_dest_category,
							dest_types.get(5).getTypeid());
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					}
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			// 筛选栏的文字内容
			TextView tv_six = (TextView) customView.findViewById(R.id.tv_six);
			tv_six.setText(dest_types.get(5).getName());
			// 筛选栏的图片按钮
			ImageView img_six = (ImageView) customView.findViewById(R.id.img_six);
			final Bitmap bitmapsix = BitmapUtils.getFilterbox_unselected(list_dest_category,
					dest_types.get(5).getTypeid());
			img_six.setBackgroundDrawable(new BitmapDrawable(bitmapsix));
		}
		// Row seven, for index 6.
		if (size > 6) {
			// 自定义筛选栏布局
			LinearLayout lay_btn_seven = (LinearLayout) customView.findViewById(R.id.lay_btn_seven);
			// 布局代码
			final String typeid = dest_types.get(6).getTypeid() + "";
			Log.i("dest_types6+typeid", typeid + "");
			boolean is = false;
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			for (int i = 0; i < lvdata.size(); i++) {
				for (int j = 0; j < lvdata.get(i).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(i).getDest_types().get(j).getTypeid())) {
						Log.i("dest_types1", typeid + "");
						is = true;
					}
				}
				if (is) {
					data_one.add(lvdata.get(i));
					is = false;
				} else {
					is = false;
				}
			}
			if (data_one.size() > 0) {
				lay_btn_seven.setVisibility(View.VISIBLE);
			} else {
				lay_btn_seven.setVisibility(View.GONE);
			}
			lay_btn_seven.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(6).getTypeid() + "");
					final Bitmap bitmapone = BitmapUtils.getFilterbar_selected(list_dest_category,
							dest_types.get(6).getTypeid());
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					}
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			// 筛选栏的文字内容
			TextView tv_seven = (TextView) customView.findViewById(R.id.tv_seven);
			tv_seven.setText(dest_types.get(6).getName());
			// 筛选栏的图片按钮
			ImageView img_seven = (ImageView) customView.findViewById(R.id.img_seven);
			final Bitmap bitmapsevnn = BitmapUtils.getFilterbox_unselected(list_dest_category,
					dest_types.get(6).getTypeid());
			img_seven.setBackgroundDrawable(new BitmapDrawable(bitmapsevnn));
		}
		// Row eight, for index 7.
		if (size > 7) {
			// 自定义筛选栏布局
			LinearLayout lay_btn_eight = (LinearLayout) customView.findViewById(R.id.lay_btn_eight);
			// 布局代码
			final String typeid = dest_types.get(7).getTypeid() + "";
			Log.i("dest_types7+typeid", typeid + "");
			boolean is = false;
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			for (int i = 0; i < lvdata.size(); i++) {
				for (int j = 0; j < lvdata.get(i).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(i).getDest_types().get(j).getTypeid())) {
						Log.i("dest_types1", typeid + "");
						is = true;
					}
				}
				if (is) {
					data_one.add(lvdata.get(i));
					is = false;
				} else {
					is = false;
				}
			}
			if (data_one.size() > 0) {
				lay_btn_eight.setVisibility(View.VISIBLE);
			} else {
				lay_btn_eight.setVisibility(View.GONE);
			}
			lay_btn_eight.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(7).getTypeid() + "");
					final Bitmap bitmapone = BitmapUtils.getFilterbar_selected(list_dest_category,
							dest_types.get(7).getTypeid());
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					}
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			// 筛选栏的文字内容
			TextView tv_eight = (TextView) customView.findViewById(R.id.tv_eight);
			tv_eight.setText(dest_types.get(7).getName());
			// 筛选栏的图片按钮
			ImageView img_eight = (ImageView) customView.findViewById(R.id.img_eight);
			final Bitmap bitmapeight = BitmapUtils.getFilterbox_unselected(list_dest_category,
					dest_types.get(7).getTypeid());
			img_eight.setBackgroundDrawable(new BitmapDrawable(bitmapeight));
		}
		// Row nine, for index 8.
		if (size > 8) {
			// 自定义筛选栏布局
			LinearLayout lay_btn_nine = (LinearLayout) customView.findViewById(R.id.lay_btn_nine);
			// 布局代码
			final String typeid = dest_types.get(8).getTypeid() + "";
			Log.i("dest_types8+typeid", typeid + "");
			boolean is = false;
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			for (int i = 0; i < lvdata.size(); i++) {
				for (int j = 0; j < lvdata.get(i).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(i).getDest_types().get(j).getTypeid())) {
						Log.i("dest_types1", typeid + "");
						is = true;
					}
				}
				if (is) {
					data_one.add(lvdata.get(i));
					is = false;
				} else {
					is = false;
				}
			}
			if (data_one.size() > 0) {
				lay_btn_nine.setVisibility(View.VISIBLE);
			} else {
				lay_btn_nine.setVisibility(View.GONE);
			}
			lay_btn_nine.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(8).getTypeid() + "");
					final Bitmap bitmapone = BitmapUtils.getFilterbar_selected(list_dest_category,
							dest_types.get(8).getTypeid());
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					}
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			// 筛选栏的文字内容
			TextView tv_nine = (TextView) customView.findViewById(R.id.tv_nine);
			tv_nine.setText(dest_types.get(8).getName());
			// 筛选栏的图片按钮
			ImageView img_nine = (ImageView) customView.findViewById(R.id.img_nine);
			final Bitmap bitmapeight = BitmapUtils.getFilterbox_unselected(list_dest_category,
					dest_types.get(8).getTypeid());
			img_nine.setBackgroundDrawable(new BitmapDrawable(bitmapeight));
		}
		// Row ten, for index 9. The local names say "nine", but the view ids are the "ten" ones.
		if (size > 9) {
			// 自定义筛选栏布局
			LinearLayout lay_btn_nine = (LinearLayout) customView.findViewById(R.id.lay_btn_ten);
			// 布局代码
			final String typeid = dest_types.get(9).getTypeid() + "";
			Log.i("dest_types9+typeid", typeid + "");
			boolean is = false;
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			for (int i = 0; i < lvdata.size(); i++) {
				for (int j = 0; j < lvdata.get(i).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(i).getDest_types().get(j).getTypeid())) {
						Log.i("dest_types1", typeid + "");
						is = true;
					}
				}
				if (is) {
					data_one.add(lvdata.get(i));
					is = false;
				} else {
					is = false;
				}
			}
			if (data_one.size() > 0) {
				lay_btn_nine.setVisibility(View.VISIBLE);
			} else {
				lay_btn_nine.setVisibility(View.GONE);
			}
			lay_btn_nine.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(9).getTypeid() + "");
					final Bitmap bitmapone = BitmapUtils.getFilterbar_selected(list_dest_category,
							dest_types.get(9).getTypeid());
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					}
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			// 筛选栏的文字内容
			TextView tv_nine = (TextView) customView.findViewById(R.id.tv_ten);
			tv_nine.setText(dest_types.get(9).getName());
			// 筛选栏的图片按钮
			ImageView img_nine = (ImageView) customView.findViewById(R.id.img_ten);
			final Bitmap bitmapeight = BitmapUtils.getFilterbox_unselected(list_dest_category,
					dest_types.get(9).getTypeid());
			img_nine.setBackgroundDrawable(new BitmapDrawable(bitmapeight));
		}
		// Row eleven, for index 10. It reuses the local names of row nine with the "eleven" view
		// ids.
		if (size > 10) {
			// 自定义筛选栏布局
			LinearLayout lay_btn_nine = (LinearLayout) customView.findViewById(R.id.lay_btn_eleven);
			// 布局代码
			final String typeid = dest_types.get(10).getTypeid() + "";
			Log.i("dest_types9+typeid", typeid + "");
			boolean is = false;
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			for (int i = 0; i < lvdata.size(); i++) {
				for (int j = 0; j < lvdata.get(i).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(i).getDest_types().get(j).getTypeid())) {
						Log.i("dest_types1", typeid + "");
						is = true;
					}
				}
				if (is) {
					data_one.add(lvdata.get(i));
					is = false;
				} else {
					is = false;
				}
			}
			if (data_one.size() > 0) {
				lay_btn_nine.setVisibility(View.VISIBLE);
			} else {
				lay_btn_nine.setVisibility(View.GONE);
			}
			lay_btn_nine.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(10).getTypeid() + "");
					final Bitmap bitmapone = BitmapUtils.getFilterbar_selected(list_dest_category,
							dest_types.get(10).getTypeid());
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					}
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			// 筛选栏的文字内容
			TextView tv_nine = (TextView) customView.findViewById(R.id.tv_eleven);
			tv_nine.setText(dest_types.get(10).getName());
			// 筛选栏的图片按钮
			ImageView img_nine = (ImageView) customView.findViewById(R.id.img_eleven);
			final Bitmap bitmapeight = BitmapUtils.getFilterbox_unselected(list_dest_category,
					dest_types.get(10).getTypeid());
			img_nine.setBackgroundDrawable(new BitmapDrawable(bitmapeight));
		}
		// Row twelve, for index 11, bound to the "twelve" view ids.
		if (size > 11) {
			// 自定义筛选栏布局
			LinearLayout lay_btn_nine = (LinearLayout) customView.findViewById(R.id.lay_btn_twelve);
			// 布局代码
			final String typeid = dest_types.get(11).getTypeid() + "";
			Log.i("dest_types9+typeid", typeid + "");
			boolean is = false;
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			for (int i = 0; i < lvdata.size(); i++) {
				for (int j = 0; j < lvdata.get(i).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(i).getDest_types().get(j).getTypeid())) {
						Log.i("dest_types1", typeid + "");
						is = true;
					}
				}
				if (is) {
					data_one.add(lvdata.get(i));
					is = false;
				} else {
					is = false;
				}
			}
			if (data_one.size() > 0) {
				lay_btn_nine.setVisibility(View.VISIBLE);
			} else {
				lay_btn_nine.setVisibility(View.GONE);
			}
			lay_btn_nine.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(11).getTypeid() + "");
					final Bitmap bitmapone = BitmapUtils.getFilterbar_selected(list_dest_category,
							dest_types.get(11).getTypeid());
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					}
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			// 筛选栏的文字内容
			TextView tv_nine = (TextView) customView.findViewById(R.id.tv_twelve);
			tv_nine.setText(dest_types.get(11).getName());
			// 筛选栏的图片按钮
			ImageView img_nine = (ImageView) customView.findViewById(R.id.img_twelve);
			final Bitmap bitmapeight = BitmapUtils.getFilterbox_unselected(list_dest_category,
					dest_types.get(11).getTypeid());
			img_nine.setBackgroundDrawable(new BitmapDrawable(bitmapeight));
		}
		// Row thirteen, for index 12, bound to the "thirteen" view ids.
		if (size > 12) {
			// 自定义筛选栏布局
			LinearLayout lay_btn_nine = (LinearLayout) customView.findViewById(R.id.lay_btn_thirteen);
			// 布局代码
			final String typeid = dest_types.get(12).getTypeid() + "";
			Log.i("dest_types9+typeid", typeid + "");
			boolean is = false;
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			for (int i = 0; i < lvdata.size(); i++) {
				for (int j = 0; j < lvdata.get(i).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(i).getDest_types().get(j).getTypeid())) {
						Log.i("dest_types1", typeid + "");
						is = true;
					}
				}
				if (is) {
					data_one.add(lvdata.get(i));
					is = false;
				} else {
					is = false;
				}
			}
			if (data_one.size() > 0) {
				lay_btn_nine.setVisibility(View.VISIBLE);
			} else {
				lay_btn_nine.setVisibility(View.GONE);
			}
			lay_btn_nine.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(12).getTypeid() + "");
					final Bitmap bitmapone = BitmapUtils.getFilterbar_selected(list_dest_category,
							dest_types.get(12).getTypeid());
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					}
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			// 筛选栏的文字内容
			TextView tv_nine = (TextView) customView.findViewById(R.id.tv_thirteen);
			tv_nine.setText(dest_types.get(12).getName());
			// 筛选栏的图片按钮
			ImageView img_nine = (ImageView) customView.findViewById(R.id.img_thirteen);
			final Bitmap bitmapeight = BitmapUtils.getFilterbox_unselected(list_dest_category,
					dest_types.get(12).getTypeid());
			img_nine.setBackgroundDrawable(new BitmapDrawable(bitmapeight));
		}
		// Row fourteen, for index 13, bound to the "fourteen" view ids.
		if (size > 13) {
			// 自定义筛选栏布局
			LinearLayout lay_btn_nine = (LinearLayout) customView.findViewById(R.id.lay_btn_fourteen);
			// 布局代码
			final String typeid = dest_types.get(13).getTypeid() + "";
			Log.i("dest_types9+typeid", typeid + "");
			boolean is = false;
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			for (int i = 0; i < lvdata.size(); i++) {
				for (int j = 0; j < lvdata.get(i).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(i).getDest_types().get(j).getTypeid())) {
						Log.i("dest_types1", typeid + "");
						is = true;
					}
				}
				if (is) {
					data_one.add(lvdata.get(i));
					is = false;
				} else {
					is = false;
				}
			}
			if (data_one.size() > 0) {
				lay_btn_nine.setVisibility(View.VISIBLE);
			} else {
				lay_btn_nine.setVisibility(View.GONE);
			}
			lay_btn_nine.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(13).getTypeid() + "");
					final Bitmap bitmapone = BitmapUtils.getFilterbar_selected(list_dest_category,
							dest_types.get(13).getTypeid());
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					}
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			// 筛选栏的文字内容
			TextView tv_nine = (TextView) customView.findViewById(R.id.tv_fourteen);
			tv_nine.setText(dest_types.get(13).getName());
			// 筛选栏的图片按钮
			ImageView img_nine = (ImageView) customView.findViewById(R.id.img_fourteen);
			final Bitmap bitmapeight = BitmapUtils.getFilterbox_unselected(list_dest_category,
					dest_types.get(13).getTypeid());
			img_nine.setBackgroundDrawable(new BitmapDrawable(bitmapeight));
		}
		// Row fifteen, for index 14. This is the last row; any later dest_types entries are not
		// shown.
		if (size > 14) {
			// 自定义筛选栏布局
			LinearLayout lay_btn_nine = (LinearLayout) customView.findViewById(R.id.lay_btn_fifteen);
			// 布局代码
			final String typeid = dest_types.get(14).getTypeid() + "";
			Log.i("dest_types9+typeid", typeid + "");
			boolean is = false;
			final List<YWDBeanChild> data_one = new ArrayList<YWDBeanChild>();
			for (int i = 0; i < lvdata.size(); i++) {
				for (int j = 0; j < lvdata.get(i).getDest_types().size(); j++) {
					if (typeid.equals(lvdata.get(i).getDest_types().get(j).getTypeid())) {
						Log.i("dest_types1", typeid + "");
						is = true;
					}
				}
				if (is) {
					data_one.add(lvdata.get(i));
					is = false;
				} else {
					is = false;
				}
			}
			if (data_one.size() > 0) {
				lay_btn_nine.setVisibility(View.VISIBLE);
			} else {
				lay_btn_nine.setVisibility(View.GONE);
			}
			lay_btn_nine.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(14).getTypeid() + "");
					final Bitmap bitmapone = BitmapUtils.getFilterbar_selected(list_dest_category,
							dest_types.get(14).getTypeid());
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
					}
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			// 筛选栏的文字内容
			TextView tv_nine = (TextView) customView.findViewById(R.id.tv_fifteen);
			tv_nine.setText(dest_types.get(14).getName());
			// 筛选栏的图片按钮
			ImageView img_nine = (ImageView) customView.findViewById(R.id.img_fifteen);
			final Bitmap bitmapeight = BitmapUtils.getFilterbox_unselected(list_dest_category,
					dest_types.get(14).getTypeid());
			img_nine.setBackgroundDrawable(new BitmapDrawable(bitmapeight));
		}
	}

}
