/*
 * Shows nearby topics as list rows with a type icon, title, memo and a map marker that is
 * highlighted for the row set through setSelectIndex. Tapping a row's detail button shows a
 * request dialog and sends a "/topic/get" request with this adapter as the callback. OnSuccess
 * parses the reply into topicDetail and opens the detail screen. Failures are reported through the
 * handler as toasts. The dialog is hidden in each callback path.
 */
package com.quanotec.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.telbevex.app.R;
import com.telbevex.app.TeSeDetailActivity;
import com.telbevex.app.YWDApplication;
import com.quanotec.bean.TopicDetail;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ListAroundTopicAdapter extends BaseAdapter implements
		YWDAPI.RequestCallback {
	private YWDApplication app;
	/**
	 * Row maps must hold "type", "title", "memo" and "topicid"; getView and the click handler read
	 * them by these keys.
	 */
	ArrayList<HashMap<String, Object>> listData;
	private TopicDetail topicDetail;
	private String topicid = "";
	private int type = 0;
	Context context;
	/**
	 * -1 means no row is highlighted, since positions start at 0.
	 */
	private int selectIndex = -1;
	private LayoutInflater mInflater;

	public ListAroundTopicAdapter(Context context,
			ArrayList<HashMap<String, Object>> listData) {
		this.context = context;
		this.listData = listData;
		app = ((YWDApplication) context.getApplicationContext());
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Created when the adapter is built, so toasts are posted to the looper of the thread that
	 * constructs it, normally the UI thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(context, "数据错误!", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public int getCount() {

		return listData.size();
	}

	@Override
	public Object getItem(int position) {

		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.around_topics_adapter,
					null);
			holder.btn_detail = (TextView) convertView
					.findViewById(R.id.btn_detail);
			holder.tv_memo = (TextView) convertView.findViewById(R.id.tv_memo);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.img_cover = (ImageView) convertView
					.findViewById(R.id.img_cover);
			holder.btn_map = (ImageView) convertView.findViewById(R.id.btn_map);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set the marker, so a recycled row never keeps the highlight of the row it
		// showed before.
		if (position == selectIndex) {
			holder.btn_map.setImageResource(R.drawable.tese_yuan_point_selected);
		}else {
			holder.btn_map.setImageResource(R.drawable.tese_yuan_point);
		}
		// Only "wan", "gou", "kan" and "chi" choose a cover icon.
		String type = listData.get(position).get("type").toString();
		if (type.equals("wan")) {
			holder.img_cover.setImageResource(R.drawable.tese_yuan_wan);
		}else if (type.equals("gou")) {
			holder.img_cover.setImageResource(R.drawable.tese_yuan_gou);
		}else if (type.equals("kan")) {
			holder.img_cover.setImageResource(R.drawable.tese_yuan_kan);
		}else if (type.equals("chi")) {
			holder.img_cover.setImageResource(R.drawable.tese_yuan_chi);
		}
		
		holder.tv_title.setText((String)listData.get(position).get("title"));
		holder.tv_memo.setText((String)listData.get(position).get("memo"));
		holder.btn_detail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The topic id is read when the button is tapped, not when the row is bound, and
				// is kept in the field for the request.
				topicid = listData.get(position).get("topicid").toString();
				DialogFactory.showRequestDialog(context);
				// The tag set here is what OnSuccess checks to route the reply to gettopic.
				YWDAPI.Get("/topic/get").setTag("get_topic")
						.addParam("topicid", topicid)
						.setCallback(ListAroundTopicAdapter.this).execute();
			}
		});

		return convertView;
	}

	private static class ViewHolder {
		private ImageView img_cover, btn_map;
		private TextView tv_memo, tv_title, btn_detail;
	}

	public void setSelectIndex(int i) {
		selectIndex = i;
	}

	/**
	 * Fills topicDetail and returns true only when "error" reads "false" and "topic" holds every
	 * listed key; any missing key leaves the earlier topicDetail in place and returns false.
	 */
	private boolean gettopic(String results) {
		JSONObject jo;
		try {
			jo = new JSONObject(results);
			if (jo.getString("error").equals("false")) {
				String result = jo.getString("topic");
				JSONObject json_result = new JSONObject(result);
				topicDetail = new TopicDetail(
						json_result.getString("topicid"),
						json_result.getString("type"),
						json_result.getString("title"),
						json_result.getString("memo"),
						json_result.getString("description"),
						json_result.getString("logo"),
						json_result.getString("created_on"),
						json_result.getString("dests"),
						json_result.getString("photogroups"),
						json_result.getString("goods"),
						json_result.getString("photo_count"));
				type = 1;
				return true;
			}

		} catch (JSONException e) {
		}
		return false;
	}

	@Override
	public void onFailure(String ErrorCode, int HttpCode, YWDAPI.Request request) {
		// Message 1 shows the network toast, and the dialog opened by the click is then hidden.
		handler.sendMessage(handler.obtainMessage(1));
		DialogFactory.hideRequestDialog();
	}

	@Override
	public void OnSuccess(JsonObject json, YWDAPI.Request request) {
		if (request.getTag() == "get_topic") {
			if (gettopic(json.toString())) {
				Bundle setBundle = new Bundle();
				setBundle.putSerializable("topicDetail", topicDetail);
				Intent intent = new Intent(context,
						TeSeDetailActivity.class);
				// Needed because context may not be an activity, and starting an activity from a
				// non-activity context requires a new task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtras(setBundle);
				context.startActivity(intent);
			} else {
				// A parse failure is shown with the same toast as a network failure, message 1,
				// not message 2.
				handler.sendMessage(handler.obtainMessage(1));
			}
			// The dialog is hidden on both outcomes of get_topic, and onFailure hides it as well.
			DialogFactory.hideRequestDialog();
		}
	}
}
