/*
 * Binds each destination map in listData to a row showing badges, its parent area name, cover,
 * level and distance from the app's stored location. Pressing a row's toggle expands a strip of up
 * to three children, fetched from "/around" and parsed into listChildsData; handler message 2 then
 * redraws the list. Taps on child covers, the "more" button or the in-area dialog start requests,
 * and OnSuccess routes each reply by its tag to a parser and then to one of three activities.
 * selectIndex and vadio_position track the expanded row. destid and dest_name carry values from a
 * "get_childs_detail" request to its reply. Failures post handler message 1, which shows a toast.
 */
package com.quanotec.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.quanotec.bean.Path;
import com.quanotec.bean.YWDScenic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyDestAroundAdapter extends BaseAdapter implements YWDAPI.RequestCallback{
	private AsyncImageLoader imageLoader = null;
	private Context context;
	private YWDApplication app;
	/**
	 * Set just before a "get_childs_detail" request and read when its reply arrives, so a later
	 * request of that kind overwrites them.
	 */
	private String destid;
	private String dest_name;
	
	/**
	 * Children of the expanded row only; one list serves the whole adapter, so only the row at
	 * selectIndex ever draws from it.
	 */
	private ArrayList<HashMap<String, Object>> listChildsData = new ArrayList<HashMap<String, Object>>();
	/**
	 * Full child rows for the child-list screen, rebuilt on each "get_childs_detail" reply and
	 * sent as an intent extra.
	 */
	private ArrayList<HashMap<String, Object>> listChildsDataDetail = new ArrayList<HashMap<String, Object>>();
	
	/**
	 * Parsed reply of the most recent "dest_scenic" request.
	 */
	private YWDScenic scenic_main_contents;
	
	/**
	 * Kept by reference. Every map must hold the keys getView reads (map, video_count,
	 * audio_count, panorama, ticket, scenicareas, name, cover, level, baidu_lnglat, in_scenic,
	 * child_count, destid), because a missing key returns null and the toString call on it throws
	 * NullPointerException.
	 */
	ArrayList<HashMap<String, Object>> listData;
	
	public MyDestAroundAdapter(Context cxt,
			ArrayList<HashMap<String, Object>> list){
		super();
		context = cxt;
		listData = list;
		// The application context must be a YWDApplication; it supplies the user's latitude and
		// longitude for the distance label.
		app = (YWDApplication)cxt.getApplicationContext();
		imageLoader = new AsyncImageLoader(cxt);
		
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed, not the row map; callers that need the data must
		// read listData.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}
	
	/**
	 * Caches the row's view lookups and is stored as the tag of the inflated view, so recycled
	 * rows skip findViewById.
	 */
	class ViewHolder {
		private ImageView img_around_cover;
		private ImageView tv_map;
		private ImageView img_media;
		private ImageView btn_more_dest;
		private ImageView img_all_map;
		private TextView tv_dest_name;
		private TextView tv_shangji_name;
		private TextView tv_is_in_dest;
		private TextView tv_level;
		private TextView tv_distance;
		private LinearLayout lin_ticket;
		private LinearLayout lin_lishu;
		private LinearLayout lin_child_dest;
		private LinearLayout lin_top;
		
		private ImageButton btn_list_childs_dest;
		private ImageView img_childs_cover1;
		private ImageView img_childs_cover2;
		private ImageView img_childs_cover3;
		private TextView tv_childs_name1;
		private TextView tv_childs_name2;
		private TextView tv_childs_name3;
		private RelativeLayout rel_childs_one;
		private RelativeLayout rel_childs_two;
		private RelativeLayout rel_childs_three;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.my_dest_around_adapter, null);
			holder.img_around_cover = (ImageView) convertView.findViewById(R.id.img_around_cover);
			holder.tv_map = (ImageView) convertView.findViewById(R.id.tv_map);
			holder.img_media = (ImageView) convertView.findViewById(R.id.img_media);
			holder.btn_more_dest = (ImageView) convertView.findViewById(R.id.btn_more_dest);
			holder.img_all_map = (ImageView) convertView.findViewById(R.id.img_all_map);
			holder.tv_dest_name  = (TextView) convertView.findViewById(R.id.tv_dest_name);
			holder.tv_shangji_name  = (TextView) convertView.findViewById(R.id.tv_shangji_name);
			holder.tv_is_in_dest = (TextView) convertView.findViewById(R.id.tv_is_in_dest);
			holder.tv_level = (TextView) convertView.findViewById(R.id.tv_level);
			holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
            holder.lin_ticket = (LinearLayout) convertView.findViewById(R.id.lin_ticket);
            holder.lin_lishu = (LinearLayout) convertView.findViewById(R.id.lin_lishu);
			holder.lin_child_dest = (LinearLayout) convertView.findViewById(R.id.lin_child_dest);
			holder.lin_top = (LinearLayout) convertView.findViewById(R.id.lin_top);
			holder.btn_list_childs_dest = (ImageButton) convertView.findViewById(R.id.btn_list_childs_dest);
			holder.img_childs_cover1 = (ImageView) convertView.findViewById(R.id.img_childs_cover1);
			holder.img_childs_cover2 = (ImageView) convertView.findViewById(R.id.img_childs_cover2);
			holder.img_childs_cover3 = (ImageView) convertView.findViewById(R.id.img_childs_cover3);
			holder.tv_childs_name1 = (TextView) convertView.findViewById(R.id.tv_childs_name1);
			holder.tv_childs_name2 = (TextView) convertView.findViewById(R.id.tv_childs_name2);
			holder.tv_childs_name3 = (TextView) convertView.findViewById(R.id.tv_childs_name3);
			holder.rel_childs_one = (RelativeLayout) convertView.findViewById(R.id.rel_childs_one);
			holder.rel_childs_two = (RelativeLayout) convertView.findViewById(R.id.rel_childs_two);
			holder.rel_childs_three = (RelativeLayout) convertView.findViewById(R.id.rel_childs_three);
			convertView.setTag(holder);
		} else {
			// A recycled view keeps every visibility and text from its last row, so each field
			// below is set again on both branches.
			holder = (ViewHolder) convertView.getTag();
		}
		// The header strip appears above the first row only.
		if (position == 0) {
			holder.lin_top.setVisibility(View.VISIBLE);
		} else {
			holder.lin_top.setVisibility(View.GONE);
		}
		// Flags arrive as strings and count as set only when they equal "true".
		if (listData.get(position).get("map").toString().equals("true")) {
			holder.tv_map.setVisibility(View.VISIBLE);
		} else {
			holder.tv_map.setVisibility(View.GONE);
		}
		// Both counts must parse as integers; for example "0" and "2" sum to 2, so the media icon
		// shows.
		if (Integer.valueOf(listData.get(position).get("video_count").toString())+
				Integer.valueOf(listData.get(position).get("audio_count").toString())>0) {
			holder.img_media.setVisibility(View.VISIBLE);
		} else {
			holder.img_media.setVisibility(View.GONE);
		}
		// INVISIBLE, unlike the GONE used elsewhere, keeps the icon's space in the layout.
		if(listData.get(position).get("panorama").toString().equals("true")){
			holder.img_all_map.setVisibility(View.VISIBLE);
		} else {
			holder.img_all_map.setVisibility(View.INVISIBLE);
		}
		if(listData.get(position).get("ticket").toString().equals("true")){
			holder.lin_ticket.setVisibility(View.VISIBLE);
		} else {
			holder.lin_ticket.setVisibility(View.GONE);
		}
		// For every "area" entry in the parsed path, the parent label is hidden when the name
		// matches the row's own name and shown with that name otherwise, so the last "area" entry
		// decides.
		List<Path> set_path = DensityUtils.set_path(listData.get(position).get("scenicareas").toString());
		for (int i=0;i<set_path.size();i++){
			if(set_path.get(i).getType().equals("area")){
				if (set_path.get(i).getName().equals(listData.get(position).get("name").toString())) {
					holder.lin_lishu.setVisibility(View.GONE);
				} else {
					holder.lin_lishu.setVisibility(View.VISIBLE);
					holder.tv_shangji_name.setText(set_path.get(i).getName());
				} 
			} 
		}
		
		//--载入景点封面--//
		String imgUrl = listData.get(position).get("cover").toString() + "@320w_320h.jpg";
		// The placeholder is set before loading so a recycled view never shows the previous row's
		// cover while the new one loads; a bitmap returned at once replaces it.
		holder.img_around_cover.setTag(imgUrl);
		holder.img_around_cover.setImageResource(R.drawable.no_pic);
		if (!TextUtils.isEmpty(imgUrl)) {
			Bitmap bitmap = imageLoader.loadImage(holder.img_around_cover, imgUrl);
			if (bitmap != null) {
				holder.img_around_cover.setImageBitmap(bitmap);
			}
		}
		holder.tv_dest_name.setText(listData.get(position).get("name").toString());
		holder.tv_level.setText(listData.get(position).get("level").toString());
		// Expected as a JSON array [lon, lat]; the literal string "null" means no position.
		String baidu = listData.get(position).get("baidu_lnglat").toString();
		if (baidu.equals("null")) {
			holder.tv_distance.setText("距离未知");
		}else {
			try {
				// A one-element array throws JSONException at get(1), which the catch turns into
				// the "unknown distance" label.
				JSONArray lnglat = new JSONArray(baidu);
				if (lnglat.length()>0) {
					double lon = Double.valueOf(lnglat.get(0).toString());
					double lat = Double.valueOf(lnglat.get(1).toString());
					// LatLng takes latitude first, so the array's two elements are swapped here.
					LatLng start = new LatLng(lat, lon);
					LatLng end = new LatLng(app.getLat(), app.getLon());
					double dd = DensityUtils.getDistanceM(start, end);
					// At 1000 m or more the value is rounded to whole km (2499 m gives
					// Math.round(2.499) = 2, so "2km"); from 100 to 1000 m the raw double is
					// shown, as in "350.5m"; 100 m or less shows "<100m".
					if (dd >= 1000) {
						holder.tv_distance.setText(Math.round(dd/1000)+"km");
					} else if (dd < 1000 & 100 < dd) {
						holder.tv_distance.setText(dd+"m");
					} else {
						holder.tv_distance.setText("<100m");
						// Only the first row found within 100 m triggers the dialog, and the flag
						// is never set back, so the prompt appears once per adapter.
						if (first) {
							first = false;
							AlertDialog.Builder alert = new AlertDialog.Builder(context);
							alert.setTitle("提示");
							alert.setMessage("您在"+listData.get(position).get("name").toString()+"景区内?");
							alert.setPositiveButton("是", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,	int whichButton) {
									// An area with children opens its child list ("get_childs_detail").
									// An area without children opens its detail page directly
									// ("dest_scenic").
									if (Integer.valueOf(listData.get(position).get("child_count").toString())>0) {
										// Stored in fields because the reply handler reads them to
										// fill the child-list intent.
										destid = listData.get(position).get("destid").toString();
										dest_name = listData.get(position).get("name").toString();
										DialogFactory.showRequestDialog(context);
										// Shares the "get_childs_detail" tag with the "more"
										// button, so the reply goes through the same parser and
										// opens the same screen.
										YWDAPI.Get("/dest/childs")
											.setTag("get_childs_detail")
											.addParam("destid", listData.get(position).get("destid").toString())
											.setCallback(MyDestAroundAdapter.this)
											.execute();
									} else {
										// This local variable shadows the field, so the stored
										// destid is left untouched on this path.
										String destid = listData.get(position).get("destid").toString();
										DialogFactory.showRequestDialog(context);
										YWDAPI.Get("/dest")
											.setTag("dest_scenic")
											.addParam("destid", destid)
											.addParam("field", "topic,around_topic")
											.setCallback(MyDestAroundAdapter.this)
											.execute();
							    	}
								}
							});
							
							// "No" only dismisses the dialog.
							alert.setNegativeButton("否", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
								}
							});
							
							alert.show(); 
						}
					}
				} else {
					holder.tv_distance.setText("距离未知");
				}
			} catch (NumberFormatException | JSONException e) {
				holder.tv_distance.setText("距离未知");
				e.printStackTrace();
			}
		}
		if(listData.get(position).get("in_scenic").toString().equals("true")){
			holder.tv_is_in_dest.setVisibility(View.VISIBLE);
		} else {
			holder.tv_is_in_dest.setVisibility(View.GONE);
		}
		// The expand toggle appears only for rows that have children.
		if (Integer.valueOf(listData.get(position).get("child_count").toString())>0) {
			holder.btn_list_childs_dest.setVisibility(View.VISIBLE);
		} else {
			holder.btn_list_childs_dest.setVisibility(View.GONE);
		}
		holder.btn_list_childs_dest.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                // Tapping the same row again collapses it. Tapping another row moves selectIndex
                // there and fetches up to three children. The new row is redrawn at once with an
                // empty strip, which the reply fills through handler message 2.
                if (vadio_position == position) {
                    // -1 matches no position, so after the redraw every row shows collapsed.
                    vadio_position = -1;
                    setSelectIndex(vadio_position);
                    notifyDataSetChanged();
                } else {
                    vadio_position = position;
                    listChildsData.clear();
                    setSelectIndex(position);
                    notifyDataSetChanged();
                    DialogFactory.showRequestDialog(context);
                    YWDAPI.Get("/around")
                            .setTag("get_childs")
                            .addParam("destid", listData.get(position).get("destid").toString())
                            .addParam("limit", 3)
                            .setCallback(MyDestAroundAdapter.this)
                            .execute();
                }
            }
        });
		
		// Only the expanded row shows the child strip; the arrow icon points up there and down on
		// every other row.
		if (position == selectIndex){
			holder.lin_child_dest.setVisibility(View.VISIBLE);
			holder.btn_list_childs_dest.setImageResource(R.drawable.icon_around_up);
			// Child slots beyond the list size are hidden, so a recycled view never shows slots
			// from an earlier row.
			if (listChildsData.size()>=1) {
				holder.rel_childs_one.setVisibility(View.VISIBLE);
				YWDImage.Create(context,listChildsData.get(0).get("cover").toString(),250,250,1,50).into(holder.img_childs_cover1);
				holder.tv_childs_name1.setText(listChildsData.get(0).get("name").toString());
			} else {
				holder.rel_childs_one.setVisibility(View.GONE);
			}
			if (listChildsData.size()>=2) {
				holder.rel_childs_two.setVisibility(View.VISIBLE);
				YWDImage.Create(context,listChildsData.get(1).get("cover").toString(),250,250,1,50).into(holder.img_childs_cover2);
				holder.tv_childs_name2.setText(listChildsData.get(1).get("name").toString());
			} else {
				holder.rel_childs_two.setVisibility(View.GONE);
			}
			if (listChildsData.size()>=3) {
				holder.rel_childs_three.setVisibility(View.VISIBLE);
				YWDImage.Create(context,listChildsData.get(2).get("cover").toString(),250,250,1,50).into(holder.img_childs_cover3);
				holder.tv_childs_name3.setText(listChildsData.get(2).get("name").toString());
			} else {
				holder.rel_childs_three.setVisibility(View.GONE);
			}
		}else {
			holder.btn_list_childs_dest.setImageResource(R.drawable.icon_around_down);
			holder.lin_child_dest.setVisibility(View.GONE);
		}
		// The empty listener makes the strip clickable, so taps on its background are consumed
		// there and do not reach the list row.
		holder.lin_child_dest.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		// Reads listChildsData when tapped, not when bound; a slot is GONE whenever the list has
		// no entry at that index.
		holder.img_childs_cover1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String destid = listChildsData.get(0).get("destid").toString();
				DialogFactory.showRequestDialog(context);
				YWDAPI.Get("/dest")
					.setTag("dest_scenic")
					.addParam("destid", destid)
					.addParam("field", "topic,around_topic")
					.setCallback(MyDestAroundAdapter.this)
					.execute();
			}
		});
		holder.img_childs_cover2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String destid = listChildsData.get(1).get("destid").toString();
				DialogFactory.showRequestDialog(context);
				YWDAPI.Get("/dest")
					.setTag("dest_scenic")
					.addParam("destid", destid)
					.addParam("field", "topic,around_topic")
					.setCallback(MyDestAroundAdapter.this)
					.execute();
			}
		});
		holder.img_childs_cover3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String destid = listChildsData.get(2).get("destid").toString();
				DialogFactory.showRequestDialog(context);
				YWDAPI.Get("/dest")
					.setTag("dest_scenic")
					.addParam("destid", destid)
					.addParam("field", "topic,around_topic")
					.setCallback(MyDestAroundAdapter.this)
					.execute();
			}
		});
		// Requests every child of the row with no limit and opens them in the child-list screen;
		// destid and dest_name are stored for the reply.
		holder.btn_more_dest.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				destid = listData.get(position).get("destid").toString();
				dest_name = listData.get(position).get("name").toString();
				DialogFactory.showRequestDialog(context);
				YWDAPI.Get("/around")
				    .setTag("get_childs_detail")
				    .addParam("destid", listData.get(position).get("destid").toString())
				    .setCallback(MyDestAroundAdapter.this)
				    .execute();
			}
		});
		return convertView;
	}
	/**
	 * Position of the expanded row, or -1 for none; the toggle listener keeps vadio_position equal
	 * to it.
	 */
	private int selectIndex = -1;// 选中子景区的position
	private int vadio_position = -1;
	/**
	 * Cleared after the first within-100-m dialog and never set again.
	 */
	private boolean first = true;
	public void setSelectIndex(int i) {
		selectIndex = i;
	}
	/**
	 * Clears listChildsData before parsing, so a failed parse leaves the strip empty. Returns true
	 * only when "error" equals "false"; "dests" is read as a string and parsed again as an array
	 * of destid, name and cover.
	 */
	private boolean get_childs_dest(String results) {
		boolean result = false;
		try {
			listChildsData.clear();
		    JSONObject jo = new JSONObject(results);
		    if (jo.getString("error").equals("false")) {
		    	String dest = jo.getString("dests");
		    	JSONArray json_array = new JSONArray(dest);
				for (int i = 0; i < json_array.length(); i++) {
					JSONObject obj = (JSONObject) json_array.opt(i);
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("destid", obj.getString("destid"));
					map.put("name", obj.getString("name"));
					map.put("cover", obj.getString("cover"));
					listChildsData.add(map);
				}
				result = true;
		    } else {
		    	result = false;
		    }
		} catch (JSONException e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Builds the full child rows in the same way as get_childs_dest. Each "level" array is joined
	 * with a trailing space, so ["5A","Park"] becomes "5A Park ", and every other field is stored
	 * as its string value.
	 */
	private boolean get_childs_dest_detail(String results) {
		boolean result = false;
		try {
			listChildsDataDetail.clear();
		    JSONObject jo = new JSONObject(results);
		    if (jo.getString("error").equals("false")) {
		    	String dest = jo.getString("dests");
		    	JSONArray json_array = new JSONArray(dest);
				for (int i = 0; i < json_array.length(); i++) {
					JSONObject obj = (JSONObject) json_array.opt(i);
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("destid", obj.getString("destid"));
					map.put("name", obj.getString("name"));
					map.put("cover", obj.getString("cover"));
					map.put("type", obj.getString("type"));
					JSONArray level = new JSONArray(obj.getString("level"));
					String str_level = "";
					for (int j=0;j<level.length();j++){
						str_level = str_level+level.get(j).toString()+" ";
					}
					map.put("level", str_level);
					map.put("scenicarea", obj.getString("scenicarea"));
					map.put("baidu_lnglat", obj.getString("baidu_lnglat"));
					map.put("ticket", obj.getString("ticket"));
					map.put("map", obj.getString("map"));
					map.put("panorama", obj.getString("panorama"));
					map.put("video_count", obj.getString("video_count"));
					map.put("audio_count", obj.getString("audio_count"));
					map.put("distance", obj.getString("distance"));
					map.put("in_scenic", obj.getString("in_scenic"));
					map.put("child_count", obj.getString("child_count"));
					map.put("path", obj.getString("path"));
					listChildsDataDetail.add(map);
				}
				result = true;
		    } else {
		    	result = false;
		    }
		} catch (JSONException e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the adapter, so the
	 * toast and the redraw run there even when callbacks come from elsewhere.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				MyDestAroundAdapter.this.notifyDataSetChanged();
				DialogFactory.hideRequestDialog();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Hides the progress dialog at once and posts the "bad network" toast through the handler.
	 */
	@Override
	public void onFailure(String ErrorCode, int HttpCode,
			YWDAPI.Request request) {
		DialogFactory.hideRequestDialog();
		handler.sendMessage(handler.obtainMessage(1));
	}
	/**
	 * Dispatches on the tag set when the request was built, with one branch for each of the three
	 * tags.
	 */
	@Override
	public void OnSuccess(JsonObject json,
			YWDAPI.Request request) {
		if (request.getTag() == "get_childs") {
			if (get_childs_dest(json.toString())) {
				handler.sendMessage(handler.obtainMessage(2));
			} else {
				handler.sendMessage(handler.obtainMessage(1));
			}
		} else if(request.getTag() == "dest_scenic") {
			scenic_main_contents = JSONContents.ScenicMainContents(json.toString());
			if (scenic_main_contents!=null) {
				Bundle setBundle=new Bundle();
            	setBundle.putSerializable("contents",scenic_main_contents);
            	// The child count picks the screen: destinations with children open
            	// YWDScenicActivity, and those without open LastScenicActivity.
            	int count = Integer.valueOf(scenic_main_contents.getChilds_count());
            	if (count>0) {
				   Intent intent =new Intent(context,YWDScenicActivity.class);
				   intent.putExtras(setBundle);
				   context.startActivity(intent);
            	}else{
            		Intent intent =new Intent(context,LastScenicActivity.class);
  				   	intent.putExtras(setBundle);
  				    context.startActivity(intent);
            	}
         	} else {
         		handler.sendMessage(handler.obtainMessage(1));
         	}
			DialogFactory.hideRequestDialog();
        }else if (request.getTag() == "get_childs_detail") {
            if (get_childs_dest_detail(json.toString())) {
            	// The list goes out as an extra, together with the destid and dest_name stored
            	// when the request was made.
            	Intent intent = new Intent(context,MyAroundChildsScenicActivity.class);
            	intent.putExtra("LIST_CHILDS",listChildsDataDetail);
            	Bundle setBundle=new Bundle();
            	setBundle.putSerializable("destid",destid);
            	setBundle.putSerializable("dest_name",dest_name);
            	intent.putExtras(setBundle);
            	context.startActivity(intent);
            } else {
                handler.sendMessage(handler.obtainMessage(1));
            }
        }
		// Runs for every tag, so the dialog is also hidden on the "get_childs_detail" path; for
		// "get_childs" the handler hides it again when message 2 arrives.
		DialogFactory.hideRequestDialog();
	}
}
