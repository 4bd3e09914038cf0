/*
 * Lists the commentary guides for the destination held in SetContent and opens the one the user
 * taps. onCreate requests the guide list, and OnSuccess parses it with module before posting
 * message 2, so ListGuide sizes the list view and binds the adapter. Tapping an item requests that
 * guide's detail, which guidedetail turns into a GuideDetail passed to ExplainActivity as a
 * Serializable extra. Any failed request or failed parse shows the same network toast.
 */
package com.telbevex.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.quanotec.bean.GuideDetail;
import com.quanotec.bean.Guides;
import com.quanotec.bean.YWDBeanDestAndChakou;
import com.quanotec.util.DensityUtils;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.HorizontalListView;
import com.quanotec.util.ListViewMoreGuidesAdapter;
import com.quanotec.util.ScreenUtils;
import com.quanotec.util.SetContent;
import com.quanotec.util.YWDAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LastScenicGuideActivity extends Activity implements YWDAPI.RequestCallback {

	private HorizontalListView lv_guide;//ListView控件
	private YWDApplication app;
	private Bundle getBundle;
	private YWDBeanDestAndChakou list_dest_content;
	private ListViewMoreGuidesAdapter moreGuidesAdapter;
	/**
	 * module replaces this reference outright, so the adapter has to be created after parsing,
	 * which ListGuide does.
	 */
	private List<Guides> listGuides = new ArrayList<Guides>();
	private String destid = "";
	private int type = 0;//判断返回是否正确
	private int event_type = 0;//事件是那个
	/**
	 * Remembers the tapped guide's id that was sent to /guide/get.
	 */
	private String guideid = "";//ListView解说ID
	private GuideDetail detail;//解说详情
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_last_scenic_guide);
		app = (YWDApplication) getApplicationContext();
		lv_guide = (HorizontalListView) findViewById(R.id.lv_guides);
		getBundle = this.getIntent().getExtras();
		list_dest_content = SetContent.getMain_data();
		// Uses the destination stored in SetContent, so it must be set before this activity
		// starts.
		destid = list_dest_content.getDestid()+"";
		DialogFactory.showRequestDialog(LastScenicGuideActivity.this);
		YWDAPI.Get("/guide/list")
				.setTag("get_list")
				.addParam("destid", destid)
				.setCallback(this)
				.execute();
	}
	private void ListGuide() {//加载完成
		// The view gets its full content height instead of scrolling on its own.
		int size = listGuides.size();
		int screenstatusHeight = ScreenUtils.getStatusHeight(this.getApplicationContext());
		int screenheights = ScreenUtils.getScreenHeight(this.getApplicationContext());
		// Screen space left for the list: screen height minus the status bar and a 105dp block.
		int screenstatus = screenstatusHeight + DensityUtils.dp2px(getApplicationContext(), 105);
		// Integer division gives how many whole 106dp rows fit. For example, with a 1920px screen,
		// a 75px status bar, 105dp = 315px and 106dp = 318px, the space is 1530px and 4 rows fit.
		int heights = (screenheights-screenstatus)/DensityUtils.dp2px(getApplicationContext(), 106);
		
		ViewGroup.LayoutParams para;  
        para = lv_guide.getLayoutParams();  	  
        // With more guides than fit, the height is size × 106dp. In the example above, 6 guides
        // give dp2px(636), while 3 guides get the full 1530px.
        if(size > heights){  
            para.height = DensityUtils.dp2px(LastScenicGuideActivity.this, size * 106); 
        }else{  
            para.height = screenheights-screenstatus;  
        } 
        lv_guide.setLayoutParams(para);  
		moreGuidesAdapter = new ListViewMoreGuidesAdapter(this, listGuides);
		lv_guide.setAdapter(moreGuidesAdapter);
		lv_guide.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				event_type = 1;
				// The click position indexes straight into listGuides, the same list the adapter
				// shows.
				guideid = listGuides.get(arg2).getGuideid();
				DialogFactory.showRequestDialog(LastScenicGuideActivity.this);
				YWDAPI.Get("/guide/get")
						.setTag("get_guide")
						.addParam("guideid", guideid)
						.setCallback(LastScenicGuideActivity.this)
						.execute();
			}
		});

	}
	/**
	 * Only cases 1 (toast) and 2 (bind the list) are handled; other message codes are ignored.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 1:
				Toast.makeText(getApplicationContext(), "网络不给力!", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				ListGuide();
				break;
			}
		}
	};
	/**
	 * Returns true when "error" is false and "guides" parses; a missing key throws JSONException
	 * and gives false.
	 */
	private boolean module(String results) { // 解析解说列表
		boolean result = false;
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(results);
			boolean error = jsonObject.getBoolean("error");
			if (error == false) {
				String result2 = jsonObject.getString("guides");
				listGuides = DensityUtils.set_guides(result2);
				result = true;
			} else {
				result = false;
			}
		} catch (JSONException e) {
			result = false;
		}
		return result;
	}
	private boolean guidedetail(String requests) {
		boolean results = false;
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(requests);
			boolean error = jsonObject.getBoolean("error");
			if (error == false) {
				// Every GuideDetail field is read as a string, and nested values such as dests and
				// videos stay raw JSON text. A missing key aborts the parse and gives false.
				JSONObject userobject = new JSONObject(
						jsonObject.getString("guide"));
				detail = new GuideDetail(userobject.getString("guideid"),
						userobject.getString("title"),
						userobject.getString("summary"),
						userobject.getString("cover"),
						userobject.getString("content"),
						userobject.getString("dests"),
						userobject.getString("photogroups"),
						userobject.getString("photo_count"),
						userobject.getString("videos"),
						userobject.getString("audios"));
				type = 1;
				results = true;
			} else {
				results = false;
			}
		} catch (JSONException e) {
			results = false;
		}
		return results;
	}

	@Override
	public void onFailure(String ErrorCode, int HttpCode, YWDAPI.Request request) {
		handler.sendMessage(handler.obtainMessage(1));
		DialogFactory.hideRequestDialog();
	}

	@Override
	public void OnSuccess(JsonObject json, YWDAPI.Request request) {
		// A detail that fails to parse shows the network toast rather than opening
		// ExplainActivity; in both cases the dialog is closed.
		if (request.getTag() == "get_guide") {
			if (guidedetail(json.toString())) {
				Bundle setBundle = new Bundle();
				setBundle.putSerializable("detail", detail);
				Intent intent = new Intent(LastScenicGuideActivity.this,ExplainActivity.class);
				intent.putExtras(setBundle);
				startActivity(intent);
			} else {
				handler.sendMessage(handler.obtainMessage(1));
			}
			DialogFactory.hideRequestDialog();
		}else if (request.getTag() == "get_list") {
			if(module(json.toString())){
				handler.sendMessage(handler.obtainMessage(2));
			}else {
				handler.sendMessage(handler.obtainMessage(1));
			}
			DialogFactory.hideRequestDialog();
		}
	}
}
