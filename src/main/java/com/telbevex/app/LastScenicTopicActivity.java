/*
 * Collects the shared destination's topics into one horizontal list, sizes that list against the
 * screen, and on a tap fetches the chosen topic's details to open TeSeDetailActivity. onCreate
 * tags each topic from the four groups (gou, wan, chi, kan) and hands the merged list to
 * listTopics, which installs the adapter and click listener. A tap shows the request dialog and
 * sends a GET tagged "get_topic". OnSuccess parses the reply through gettopic into topicDetail,
 * while onFailure or a failed parse posts a toast through the handler. Both callbacks hide the
 * request dialog.
 */
package com.telbevex.app;

import android.app.Activity;
import android.app.Dialog;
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
import com.quanotec.bean.TopicDetail;
import com.quanotec.bean.YWDBeanDestAndChakou;
import com.quanotec.bean.YWDBeanTopics;
import com.quanotec.util.DensityUtils;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.HorizontalListView;
import com.quanotec.util.ListViewMoreTopicAdapter;
import com.quanotec.util.ScreenUtils;
import com.quanotec.util.SetContent;
import com.quanotec.util.YWDAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//最后一个目的地大卡片的Activity
public class LastScenicTopicActivity extends Activity implements YWDAPI.RequestCallback {
	private HorizontalListView lv_all_topic ;
	private YWDApplication app;
	private YWDBeanDestAndChakou list_dest_contents;	//获取共享的地点先关数据源
	private ListViewMoreTopicAdapter moreTopicAdapter;
	private Bundle getBundle;
	/**
	 * Merged list in the fixed order gou, wan, chi, kan; filled once in onCreate and passed to
	 * both the adapter and the click listener.
	 */
	private List<YWDBeanTopics> topics_all = new ArrayList<YWDBeanTopics>();
	private int requ_type;
	private TopicDetail topicDetail;
	private String topicid;
	private Dialog mDialog = null;
	private String topictype = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_last_scenic_topic);
		app=(YWDApplication)getApplicationContext();
		getBundle = getIntent().getExtras();
		// The shared destination data and each of its four topic lists must be non-null before the
		// loops below; an empty group simply adds nothing.
		list_dest_contents = SetContent.getMain_data();
		lv_all_topic = (HorizontalListView)findViewById(R.id.lv_all_topic);
		
		//将类型topictype存在自定义的bean中用来标示不同图标
		for(int i=0;i<list_dest_contents.getTopics().getGou().size();i++){
			YWDBeanTopics topic = list_dest_contents.getTopics().getGou().get(i);
			topic.setType("gou");
			topics_all.add(topic);
		}
		for(int i=0;i<list_dest_contents.getTopics().getWan().size();i++){
			YWDBeanTopics topic = list_dest_contents.getTopics().getWan().get(i);
			topic.setType("wan");
			topics_all.add(topic);
		}
		for(int i=0;i<list_dest_contents.getTopics().getChi().size();i++){
			YWDBeanTopics topic = list_dest_contents.getTopics().getChi().get(i);
			topic.setType("chi");
			topics_all.add(topic);
		}
		for(int i=0;i<list_dest_contents.getTopics().getKan().size();i++){
			YWDBeanTopics topic = list_dest_contents.getTopics().getKan().get(i);
			topic.setType("kan");
			topics_all.add(topic);
		}
		listTopics(topics_all);
	}
	
	//实现listViwe
	private void listTopics(List<YWDBeanTopics> topics) {
		int size = topics.size();
		
		int screenstatusHeight = ScreenUtils.getStatusHeight(getApplicationContext()); //状态栏高度
		int screenheights = ScreenUtils.getScreenHeight(getApplicationContext()); //屏幕高度
		int screenstatus = screenstatusHeight + DensityUtils.dp2px(getApplicationContext(), 110f);
		// heights is how many 106dp rows fit below the status bar and a 110dp band, rounded down
		// by integer division. Example: a 1920px screen, a 72px status bar and 3x density give
		// 1920-(72+330)=1518 and 1518/318=4, so five or more topics make the list 106*size dp tall
		// and four or fewer fill the 1518px left.
		int heights = (screenheights - screenstatus ) /DensityUtils.dp2px(getApplicationContext(), 106);
		ViewGroup.LayoutParams params = lv_all_topic.getLayoutParams();
		if(size>heights){
			params.height = DensityUtils.dp2px(LastScenicTopicActivity.this, 106*size);
		}else{
			params.height = screenheights - screenstatus ;
		}
		lv_all_topic.setLayoutParams(params);

		moreTopicAdapter = new ListViewMoreTopicAdapter(LastScenicTopicActivity.this, topics);
		lv_all_topic.setAdapter(moreTopicAdapter);
		lv_all_topic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 indexes the same list given to the adapter, so the tapped row and the
				// stored topic line up.
				topicid = topics.get(arg2).getTopicid().toString();
				topictype = topics.get(arg2).getType();
				// Without a connection only a toast appears; no dialog opens and no request is
				// sent, so nothing needs hiding.
				if(app.isNetworkConnected()){
					DialogFactory.showRequestDialog(LastScenicTopicActivity.this);
					YWDAPI.Get( "/topic/get")
							.setTag("get_topic")
							.addParam("topicid", topicid)
							.setCallback(LastScenicTopicActivity.this).execute();
				}else{
					Toast.makeText(LastScenicTopicActivity.this, "网络未连接", Toast.LENGTH_SHORT).show();
				}	
			}
		});
		
	}	
	

	/**
	 * Returns true only when "error" reads "false" and the nested topic holds all eleven keys; a
	 * missing key or malformed text throws JSONException and yields false, and topicDetail keeps
	 * its earlier value because it is assigned only after every read succeeds.
	 */
	private boolean gettopic(String results){
		try {
			JSONObject jo = new JSONObject(results);
			if (jo.getString("error").equals("false")) {
				// The topic is read as a string and then parsed again into its own object.
				String result = jo.getString("topic");
				JSONObject json_result = new JSONObject(result);
				topicDetail = new TopicDetail(json_result.getString("topicid"),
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
				requ_type = 1;
	
				return true;
			} else {
				return false;
			}
		} catch (JSONException e) {
			return false;
		}
	}
	
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// what 1 and 2 choose between two fixed toasts; any other code does nothing.
			switch (msg.what) {
			case 1:
				Toast.makeText(LastScenicTopicActivity.this.getApplicationContext(),
						"网络不给力!", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(LastScenicTopicActivity.this.getApplicationContext(),
						"数据错误!", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onFailure(String ErrorCode, int HttpCode, YWDAPI.Request request) {
		// Posts the toast message, then hides the dialog that the tap opened.
		handler.sendMessage(handler.obtainMessage(1));
		DialogFactory.hideRequestDialog() ;
	}

	@Override
	public void OnSuccess(JsonObject json, YWDAPI.Request request) {
			if (request.getTag() == "get_topic") {
				// On a good parse the detail travels as a Serializable extra under "topicDetail";
				// a bad parse posts message 1, the same toast as a network failure.
				if (gettopic(json.toString())) {
					Bundle setBundle = new Bundle();
					setBundle.putSerializable("topicDetail", topicDetail);
					
					Intent intent = new Intent(LastScenicTopicActivity.this,TeSeDetailActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtras(setBundle);
					startActivity(intent);
				} else {
					handler.sendMessage(handler.obtainMessage(1));
				}
				// The dialog is hidden here only for the tagged response; onFailure also hides it.
				DialogFactory.hideRequestDialog() ;
			} 
	}

}
