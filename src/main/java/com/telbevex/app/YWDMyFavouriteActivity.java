/*
 * Lists the user's favourite tour lines taken from SetContent, with an edit mode for removing
 * them. The edit button toggles the adapter's checkbox mode and a delete bar. Delete gathers the
 * checked lines and posts their ids to /tourline/favorite/delete with the device id. It then drops
 * those lines from the local list straight away without waiting for the reply. Tapping a row opens
 * the detail screen with the row's tourlineid.
 */
package com.telbevex.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.quanotec.adapter.ListTourLineListAdapter;
import com.quanotec.bean.YWDBeanTourLine;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.JSONUtils;
import com.quanotec.util.PhoneInfo;
import com.quanotec.util.SetContent;
import com.quanotec.util.YWDAPI;

import java.util.ArrayList;
import java.util.List;

public class YWDMyFavouriteActivity extends Activity implements YWDAPI.RequestCallback {

	private ListView lv_lines;

	/**
	 * Checkbox states copied from the adapter, indexed in step with list_tour_line positions.
	 */
	private boolean[] checkDelete;

	private List<YWDBeanTourLine> list_tour_line = new ArrayList<YWDBeanTourLine>();

	private ListTourLineListAdapter list_line_adapter;

	PhoneInfo info;

	private boolean isdelete = true;

	private RelativeLayout rel_delete;

	/**
	 * Ids chosen in the current delete action; cleared at the start of each one.
	 */
	private List<Integer> delete_tourlineid = new ArrayList<Integer>();

	private TextView tv_delete;

	private TextView tv_cannal;

	private TextView tv_edit;

	private boolean isEdit = false;

	private ImageButton btn_back;

	private LinearLayout lin_faile;

	private LinearLayout lin_order;

	private LinearLayout lin_shaixuan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_favourite);

		list_tour_line = SetContent.getTourlines();

		findViewById();
		// With no favourites, setData is skipped, so the adapter and info stay unset. The empty
		// view is shown and the edit entry is hidden.
		if (list_tour_line.size() == 0) {
			tv_edit.setVisibility(View.GONE);
			lin_faile.setVisibility(View.VISIBLE);
		} else {
			setData();
		}

	}

	private void setData() {
		// Kept for the device id that the delete request sends.
		info = new PhoneInfo(YWDMyFavouriteActivity.this);
		list_line_adapter = new ListTourLineListAdapter(
				YWDMyFavouriteActivity.this, list_tour_line);
		lv_lines.setAdapter(list_line_adapter);
		lv_lines.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Intent intent = new Intent(YWDMyFavouriteActivity.this,
										YWDTourLineDetailActivity.class);
				Bundle setBundle = new Bundle();
			    setBundle.putString("tourlineid", "" + list_tour_line.get(position).getTourlineid());
			    intent.putExtras(setBundle);
			    startActivity(intent);
			}

		});
	}

	// 查找id
	private void findViewById() {

		lv_lines = (ListView) findViewById(R.id.lv_lines);
		lin_faile = (LinearLayout) findViewById(R.id.lin_faile);
		rel_delete = (RelativeLayout) findViewById(R.id.rel_delete);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				YWDMyFavouriteActivity.this.finish();
			}

		});
		tv_edit = (TextView) findViewById(R.id.tv_edit);
		tv_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles edit mode. The adapter's delete flag controls checkbox display, and
				// rel_delete holds the delete and cancel actions.
				if (isEdit) {
					tv_edit.setText("编辑");
					list_line_adapter.delete(false);
					list_line_adapter.notifyDataSetChanged();
					rel_delete.setVisibility(View.GONE);
					isEdit = false;
				} else {
					list_line_adapter.delete(true);
					list_line_adapter.notifyDataSetChanged();
					tv_edit.setText("取消");
					rel_delete.setVisibility(View.VISIBLE);
					isEdit = true;
				}
			}
		});
		tv_delete = (TextView) findViewById(R.id.tv_delete);
		tv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 删除收藏线路
				String tourlineid = "";
				delete_tourlineid.clear();
				checkDelete = list_line_adapter.getCheckDelete();
				// Builds a comma list with a trailing comma: checked ids 12 and 40 give "12,40,".
				for (int i = 0; i < checkDelete.length; i++) {
					if (checkDelete[i] == true) {
						delete_tourlineid.add(list_tour_line.get(i)
								.getTourlineid());
						tourlineid += list_tour_line.get(i).getTourlineid()
								+ ",";
					}
				}
				// With nothing checked, no request is sent and no toast is shown.
				if (delete_tourlineid.size() > 0) {

					YWDAPI.Post("/tourline/favorite/delete")
							.setTag("favorite_del")
							.addParam("tourlineids", tourlineid)
							.addParam("deviceid", info.getPhoneInfoDeviceId())
							.setCallback(YWDMyFavouriteActivity.this).execute();

					// 删除listview里对应的tourlineid
					for (int i = 0; i < delete_tourlineid.size(); i++) {
						for (int j = 0; j < list_tour_line.size(); j++) {
							if (list_tour_line.get(j).getTourlineid() == delete_tourlineid
									.get(i)) {
								list_tour_line.remove(j);
							}
						}
					}
					// Keeps the adapter in checkbox mode after deleting; isEdit stays true and the
					// delete bar stays visible.
					list_line_adapter.delete(true);
					list_line_adapter.notifyDataSetChanged();

					Toast.makeText(getApplicationContext(), "删除成功!",
							Toast.LENGTH_SHORT).show();

					if (list_tour_line.size() == 0) {
						lin_faile.setVisibility(View.VISIBLE);
					}
				}

			}

		});
		tv_cannal = (TextView) findViewById(R.id.tv_cannal);
		tv_cannal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_edit.setText("编辑");
				list_line_adapter.delete(false);
				list_line_adapter.notifyDataSetChanged();
				rel_delete.setVisibility(View.GONE);
				isEdit = false;
			}

		});
	}

	@Override
	public void onFailure(String ErrorCode, int HttpCode,
			YWDAPI.Request request) {
		// Failures are only logged, so a failed delete leaves the lines already removed from the
		// screen.
		Log.i("api", "onFailure: " + request.getTag());
	}

	@Override
	public void OnSuccess(JsonObject json, YWDAPI.Request request) {
		// Message 3 is not handled by the Handler below and falls to its default branch.
		if (request.getTag() == "add_favourite") {
			handler.sendMessage(handler.obtainMessage(3));
			DialogFactory.hideRequestDialog();
		} else if (request.getTag() == "get_tourline") {

			YWDBeanTourLine tourline_detail = JSONUtils.set_main(json.toString()).getTourline();
			
			if (tourline_detail != null) {
				
				SetContent.setTourline(tourline_detail);
				startActivity(new Intent(YWDMyFavouriteActivity.this,
										YWDTourLineDetailActivity.class));
				
			} else {
				handler.sendMessage(handler.obtainMessage(1));
			}
			
			DialogFactory.hideRequestDialog();
			
		}
	}

	/**
	 * Only message 1, a network-problem toast, is acted on; all other codes are ignored.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

			case 1:

				Toast.makeText(getApplicationContext(), "网络不给力!",
						Toast.LENGTH_SHORT).show();

				break;

			default:
				break;
			}

		}

	};
}
