/*
 * User-center screen that sends taps to other screens, login prompts, a favorites request or cache
 * clearing. onCreate binds the views and registers the activity as their shared click listener,
 * and onClick dispatches on the view id. onResume refreshes the login label, avatar and cache size
 * every time the screen returns, so login, logout or clearing done elsewhere shows up. The
 * favorites request answers through onFailure or OnSuccess, which close the progress dialog opened
 * before it was sent.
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
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.quanotec.util.CircularImage;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.FileUtils;
import com.quanotec.util.JSONUtils;
import com.quanotec.util.PhoneInfo;
import com.quanotec.util.SetContent;
import com.quanotec.util.YWDAPI;
import com.quanotec.util.YWDImage;

import java.io.File;

public class CenterActivity extends Activity implements View.OnClickListener,
		YWDAPI.RequestCallback {
	private TextView tv_favourite, tv_about, tv_clear, tv_yijianfankui,
			tv_lixianshuju, btn_login;
	private LinearLayout lin_memory, lin_qiandao;
	private CircularImage im_avatar;
	private ImageButton btn_back, btn_photo;
	/**
	 * Re-read from the application on each resume and used to choose the login label.
	 */
	private String userName = "";
	/**
	 * Supplies the device id sent with the favorites request.
	 */
	private PhoneInfo info;
	/**
	 * Application object holding the shared login state: user name, access token and avatar.
	 */
	private YWDApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_center);
		info = new PhoneInfo(this);
		app = (YWDApplication) this.getApplicationContext();
		lin_memory = (LinearLayout) findViewById(R.id.lin_memory);
		lin_qiandao = (LinearLayout) findViewById(R.id.lin_qiandao);
		im_avatar = (CircularImage) findViewById(R.id.im_avatar);
		tv_lixianshuju = (TextView) findViewById(R.id.tv_lixianshuju);
		tv_yijianfankui = (TextView) findViewById(R.id.tv_yijianfankui);
		tv_favourite = (TextView) findViewById(R.id.tv_favourite);
		tv_about = (TextView) findViewById(R.id.tv_about);
		tv_clear = (TextView) findViewById(R.id.tv_clear);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_photo = (ImageButton) findViewById(R.id.btn_photo);
		btn_login = (TextView) findViewById(R.id.btn_login);
		tv_favourite.setOnClickListener(this);
		tv_lixianshuju.setOnClickListener(this);
		lin_memory.setOnClickListener(this);
		lin_qiandao.setOnClickListener(this);
		tv_yijianfankui.setOnClickListener(this);
		tv_about.setOnClickListener(this);
		tv_clear.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_photo.setOnClickListener(this);
		btn_login.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_photo:
			intent = new Intent(this, ZXingCaptureActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_login:
			// A non-empty user name counts as logged in and opens the profile screen. Otherwise
			// the login screen slides up.
			if (app.getUserName().length() > 0) {
				intent = new Intent(this, PersonalInformationActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			}
			break;
		case R.id.lin_memory:
			// An access token longer than five characters is the logged-in test here. Without one,
			// a dialog offers to open the login screen, and its cancel button only closes the
			// dialog.
			if (app.getAccess_token().length() > 5) {

			} else {
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setTitle("提醒");
				alert.setMessage("请先登录,登录后才可操作");
				/* setpositivebutton 点击确定键后程序所作的转跳 */
				alert.setPositiveButton("好",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								Intent intent = new Intent(
										CenterActivity.this, LoginActivity.class);
								startActivity(intent);
								overridePendingTransition(R.anim.push_up_in,
										R.anim.layout_null);
							}
						}).setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).create();
				alert.show();
			}
			break;
		case R.id.lin_qiandao:
			// Same token test as above. Logged-in users open MyTrackedActivity.
			if (app.getAccess_token().length() > 5) {
				intent = new Intent(this, MyTrackedActivity.class);
				startActivity(intent);
			} else {
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setTitle("提醒");
				alert.setMessage("请先登录,登录后才可操作");
				/* setpositivebutton 点击确定键后程序所作的转跳 */
				alert.setPositiveButton("好",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {
								Intent intent = new Intent(
										CenterActivity.this, LoginActivity.class);
								startActivity(intent);
								overridePendingTransition(R.anim.push_up_in,
										R.anim.layout_null);
							}
						}).setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).create();

				alert.show();// 显示
			}
			break;
		case R.id.tv_favourite:
			// The progress dialog shown here stays up until a request callback hides it.
			DialogFactory.showRequestDialog(this);
			// The request is keyed by the device id, and no login check guards it.
			YWDAPI.Get("/tourline/favorites")
					.setTag("get_favorites")
					.addParam("deviceid", info.getPhoneInfoDeviceId())
					.setCallback(this).execute();
			break;
		case R.id.tv_clear:
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("提醒");
			alert.setMessage("确定清除缓存？");
			alert.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// The offline data folder is deleted, then app.db_mkdir runs. The
							// label loses its size suffix until the next onResume measures the
							// folder again.
							FileUtils.deleteFolderFile(FileUtils.offlinedata,
									true);
							app.db_mkdir();
							tv_clear.setText("清除缓存");
							Toast.makeText(getApplicationContext(), "缓存清除成功！！", Toast.LENGTH_SHORT)
									.show();
						}
					}).setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
						}
					}).create();
			alert.show();
			break;
		default:
			break;
		}

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on each resume because login and logout happen in other activities.
		userName = app.getUserName();
		if (userName.length() > 0) {
			btn_login.setText(userName);
			if (app.getUserAvatar() != null) {
				// When a name exists but no avatar is stored, the image view keeps whatever it
				// showed before.
				YWDImage.Create(this, app.getUserAvatar(), 10, 10, 2, 10).into(im_avatar);
			}
		} else {
			im_avatar.setImageResource(R.drawable.headdefault);
			btn_login.setText("点此登录");
		}
		// The cache size is measured on every resume and appended to the label in brackets,
		// formatted by FileUtils.getFormatSize.
		File file = new File(FileUtils.offlinedata);
		long size = FileUtils.getFolderSize(file);
		String file_size = FileUtils.getFormatSize(size);
		tv_clear.setText("清除缓存" + " (" + file_size + ")");
	}

	/**
	 * Message 1 shows the "no favorites" toast. onFailure posts to this handler instead of showing
	 * the toast itself.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Toast.makeText(getApplicationContext(), "暂无收藏！!", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	public void onFailure(String ErrorCode, int HttpCode, YWDAPI.Request request) {
		// Every failure, whatever its error code or HTTP status, is reported to the user as having
		// no favorites.
		handler.sendMessage(handler.obtainMessage(1));
		DialogFactory.hideRequestDialog();
	}

	@Override
	public void OnSuccess(JsonObject json, YWDAPI.Request request) {
		// Only the favorites request is handled here. Its tourlines are stored through SetContent
		// before YWDMyFavouriteActivity starts, and only then is the progress dialog hidden.
		if (request.getTag() == "get_favorites") {
			SetContent.setTourlines(JSONUtils.set_main(json.toString()).getTourlines());
			Intent intent = new Intent();
			intent.setClass(this, YWDMyFavouriteActivity.class);
			startActivity(intent);
			DialogFactory.hideRequestDialog();
		}
	}
}
