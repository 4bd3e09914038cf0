package com.telbevex.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.quanotec.bean.YWDBeanChild;
import com.quanotec.bean.YWDBeanMainConfigTypes;
import com.quanotec.bean.YWDBeanRoad;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.YWDAPI;
import java.util.ArrayList;
import java.util.List;

/**
 * Bottom-bar screen with one map category shown at a time. Each category button reloads the map on
 * its first press and toggles a type filter menu on later presses. The road button loads the roads
 * that intersect the destination.
 */
public class OverlayAroundDestActivity extends Activity implements YWDAPI.RequestCallback,View.OnClickListener{
	/**
	 * Each category keeps a selected and an unselected bitmap. The number in each name matches the
	 * picid passed to initOverlay for that category, such as 51 for scenic.
	 */
	private Bitmap bitmap51seleted,bitmap51unseleted, bitmap52seleted, bitmap52unseleted,
			bitmap53seleted, bitmap53unseleted,
			bitmap54seleted, bitmap54unseleted,
			bitmap55seleted, bitmap55unseleted,
			bitmap56seleted, bitmap56unseleted,
			bitmap57seleted, bitmap57unseleted,
			bitmap58seleted, bitmap58unseleted;
	private BaiduMap mBaiduMap;
	private RelativeLayout rel_bottom,lay_dest_detail,layout_topic_top,layout_top;
	private LinearLayout lay_road_detail,lin_road_name,lay_tese;
    private ImageButton btn_road,btn_tese,btn_scenic,btn_hotel,btn_food,btn_ent,btn_shopping,btn_transport,btn_life,btn_other;
    private List<Marker> listMarker = new ArrayList<Marker>();
    private List<YWDBeanRoad> list_roads_intersect = new ArrayList<YWDBeanRoad>();
    private List<YWDBeanRoad> list_roads = new ArrayList<YWDBeanRoad>();
	private List<YWDBeanChild> dest_categorys_scenic = new ArrayList<YWDBeanChild>();
	private List<YWDBeanChild> dest_categorys_hotel = new ArrayList<YWDBeanChild>();
	private List<YWDBeanChild> dest_categorys_food = new ArrayList<YWDBeanChild>();
	private List<YWDBeanChild> dest_categorys_ent = new ArrayList<YWDBeanChild>();
	private List<YWDBeanChild> dest_categorys_shopping = new ArrayList<YWDBeanChild>();
	private List<YWDBeanChild> dest_categorys_transport = new ArrayList<YWDBeanChild>();
	private List<YWDBeanChild> dest_categorys_life = new ArrayList<YWDBeanChild>();
	private List<YWDBeanChild> dest_categorys_other = new ArrayList<YWDBeanChild>();
	private List<YWDBeanMainConfigTypes> dest_types_scenic = new ArrayList<YWDBeanMainConfigTypes>();
	private List<YWDBeanMainConfigTypes> dest_types_hotel = new ArrayList<YWDBeanMainConfigTypes>();
	private List<YWDBeanMainConfigTypes> dest_types_food = new ArrayList<YWDBeanMainConfigTypes>();
	private List<YWDBeanMainConfigTypes> dest_types_ent = new ArrayList<YWDBeanMainConfigTypes>();
	private List<YWDBeanMainConfigTypes> dest_types_shopping = new ArrayList<YWDBeanMainConfigTypes>();
	private List<YWDBeanMainConfigTypes> dest_types_transport = new ArrayList<YWDBeanMainConfigTypes>();
	private List<YWDBeanMainConfigTypes> dest_types_life = new ArrayList<YWDBeanMainConfigTypes>();
	private List<YWDBeanMainConfigTypes> dest_types_other = new ArrayList<YWDBeanMainConfigTypes>();
    private List<YWDBeanChild> dest_name_detail = new ArrayList<YWDBeanChild>();//地点名称+标点
    private ListView listview;
	// click counters per category: 0 means not selected yet, later clicks toggle the type menu
	private int int_scenic = 1,int_hotel = 0, int_food = 0, int_ent = 0, int_shopping = 0, int_transport = 0, int_life = 0, int_other = 0, int_road = 0;
	/**
	 * dest_type records the active category, and "road" marks road mode. picid is always set
	 * before a category's markers are drawn.
	 */
	private String road_id = "",dest_type = "scenic",picid;//区分路线和地点
    private PopupWindow popupwindowmeun;
    /**
     * Every category branch follows the same rules. With a zero counter, the press redraws the map
     * and switches the highlighted button. With a nonzero counter, it opens the menu, or only
     * closes it if it is showing. The odd and even branches do exactly the same thing.
     */
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		
			case R.id.btn_scenic://景点
				dest_type = "scenic";
				picid = "51";
				// A counter of zero means this category was not the last one pressed, so the map
				// content must be rebuilt.
				if (int_scenic == 0) {
					// A menu left open from another category is closed here without a break. The
					// rebuild and the counter update still have to run.
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
			        }
					// The clearing calls come first. mBaiduMap.clear also removes the road
					// overlay, so initOverlayRoad redraws the roads before the new markers go on
					// top. Clearing listMarker and dest_name_detail keeps their entries in step
					// with the markers actually on the map.
					dest_name_detail.clear();
					listMarker.clear();//清除地点标记
					mBaiduMap.clear();//清除路线和标点
					initOverlayRoad();
					initOverlay(dest_categorys_scenic,"51");
					// Every button is set explicitly, one selected and the rest unselected, so the
					// highlight never depends on which category was active before.
					btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51seleted));
					btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
					btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
					btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
					btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
					btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
					btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
					btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
					// Road mode shows its own selected drawable, so it is reset here.
					btn_road.setBackgroundResource(R.drawable.zhoubian_daolu);
					// Detail panels from a previous selection could point at markers that have
					// just been removed, so they are hidden.
					listview.setVisibility(View.GONE);
					lay_road_detail.setVisibility(View.GONE);
					lay_dest_detail.setVisibility(View.GONE);

					btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
					lay_tese.setVisibility(View.GONE);
					layout_topic_top.setVisibility(View.GONE);
					lin_road_name.setVisibility(View.VISIBLE);
					layout_top.setVisibility(View.VISIBLE);
				} else if(int_scenic % 2 == 1){
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						break;
			        }

					// The menu is rebuilt on every opening from this category's type and item
					// lists. It is then anchored below the bottom bar with no offset.
					initmPopupWindowMeunView(dest_types_scenic,dest_categorys_scenic);
			        popupwindowmeun.showAsDropDown(rel_bottom,0,0);
				} else {
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						break;
			        }
					initmPopupWindowMeunView(dest_types_scenic,dest_categorys_scenic);
			        popupwindowmeun.showAsDropDown(rel_bottom,0,0);
				}
				// The pressed category advances to a nonzero value, and every other counter goes
				// back to zero. Returning to any other category later will then rebuild the map
				// first.
				int_scenic ++;
				int_hotel = 0;
				int_food = 0;
				int_ent = 0;
				int_shopping = 0;
				int_transport = 0;
				int_life = 0;
				int_other = 0;
				int_road = 0;
				break;
			case R.id.btn_hotel://酒店
				dest_type = "hotel";
				picid = "52";
				// Same flow as scenic, using the hotel lists and picid 52.
				if (int_hotel == 0) {
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
			        }
					dest_name_detail.clear();
					listMarker.clear();//清除地点标记
					mBaiduMap.clear();//清除路线和标点
					initOverlayRoad();
					initOverlay(dest_categorys_hotel,"52");
					btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
					btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52seleted));
					btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
					btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
					btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
					btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
					btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
					btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
					btn_road.setBackgroundResource(R.drawable.zhoubian_daolu);
					listview.setVisibility(View.GONE);
					lay_road_detail.setVisibility(View.GONE);
					lay_dest_detail.setVisibility(View.GONE);

					btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
					lay_tese.setVisibility(View.GONE);
					layout_topic_top.setVisibility(View.GONE);
					
					lin_road_name.setVisibility(View.VISIBLE);
					layout_top.setVisibility(View.VISIBLE);
				} else if(int_hotel % 2 == 1){
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						// Closing the menu skips the counter updates below.
						break;
			        }
					initmPopupWindowMeunView(dest_types_hotel,dest_categorys_hotel);
			        popupwindowmeun.showAsDropDown(rel_bottom,0,0);
				} else {
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						break;
			        }
					initmPopupWindowMeunView(dest_types_hotel,dest_categorys_hotel);
			        popupwindowmeun.showAsDropDown(rel_bottom,0,0);
				}
				// Only the hotel counter advances, so the other categories reload when they are
				// next pressed.
				int_scenic = 0;
				int_hotel ++;
				int_food = 0;
				int_ent = 0;
				int_shopping = 0;
				int_transport = 0;
				int_life = 0;
				int_other = 0;
				int_road = 0;
				break;

			case R.id.btn_food://美食
				dest_type = "food";
				picid = "53";
				// Same flow as scenic, using the food lists and picid 53.
				if (int_food == 0) {
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
			        }
					dest_name_detail.clear();
					listMarker.clear();//清除地点标记
					mBaiduMap.clear();//清除路线和标点
					initOverlayRoad();
					initOverlay(dest_categorys_food,"53");
					btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
					btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
					btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53seleted));
					btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
					btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
					btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
					btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
					btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
					btn_road.setBackgroundResource(R.drawable.zhoubian_daolu);
					listview.setVisibility(View.GONE);
					lay_road_detail.setVisibility(View.GONE);
					lay_dest_detail.setVisibility(View.GONE);
					btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
					lay_tese.setVisibility(View.GONE);
					

					layout_topic_top.setVisibility(View.GONE);
					lin_road_name.setVisibility(View.VISIBLE);
					layout_top.setVisibility(View.VISIBLE);
				} else if(int_food % 2 == 1){
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						break;
			        }
					initmPopupWindowMeunView(dest_types_food,dest_categorys_food);
			        popupwindowmeun.showAsDropDown(rel_bottom,0,0);
				} else {
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						break;
			        }
					initmPopupWindowMeunView(dest_types_food,dest_categorys_food);
			        popupwindowmeun.showAsDropDown(rel_bottom,0,0);
				}
				// Only the food counter advances.
				int_scenic = 0;
				int_hotel = 0;
				int_food ++;
				int_ent = 0;
				int_shopping = 0;
				int_transport = 0;
				int_life = 0;
				int_other = 0;
				int_road = 0;
				break;
			case R.id.btn_ent://娱乐
				dest_type = "ent";
				picid = "54";
				// Same flow as scenic, using the ent lists. picid has just been set to 54 and is
				// passed through.
				if (int_ent == 0) {
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
			        }
					dest_name_detail.clear();
					listMarker.clear();//清除地点标记
					mBaiduMap.clear();//清除路线和标点
					initOverlayRoad();
					initOverlay(dest_categorys_ent,picid);
					btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
					btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
					btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
					btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54seleted));
					btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
					btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
					btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
					btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
					btn_road.setBackgroundResource(R.drawable.zhoubian_daolu);
					listview.setVisibility(View.GONE);
					lay_road_detail.setVisibility(View.GONE);
					lay_tese.setVisibility(View.GONE);
					lay_dest_detail.setVisibility(View.GONE);
					layout_topic_top.setVisibility(View.GONE);
					
					lin_road_name.setVisibility(View.VISIBLE);
					layout_top.setVisibility(View.VISIBLE);
					btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
				} else if(int_ent % 2 == 1){
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						break;
			        }
					initmPopupWindowMeunView(dest_types_ent,dest_categorys_ent);
			        popupwindowmeun.showAsDropDown(rel_bottom,0,0);
				} else {
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						break;
			        }
					initmPopupWindowMeunView(dest_types_ent,dest_categorys_ent);
			        popupwindowmeun.showAsDropDown(rel_bottom,0,0);
				}
				// Only the ent counter advances.
				int_scenic = 0;
				int_hotel = 0;
				int_food = 0;
				int_ent ++;
				int_shopping = 0;
				int_transport = 0;
				int_life = 0;
				int_other = 0;
				int_road = 0;
				break;
			case R.id.btn_shopping://购物
				dest_type = "shopping";
				picid = "55";
				// Same flow as scenic, using the shopping lists and picid 55.
				if (int_shopping == 0) {
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
			        }
					dest_name_detail.clear();
					listMarker.clear();//清除地点标记
					mBaiduMap.clear();//清除路线和标点
					initOverlayRoad();
					initOverlay(dest_categorys_shopping,picid);
					btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
					btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
					btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
					btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
					btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55seleted));
					btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
					btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
					btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
					btn_road.setBackgroundResource(R.drawable.zhoubian_daolu);
					listview.setVisibility(View.GONE);
					lay_road_detail.setVisibility(View.GONE);
					lay_tese.setVisibility(View.GONE);
					lay_dest_detail.setVisibility(View.GONE);
					btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
					layout_topic_top.setVisibility(View.GONE);
					
					lin_road_name.setVisibility(View.VISIBLE);
					layout_top.setVisibility(View.VISIBLE);
				} else if(int_shopping % 2 == 1){
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						break;
			        }
					initmPopupWindowMeunView(dest_types_shopping,dest_categorys_shopping);
			        popupwindowmeun.showAsDropDown(rel_bottom,0,0);
				} else {
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						break;
			        }
					initmPopupWindowMeunView(dest_types_shopping,dest_categorys_shopping);
			        popupwindowmeun.showAsDropDown(rel_bottom,0,0);
				}
				// Only the shopping counter advances. The other counters are zeroed in a different
				// order here, with the same effect.
				int_scenic = 0;
				int_hotel = 0;
				int_food = 0;
				int_ent = 0;
				int_shopping ++;
				int_transport = 0;
				int_life = 0;
				int_road = 0;
				int_other = 0;
				break;
			case R.id.btn_transport://交通
				dest_type = "transport";
				picid = "56";
				// Same flow as scenic, using the transport lists and picid 56.
				if (int_transport == 0) {
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
			        }
					dest_name_detail.clear();
					listMarker.clear();//清除地点标记
					mBaiduMap.clear();//清除路线和标点
					initOverlayRoad();
					initOverlay(dest_categorys_transport,picid);
					btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
					btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
					btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
					btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
					btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
					btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56seleted));
					btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
					btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
					btn_road.setBackgroundResource(R.drawable.zhoubian_daolu);
					listview.setVisibility(View.GONE);
					lay_road_detail.setVisibility(View.GONE);
					lay_tese.setVisibility(View.GONE);
					lay_dest_detail.setVisibility(View.GONE);
					btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
					layout_topic_top.setVisibility(View.GONE);
					
					lin_road_name.setVisibility(View.VISIBLE);
					layout_top.setVisibility(View.VISIBLE);
				} else if(int_transport % 2 == 1){
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						break;
			        }
					initmPopupWindowMeunView(dest_types_transport,dest_categorys_transport);
			        popupwindowmeun.showAsDropDown(rel_bottom,0,0);
				} else {
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						break;
			        }
					initmPopupWindowMeunView(dest_types_transport,dest_categorys_transport);
			        popupwindowmeun.showAsDropDown(rel_bottom,0,0);
				}
				// Only the transport counter advances.
				int_scenic = 0;
				int_hotel = 0;
				int_food = 0;
				int_ent = 0;
				int_shopping = 0;
				int_transport ++;
				int_life = 0;
				int_other = 0;
				int_road = 0;
				break;
			case R.id.btn_life://出行服务
				dest_type = "life";
				picid = "57";
				// Same flow as scenic, using the life lists and picid 57.
				if (int_life == 0) {
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
			        }
					dest_name_detail.clear();
					listMarker.clear();//清除地点标记
					mBaiduMap.clear();//清除路线和标点
					initOverlayRoad();
					initOverlay(dest_categorys_life,picid);
					btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
					btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
					btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
					btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
					btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
					btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
					btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57seleted));
					btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
					btn_road.setBackgroundResource(R.drawable.zhoubian_daolu);
					listview.setVisibility(View.GONE);
					lay_road_detail.setVisibility(View.GONE);
					lay_tese.setVisibility(View.GONE);
					lay_dest_detail.setVisibility(View.GONE);
					btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
					layout_topic_top.setVisibility(View.GONE);
					
					lin_road_name.setVisibility(View.VISIBLE);
					layout_top.setVisibility(View.VISIBLE);
				} else if(int_life % 2 == 1){
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						break;
			        }
					initmPopupWindowMeunView(dest_types_life,dest_categorys_life);
			        popupwindowmeun.showAsDropDown(rel_bottom,0,0);
				} else {
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						break;
			        }
					initmPopupWindowMeunView(dest_types_life,dest_categorys_life);
			        popupwindowmeun.showAsDropDown(rel_bottom,0,0);
				}
				// Only the life counter advances.
				int_scenic = 0;
				int_hotel = 0;
				int_food = 0;
				int_ent = 0;
				int_shopping = 0;
				int_transport = 0;
				int_life ++;
				int_other = 0;
				int_road = 0;
				break;
			case R.id.btn_other://其他信息
				dest_type = "other";
				picid = "58";
				// Same flow as scenic, using the other lists and picid 58.
				if (int_other == 0) {
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
			        }
					dest_name_detail.clear();
					listMarker.clear();//清除地点标记
					mBaiduMap.clear();//清除路线和标点
					initOverlayRoad();
					initOverlay(dest_categorys_other,picid);
					btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
					btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
					btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
					btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
					btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
					btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
					btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
					btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58seleted));
					btn_road.setBackgroundResource(R.drawable.zhoubian_daolu);
					listview.setVisibility(View.GONE);
					lay_road_detail.setVisibility(View.GONE);
					lay_tese.setVisibility(View.GONE);
					lay_dest_detail.setVisibility(View.GONE);
					
					layout_topic_top.setVisibility(View.GONE);
					lin_road_name.setVisibility(View.VISIBLE);
					layout_top.setVisibility(View.VISIBLE);
					btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
				} else if(int_other % 2 == 1){
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						break;
			        }
					initmPopupWindowMeunView(dest_types_other,dest_categorys_other);
			        popupwindowmeun.showAsDropDown(rel_bottom,0,0);
				} else {
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						break;
			        }
					initmPopupWindowMeunView(dest_types_other,dest_categorys_other);
			        popupwindowmeun.showAsDropDown(rel_bottom,0,0);
				}
				// Only the other counter advances.
				int_scenic = 0;
				int_hotel = 0;
				int_food = 0;
				int_ent = 0;
				int_shopping = 0;
				int_transport = 0;
				int_life = 0;
				int_other ++;
				int_road = 0;
				break;
			case R.id.btn_road://周边道路
				// picid is left unchanged in road mode.
				dest_type = "road";
				// Road mode has no menu. Only the first press after another selection does
				// anything. Later presses just advance int_road.
				if (int_road == 0) {
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
			        } 
					// road_id is rebuilt from scratch so earlier ids are not appended twice.
					road_id = "";
					// This joins the road ids with commas and no trailing comma. For example, ids
					// 3, 7 and 9 give "3,7,9". An empty list_roads leaves road_id as "".
					int list_size = list_roads.size();
					for (int i = 0; i < list_size; i++) {
						if (i+1 == list_size) {
							road_id += list_roads.get(i).getRoadid();
						} else {
							road_id += list_roads.get(i).getRoadid()+",";
						}
					}
					lay_road_detail.setVisibility(View.GONE);
					
					lay_dest_detail.setVisibility(View.GONE);
					
					// Intersecting roads already held in list_roads_intersect are shown again
					// through initView without a new request.
					if(list_roads_intersect.size() > 0){
						initView();
					}else {
						// The map is cleared before the request so old markers are not left on
						// screen while the result loads.
						mBaiduMap.clear();//清除路线和标点
						// A progress dialog is shown here. The response comes back through this
						// activity's RequestCallback, tagged "get_road" so the callback can tell
						// this request apart.
						DialogFactory.showRequestDialog(OverlayAroundDestActivity.this);
						YWDAPI.Get("/road/intersect").setTag("get_road").addParam("roadid", road_id).setCallback(OverlayAroundDestActivity.this).execute();
					}
					// The road button gets its selected drawable, and every category button is set
					// to unselected.
					btn_road.setBackgroundResource(R.drawable.zhoubian_daolu_select);
					btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
					btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
					btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
					btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
					btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
					btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
					btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
					btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
					
					lay_tese.setVisibility(View.GONE);
					layout_topic_top.setVisibility(View.GONE);
					lin_road_name.setVisibility(View.VISIBLE);
					layout_top.setVisibility(View.VISIBLE);
					btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
				} 
				// All category counters go back to zero, so the next category press rebuilds its
				// markers. Those markers replace whatever road mode drew.
				int_scenic = 0;
				int_hotel = 0;
				int_food = 0;
				int_ent = 0;
				int_shopping = 0;
				int_transport = 0;
				int_life = 0;
				int_other = 0;
				int_road ++;
				break;
		}
	}

}
