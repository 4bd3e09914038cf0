/*
 * Shows one destination's detail page and its comments, taking its data from the shared SetContent
 * holder rather than from the launching Intent. onCreate fills the description WebView and the
 * info rows, wires the like, parent-area and add-comment controls, and starts the comment
 * download. Every YWDAPI reply comes back to onFailure or OnSuccess, which tell them apart by
 * request tag. UI changes are posted as numbered messages to the handler, which does the actual
 * work: 1 and 2 show toasts, 3 binds comments, 4 and 5 apply like or unlike, and 8 resizes the
 * WebView.
 */
package com.telbevex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.quanotec.bean.YWDBeanDestAndChakou;
import com.quanotec.bean.YWDJSBridge;
import com.quanotec.util.DensityUtils;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.JSONUtils;
import com.quanotec.util.ListHeightAdater;
import com.quanotec.util.ListViewMoreCommentAdapter;
import com.quanotec.util.SetContent;
import com.quanotec.util.YWDAPI;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//解说关联查看详情
public class LastScenicDetailActivity extends Activity implements YWDAPI.RequestCallback{

	private YWDApplication app;
	private Bundle getBundle;
	private WebView wv_detail;
	private boolean liked;
	private ListViewMoreCommentAdapter CommentAdapter;
	private ListHeightAdater lv_comment;
	//别名、上级、类型、等级、门票等附加信息
	private LinearLayout lin_alias,lin_path,lin_scenic,lin_levels,lin_ticketinfo;
	private TextView tv_alias,tv_path,tv_scenic,tv_levels,tv_ticketinfo,read_count;
	/**
	 * str_alias and str_levels start empty because the loops in onCreate append to them;
	 * str_ticketinfo is assigned whole from the bean.
	 */
	private String str_alias = "",str_levels = "",str_ticketinfo;
	//返回数据集
	private YWDBeanDestAndChakou list_dest_content;
	private YWDBeanDestAndChakou scenic_shangji_contents;
	//WebView数据集CONTENT
	private String html_tpl = "";
	private String desc = "";

