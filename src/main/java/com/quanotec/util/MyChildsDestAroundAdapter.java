/*
 * Renders a list of nearby destinations from the maps in listData. Each row shows feature badges,
 * a cover image, the distance from the user and an expandable strip of up to three child
 * destinations. The adapter is the callback for every request it sends through YWDAPI, and
 * OnSuccess routes each response by its tag. Child lists go into listChildsData and the list is
 * redrawn through the handler; detail and scenic responses start another activity instead.
 * selectIndex and vadio_position together mark the single expanded row, and listChildsData holds
 * the children of that row only.
 */
package com.quanotec.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.telbevex.app.LastScenicActivity;
import com.telbevex.app.MyAroundChildsScenicActivity;
import com.telbevex.app.R;
import com.telbevex.app.YWDApplication;
import com.telbevex.app.YWDScenicActivity;
import com.quanotec.bean.YWDScenic;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyChildsDestAroundAdapter extends BaseAdapter implements YWDAPI.RequestCallback{
	private Context context;
	private AsyncImageLoader imageLoader;
	/**
	 * Position of the row whose child strip is drawn open; -1 means no row is expanded.
	 */
	private int selectIndex = -1;
	/**
	 * Position whose expand button was last toggled open, or -1; onClick keeps selectIndex equal
	 * to it.
	 */
	private int vadio_position = -1;
	/**
	 * Each row map must hold the keys read in getView (map, video_count, audio_count, panorama,
	 * ticket, cover, name, level, baidu_lnglat, in_scenic, child_count, destid); a missing key
	 * makes toString throw NullPointerException.
	 */
	ArrayList<HashMap<String, Object>> listData;
	/**
	 * Children of the expanded row, filled by get_childs_dest; only the first three entries are
	 * drawn, and the cover click handlers read them by index at tap time.
	 */
	private ArrayList<HashMap<String, Object>> listChildsData = new ArrayList<HashMap<String, Object>>();
	/**
	 * Result of the /around request, passed whole to the next activity as an extra.
	 */
	private ArrayList<HashMap<String, Object>> listChildsDataDetail = new ArrayList<HashMap<String, Object>>();
	/**
	 * Overwritten by the more button before its request so that OnSuccess can forward the tapped
	 * row's id and name, since the callback receives only the response.
	 */
	private String destid = "";
	private String dest_name = "";
	private YWDApplication app;
	/**
	 * Last parsed scenic response; it is put into the bundle for the scenic activity.
	 */
	private YWDScenic scenic_main_contents;
	public MyChildsDestAroundAdapter(Context context,ArrayList<HashMap<String, Object>> listData,String dest_name) {
		super();
		this.context = context;
		this.listData = listData;
		this.dest_name = dest_name;
		// The application object supplies the user's current latitude and longitude for the
		// distance text.
		app = (YWDApplication) context.getApplicationContext();
		imageLoader = new AsyncImageLoader(context);
	}


	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the row map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A recycled view keeps the previous row's state, so every visibility, text and image
		// below is set in both branches.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.my_dest_around_adapter, null);
			holder.img_around_cover = (ImageView) convertView.findViewById(R.id.img_around_cover);
			holder.tv_map = (ImageView) convertView.findViewById(R.id.tv_map);
			holder.img_media = (ImageView) convertView.findViewById(R.id.img_media);
			holder.btn_more_dest = (ImageView) convertView.findViewById(R.id.btn_more_dest);
			holder.img_all_map = (ImageView) convertView.findViewById(R.id.img_all_map);
			holder.tv_dest_name = (TextView) convertView.findViewById(R.id.tv_dest_name);
			holder.tv_shangji_name = (TextView) convertView.findViewById(R.id.tv_shangji_name);
			holder.tv_top_title = (TextView)convertView.findViewById(R.id.tv_top_title);
			holder.tv_is_in_dest = (TextView)convertView.findViewById(R.id.tv_is_in_dest);
			holder.tv_level = (TextView)convertView.findViewById(R.id.tv_level);
			holder.tv_distance = (TextView)convertView.findViewById(R.id.tv_distance);
			holder.lin_ticket = (LinearLayout)convertView.findViewById(R.id.lin_ticket);
			holder.lin_lishu = (LinearLayout)convertView.findViewById(R.id.lin_lishu);
			holder.lin_child_dest = (LinearLayout)convertView.findViewById(R.id.lin_child_dest);
			holder.lin_top = (LinearLayout)convertView.findViewById(R.id.lin_top);
			holder.btn_list_childs_dest = (ImageButton)convertView.findViewById(R.id.btn_list_childs_dest);
			holder.img_childs_cover1 = (ImageView)convertView.findViewById(R.id.img_childs_cover1);
			holder.img_childs_cover2 = (ImageView)convertView.findViewById(R.id.img_childs_cover2);
			holder.img_childs_cover3 = (ImageView)convertView.findViewById(R.id.img_childs_cover3);
			holder.tv_childs_name1 = (TextView)convertView.findViewById(R.id.tv_childs_name1);
			holder.tv_childs_name2 = (TextView)convertView.findViewById(R.id.tv_childs_name2);
			holder.tv_childs_name3 = (TextView)convertView.findViewById(R.id.tv_childs_name3);
			holder.rel_childs_one = (RelativeLayout)convertView.findViewById(R.id.rel_childs_one);
			holder.rel_childs_two = (RelativeLayout)convertView.findViewById(R.id.rel_childs_two);
			holder.rel_childs_three = (RelativeLayout)convertView.findViewById(R.id.rel_childs_three);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		//最顶部显示
		if(position == 0){
			// Only the first row shows the top header.
			holder.lin_top.setVisibility(View.VISIBLE);
		}else{
			holder.lin_top.setVisibility(View.GONE);
		}
		//地图
		if(listData.get(position).get("map").toString().equals("true")){
			holder.tv_map.setVisibility(View.VISIBLE);
		}else{
			holder.tv_map.setVisibility(View.GONE);
		}
		//音视频
		int media_count = Integer.valueOf(listData.get(position).get("video_count").toString()) + Integer.valueOf(listData.get(position).get("audio_count").toString());
		// Example: video_count "2" and audio_count "0" give 2, so the media icon shows; a
		// non-numeric count throws NumberFormatException.
		if(media_count > 0){
			holder.img_media.setVisibility(View.VISIBLE);
		}else{
			holder.img_media.setVisibility(View.GONE);
		}
		if(listData.get(position).get("panorama").toString().equals("true")){
			holder.img_all_map.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE here keeps the panorama icon's space in the layout, unlike the GONE used
			// by the other badges.
			holder.img_all_map.setVisibility(View.INVISIBLE);
		}
		if(listData.get(position).get("ticket").toString().equals("true")){
			holder.lin_ticket.setVisibility(View.VISIBLE);
		}else{
			holder.lin_ticket.setVisibility(View.GONE);
		}

		//列表图片加载
		String cover_url = listData.get(position).get("cover").toString() + "@320w_320h.jpg";
		holder.img_around_cover.setTag(cover_url);
		// The placeholder is set first so that a recycled view does not keep the previous row's
		// cover; if loadImage returns null, the placeholder stays.
		holder.img_around_cover.setImageResource(R.drawable.no_pic);
		// The size suffix makes cover_url non-empty, so this check passes for every row.
		if (!TextUtils.isEmpty(cover_url)) {
			Bitmap img = imageLoader.loadImage(holder.img_around_cover,cover_url);
			if (img != null) {
				holder.img_around_cover.setImageBitmap(img);
			}
		}
		holder.tv_dest_name.setText(listData.get(position).get("name").toString());
		holder.tv_level.setText(listData.get(position).get("level").toString());
		//距离
		String baidu_lng_lat = listData.get(position).get("baidu_lnglat").toString();
		// The literal string "null" marks a row without coordinates.
		if(baidu_lng_lat.equals("null")){
			holder.tv_distance.setText("距离未知");
		}else{
			try {
				// The array holds longitude first and latitude second, while LatLng takes latitude
				// first. Example: [116.40, 39.91] becomes LatLng(39.91, 116.40). Only an empty
				// array is checked; a one-element array makes get(1) throw JSONException, which
				// the catch turns into the unknown-distance text.
				JSONArray json_lnglat = new JSONArray(baidu_lng_lat);
				if(json_lnglat.length() > 0){
					double lon = Double.valueOf(json_lnglat.get(0).toString());
					double lat = Double.valueOf(json_lnglat.get(1).toString());
					LatLng dest = new LatLng(lat,lon);
					LatLng me = new LatLng(app.getLat(),app.getLon());
					double d = DensityUtils.getDistanceM(dest, me);
					// The distance is in metres. For example, 2600 rounds to "3km", 450 prints as
					// "450.0m" because d is a double, and 80 or exactly 100 gives "<100m".
					if(d >= 1000){
						holder.tv_distance.setText(Math.round(d/1000) + "km");
					}else if(d < 1000 & d > 100){
						holder.tv_distance.setText(d+ "m");
					}else{
						holder.tv_distance.setText("<100m");
					}
				}else{
					holder.tv_distance.setText("距离未知");
				}
			} catch (NumberFormatException | JSONException e) {
				holder.tv_distance.setText("距离未知");
				e.printStackTrace();
			}
		}
		if(listData.get(position).get("in_scenic").toString().equals("true")){
			holder.tv_is_in_dest.setVisibility(View.VISIBLE);
		}else{
			holder.tv_is_in_dest.setVisibility(View.GONE);
		}
		//有无子景点
		int count_child = Integer.valueOf(listData.get(position).get("child_count").toString());
		if(count_child > 0){
			// The expand button is offered only when child_count is positive.
			holder.btn_list_childs_dest.setVisibility(View.VISIBLE);
		}else{
			holder.btn_list_childs_dest.setVisibility(View.GONE);
		}
		//列表子景点按钮
		holder.btn_list_childs_dest.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Tapping the expanded row again collapses it. Tapping another row clears the old
				// children, marks that row as expanded and redraws at once, so its strip is empty
				// until the /dest/childs response arrives.
				if(vadio_position == position){
					vadio_position = -1;
					setSelectIndex(vadio_position);
					MyChildsDestAroundAdapter.this.notifyDataSetChanged();
				}else{
					vadio_position = position;
					listChildsData.clear();
					setSelectIndex(position);
					MyChildsDestAroundAdapter.this.notifyDataSetChanged();
					// The request dialog stays up until the handler's message 2 or a failure path
					// hides it.
					DialogFactory.showRequestDialog(context);
					YWDAPI.Get("/dest/childs")
					.setTag("get_childs")
					.addParam("destid",listData.get(position).get("destid").toString())
					.setCallback(MyChildsDestAroundAdapter.this)
					.execute();
				}
			}
		});
		// Each strip slot is shown when listChildsData has an entry for it and hidden otherwise.
		if(position == selectIndex){
			holder.lin_child_dest.setVisibility(View.VISIBLE);
			// The up arrow marks the expanded row; the else branch restores the down arrow on
			// recycled views.
			holder.btn_list_childs_dest.setImageResource(R.drawable.icon_around_up);
			if(listChildsData.size() >= 1){
				holder.rel_childs_one.setVisibility(View.VISIBLE);
				// Each slot reads its entry only after the size check above, so fewer than three
				// children hide the unused slots.
				YWDImage.Create(context, listChildsData.get(0).get("cover").toString(), 250, 250, 1, 50).into(holder.img_childs_cover1);
				holder.tv_childs_name1.setText(listChildsData.get(0).get("name").toString());
			}else{
				holder.rel_childs_one.setVisibility(View.GONE);
			}
			if(listChildsData.size() >= 2){
				holder.rel_childs_two.setVisibility(View.VISIBLE);
				YWDImage.Create(context, listChildsData.get(1).get("cover").toString(), 250, 250, 1, 50).into(holder.img_childs_cover2);
				holder.tv_childs_name2.setText(listChildsData.get(1).get("name").toString());
			}else{
				holder.rel_childs_two.setVisibility(View.GONE);
			}
			if(listChildsData.size() >= 3){
				holder.rel_childs_three.setVisibility(View.VISIBLE);
				YWDImage.Create(context, listChildsData.get(2).get("cover").toString(), 250, 250, 1, 50).into(holder.img_childs_cover3);
				holder.tv_childs_name3.setText(listChildsData.get(2).get("name").toString());
			}else{
				holder.rel_childs_three.setVisibility(View.GONE);
			}
		}else{
			holder.btn_list_childs_dest.setImageResource(R.drawable.icon_around_down);
			holder.lin_child_dest.setVisibility(View.GONE);
		}
		holder.lin_child_dest.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				//拦截点击，不传递给列表项
			}
		});
		// The first child is looked up when the cover is tapped, so it is the child currently in
		// listChildsData; the /dest response is handled under the dest_scenic tag.
		holder.img_childs_cover1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				String dest_child_id = listChildsData.get(0).get("destid").toString();
				DialogFactory.showRequestDialog(context);
				YWDAPI.Get("/dest")
				.setTag("dest_scenic")
				.addParam("destid",dest_child_id)//景点id
				.addParam("field", "topic,around_topic")
				.setCallback(MyChildsDestAroundAdapter.this)
				.execute();
			}
		});
		// Same request as the first cover, but for the second child.
		holder.img_childs_cover2.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				String dest_child_id = listChildsData.get(1).get("destid").toString();
				DialogFactory.showRequestDialog(context);
				YWDAPI.Get("/dest")
				.setTag("dest_scenic")
				.addParam("destid",dest_child_id)//景点id
				.addParam("field", "topic,around_topic")
				.setCallback(MyChildsDestAroundAdapter.this)
				.execute();
			}
		});
		// Same request as the first cover, but for the third child.
		holder.img_childs_cover3.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				String dest_child_id = listChildsData.get(2).get("destid").toString();
				DialogFactory.showRequestDialog(context);
				YWDAPI.Get("/dest")
				.setTag("dest_scenic")
				.addParam("destid",dest_child_id)//景点id
				.addParam("field", "topic,around_topic")
				.setCallback(MyChildsDestAroundAdapter.this)
				.execute();
			}
		});
		//列表查看周边
		holder.btn_more_dest.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {	
				// These fields are read again in OnSuccess when the get_childs_detail response
				// arrives.
				destid = listData.get(position).get("destid").toString();
				dest_name = listData.get(position).get("name").toString();
				DialogFactory.showRequestDialog(context);
				YWDAPI.Get("/around")
				.setTag("get_childs_detail")
				.addParam("destid",listData.get(position).get("destid").toString())
				.setCallback(MyChildsDestAroundAdapter.this)
				.execute();
			}
		});
		return convertView;
	}
	/**
	 * Caches the row's views so that findViewById runs only when a row is inflated.
	 */
	class ViewHolder{
		private ImageView img_around_cover,img_media,btn_more_dest,img_all_map,tv_map;
		private TextView tv_dest_name,tv_shangji_name,tv_top_title,tv_is_in_dest,tv_level,tv_distance,tv_childs_name1,tv_childs_name2,tv_childs_name3;
		private LinearLayout lin_ticket,lin_lishu,lin_child_dest,lin_top;
		private RelativeLayout rel_childs_one,rel_childs_two,rel_childs_three;
		private ImageButton btn_list_childs_dest;
		private ImageView img_childs_cover1,img_childs_cover2,img_childs_cover3;
	}
	//设置展开子景点的列表位置
	public void setSelectIndex(int i){
		// Callers must call notifyDataSetChanged for the change to be drawn.
		selectIndex = i;
	}
	//获取子景点数据
	private boolean get_childs_dest(String results){
		// The list is cleared before parsing, so a bad response leaves no stale children. The
		// method returns true only when the error field is the string "false" and every child
		// parses. Each child keeps only destid, name and cover.
		boolean succ = false;
		try {
			listChildsData.clear();
			JSONObject jo = new JSONObject(results);
			if(jo.getString("error").equals("false")){
				String result = jo.getString("childs");
				JSONArray json_array = new JSONArray(result);
				for(int i = 0; i < json_array.length(); i++){
					JSONObject obj = (JSONObject)json_array.opt(i);
					HashMap<String,Object> map = new HashMap<String,Object>();
					map.put("destid",obj.getString("destid"));
					map.put("name", obj.getString("name"));
					map.put("cover", obj.getString("cover"));
					listChildsData.add(map);
				}
				succ = true;
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return succ;
	}
	//获取周边景点数据
	private boolean get_childs_dest_detail(String results){
		// On success, builds the full row maps that the next activity needs. A JSONException on a
		// later entry returns false but leaves the earlier entries in the list.
		boolean succ = false;
		try {
			listChildsDataDetail.clear();
			JSONObject jo = new JSONObject(results);
			if(jo.getString("error").equals("false")){
				String result = jo.getString("dests");
				JSONArray json_array = new JSONArray(result);
				for(int i = 0; i < json_array.length(); i++){
					JSONObject obj = (JSONObject)json_array.opt(i);
					HashMap<String,Object> map = new HashMap<String,Object>();
					map.put("destid",obj.getString("destid"));
					map.put("name", obj.getString("name"));
					map.put("cover", obj.getString("cover"));
					map.put("type", obj.getString("type"));
					// The level array is joined with trailing spaces: ["A","B"] becomes "A B ".
					JSONArray json_level = new JSONArray(obj.getString("level"));
					String level = "";
					for(int j = 0; j < json_level.length();j++){
						level = level + json_level.get(j).toString() + " ";
					}
					map.put("level",level);
					map.put("scenicarea", obj.getString("scenicarea"));
					map.put("baidu_lnglat",obj.getString("baidu_lnglat"));
					map.put("ticket", obj.getString("ticket"));
					map.put("map", obj.getString("map"));
					map.put("panorama", obj.getString("panorama"));
					map.put("video_count", obj.getString("video_count"));
					map.put("audio_count", obj.getString("audio_count"));
					map.put("distance",obj.getString("distance"));
					map.put("in_scenic",obj.getString("in_scenic"));
					map.put("child_count", obj.getString("child_count"));
					map.put("path", obj.getString("path"));
					listChildsDataDetail.add(map);
				}
				succ = true;
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return succ;
	}

	@Override
	public void onFailure(String ErrorCode, int HttpCode, YWDAPI.Request request) {
		// The dialog is hidden here, and the toast is sent through the handler. An expanded row
		// stays expanded with whatever children it already had.
		DialogFactory.hideRequestDialog();
		handler.sendMessage(handler.obtainMessage(1));
	}

	@Override
	public void OnSuccess(JsonObject json, YWDAPI.Request request) {
		// The tag set when the request was built decides which parser and follow-up run.
		if(request.getTag() == "get_childs"){
			if(get_childs_dest(json.toString())){
				handler.sendMessage(handler.obtainMessage(2));
			}else{
				// On a parse failure the dialog is closed and the network toast is shown, and the
				// row stays selected with an empty strip.
				DialogFactory.hideRequestDialog();
				handler.sendMessage(handler.obtainMessage(1));
			}
		}else if(request.getTag() == "dest_scenic"){
			scenic_main_contents = JSONContents.ScenicMainContents(json.toString());
			if(scenic_main_contents != null){
				Bundle setBundle = new Bundle();
				setBundle.putSerializable("contents",scenic_main_contents);
				// A scenic with children opens YWDScenicActivity; one with a count of zero opens
				// LastScenicActivity. A non-numeric count throws NumberFormatException.
				int count = Integer.valueOf(scenic_main_contents.getChilds_count());
				if(count > 0){
					Intent intent = new Intent(context,YWDScenicActivity.class);
					intent.putExtras(setBundle);
					context.startActivity(intent);
				}else{
					Intent intent = new Intent(context,LastScenicActivity.class);
					intent.putExtras(setBundle);
					context.startActivity(intent);
				}
			}else{
				handler.sendMessage(handler.obtainMessage(1));
			}
			// The dialog is hidden after either the activity start or the toast message.
			DialogFactory.hideRequestDialog();
		}else if(request.getTag() == "get_childs_detail"){
			if(get_childs_dest_detail(json.toString())){
				Intent intent = new Intent(context,MyAroundChildsScenicActivity.class);
				// The whole detail list goes in as a Serializable extra under LIST_CHILDS.
				intent.putExtra("LIST_CHILDS",listChildsDataDetail);
				Bundle setBundle = new Bundle();
				// destid and dest_name are those of the row whose more button was tapped.
				setBundle.putSerializable("destid",destid);
				setBundle.putSerializable("dest_name",dest_name);
				intent.putExtras(setBundle);
				context.startActivity(intent);
			}else{
				handler.sendMessage(handler.obtainMessage(1));
			}
			DialogFactory.hideRequestDialog();
		}
	}
	/**
	 * Built with the no-argument Handler constructor, so messages run on the looper of the thread
	 * that created the adapter. Message 1 shows the network toast, and message 2 redraws the list
	 * with the new children.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				// The redraw lets the expanded row pick up the children that get_childs_dest has
				// just parsed.
				MyChildsDestAroundAdapter.this.notifyDataSetChanged();
				DialogFactory.hideRequestDialog();
				break;
			}
		}
	};
}
