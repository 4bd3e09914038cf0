/*
 * Runs the "more" tab: a list of text rows that each open a screen or an action. The login row and
 * the avatar follow the stored user name, some rows need an access token and otherwise offer a
 * login dialog, and one row clears cached files after a confirmation. onResume refreshes the name,
 * the avatar and the cache-size label each time the tab comes back. As a request callback, a
 * failure posts a toast message through the handler, and a success tagged "get_favorites" parses
 * the reply and opens the favourites screen.
 */
package com.telbevex.app.Home;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.telbevex.app.ArticleViewActivity;
import com.telbevex.app.LoginActivity;
import com.telbevex.app.More.PackageActivity;
import com.telbevex.app.More.PathActivity;
import com.telbevex.app.MyTrackedActivity;
import com.telbevex.app.PersonalInformationActivity;
import com.telbevex.app.R;
import com.telbevex.app.SharedData.Links;
import com.telbevex.app.YWDApplication;
import com.telbevex.app.YWDMyFavouriteActivity;
import com.quanotec.util.CircularImage;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.FileUtils;
import com.quanotec.util.JSONUtils;
import com.quanotec.util.PhoneInfo;
import com.quanotec.util.YWDAPI;
import com.quanotec.util.YWDImage;

import java.io.File;

public class MoreFragment extends Fragment implements View.OnClickListener, YWDAPI.RequestCallback{
	// the fragment initialization parameters
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	private PhoneInfo info;
	private TextView tv_yijianfankui,tv_about,tv_memory,tv_checked,tv_package,tv_clear,btn_login,tv_path;
    private String mParam1;
	private String mParam2;
	private CircularImage im_avatar;
    private YWDApplication app;
    private String userName="";
	/**
	 * Message 1 is posted from onFailure and shows a toast; the null check skips it once the
	 * fragment has lost its activity.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (getActivity() == null) {
				return;
			}
			switch(msg.what){
				case 1:

					Toast.makeText(getActivity().getApplicationContext(), "暂无收藏！!",Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
		}
	};

    /**
     * Fragments need a public no-argument constructor, so the framework can recreate this one.
     */
    public MoreFragment() {}

	public static MoreFragment newInstance(String param1, String param2) {
		MoreFragment fragment = new MoreFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_more, container, false);
	}
//获取布局控件
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		info= new PhoneInfo(getActivity().getApplicationContext());
        // The application object must be a YWDApplication, or this cast throws.
        app = (YWDApplication) getActivity().getApplicationContext();
		tv_memory = (TextView) getActivity().findViewById(R.id.tv_memory);
		tv_checked = (TextView)getActivity().findViewById(R.id.tv_checked);
		im_avatar = (CircularImage)getActivity().findViewById(R.id.im_avatar);
		tv_package = (TextView)getActivity().findViewById(R.id.tv_package);
		tv_yijianfankui = (TextView)getActivity().findViewById(R.id.tv_yijianfankui);
		tv_about = (TextView)getActivity().findViewById(R.id.tv_about);
		tv_clear = (TextView)getActivity().findViewById(R.id.tv_clear);
		btn_login = (TextView)getActivity().findViewById(R.id.btn_login);
		tv_path =(TextView)getActivity().findViewById(R.id.tv_path);

		// All eight rows share this fragment as their click listener, and onClick dispatches on
		// the view id.
		tv_package.setOnClickListener(this);
		tv_memory.setOnClickListener(this);
		tv_checked.setOnClickListener(this);
		tv_yijianfankui.setOnClickListener(this);
		tv_about.setOnClickListener(this);
		tv_clear.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		tv_path.setOnClickListener(this);
	}