	private TextView  read_like_count,add_comment;
	private ImageButton btn_read_like;
	private ProgressBar bar_loading;
	/**
	 * Filled by destComment and handed to the comment adapter in setComtent, so it must be
	 * populated before message 3 is handled.
	 */
	private ArrayList<HashMap<String, Object>> list_comments = new ArrayList<HashMap<String,Object>>();
	private int type;
	/**
	 * Seeded from the bean in onCreate, then changed locally by ±1 when a like or unlike succeeds,
	 * with no refetch from the server.
	 */
	private int like_count = 0;
	private String shangji_destid = "";//上级DestID
	private String height = "";//回调高度
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_scenic_detail);

		app = (YWDApplication) getApplicationContext();
		bar_loading = (ProgressBar) findViewById(R.id.bar_loading);
		getBundle = this.getIntent().getExtras();
		// The destination bean is read from SetContent, so a caller must store it there before
		// starting this activity; the Intent extras are kept but not read.
		list_dest_content = SetContent.getMain_data();
		wv_detail = (WebView) findViewById(R.id.wv_detail);
		html_tpl = app.getHtml_tpl();
		desc = list_dest_content.getDesc();
		WebSettings webSettings = wv_detail.getSettings();
		webSettings.setJavaScriptEnabled(true); 
		webSettings.setUseWideViewPort(true);
	    webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 设置 缓存模式    
	    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  //自适应屏幕
	    webSettings.setLoadWithOverviewMode(true); 
		webSettings.setLoadsImagesAutomatically( true);

		// The description HTML goes in where the template has the <!--{HTML}--> marker; a template
		// without the marker loads unchanged.
		html_tpl = html_tpl.replace("<!--{HTML}-->", desc);
		wv_detail.setWebChromeClient(new WebChromeClient() {
    	    public boolean onConsoleMessage(ConsoleMessage consoleMessage) { 
    	           Log.i("ssss", consoleMessage.lineNumber() + " : " + consoleMessage.message());
    	           return super.onConsoleMessage(consoleMessage); 
    	    } 
    	});
		wv_detail.loadDataWithBaseURL(null, html_tpl, "text/html", "utf-8", null);
		
		// This second client replaces the one set above, so this is the one in effect once the
		// page is loaded.
		wv_detail.setWebChromeClient(new WebChromeClient() {
    	    //页面通过console输出内容高度
    	    @SuppressWarnings("deprecation")
			public void onConsoleMessage(String message, int lineNumber, String sourceID) {
    	           // The page reports its content height in a console line of the form
    	           // "android:height:<number>"; other console output is ignored here.
    	           if (message.startsWith("android:height:")) {
    	        	   // For example "android:height:640" leaves height as "640", which handler
    	        	   // case 8 later converts.
    	        	   height = message.replaceAll("android:height:", "");
					Log.i("sssssss", "android:height" + height);
					// The height is handed to the handler, which resizes the WebView on the thread
					// that owns the views.
					handler.sendMessage(handler.obtainMessage(8));
    	           }
     	    } 
     	});
		// Exposes YWDJSBridge to page scripts under that name, together with the WebView and the
		// loading bar.
		wv_detail.addJavascriptInterface(new YWDJSBridge(this,wv_detail,bar_loading),"YWDJSBridge");
		
		btn_read_like = (ImageButton) findViewById(R.id.btn_read_like);
		btn_read_like.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The current liked flag picks the endpoint: unlike when already liked, like
				// otherwise. The flag only changes when the server call succeeds.
				if(liked == true){
					TelephonyManager tm = (TelephonyManager) LastScenicDetailActivity.this.getSystemService(TELEPHONY_SERVICE);
					DialogFactory.showRequestDialog(LastScenicDetailActivity.this);
					YWDAPI.Post("/dest/unlike")
							.setTag("dest_unlike")
							.addParam("destid", list_dest_content.getDestid())
							.addParam("deviceid", tm.getDeviceId())
							.setCallback(LastScenicDetailActivity.this)
							.execute();
				}else {
					//Like
					TelephonyManager tm = (TelephonyManager) LastScenicDetailActivity.this.getSystemService(TELEPHONY_SERVICE);
					DialogFactory.showRequestDialog(LastScenicDetailActivity.this);
					YWDAPI.Post("/dest/like")
							.setTag("dest_like")
							.addParam("destid", list_dest_content.getDestid())
							.addParam("deviceid", tm.getDeviceId())
							.setCallback(LastScenicDetailActivity.this)
							.execute();
				}
			}
		});
		// Sets the initial icon and flag from the bean; later changes come from handler cases 4
		// and 5.
		liked = list_dest_content.isLiked();
		if(liked){
			btn_read_like.setImageResource(R.drawable.comment_liked);
		}else {
			btn_read_like.setImageResource(R.drawable.comment_like);
		}
		read_like_count = (TextView) findViewById(R.id.read_like_count);
		like_count = list_dest_content.getLike_count();
		read_like_count.setText(like_count+"");
		tv_alias = (TextView) findViewById(R.id.tv_alias);
		tv_ticketinfo = (TextView) findViewById(R.id.tv_ticketinfo);
		tv_scenic = (TextView) findViewById(R.id.tv_scenic);
		tv_path = (TextView) findViewById(R.id.tv_path);
		tv_levels = (TextView) findViewById(R.id.tv_levels);
		read_count = (TextView) findViewById(R.id.read_count);
		lin_alias = (LinearLayout) findViewById(R.id.lin_alias);
		lin_ticketinfo = (LinearLayout) findViewById(R.id.lin_ticketinfo);
		lin_scenic = (LinearLayout) findViewById(R.id.lin_scenic);
		lin_path = (LinearLayout) findViewById(R.id.lin_path);
		lin_levels = (LinearLayout) findViewById(R.id.lin_levels);
		// Each alias is followed by a space, so ["A","B"] gives "A B ", trailing space included.
		for(int i = 0; i < list_dest_content.getAlias().size(); i++){
			str_alias += list_dest_content.getAlias().get(i) + " ";
		}
		// Levels are joined with no separator, so ["A","B"] gives "AB".
		for(int i = 0; i < list_dest_content.getLevels().size(); i++){
			str_levels += list_dest_content.getLevels().get(i);
		}
		str_ticketinfo = list_dest_content.getTicketinfo();
		
		read_count.setText("阅读   "+list_dest_content.getRead_count());
		// Every optional row is hidden when its data is empty: ticket info on an empty string, and
		// the alias, scenic-type and level rows on an empty list.
		if(str_ticketinfo.equals("")){
			lin_ticketinfo.setVisibility(View.GONE);
		}else {
			tv_ticketinfo.setText(str_ticketinfo);
		}
		if(list_dest_content.getAlias().size() == 0){
			lin_alias.setVisibility(View.GONE);
		}else {
			tv_alias.setText(str_alias);
		}
		String str_scenic_content="";
		for(int i = 0; i < list_dest_content.getScenic().getTypes().size(); i++){
			str_scenic_content += list_dest_content.getScenic().getTypes().get(i).getName()+" ";
		}
		if(list_dest_content.getScenic().getTypes().size() == 0){
			lin_scenic.setVisibility(View.GONE);
		}else {
			tv_scenic.setText(str_scenic_content);
		}
		if(list_dest_content.getLevels().size() == 0){
			lin_levels.setVisibility(View.GONE);
		}else {
			tv_levels.setText(str_levels);
		}
		String shangji="";
		for(int i = 0; i < list_dest_content.getPath().size(); i++){
			// Picks a path entry of type "area" whose name differs from this destination's own
			// name. If more than one matches, the last one wins, and its destid becomes the target
			// of the parent link.
			if(list_dest_content.getPath().get(i).getType().equals("area")&&!list_dest_content.getPath().get(i).getName().equals(list_dest_content.getName()))
			{
				shangji = list_dest_content.getPath().get(i).getName();
				shangji_destid = list_dest_content.getPath().get(i).getDestid()+"";
				}
		}
		if(shangji.equals("")){
			lin_path.setVisibility(View.GONE);
		}else {
			tv_path.setText(shangji);
		}
		// Tapping the parent name fetches that area's record, and OnSuccess then opens it.
		tv_path.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DialogFactory.showRequestDialog(LastScenicDetailActivity.this);
				YWDAPI.Post("/dest")
						.setTag("dest_scenic")
						.addParam("destid",shangji_destid)
						.setCallback(LastScenicDetailActivity.this)
						.execute();
			}
		});
		add_comment = (TextView) findViewById(R.id.add_comment);
		add_comment.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A stored access token longer than five characters counts as logged in. Otherwise
				// a dialog offers to go to the login screen.
				if(app.getAccess_token().length() > 5){
					Bundle setBundle = new Bundle();
					setBundle.putString("destid", list_dest_content.getDestid()+"");
					setBundle.putString("type","dest");
					Intent intent = new Intent(LastScenicDetailActivity.this,AddCommentActivity.class);
					intent.putExtras(setBundle);
					startActivity(intent);
				}else {
					AlertDialog.Builder alert = new AlertDialog.Builder(LastScenicDetailActivity.this);
					alert.setTitle("提醒");
					alert.setMessage("请先登录,登录后才可操作");
					alert.setPositiveButton("好", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							Intent intent = new Intent(LastScenicDetailActivity.this,LoginActivity.class);
							startActivity(intent);
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							// Canceled.
						}
					}).create();
					alert.show();
				}
			}
		});
		
		// Clearing the list first keeps destComment from appending to stale entries when onCreate
		// runs again.
		list_comments.clear();
		DialogFactory.showRequestDialog(LastScenicDetailActivity.this);
		YWDAPI.Get("/guide/comments")
				.setTag("guide_comments")
				.addParam("destid", list_dest_content.getDestid())
				.setCallback(this)
				.execute();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * Builds the comment adapter over the already filled list_comments and binds it to the list
	 * view.
	 */
	private void setComtent() {//加载完成
		lv_comment = (ListHeightAdater) findViewById(R.id.lv_comment);
		CommentAdapter = new ListViewMoreCommentAdapter(this,list_comments);
		lv_comment.setAdapter(CommentAdapter);
	}
	/**
	 * The handler is created with the activity, on the main thread, so every case below runs there
	 * whatever thread the network callbacks use.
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
				Toast.makeText(getApplicationContext(), "数据错误!", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				setComtent();
				break;
			case 4:
				// For example, with 7 likes a successful like shows 8 and the filled icon, and a
				// later unlike brings it back to 7.
				like_count +=1;
				read_like_count.setText(like_count+"");
				liked = true;
				btn_read_like.setImageResource(R.drawable.comment_liked);
				break;
			case 5:
				like_count -=1;
				read_like_count.setText(like_count+"");
				liked = false;
				btn_read_like.setImageResource(R.drawable.comment_like);
				break;
			// Turns the reported height, read as dp, into pixels and applies it. A non-number or
			// layout params that are not RelativeLayout ones throw, the exception is caught, and
			// the WebView keeps its size.
			case 8:
				Log.i("ssssss", "height:" + height);
				try{
					RelativeLayout.LayoutParams linearParams =  
						        (android.widget.RelativeLayout.LayoutParams) wv_detail.getLayoutParams(); //取WebView当前的布局参数 
					linearParams.height = DensityUtils.dp2px(LastScenicDetailActivity.this, Integer.valueOf(height));// 高度设为页面回调的高度 
					wv_detail.setLayoutParams(linearParams); //使设置好的布局参数应用到WebView
				}catch(Exception e){
				}
				break;
			}
		}
	};
	/**
	 * Parses the comment reply into one map per comment, appended to list_comments, and returns
	 * true only when "error" is false and every comment parsed.
	 */
	private boolean destComment(String requests) { // 解析评论列表
		boolean results = false;
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(requests);
			boolean error = jsonObject.getBoolean("error");
			if (error == false) {
				// The "comments" value is read as a string and parsed again as an array, and each
				// comment's "user" is handled the same way.
				JSONArray result = new JSONArray(jsonObject.getString("comments"));
				for(int i = 0;i < result.length();i++){
					JSONObject comment = (JSONObject) result.opt(i);
					JSONObject user = new JSONObject(comment.getString("user"));
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("commentid", comment.getString("commentid"));
					map.put("userid", user.getString("userid"));
					map.put("username", user.getString("name"));
					map.put("avatar", user.getString("avatar"));
					map.put("content", comment.getString("content"));
					map.put("audit_status", comment.getString("audit_status"));
					map.put("like_count", comment.getString("like_count"));
					map.put("liked", comment.getString("liked"));
					map.put("created_on", comment.getString("created_on"));
					// Entries are appended as they parse, so if a later comment is missing a key,
					// the earlier ones stay in the list even though the method returns false.
					list_comments.add(map);
				}
				results = true;
			} else {
				results = false;
			}
		} catch (JSONException e) {
			// A parse failure only sets type to 2. No message is sent, so no toast appears for
			// malformed comment data.
			results = false;
			type = 2;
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
		if (request.getTag() == "dest_unlike") {//取消喜欢
			handler.sendMessage(handler.obtainMessage(5));
			DialogFactory.hideRequestDialog();
		}else if(request.getTag() == "dest_like"){//添加到喜欢
			handler.sendMessage(handler.obtainMessage(4));
			DialogFactory.hideRequestDialog();
		}else if(request.getTag() == "dest_scenic"){//返回景区
			// The parent area's bean is placed in SetContent before YWDScenicActivity starts, the
			// same shared holder this activity reads in onCreate. If it is null, the network toast
			// is shown instead.
			scenic_shangji_contents = JSONUtils.set_main(json.toString()).getDest();
			if (scenic_shangji_contents != null) {
				SetContent.setMain_data(scenic_shangji_contents);
				Bundle setBundle = new Bundle();
				Intent intent = new Intent(LastScenicDetailActivity.this,YWDScenicActivity.class);
				intent.putExtras(setBundle);
				startActivity(intent);
			} else
				handler.sendMessage(handler.obtainMessage(1));
			DialogFactory.hideRequestDialog();
		}else if(request.getTag() == "guide_comments"){
			// Message 3 is sent only when parsing succeeds; either way the request dialog is
			// closed.
			if (destComment(json.toString())) {
				handler.sendMessage(handler.obtainMessage(3));
			}
			DialogFactory.hideRequestDialog();
		}
	}
}
