/*
 * Shows one themed topic taken from the launching Intent: a cover image, a title, a memo, an HTML
 * description and a list of destinations parsed from the topic's dests JSON. Topics of type "gou"
 * also get a goods list above the destinations, and other types hide that section and only change
 * the heading text. Tapping the title opens ImagePagerActivity with the flattened photos, and
 * tapping a goods row opens its buy link. Tapping a destination whose id is not "-1" sends an
 * asynchronous "/dest" request, and OnSuccess then opens YWDScenicActivity. The field size holds
 * the destination count and decides whether the map button opens OverlayDemo.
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.quanotec.bean.Goods;
import com.quanotec.bean.TopicDests;
import com.quanotec.bean.TopicDetail;
import com.quanotec.bean.YWDJSBridge;
import com.quanotec.bean.YWDScenic;
import com.quanotec.util.DampView;
import com.quanotec.util.DensityUtils;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.JSONContents;
import com.quanotec.util.ListGoodsAdapter;
import com.quanotec.util.ListWhereGoAdapter;
import com.quanotec.util.MyScrollView;
import com.quanotec.util.NoScrollListview;
import com.quanotec.util.YWDAPI;
import com.quanotec.util.YWDImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeSeDetailActivity extends Activity implements DampView.OnScrollListener,
YWDAPI.RequestCallback  {	
	private YWDApplication app;
	/**
	 * Extras of the launching Intent, which must carry a serializable TopicDetail under
	 * "topicDetail".
	 */
	private Bundle getBundle;
	private ImageButton btn_bottom_map;
	private ImageView img_cover;
	private TextView tv_title,tv_end_title,tv_memo;
	private LinearLayout lay_gou;
	private List<Goods> goods;	
	private List<TopicDests> listtopicDests = new ArrayList<TopicDests>();
	private TopicDetail topicDetail;
	private NoScrollListview lv_goods;
	private ListGoodsAdapter goods_adapter;
	private NoScrollListview lv_topicDests;
	private ListWhereGoAdapter topicDests_adapter;
	private String topic_type = "";
	private int type=0;
	private String destid = "";
	private Dialog mDialog = null;
	private MyScrollView myScrollView;
	/**
	 * Destination count set by listtopicDests; listgoods uses its own local variable of the same
	 * name, so the goods count never gates the map button.
	 */
	private int size = 0;
	/**
	 * Rebuilt on each title tap, with one map per picture holding that picture and its entry's
	 * title and description.
	 */
	private ArrayList<HashMap<String, Object>> list_photogroups = new ArrayList<HashMap<String, Object>>();
	private WebView wv_description;
	/**
	 * html_tpl starts as the application's template and is then overwritten with the filled-in
	 * page.
	 */
	private String html_tpl = "",desc = "";
	private YWDScenic scenic_main_contents;
	@SuppressWarnings("unchecked")
	@Override	
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  
        requestWindowFeature(Window.FEATURE_NO_TITLE);//把标题栏隐藏  
		setContentView(R.layout.activity_te_se_detail);	
        myScrollView = (MyScrollView) findViewById(R.id.scrollView);
		app = (YWDApplication)getApplicationContext();
		ImageButton btn_back = (ImageButton)findViewById(R.id.btn_back);
		btn_bottom_map = (ImageButton)this.findViewById(R.id.btn_bottom_map);
		btn_bottom_map.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle setBundle = new Bundle();
				// OverlayDemo receives the raw dests JSON string, not the parsed list.
				setBundle.putString("dests",topicDetail.getDests());
				setBundle.putString("topic_type",topic_type);
				Intent intent = new Intent(TeSeDetailActivity.this,OverlayDemo.class);
				intent.putExtras(setBundle);
				// A size of zero means no destination was parsed, so a toast is shown instead.
				if (size>0) {
					startActivity(intent);
				} else {
					Toast.makeText(getApplicationContext(), "没有景点！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getBundle = getIntent().getExtras();
		topicDetail = (TopicDetail) getBundle.getSerializable("topicDetail");		
		img_cover = (ImageView)findViewById(R.id.img_cover);				
		lay_gou = (LinearLayout) findViewById(R.id.lay_gou);				
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cleared first so repeated taps do not append duplicate entries.
				list_photogroups.clear();
				try {
					// Photogroups nest three levels: groups, each with a "photos" string of
					// entries, each entry with its own "photos" array. One group with entries of 3
					// and 2 pictures yields 5 maps, and each map repeats its entry's title and
					// description.
					JSONArray array = new JSONArray(topicDetail.getPhotogroups());
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = (JSONObject) array.opt(i);
						JSONArray array_photo = new JSONArray(obj.getString("photos"));
						for (int j = 0; j < array_photo.length(); j++) {
							JSONObject objs = (JSONObject) array_photo.opt(j);
							JSONArray pics = new JSONArray(objs.getString("photos"));
							for (int k = 0; k < pics.length(); k++) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("title", objs.getString("title"));
								map.put("description", objs.getString("description"));
								map.put("pics", pics.get(k));
								list_photogroups.add(map);
							}
						}
					}
				} catch (JSONException e) {
					// A parse error stops the loops but keeps the maps already added, so a partial
					// list can still open the pager.
					e.printStackTrace();
				}
				if (list_photogroups.size()>0) {
					Intent intent = new Intent(TeSeDetailActivity.this,ImagePagerActivity.class);
					intent.putExtra("image_urls", list_photogroups);
					intent.putExtra("image_index",0);
					startActivity(intent);	
				} else {
					Toast.makeText(getApplicationContext(), "没有更多图片", Toast.LENGTH_SHORT).show();
				}
			}
		});
		tv_end_title = (TextView)findViewById(R.id.tv_end_title);
		tv_memo = (TextView)findViewById(R.id.tv_memo);
		html_tpl = app.getHtml_tpl();
		desc = topicDetail.getDescription();
		wv_description = (WebView) findViewById(R.id.wv_description);
        WebSettings settings = wv_description.getSettings();
        settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setLoadWithOverviewMode(true);
		settings.setLoadsImagesAutomatically(true);
        // Every "<!--{HTML}-->" marker is replaced with the description; a template without the
        // marker loads unchanged.
        html_tpl = html_tpl.replace("<!--{HTML}-->", desc);  
        wv_description.loadDataWithBaseURL(null, html_tpl, "text/html", "utf-8", null);
		wv_description.addJavascriptInterface(new YWDJSBridge(this), "YWDJSBridge");
		tv_title.setText(topicDetail.getTitle());
		tv_memo.setText(topicDetail.getMemo());
		YWDImage.Create(this, topicDetail.getLogo(), 500, 330, 1, 50).into(img_cover);
		
		// The type must not be null because equals is called on it. Only "gou" loads goods; for
		// any type other than "chi", "wan" and "kan" the heading keeps its layout text.
		topic_type = topicDetail.getType();
		if (topic_type.equals("gou")) {
			tv_end_title.setText("哪里能买到");
			listgoods();
		} else {
			lay_gou.setVisibility(View.GONE);
			if (topic_type.equals("chi")) {
				tv_end_title.setText("哪里能吃到");
			}
			if (topic_type.equals("wan")) {
				tv_end_title.setText("哪里能玩到");
			}
			if (topic_type.equals("kan")) {
				tv_end_title.setText("哪里能看到");
			}
		}		
		// Destinations are listed for every topic type, after any goods.
		listtopicDests();
	}	
	
	private void listgoods(){
		//购物主题JSON数据
		goods = set_goods(topicDetail.getGoods());
		// set_goods returns null when Gson fails or yields nothing, so an empty list keeps the
		// size and adapter code working.
		if (goods == null) {
			goods = new ArrayList<Goods>();
		}
		int size = goods.size();
		// For "gou" topics the heading is hidden when there are no goods, even though the
		// destination list still follows.
		if (size>0) {
			tv_end_title.setVisibility(View.VISIBLE);
		} else {
			tv_end_title.setVisibility(View.GONE);
		}
		lv_goods = (NoScrollListview)findViewById(R.id.lv_goods);
		LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) lv_goods.getLayoutParams();
		// 列表高度按每项106dp计算
		linearParams.height = DensityUtils.dp2px(this, size*106);
		linearParams.width = LinearLayout.LayoutParams.FILL_PARENT;  
		lv_goods.setLayoutParams(linearParams);
		goods_adapter = new ListGoodsAdapter(this, goods);		
		lv_goods.setAdapter(goods_adapter);
		lv_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
				// Only links longer than four characters open BuyLinkActivity; shorter or empty
				// links make the tap do nothing.
				if(goods.get(position).getBuy_link().length()>4){
					Bundle setBundle = new Bundle();
					setBundle.putString("buy_link", goods.get(position).getBuy_link());
					Intent intent = new  Intent(TeSeDetailActivity.this, BuyLinkActivity.class);
					intent.putExtras(setBundle);
					startActivity(intent);
				}
			}   	
		});	
	}
	
	private void listtopicDests(){
		//topicDests数据
		try {
			// Entries with destid "-1" read only destid, name and the two lnglat keys and leave
			// the rest blank. Other entries need all thirteen keys, and one missing key throws and
			// ends the loop.
			JSONArray json = new JSONArray(topicDetail.getDests());
			for (int i = 0; i < json.length(); i++) {
				JSONObject obj = (JSONObject) json.opt(i);
				if (obj.getString("destid").equals("-1")) {
					TopicDests jsontopicDests = new TopicDests(obj.getString("destid"),obj.getString("name"),"","","","",obj.getString("baidu_lnglat"),obj.getString("google_lnglat"),
							"","","","","");
					listtopicDests.add(jsontopicDests);
				} else {
					TopicDests jsontopicDests = new TopicDests(obj.getString("destid"),obj.getString("name"),obj.getString("type"),obj.getString("parentid"),obj.getString("cover"),obj.getString("poitype"),obj.getString("baidu_lnglat"),obj.getString("google_lnglat"),
							obj.getString("category"),obj.getString("path"),obj.getString("xy"),obj.getString("memo"),obj.getString("data"));
					listtopicDests.add(jsontopicDests);
				}
			}
		} catch (JSONException e1) {
			// Entries added before the failure stay in the list and are still shown.
			e1.printStackTrace();
		}			
		// Counted after parsing, so the map button reflects only the destinations that parsed.
		size = listtopicDests.size();
		lv_topicDests = (NoScrollListview)findViewById(R.id.lv_topicDests);
		LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) lv_topicDests.getLayoutParams();
		// 列表高度按每项106dp计算
		linearParams.height = DensityUtils.dp2px(this, size*106);
		linearParams.width = LinearLayout.LayoutParams.FILL_PARENT;  
		lv_topicDests.setLayoutParams(linearParams);
		topicDests_adapter = new ListWhereGoAdapter(this, listtopicDests,topic_type);		
		lv_topicDests.setAdapter(topicDests_adapter);
		lv_topicDests.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
				// Kept in a field and sent as the request's destid parameter.
				destid=listtopicDests.get(position).getDestid().toString();
				if (!destid.equals("-1")) {//景点ID不为-1时有扩展数据，跳转到景点扩展内容页面
					// The progress dialog stays up until onFailure or the "dest_scenic" branch of
					// OnSuccess hides it.
					DialogFactory.showRequestDialog(TeSeDetailActivity.this);
			    	// Requests the destination's "topic" and "around_topic" fields, and the
			    	// "dest_scenic" tag lets OnSuccess recognise the reply.
			    	YWDAPI.Get("/dest")
			    	.setTag("dest_scenic")
			    	.addParam("destid", destid)
			    	.addParam("field", "topic,around_topic")
			    	.setCallback(TeSeDetailActivity.this)
			    	.execute();
				}
			}   	
		});		
	}
	
	/**  
     * 直接解释json数据  
     */  
    public static List<Goods> set_goods(String json) {  
        // Gson parses a JSON array into Goods objects. Any exception is printed and null is
        // returned, so callers must handle null.
        Gson gson = null;  
        List<Goods> set_goods = null;  
        try {  
            gson = new Gson();
            //使用gson包解析
            set_goods = gson.fromJson(json, new TypeToken<List<Goods>>() {}.getType());  
        } catch (Exception e) {  
            System.out.println(e + "解释出错");  
        }  
        return set_goods;  
    }

    /**
     * 直接解释json数据
     */
    public static List<TopicDests> set_topicDests(String json) {
        // Same Gson parsing as set_goods but for TopicDests, again returning null on any
        // exception.
        Gson gson = null;
        List<TopicDests> set_topicDests = null;
        try {
            gson = new Gson();
            //使用gson包解析
            set_topicDests = gson.fromJson(json, new TypeToken<List<TopicDests>>() {}.getType());
        } catch (Exception e) {
            System.out.println(e + "解释出错");
        }
        return set_topicDests;
    }

	/**
	 * Scroll events are ignored.
	 */
	@Override
	public void onScroll(int scrollY) {}

	/**
	 * Maps message codes to toasts: 1 is the network message, 2 the data-error message, and other
	 * codes do nothing. It is created during construction, so messages run on the thread that
	 * built the activity.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(getApplicationContext(), "网络不给力!", Toast.LENGTH_SHORT)
						.show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "数据错误!", Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onFailure(String ErrorCode, int HttpCode, YWDAPI.Request request) {
		// The dialog is hidden before the network toast is queued.
		DialogFactory.hideRequestDialog();
		handler.sendMessage(handler.obtainMessage(1));
	}

	@Override
	public void OnSuccess(JsonObject json, YWDAPI.Request request) {
		// Replies with other tags are ignored and leave the dialog showing.
		if (request.getTag() == "dest_scenic") {
			scenic_main_contents=JSONContents.ScenicMainContents(json.toString());
			if (scenic_main_contents!=null) {
				Bundle setBundle = new Bundle();
				setBundle.putSerializable("contents",scenic_main_contents);
				Intent intent = new  Intent(TeSeDetailActivity.this, YWDScenicActivity.class);
				intent.putExtras(setBundle);
				startActivity(intent);
			} else {
				// A reply that does not parse into YWDScenic shows the network message (code 1),
				// not the data-error one.
				handler.sendMessage(handler.obtainMessage(1));
			}
			DialogFactory.hideRequestDialog();
		}
	}
}
