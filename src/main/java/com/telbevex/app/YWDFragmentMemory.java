/*
 * Shows a photo wall of memories for the current destination and lets a logged-in user add more
 * through the camera screen. When the stored list is empty, a placeholder panel appears. Tapping
 * its add text either opens the camera or offers a WeChat login through UMeng: authorize, fetch
 * the profile, then post it to the server. Both server replies arrive in OnSuccess, which picks a
 * branch by request tag. The login reply is saved by login(). The memory list, reloaded in
 * onResume when the application's exit flag is set, is stored and then redrawn through the
 * handler.
 */
package com.telbevex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.photowallfalls.PhotoWallScrollView;
import com.quanotec.util.DensityUtils;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.JSONContents;
import com.quanotec.util.JSONUtils;
import com.quanotec.util.ScreenUtils;
import com.quanotec.util.SetContent;
import com.quanotec.util.SharePreferenceUtil;
import com.quanotec.util.YWDAPI;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the callback for both the login post and the memory-list request, so replies from each
 * must be told apart by their tag.
 */
public class YWDFragmentMemory extends Activity implements YWDAPI.RequestCallback{
	private PhotoWallScrollView view;
	private String dest_id;
	private YWDApplication app;
	private TextView tv_add_memory;
	private ImageButton btn_add_memory;
	private SharePreferenceUtil util ;
	private LinearLayout lin_no_pic;
	/**
	 * Assigned in onCreate, so the listeners and onActivityResult that use it only work after
	 * creation.
	 */
	private UMShareAPI mShareAPI = null;
	/**
	 * 分享回调接口监听
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(YWDFragmentMemory.this,platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(YWDFragmentMemory.this,platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(YWDFragmentMemory.this,platform + " 分享取消了", Toast.LENGTH_SHORT).show();
		}
	};
	/**
	 * Shares the same fixed text to whichever platform was picked, reporting the outcome through
	 * umShareListener.
	 */
	private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
		@Override
		public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
					new ShareAction(YWDFragmentMemory.this).setPlatform(share_media)
							.setCallback(umShareListener)
							.withText("多平台分享")
							.share();
		}
	};

	/**
	 * 第三方授权的回调接口
	 */
	private  UMAuthListener umdelAuthListener = new UMAuthListener() {
		// Every outcome is ignored; it only lets deleteOauth be called before a fresh
		// authorization starts.
		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {

		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
		}
	};
	/**
	 * 授权。如果授权成功，则获取用户信息
	 */
	private String access_token = "";
	/**
	 * Filled in by the first authorization callback and read by the nested profile callback,
	 * because the login post needs values from both. nickname is also login()'s fallback user
	 * name.
	 */
	private String expires_in = "";
	private String nickname = "";

	private UMAuthListener umAuthListener = new UMAuthListener() {
		@Override
		public void onComplete(final SHARE_MEDIA platform, int action, Map<String, String> data) {
			Toast.makeText(YWDFragmentMemory.this, "授权成功！" , Toast.LENGTH_SHORT).show();
			// toString() on a missing key throws NullPointerException, so both keys must be
			// present in the authorization result.
			access_token = data.get("access_token").toString();
			expires_in = data.get("expires_in").toString();
			// Second step: the profile is fetched only after authorization succeeds, and its
			// fields complete the login request.
			mShareAPI.getPlatformInfo(YWDFragmentMemory.this, platform, new UMAuthListener() {
				@Override
				public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> datas) {
					// A null profile map ends the flow silently, with no request and no toast.
					if (datas != null) {
						String headimgurl = datas.get("headimgurl").toString();
						nickname = datas.get("nickname").toString();
						datas.get("unionid").toString();
						String openid = datas.get("openid").toString();
						// The reply comes back to OnSuccess tagged weixin_login.
						YWDAPI.Post("/user/login/openid")
								.setTag("weixin_login")
								.addParam("site", "weixin")
								.addParam("site_access_token", access_token)
								.addParam("expires_in", expires_in)
								.addParam("openid", openid)
								.addParam("screen_name", nickname)
								.addParam("avatar", headimgurl)
								.setCallback(YWDFragmentMemory.this)
								.execute();

					}
				}

				@Override
				public void onError(SHARE_MEDIA platform, int action, Throwable t) {
					Toast.makeText(YWDFragmentMemory.this, "授权失败！", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onCancel(SHARE_MEDIA platform, int action) {
					Toast.makeText(YWDFragmentMemory.this, "取消授权！", Toast.LENGTH_SHORT).show();
				}
			});
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			Toast.makeText(YWDFragmentMemory.this, "授权失败！", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			Toast.makeText(YWDFragmentMemory.this, "取消授权！", Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android refuses window features once content has
		// been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.fragment_memory);
		mShareAPI = UMShareAPI.get(this);
		util  = new SharePreferenceUtil(YWDFragmentMemory.this, "saveUser") ;
		app = (YWDApplication) this.getApplicationContext();
		dest_id = SetContent.getDestid();
		view = (PhotoWallScrollView) findViewById(R.id.my_scroll_view);
		ViewGroup.LayoutParams parmas = view.getLayoutParams();
		// With fewer than four memories, the wall height is pinned to the screen height minus 105
		// dp and 45 px. For example, on a 1920 px screen where dp2px returns 315, the height is
		// 1920-315-45=1560.
		if(SetContent.getList_more_memorys().size()<4){
			parmas.height = ScreenUtils.getScreenHeight(this)-DensityUtils.dp2px(this , 105) - 45;
			view.setLayoutParams(parmas);
		}
		tv_add_memory = (TextView) findViewById(R.id.tv_add_memory);
		lin_no_pic = (LinearLayout) findViewById(R.id.lin_no_pic);
		// The add listener is attached only when the list is empty at creation time.
		if(SetContent.getList_more_memorys().size()>0){
			lin_no_pic.setVisibility(View.GONE);
		}else{
			lin_no_pic.setVisibility(View.VISIBLE);
			// The empty listener makes the panel clickable, so taps on it are consumed instead of
			// reaching views behind it.
			lin_no_pic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

				}
			});
			tv_add_memory.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// A stored token longer than four characters is taken as being logged in.
					if(util.getAccess_token().length()>4){
						Intent intent = new Intent(YWDFragmentMemory.this, CameraAty.class);
						startActivity(intent);
					}else{
						AlertDialog.Builder alert = new AlertDialog.Builder(
								YWDFragmentMemory.this);
						alert.setTitle("提醒");
						alert.setMessage("请先登录,登录后才可操作");
						alert.setPositiveButton("好",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
														int whichButton) {
										// Any previous WeChat authorization is cleared before a
										// new one starts, so the user is asked again.
										mShareAPI.deleteOauth(YWDFragmentMemory.this, SHARE_MEDIA.WEIXIN, umdelAuthListener);
										mShareAPI.doOauthVerify(YWDFragmentMemory.this, SHARE_MEDIA.WEIXIN, umAuthListener);
									}
								});
						alert.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
														int whichButton) {
									}
								}).create();
						alert.show();
					}
				}
			});
		}

	}

	/**
	 * 从微信登陆返回的json中取出username,access_token,avatar 保存到sharepreference
	 *
	 */
	private boolean login(String results) {
		// Returns true only when error is false and every read key exists. A missing key throws
		// JSONException, which is caught and gives false, even though fields saved before the
		// throw remain saved.
		JSONObject jo;
		try {
			jo = new JSONObject(results.toString());
			boolean error = jo.getBoolean("error");
			if (error == false) {
				String user = jo.getString("user");
				JSONObject jos = new JSONObject(user);
				// An empty server name falls back to the WeChat nickname captured during
				// authorization.
				if(jos.getString("name").length()==0){
					util.setUserName(nickname);
					app.setUserName(nickname);
				}else{
					util.setUserName(jos.getString("name"));
					app.setUserName(jos.getString("name"));
				}
				util.setAccess_token(jo.getString("access_token"));
				util.setUserAvatar(jos.getString("avatar"));
				util.setUserId(jos.getString("userid"));
				app.setUserId(jos.getString("userid"));
				app.setUserAvatar(jos.getString("avatar"));
				app.setAccess_token(jo.getString("access_token"));
				return true;
			}
		} catch (JSONException e) {
		}
		return false;
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mShareAPI.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Created on the main thread, so handleMessage runs there and can touch views. Only message 0,
	 * sent after a list update, is handled.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				lin_no_pic.setVisibility(View.GONE);
				view.refresh();
				break;

			default:
				break;
			}
		}
	};
	@Override
	public void onFailure(String ErrorCode, int HttpCode, YWDAPI.Request request) {
		DialogFactory.hideRequestDialog();
	}

	@Override
	public void OnSuccess(JsonObject json, YWDAPI.Request request) {
		if(request.getTag()=="list_memory"){
			// The list is replaced and redrawn only when getMemoryList reports success.
			boolean flag = JSONContents.getMemoryList(json.toString(), SetContent.getMain_data().getName());
			if(flag){
				SetContent.setList_more_memorys(JSONUtils.set_main(json.toString()).getMemorys());
				handler.sendMessage(handler.obtainMessage(0));
			}
		}else if(request.getTag()=="weixin_login"){
			boolean ok = login(json.toString());
			if (ok == true) {
				// The token is read from the top level of the reply, as in login(). Passing it to
				// SetAccessToken lets later requests carry it.
				String access_token = json.get("access_token").getAsString();
				YWDAPI.SetAccessToken(access_token);
				DialogFactory.hideRequestDialog();
			}
		}

		// Runs for every tag, so the dialog closes even when parsing failed.
		DialogFactory.hideRequestDialog();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads only when the application's exit flag is set, then clears the flag so later
		// resumes skip the reload until it is set again.
		if(app.isExit()){
			YWDAPI.Get("/memory/list")
			.setTag("list_memory")
			.addParam("destid", dest_id)
			.setCallback(this)
			.execute();
		}
		app.setExit(false);
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
