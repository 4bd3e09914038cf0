/*
 * Shows comment rows stored as string-keyed maps, each with user name, a pending-audit marker,
 * like count, like checkbox, content, formatted time, avatar and an end marker on the last row.
 * Toggling the checkbox posts a like or unlike request through YWDAPI, with the comment id and
 * device id, and this adapter as the callback. The visible count changes at once, computed from
 * the values the row was bound with. The callbacks only dismiss the request dialog, and on failure
 * they post a toast through the handler.
 */
package com.quanotec.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.telbevex.app.R;
import com.telbevex.app.YWDApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class ListViewMoreCommentAdapter extends BaseAdapter implements
		YWDAPI.RequestCallback {

	Context context;

	/**
	 * Each map needs username, audit_status, like_count, liked, commentid, content, created_on and
	 * avatar; a missing key makes its toString call throw.
	 */
	private ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();

	private int type = 0;
	private Dialog mDialog = null;
	/**
	 * Set to 0 before a like request and 1 before an unlike request.
	 */
	private int event_type = 0;
	/**
	 * Shared by all rows, so it holds whichever count was computed last, not a per-row value.
	 */
	private int like_count_i;
	private String commentid;
	private YWDApplication app;


	public ListViewMoreCommentAdapter(Context ctx,
			ArrayList<HashMap<String, Object>> data) {
		this.context = ctx;
		this.listData = data;
		this.app = (YWDApplication) context.getApplicationContext();
	}

	@Override
	public int getCount() {
		return this.listData.size();
	}

	@Override
	public Object getItem(int position) {
		return this.listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		// No view recycling: every call inflates a new row.
		View layout = mInflater.inflate(R.layout.comment_adapter, null);
		TextView tv_name = (TextView) layout.findViewById(R.id.tv_user_name);
		tv_name.setText(this.listData.get(position).get("username").toString());
		TextView tv_audit_status = (TextView) layout
				.findViewById(R.id.tv_audit_status);
		// Only "pending" reveals the status view; other values leave it as the layout's default.
		if (this.listData.get(position).get("audit_status").toString()
				.equals("pending")) {
			tv_audit_status.setVisibility(View.VISIBLE);
		}
		final TextView tv_like_count = (TextView) layout
				.findViewById(R.id.tv_like_count);
		// like_count must be numeric text, otherwise Integer.valueOf throws NumberFormatException.
		final int like_count = Integer.valueOf(this.listData.get(position)
				.get("like_count").toString());
		if (like_count > 0) {
			tv_like_count.setText(this.listData.get(position).get("like_count")
					.toString());
		} else {
			// INVISIBLE keeps the count's space in the layout, so the row does not shift when the
			// count later appears.
			tv_like_count.setVisibility(View.INVISIBLE);
		}
		final CheckBox im_like = (CheckBox) layout.findViewById(R.id.img_like);
		final String isliked = this.listData.get(position).get("liked")
				.toString();
		like_count_i = like_count;
		// The checked state is set before the listener is attached, so binding a row never sends a
		// request.
		if (isliked.equals("true")) {
			im_like.setChecked(true);
		} else {
			im_like.setChecked(false);
		}
		
		im_like.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
					if (im_like.isChecked()) {
						event_type = 0;
						commentid = listData.get(position).get("commentid")
								.toString();
						PhoneInfo siminfo = new PhoneInfo(context);
						DialogFactory.showRequestDialog(context);
						YWDAPI.Post("/comments/like")
								.setTag("comment_like")
								.addParam("commentid", commentid)
								.addParam("deviceid",
										"" + siminfo.getPhoneInfoDeviceId())
								.setCallback(ListViewMoreCommentAdapter.this)
								.execute();
						// The count is derived from the bound values, not the previous display:
						// with liked false and count 5, checking shows 6; if liked was true and
						// count 5, unchecking shows 4 and checking again shows 5.
						if (isliked.equals("true")) {
							like_count_i = like_count;
						} else {
							like_count_i = like_count + 1;
						}
						tv_like_count.setText("" + like_count_i);
						// A count of zero hides the number, matching the rule used at bind time.
						if (like_count_i == 0) {
							tv_like_count.setVisibility(View.INVISIBLE);
						} else {
							tv_like_count.setVisibility(View.VISIBLE);
						}
					} else {
						PhoneInfo siminfo = new PhoneInfo(context);
						event_type = 1;
						commentid = listData.get(position).get("commentid")
								.toString();
						DialogFactory.showRequestDialog(context);
						YWDAPI.Post("/comments/unlike")
								.setTag("comment_unlike")
								.addParam("commentid", commentid)
								.addParam("deviceid",
										"" + siminfo.getPhoneInfoDeviceId())
								.setCallback(ListViewMoreCommentAdapter.this)
								.execute();
						if (isliked.equals("false")) {
							like_count_i = like_count;
						} else {
							like_count_i = like_count - 1;
						}
						tv_like_count.setText("" + like_count_i);
						if (like_count_i == 0) {
							tv_like_count.setVisibility(View.INVISIBLE);
						} else {
							tv_like_count.setVisibility(View.VISIBLE);
						}

					}
				}
			});

		TextView tv_content = (TextView) layout.findViewById(R.id.tv_content);
		TextView tv_end = (TextView) layout.findViewById(R.id.tv_end);
		tv_content.setText(this.listData.get(position).get("content")
				.toString());
		TextView tv_time = (TextView) layout.findViewById(R.id.tv_time);
		tv_time.setText(DensityUtils.getStrTime(this.listData.get(position)
				.get("created_on").toString()));
		CircularImage im_avatar = (CircularImage) layout
				.findViewById(R.id.im_avatar);
		YWDImage.Create(context,
				this.listData.get(position).get("avatar").toString(), 100, 100,
				1, 50).into(im_avatar);
		// Only the last row shows the end marker, since position + 1 equals the list size only
		// there.
		if (listData.size() == position + 1) {
			tv_end.setVisibility(View.VISIBLE);
		} else {
			tv_end.setVisibility(View.GONE);
		}
		return layout;
	}

	/**
	 * Created with no explicit looper, so it posts to the thread that built the adapter; message 1
	 * shows a network-failure toast and message 2 a data-error toast.
	 */
	private Handler handler = new Handler() {
		@Override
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
	public void onFailure(String ErrorCode, int HttpCode, YWDAPI.Request request) {
		// Sends message 1 and hides the dialog; the checkbox and the count keep their optimistic
		// values.
		handler.sendMessage(handler.obtainMessage(1));
		DialogFactory.hideRequestDialog();
	}

	@Override
	public void OnSuccess(JsonObject json, YWDAPI.Request request) {
		// The response body is ignored; success only hides the dialog.
		DialogFactory.hideRequestDialog();
	}

}
