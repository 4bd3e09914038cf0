/*
 * Shows the nearby topics held by SetContent as a list split into four category tabs plus a
 * combined tab, and opens a topic's detail screen when an item is tapped. onCreate copies the
 * shared around-topic data into per-category lists, hides empty tabs, and picks the starting tab
 * from the suffix of the intent's topics_type. Tapping an item sends an asynchronous GET to
 * /topic/get through YWDAPI, with this activity as the callback. OnSuccess parses the reply with
 * gettopic, and failures post to the handler, which shows toasts. The request dialog shown on
 * click is hidden in onFailure and in OnSuccess for the get_topic tag.
 */
package com.telbevex.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.quanotec.bean.TopicDetail;
import com.quanotec.bean.YWDBeanAroundTopic;
import com.quanotec.bean.YWDBeanTopics;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.ListViewMoreTopicAdapter;
import com.quanotec.util.SetContent;
import com.quanotec.util.YWDAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicMoreListActivity extends Activity implements YWDAPI.RequestCallback{
	private ListView lv_more;

	private TextView tv_title;
	private ImageButton btn_back;

	private ListViewMoreTopicAdapter moreTopicAdapter;

	private RadioGroup radioGroup;
	private RadioButton rbtn_list_bottom_chi;
	private RadioButton rbtn_list_bottom_gou;
	private RadioButton rbtn_list_bottom_kan;
	private RadioButton rbtn_list_bottom_wan;
	private RadioButton rbtn_list_bottom_all;

	/**
	 * Per-category copies of the shared data, filled once in onCreate; each tab's adapter is built
	 * over one of these lists.
	 */
	private List<YWDBeanTopics> topics_wan = new ArrayList<YWDBeanTopics>();
	private List<YWDBeanTopics> topics_chi = new ArrayList<YWDBeanTopics>();
	private List<YWDBeanTopics> topics_gou = new ArrayList<YWDBeanTopics>();
	private List<YWDBeanTopics> topics_kan = new ArrayList<YWDBeanTopics>();
	/**
	 * Concatenation of all categories in the order chi, kan, wan, gou, so its positions differ
	 * from those of the per-category lists.
	 */
	private List<YWDBeanTopics> topics_all = new ArrayList<YWDBeanTopics>();
	private Bundle getBundle;
	private int type = 0;
	private String topics_type;
	private Dialog mDialog = null;
	private ListView lv_guides;
	/**
	 * Type of the last tapped item, set before the request is sent and read in OnSuccess to pick
	 * the detail screen.
	 */
	private String topictype = "";

	private String topicid;
	private TopicDetail contents;// topic的JSON数据
	/**
	 * Set to 1 by gettopic on a successful parse; nothing in this class reads it.
	 */
	private int requ_type;
	private YWDApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_topic_more_list);

		app = (YWDApplication) getApplicationContext();
		getBundle = getIntent().getExtras();
		topics_type = getBundle.getString("topics_type");
		lv_more = (ListView) findViewById(R.id.lv_more);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// The intent must carry "title" and "topics_type" extras; the title gets a fixed suffix
		// appended.
		tv_title.setText(getBundle.getString("title") + "周边");
		lv_guides = (ListView) findViewById(R.id.lv_guides);

		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		around_topic = SetContent.getList_around_topic();
		// Each category is added both to its own list and to topics_all, so the combined tab shows
		// every topic in one list.
		topics_all.addAll(around_topic.getChi());
		topics_chi.addAll(around_topic.getChi());
		topics_all.addAll(around_topic.getKan());
		topics_kan.addAll(around_topic.getKan());
		topics_all.addAll(around_topic.getWan());
		topics_wan.addAll(around_topic.getWan());
		topics_all.addAll(around_topic.getGou());
		topics_gou.addAll(around_topic.getGou());
		rbtn_list_bottom_chi = (RadioButton) findViewById(R.id.rbtn_list_bottom_chi);
		rbtn_list_bottom_gou = (RadioButton) findViewById(R.id.rbtn_list_bottom_gou);
		rbtn_list_bottom_kan = (RadioButton) findViewById(R.id.rbtn_list_bottom_kan);
		rbtn_list_bottom_wan = (RadioButton) findViewById(R.id.rbtn_list_bottom_wan);
		rbtn_list_bottom_all =(RadioButton) findViewById(R.id.rbtn_list_bottom_all);

		//如果List的values的长度为0，那么直接隐藏这一项
		if (topics_chi.size() == 0) {
			rbtn_list_bottom_chi.setVisibility(View.GONE);
		}
		if (topics_gou.size() == 0) {
			rbtn_list_bottom_gou.setVisibility(View.GONE);
		}
		if (topics_kan.size() == 0) {
			rbtn_list_bottom_kan.setVisibility(View.GONE);
		}
		if (topics_wan.size() == 0) {
			rbtn_list_bottom_wan.setVisibility(View.GONE);
		}
		radioGroup = (RadioGroup) findViewById(R.id.project_tab_group);
		// The listener is attached before the initial setChecked below, so the starting selection
		// also runs it, which hides lv_guides and shows lv_more.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				switch (arg1) {
				case R.id.rbtn_list_bottom_chi:
					listTopics(topics_chi);
					lv_guides.setVisibility(View.GONE);
					lv_more.setVisibility(View.VISIBLE);
					break;
				case R.id.rbtn_list_bottom_kan:
					listTopics(topics_kan);
					lv_guides.setVisibility(View.GONE);
					lv_more.setVisibility(View.VISIBLE);
					break;
				case R.id.rbtn_list_bottom_gou:
					listTopics(topics_gou);
					lv_guides.setVisibility(View.GONE);
					lv_more.setVisibility(View.VISIBLE);
					break;

				case R.id.rbtn_list_bottom_wan:
					listTopics(topics_wan);
					lv_guides.setVisibility(View.GONE);
					lv_more.setVisibility(View.VISIBLE);
					break;
				case R.id.rbtn_list_bottom_all:
					listTopics(topics_all);
					lv_guides.setVisibility(View.GONE);
					lv_more.setVisibility(View.VISIBLE);
					break;
				}
			}
		});

		// Matching is on the suffix only; for example a topics_type ending in "gou" checks the gou
		// tab and lists topics_gou. If no suffix matches, no tab is checked and no adapter is set.
		if(topics_type.endsWith("chi")){
			listTopics(topics_chi);
			rbtn_list_bottom_chi.setChecked(true);
		}else if(topics_type.endsWith("wan")){
			listTopics(topics_wan);
			rbtn_list_bottom_wan.setChecked(true);
		}else if(topics_type.endsWith("gou")){
			rbtn_list_bottom_gou.setChecked(true);
			listTopics(topics_gou);
		}else if(topics_type.endsWith("kan")){
				listTopics(topics_kan);
				rbtn_list_bottom_kan.setChecked(true);
		}else if(topics_type.endsWith("all")){
			listTopics(topics_all);
			rbtn_list_bottom_all.setChecked(true);
		}
	}

	private void listTopics(final List<YWDBeanTopics> topics) {
		// A new adapter and click listener are installed on each tab switch, so the listener
		// always indexes the list currently shown.
		moreTopicAdapter = new ListViewMoreTopicAdapter(this, topics);
		lv_more.setAdapter(moreTopicAdapter);
		lv_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the tapped row's position, used directly as an index into the list this
				// adapter was built from.
				topicid = topics.get(arg2).getTopicid().toString();
				topictype = topics.get(arg2).getType();
				if(app.isNetworkConnected()){
					DialogFactory.showRequestDialog(TopicMoreListActivity.this);
					// The "get_topic" tag is what OnSuccess checks to route the reply to gettopic.
					YWDAPI.Get("/topic/get").setTag("get_topic").addParam("topicid", topicid)
							.setCallback(TopicMoreListActivity.this).execute();
				}else{
					Toast.makeText(TopicMoreListActivity.this, "网络未连接", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * what 1 shows a network-failure toast and what 2 a data-error toast; toasts are posted here
	 * rather than shown directly by the request callbacks.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(getApplicationContext(), "网络不给力!",
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "数据错误!",
						Toast.LENGTH_SHORT).show();
				break;
			}

		};
	};

	private YWDBeanAroundTopic around_topic;

	/**
	 * Returns true only when the "error" field is the string "false" and the "topic" object holds
	 * all eleven keys; any missing key throws JSONException and yields false.
	 */
	private boolean gettopic(String results) {
		boolean z = false;
		try {
			JSONObject jo = new JSONObject(results);
			if (jo.getString("error").equals("false")) {
				// The topic is read as a string and parsed again into its own JSONObject before
				// its fields are taken.
				String result = jo.getString("topic");
				JSONObject json_result = new JSONObject(result);
				contents = new TopicDetail(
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
				requ_type = 1;
				z = true;
			} else {
				z = false;
			}

		} catch (JSONException e) {
			z = false;
		}
		return z;
	}

	@Override
	public void onFailure(String ErrorCode, int HttpCode, YWDAPI.Request request) {
		// Hides the dialog that listTopics showed before the request.
		handler.sendMessage(handler.obtainMessage(1));
		DialogFactory.hideRequestDialog();
	}

	@Override
	public void OnSuccess(JsonObject json, YWDAPI.Request request) {
		// A successful parse opens TeSeDetailActivity only when the tapped topic's type is "wan";
		// for other types only the dialog is hidden.
		if(request.getTag() == "get_topic"){
			if (gettopic(json.toString())) {
					Bundle setBundle = new Bundle();
					if (topictype.equals("wan")) {
						// The parsed TopicDetail is passed as a Serializable under "topicDetail".
						setBundle.putSerializable("topicDetail", contents);
						Intent intent = new Intent(this, TeSeDetailActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtras(setBundle);
						startActivity(intent);
					}
			} else {
				// A parse failure or an "error" field other than "false" reuses the
				// network-failure toast.
				handler.sendMessage(handler.obtainMessage(1));
			}
			DialogFactory.hideRequestDialog();
		}
	}
}