//点击事件触发
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.btn_login:
                // A non-empty user name counts as logged in and opens the profile screen; an empty
                // one opens login with a slide-up animation.
                if(app.getUserName().length()>0){
                    startActivity(new Intent(getActivity(),PersonalInformationActivity.class));
                }else{
                    startActivity(new Intent(getActivity(),LoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
                }
				break;
			case R.id.tv_yijianfankui:
				String url = Links.getAbout("feedback");
				Intent intent = new Intent(getActivity(), ArticleViewActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
				break;
			case R.id.tv_about:
				String url2 = Links.getAbout("aboutus");
				Intent intent2 = new Intent(getActivity(), ArticleViewActivity.class);
				intent2.putExtra("url", url2);
				startActivity(intent2);

				break;
			case R.id.tv_clear:

				AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

				alert.setTitle("提醒");
				alert.setMessage("确定清除缓存？");

				alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {
						// The offline-data folder goes first, then db_mkdir runs on the
						// application, and the label loses the size suffix that onResume added.
						FileUtils.deleteFolderFile(FileUtils.offlinedata, true);
						app.db_mkdir();
						tv_clear.setText("清除缓存");
                        // Each directory loses only its top-level files; java.io.File.delete
                        // returns false for a non-empty subfolder, which is ignored.
                        deleteFilesByDirectory(getActivity().getCacheDir());
                        deleteFilesByDirectory(getActivity().getExternalCacheDir());
                        deleteFilesByDirectory(getActivity().getFilesDir());
						Toast.makeText(getActivity().getApplicationContext(), "缓存清除成功！！", Toast.LENGTH_SHORT).show();
					}

				});

				alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {

					}

				});

				alert.create();

				// Builder.show builds the dialog and shows it, so the dialog returned by create on
				// the line above is not needed for display.
				alert.show();

				break;
            case R.id.tv_path:
                Log.i("ssss","getAccess_token length: "+app.getAccess_token().length());
                // This row needs a token longer than 5 characters, while the two rows below accept
                // any non-empty token; a 3-character token opens MyTrackedActivity there but shows
                // the login prompt here.
                if(app.getAccess_token().length()>5){
                    startActivity(new Intent(getActivity(),PathActivity.class));
                }else{
                    show_login();
                }
                break;

			case R.id.tv_memory:
				if(app.getAccess_token().length()>0){
					startActivity(new Intent(getActivity(),MyTrackedActivity.class));
				}else{
					show_login();
				}
				break;
			// This row opens the same MyTrackedActivity as tv_memory, under the same token check.
			case R.id.tv_checked:
				if(app.getAccess_token().length()>0){
                    startActivity(new Intent(getActivity(),MyTrackedActivity.class));
				}else{
					show_login();
				}
				break;
			case R.id.tv_package:
				startActivity(new Intent(getActivity(),PackageActivity.class));
				break;
			default:
				break;
		}

	}



    /**
     * The null check covers getExternalCacheDir, which returns null when external storage is
     * unavailable.
     */
    private static void deleteFilesByDirectory(File directory) {
		Log.i("ssss",String.valueOf(directory));
        if (directory != null && directory.exists() && directory.isDirectory()) {
        for (File item : directory.listFiles()) {
        item.delete();
        }
        }}


//如果没有登录，显示登录
	private void show_login(){
		// Offers login to a user who is not logged in: confirming opens LoginActivity with a
		// slide-up animation, and cancelling just closes the dialog.
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

		alert.setTitle("提醒");
		alert.setMessage("请先登录,登录后才可操作");

		alert.setPositiveButton("好", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {
				Intent intent = new Intent(getActivity(),LoginActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.layout_null);
			}

		});

		alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {

			}

		});

		alert.create();

		alert.show();
	}
//解析显示用户数据
	@Override
    public void onResume() {
        // Runs every time the tab resumes, so coming back from login or the profile screen shows
        // the current name and avatar.
        super.onResume();
        userName = app.getUserName();
        if (userName.length()>0){
            btn_login.setText(userName);
			// An avatar is loaded only when one is stored; otherwise the button keeps the
			// placeholder image already shown.
			if(app.getUserAvatar()!=null)
            YWDImage.Create(getActivity(),app.getUserAvatar(), 10,10, 2, 10).into(im_avatar);
        }else{
            // With no user name, the default avatar and the login prompt text replace any earlier
            // user's details.
            im_avatar.setImageResource(R.drawable.headdefault);
            btn_login.setText("点此登录");
        }
        double cache_dir_size = FileUtils.getFolderSize(new File(FileUtils.offlinedata));
        String size = "";
        // The suffix is added only for a non-empty folder; a size of 0 leaves the bare label with
        // no parentheses.
        if (cache_dir_size > 0)
            size = " ("+FileUtils.getFormatSize(cache_dir_size)+")";
        tv_clear.setText("清除缓存"+size);
    }

	@Override
	public void onFailure(String ErrorCode, int HttpCode, YWDAPI.Request request) {
		// The toast is shown through the handler, which skips it if the fragment has lost its
		// activity by then.
		handler.sendMessage(handler.obtainMessage(1));
		DialogFactory.hideRequestDialog();
		}

	@Override
	public void OnSuccess(JsonObject json, YWDAPI.Request request) {
        // Only replies tagged "get_favorites" are handled: the reply is parsed first, then the
        // favourites screen opens and the request dialog is hidden.
        if(request.getTag()=="get_favorites"){
        	JSONUtils.set_main(json.toString()).getTourlines();
        	startActivity(new Intent(getActivity(),YWDMyFavouriteActivity.class));
            DialogFactory.hideRequestDialog();
        }

		}
	}
