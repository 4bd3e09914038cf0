/*
 * Shows one destination's screen from the destination object already stored in SetContent.
 * onCreate reads that object, puts four child activities into tabs and builds a horizontal media
 * strip of audios, then videos, then at most one panorama entry. It wires a radio-group menu that
 * switches tabs and scrolls the menu bar. Audio goes through a bound NatureService, and a
 * broadcast receiver that lives from onResume to onPause copies progress, duration and track id
 * into fields. Tapping the nearby entry chains two API requests, dest/around and then dest/roads,
 * through OnSuccess before opening the map overlay activity.
 */
package com.telbevex.app;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.quanotec.bean.YWDBeanChild;
import com.quanotec.bean.YWDBeanDestAndChakou;
import com.quanotec.bean.YWDBeanMedia;
import com.quanotec.bean.YWDBeanRoad;
import com.quanotec.media.NatureService;
import com.quanotec.util.DensityUtils;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.HorizontalListView;
import com.quanotec.util.JSONUtils;
import com.quanotec.util.MusicAdapter;
import com.quanotec.util.ScreenUtils;
import com.quanotec.util.SetContent;
import com.quanotec.util.StickyScrollView;
import com.quanotec.util.YWDAPI;
import com.quanotec.util.YWDImage;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

 public class LastScenicActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener , YWDAPI.RequestCallback  {
 	 private TabHost tabHost; 
 	 private RadioButton mRadioButton1,mRadioButton2,mRadioButton3,mRadioButton5;
 	 private TextView tv_title,mRadioButton4;
 	 private RadioGroup mRadioGroup;
 	 private float mCurrentCheckedRadioLeft;
 	private HorizontalScrollView mHorizontalScrollView;
 	 private ImageButton btn_fenxiang,btn_pinglun,btn_liunian,btn_photo;
 	 HorizontalListView hListViewAudio;
 	 MusicAdapter hListViewAudioAdapter;
 	private List<YWDBeanMedia> musicList = new ArrayList<YWDBeanMedia>();
 	 private NatureService.NatureBinder natureBinder;
 	private int currentPosition;
 	private int currentMax;
 	private int MusicId;
 	private Bundle getBundle;
 	private YWDBeanDestAndChakou list_dest_content = null;
 	private ImageView img_cover;
 	private YWDApplication app;
 	private int count = 0;
 	private StickyScrollView ScrollView;
 	private int check_music_num = 0;
 	private LinearLayout lin_meun,lin_liunian,lin_pinglun,lin_fenxiang;
 	private int posi = -1;
 	private int requ_type = 0;
 	private int menu_count = 5;
    private ProgressReceiver progressReceiver;
    private Timer timer;
    private TimerTask timerTask;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
                        }
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder arrives asynchronously after bindService, so natureBinder stays null
            // until this runs; onResume and the strip's click handler rely on it being set by
            // then.
            natureBinder = (NatureService.NatureBinder) service;
			// Syncs the floating button icon with whatever the service is already playing, for
			// example a track started from another screen.
			if (natureBinder.isPlaying()) {
				btn_photo.setImageResource(R.drawable.music_playing);
			} else {
				btn_photo.setImageResource(R.drawable.btn_photo);
			}
        }
    };
    
    /**
     * Copies playback state from the service's broadcasts into fields; each action carries its
     * value under an extra key equal to the action string, defaulting to 0 when absent.
     */
    class ProgressReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if("com.shiyou.media.UPDATE_PROGRESS".equals(action)) {
                int progress = intent.getIntExtra("com.shiyou.media.UPDATE_PROGRESS", 0);
                // A progress of 0 is ignored, so the last known position survives a broadcast
                // without the extra.
                if(progress >0){
                	currentPosition = progress;
                }
            } else if("com.shiyou.media.UPDATE_MUSIC_ID".equals(action)) {
                MusicId = intent.getIntExtra("com.shiyou.media.UPDATE_MUSIC_ID", 0);
            	
            } else if("com.shiyou.media.UPDATE_DURATION".equals(action)) {
                currentMax = intent.getIntExtra("com.shiyou.media.UPDATE_DURATION", 0);
            }
        }
    }
    /**
     * A new receiver is created and registered on every onResume and unregistered in onPause, so
     * register and unregister stay paired.
     */
    private void registerReceiver() {
        progressReceiver = new ProgressReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.shiyou.media.UPDATE_PROGRESS");
        intentFilter.addAction("com.shiyou.media.UPDATE_DURATION");
        intentFilter.addAction("com.shiyou.media.UPDATE_MUSIC_ID");
        registerReceiver(progressReceiver, intentFilter);
    }
    private void connectToNatureService() {
        Intent intent = new Intent(this, NatureService.class);
        // BIND_AUTO_CREATE starts the service if it is not running; the connection result comes
        // later through serviceConnection.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_last_scenic); 
        app = ((YWDApplication) getApplicationContext());
        connectToNatureService();
		ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	finish();
            }
        });
		// Kept so the memory button can forward the same extras to AddMemoryActivity.
		getBundle = getIntent().getExtras();
		// The destination must already be stored in SetContent before this activity starts; every
		// later step reads from this object, and its memories and id are pushed back into
		// SetContent for the tab activities.
		list_dest_content = SetContent.getMain_data();
		SetContent.setList_more_memorys(list_dest_content.getMemorys());
		SetContent.setDestid(""+list_dest_content.getDestid());
		tabHost = (TabHost)this.getTabHost();
		// One empty bundle is shared by all four tab intents, so tab content gets no per-tab
		// extras here.
		Bundle setBundle = new Bundle();
		//详情
		Intent intent1 = new Intent().setClass(this,LastScenicDetailActivity.class);
		intent1.putExtras(setBundle);
		// The tag doubles as the indicator text; onCheckedChanged switches tabs by these exact tag
		// strings, so the two places must match.
		TabHost.TabSpec spec1 = tabHost.newTabSpec("详情").setIndicator("详情").setContent(intent1);                                 
		tabHost.addTab(spec1); 
		//讲解点
		Intent intent2 = new Intent().setClass(this,LastScenicGuideActivity.class);
		intent2.putExtras(setBundle);
		TabHost.TabSpec spec2 = tabHost.newTabSpec("讲解点").setIndicator("讲解点").setContent(intent2);
		tabHost.addTab(spec2); 
		//特色
		Intent intent3= new Intent().setClass(this,LastScenicTopicActivity.class);
		intent3.putExtras(setBundle);
		TabHost.TabSpec spec3= tabHost.newTabSpec("特色").setIndicator("特色").setContent(intent3);                                 
		tabHost.addTab(spec3);    
		//留念
	 	Intent intent4= new Intent().setClass(this,YWDFragmentMemory.class);
		intent4.putExtras(setBundle);
		TabHost.TabSpec spec4= tabHost.newTabSpec("留念").setIndicator("留念").setContent(intent4);                                 
		tabHost.addTab(spec4);   
		// Looked up before initController and onCheckedChanged, which scroll this bar.
		lin_meun = (LinearLayout) findViewById(R.id.lin_meun);
		//设置第一个标签为显示状态
		tabHost.setCurrentTab(0);
		// Order matters: getJson fills musicList before initUI sizes the strip from it, and
		// initController finds mRadioGroup and the radio buttons before initListener and
		// setChecked use them.
		getJson();
		initUI();
		initController();
		initListener();
		mRadioButton1.setChecked(true);// 默认详情标签被选中
		// Seeds the indicator start position used as the from-x of the first tab animation.
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
	}
	/**
	 * Flattens the destination's media into musicList: all audios first, then all videos, then a
	 * single map entry built from the first panorama only. For example two audios, one video and
	 * three panoramas give four items at positions 0–3, and these positions are what onItemClick
	 * receives.
	 */
	private void getJson() {
		 for (int i = 0; i < list_dest_content.getAudios().size(); i++) {
			 YWDBeanMedia vm = list_dest_content.getAudios().get(i);
			 vm.setType("audio");
	         musicList.add(vm);
	        } 
		 for (int i = 0; i < list_dest_content.getVideos().size(); i++) {
			 YWDBeanMedia vm = list_dest_content.getVideos().get(i);
			 vm.setType("video");
	         musicList.add(vm); 
	        } 
		 for (int i = 0; i < list_dest_content.getPanoramas().size(); i++) {
			 // Only index 0 produces an entry, so several panoramas still yield one map item.
			 if(i==0){
				 YWDBeanMedia vm = new YWDBeanMedia();
				 vm.setType("map");
				 vm.setMediaid(list_dest_content.getPanoramas().get(i).getPanoramaid());
				 vm.setTitle("720°全景");
				 vm.setCover(list_dest_content.getPanoramas().get(i).getCover());
		         musicList.add(vm);
			 }
	        }
	}
	
	
	/**
	 * MenuRadioGroup 切换监听接口
	 * */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		AnimationSet _AnimationSet = new AnimationSet(true);
		Log.i("zj", "checkedid="+checkedId); 
		// Each branch resets the menu bar's scroll, prepares a 100 ms slide from the previous
		// indicator position to this button's dimension, switches the tab by tag, and shows or
		// hides the memory, comment and share bars for that tab.
		if (R.id.mRadioButton1 == checkedId) {
			lin_meun.scrollTo(0, 0);
			TranslateAnimation _TranslateAnimation = new TranslateAnimation(
					mCurrentCheckedRadioLeft,
					getResources().getDimension(R.dimen.rdo1), 0, 0);
			_AnimationSet.addAnimation(_TranslateAnimation);
			_AnimationSet.setFillBefore(false);
			_AnimationSet.setFillAfter(true);
			_AnimationSet.setDuration(100);
			tabHost.setCurrentTabByTag("详情");
			lin_liunian.setVisibility(View.GONE);
			lin_pinglun.setVisibility(View.VISIBLE);
			lin_fenxiang.setVisibility(View.VISIBLE);
		} 
		else if (R.id.mRadioButton2 == checkedId) {
			lin_meun.scrollTo(0, 0);
			TranslateAnimation _TranslateAnimation = new TranslateAnimation(
					mCurrentCheckedRadioLeft,
					getResources().getDimension(R.dimen.rdo2), 0, 0);
			_AnimationSet.addAnimation(_TranslateAnimation);
			_AnimationSet.setFillBefore(false);
			_AnimationSet.setFillAfter(true);
			_AnimationSet.setDuration(100);
			lin_liunian.setVisibility(View.INVISIBLE);
			lin_pinglun.setVisibility(View.GONE);
			lin_fenxiang.setVisibility(View.INVISIBLE);
			tabHost.setCurrentTabByTag("讲解点");

		} else if (R.id.mRadioButton3 == checkedId) {
			lin_meun.scrollTo(0, 0);
			TranslateAnimation _TranslateAnimation = new TranslateAnimation(
					mCurrentCheckedRadioLeft,
					getResources().getDimension(R.dimen.rdo3), 0, 0);
			_AnimationSet.addAnimation(_TranslateAnimation);
			_AnimationSet.setFillBefore(false);
			_AnimationSet.setFillAfter(true);
			_AnimationSet.setDuration(100);
			tabHost.setCurrentTabByTag("特色");

		}  
		 
		 else if (R.id.mRadioButton5 == checkedId) {
				lin_meun.scrollTo(0, 0);
				TranslateAnimation _TranslateAnimation = new TranslateAnimation(
						mCurrentCheckedRadioLeft,
						getResources().getDimension(R.dimen.rdo5), 0, 0);
				_AnimationSet.addAnimation(_TranslateAnimation);
				_AnimationSet.setFillBefore(false);
				_AnimationSet.setFillAfter(true);
				_AnimationSet.setDuration(100);
				lin_liunian.setVisibility(View.VISIBLE);
				lin_pinglun.setVisibility(View.GONE);
				lin_fenxiang.setVisibility(View.VISIBLE);
				// Scrolls the outer sticky scroll view so the menu bar reaches the top when the
				// memory tab opens.
				ScrollView.smoothScrollTo(0, lin_meun.getTop()); 
				tabHost.setCurrentTabByTag("留念");

			}
		// Recomputed after the switch so the next animation starts from the newly checked button.
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
		Log.i("zj", "getCurrentCheckedRadioLeft="+getCurrentCheckedRadioLeft());
		Log.i("zj", "getDimension="+getResources().getDimension(R.dimen.rdo2));
		// Scrolls the horizontal menu so the checked button sits one rdo2 offset from the left
		// edge; if rdo5 were 400px and rdo2 120px, the scroll target would be 280px.
		mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft
				- (int) getResources().getDimension(R.dimen.rdo2), 0);

	}
	/**
	 * Maps the checked button to its dimension resource; returns 0f when none of the four is
	 * checked.
	 */
	private float getCurrentCheckedRadioLeft() {
		if (mRadioButton1.isChecked()) {
			return getResources().getDimension(R.dimen.rdo1);
		} else if (mRadioButton2.isChecked()) {
			return getResources().getDimension(R.dimen.rdo2);
		} else if (mRadioButton3.isChecked()) {
			return getResources().getDimension(R.dimen.rdo3);
		} else if (mRadioButton5.isChecked()) {
			return getResources().getDimension(R.dimen.rdo5);
		}
		return 0f;
	}
	/**
	 * 执行监听
	 * */
	private void initListener() {
		mRadioGroup.setOnCheckedChangeListener(this);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results to the share SDK, which needs them to finish logins and shares
		// returning from the platform apps.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * 基本控件事件初始化
	 * */
	private void initController() {
		btn_fenxiang = (ImageButton) findViewById(R.id.btn_fenxiang);
		btn_fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// One content object is reused for all five platforms; setContentList pairs
            	// entries by position with setDisplayList. The link is built from share_url plus
            	// the destination id, and the image from the cover URL with a fixed suffix.
            	ShareContent shareContent = new ShareContent();
        		shareContent.mTitle = list_dest_content.getName();
        		shareContent.mTargetUrl = YWDAPI.share_url+"dest/"+list_dest_content.getDestid()+".html";
        		shareContent.mText = list_dest_content.getDesc();
        		shareContent.mMedia = new UMImage(LastScenicActivity.this,list_dest_content.getCover()+"@250w_250h.jpg");
        		 new ShareAction(LastScenicActivity.this).setDisplayList(
            			 SHARE_MEDIA.SINA,
            			 SHARE_MEDIA.QQ,
            			 SHARE_MEDIA.QZONE,
                         SHARE_MEDIA.WEIXIN,
                         SHARE_MEDIA.WEIXIN_CIRCLE
                 )
                 .setContentList(shareContent,
                		 shareContent,
                		 shareContent,
                		 shareContent,
                		 shareContent)
                 .setListenerList(umShareListener, umShareListener)
                 .open();
            }
        });
		tv_title = (TextView) findViewById(R.id.tv_title);
		img_cover = (ImageView) findViewById(R.id.img_cover);
		lin_liunian = (LinearLayout) findViewById(R.id.lin_liunian);
		lin_pinglun = (LinearLayout) findViewById(R.id.lin_pinglun);
		lin_fenxiang = (LinearLayout) findViewById(R.id.lin_fenxiang);
		tv_title.setText(list_dest_content.getName());
		ScrollView =  (StickyScrollView) findViewById(R.id.ScrollView);
		tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
       		// Opens the image pager at index 0 only when photo groups exist, storing them in
       		// SetContent first for the pager to read; otherwise it shows a short toast.
       		if(list_dest_content.getPhotogroups().size() > 0){
    			SetContent.setList_photo_group(list_dest_content.getPhotogroups()); 
    			Intent intent = new Intent(LastScenicActivity.this, ImagePagerActivity.class);
    			intent.putExtra("image_index", 0);
    	        startActivity(intent);
    		}else{
    			Toast.makeText(getApplicationContext(), "没有更多图片", Toast.LENGTH_SHORT).show();
    		}
            }
        });
		YWDImage.Create(this, list_dest_content.getCover(), 500, 0, 1, 50).into(img_cover);
		ImageButton btn_bottom_more = (ImageButton) findViewById(R.id.btn_bottom_more);
		btn_bottom_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
           	 	startActivity(new Intent(LastScenicActivity.this, CenterActivity.class));
            }
        });
		btn_photo = (ImageButton) findViewById(R.id.btn_photo);
		btn_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
           	 	startActivity(new Intent(LastScenicActivity.this, ZXingCaptureActivity.class));
            }
        });
		btn_pinglun = (ImageButton) findViewById(R.id.btn_pinglun);
		btn_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	// An access token longer than 5 characters counts as logged in; an empty token
            	// leads to the login prompt instead of the comment screen.
            	if(app.getAccess_token().length() > 5){
	            	Bundle setBundle = new Bundle();
	 	 			// The comment screen receives the destination id as a string together with the
	 	 			// type "dest".
	 	 			setBundle.putString("destid",""+list_dest_content.getDestid()); 
	 	 			setBundle.putString("type","dest");
	 				Intent intent = new Intent(LastScenicActivity.this,AddCommentActivity.class);
	 				intent.putExtras(setBundle);
	 				startActivity(intent);
            	}else{
            		// The negative button does nothing, so cancelling just closes the dialog.
            		AlertDialog.Builder alert = new AlertDialog.Builder(LastScenicActivity.this);  
            	    alert.setTitle("提醒");  
            	    alert.setMessage("请先登录,登录后才可操作");  
            	    alert.setPositiveButton("好", new DialogInterface.OnClickListener() {  
	                   @Override  
	                   public void onClick(DialogInterface dialog, int whichButton) {  
	                	   Intent intent = new Intent(LastScenicActivity.this, LoginActivity.class); 
	                	   startActivity(intent);
	                   }  
	               }).setNegativeButton("取消", new DialogInterface.OnClickListener() {  
	                   @Override  
	                   public void onClick(DialogInterface dialog, int whichButton) {  
	                   }  
	               }).create();   
	               alert.show();  
            	}
            }
        });
		btn_liunian = (ImageButton) findViewById(R.id.btn_liunian);
		btn_liunian.setOnClickListener(new View.OnClickListener() {
            @Override
			                public void onClick(View arg0) {
				// Same login check as the comment button; when it passes, the bundle this activity
				// was started with is passed on unchanged.
				if (app.getAccess_token().length() > 5) {
					Intent intent = new Intent(LastScenicActivity.this,
							AddMemoryActivity.class);
					intent.putExtras(getBundle);
					startActivity(intent);
				} else {
					AlertDialog.Builder alert = new AlertDialog.Builder(
							LastScenicActivity.this);
					alert.setTitle("提醒");
					alert.setMessage("请先登录,登录后才可操作");
					alert.setPositiveButton("好",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									Intent intent = new Intent(
											LastScenicActivity.this,
											LoginActivity.class);
									startActivity(intent);
								}
							})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
										}
									}).create();
					alert.show();
				}
			}
		});
		mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		mRadioButton1 = (RadioButton) findViewById(R.id.mRadioButton1);
		mRadioButton2 = (RadioButton) findViewById(R.id.mRadioButton2);
		mRadioButton3 = (RadioButton) findViewById(R.id.mRadioButton3);
		mRadioButton4 = (TextView) findViewById(R.id.mRadioButton4);
		mRadioButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	// The request dialog stays up across both chained requests and is hidden in
            	// onFailure or after the second request succeeds.
            	DialogFactory.showRequestDialog(LastScenicActivity.this);
            	// Starts the chain with a 5000 radius sent as a string; OnSuccess picks up the
            	// "dest_around" tag and issues the roads request.
            	YWDAPI.Get("/dest/around").setTag("dest_around").addParam("destid", list_dest_content.getDestid()).addParam("distance", "5000").setCallback(LastScenicActivity.this).execute();
            }
 });
		mRadioButton5 = (RadioButton) findViewById(R.id.mRadioButton5);
		//判断讲解点和特色是否为0,如果为0则隐藏相应的按钮
		int topic_count = list_dest_content.getTopic_stats().getChi()+list_dest_content.getTopic_stats().getWan()+list_dest_content.getTopic_stats().getGou()+list_dest_content.getTopic_stats().getKan();
		int guide_count = list_dest_content.getGuide_count();
		// menu_count starts at 5 and each empty section hides its button and decrements it, so it
		// ends at 3, 4 or 5.
		if(topic_count == 0){
			menu_count--;
			mRadioButton3.setVisibility(View.GONE);
		}
		if(guide_count == 0){
			menu_count--;
			mRadioButton2.setVisibility(View.GONE);
		}
		int screen_width = ScreenUtils.getScreenWidth(this);
		ViewGroup.LayoutParams params1 = mRadioButton1.getLayoutParams();
		ViewGroup.LayoutParams params4 = mRadioButton4.getLayoutParams();
		ViewGroup.LayoutParams params5 = mRadioButton5.getLayoutParams();
		// This is true only when both the guide and topic buttons are hidden. The remaining three
		// buttons then share the screen equally; for example, a 1080px screen gives 360px each.
		if(menu_count == 3){
			// The guide and topic buttons are GONE in this case, so they keep their layout widths.
			params1.width = screen_width/3;params4.width = screen_width/3;params5.width = screen_width/3;
			mRadioButton1.setLayoutParams(params1);mRadioButton4.setLayoutParams(params4);mRadioButton5.setLayoutParams(params5);
		}
		
		
		
		// Assigned last; onCheckedChanged uses it, which is safe because the listener is attached
		// afterwards in initListener.
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
	}
	public void initUI() {
		hListViewAudio = (HorizontalListView) findViewById(R.id.horizon_listview_audio);
		// With 1 to 4 items the strip shrinks to 90dp per item, for example 3 items give 270dp
		// converted to pixels; with 5 or more it keeps its layout width, and an empty list hides
		// it.
		if(musicList.size()>0){ 
			 if(musicList.size()<5){
				 LinearLayout.LayoutParams linearlayout = (LinearLayout.LayoutParams) hListViewAudio.getLayoutParams();
				 linearlayout.width = DensityUtils.dp2px(getApplicationContext(), musicList.size()*90);
				 hListViewAudio.setLayoutParams(linearlayout);
			 }
		}else{
			  hListViewAudio.setVisibility(View.GONE);
		}
	 
		hListViewAudioAdapter = new MusicAdapter(this, musicList);
		hListViewAudio.setAdapter(hListViewAudioAdapter);
		hListViewAudio.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				 
				// The type comes from getJson: "audio", "video", or "map" for anything else.
				String type = musicList.get(position).getType();
				if(type.equals("audio")){ 
					// natureBinder must already be connected; the strip can be tapped right after
					// onCreate, before onServiceConnected has run.
					boolean playing = natureBinder.isPlaying();
					// Tapping the item whose id is stored as the app's current track while playing
					// pauses it and clears the app-wide id and name; any other audio tap starts
					// that item.
					if(musicList.get(position).getMediaid() == app.getMusic_id()&playing){ 
						 natureBinder.pausePlay();
						 app.setMusic_id(-1L);
						 app.setMusic_name("");
						 btn_photo.setImageResource(R.drawable.btn_photo);
					}else{
						// Because audios are added to musicList first, an audio item's position
						// equals its index among the destination's audios.
						natureBinder.startPlay(position,musicList.get(position));
						app.setMusic_id(musicList.get(position).getMediaid());
						app.setMusic_name(musicList.get(position).getTitle());
						btn_photo.setImageResource(R.drawable.music_playing);
					}
					// Refreshes the strip after the current track in the application object
					// changed.
					hListViewAudioAdapter.notifyDataSetChanged(); 
				}
				else if(type.equals("video")){ 
					// Opening a video pauses any playing audio and clears the current track before
					// handing the path to an external viewer as video/mp4.
					if(natureBinder.isPlaying()){
						 natureBinder.pausePlay();
						 btn_photo.setImageResource(R.drawable.btn_photo);
					}
					app.setMusic_id(-1L);
					app.setMusic_name("");
					hListViewAudioAdapter.notifyDataSetChanged();
					Uri uri = Uri.parse(musicList.get(position).getPath());    
					Intent intent = new Intent(Intent.ACTION_VIEW); 
					Log.v("URI:::::::::", uri.toString());
					intent.setDataAndType(uri, "video/mp4");
					// NEW_TASK lets the viewer run as its own task.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);  
				}
				else { 
					// Map items exist only when panoramas is non-empty, so get(0) here always has
					// an element; the destination is re-stored in SetContent for AllMapActivity.
					SetContent.setMain_data(list_dest_content);
	        		Bundle setBundle = new Bundle();
	        		setBundle.putString("panoramaid",""+list_dest_content.getPanoramas().get(0).getPanoramaid());
					Intent intent = new Intent(LastScenicActivity.this,AllMapActivity.class);
					intent.putExtras(setBundle);
					startActivity(intent); 
				}
			}
		});
	}
	/**
	 * Shows a toast naming the platform for each share result, error or cancel.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		 @Override
		 public void onResult(SHARE_MEDIA platform) {
		  Toast.makeText(LastScenicActivity.this,platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
		 }
		 @Override
		 public void onError(SHARE_MEDIA platform, Throwable t) {
		  Toast.makeText(LastScenicActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
		 }

		 @Override
		 public void onCancel(SHARE_MEDIA platform) {
		  Toast.makeText(LastScenicActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
		 }
	};
	/**
	 * Shares only the fixed text to whichever platform the board reports.
	 */
	private ShareBoardlistener shareBoardlistener = new ShareBoardlistener()
    {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            new ShareAction(LastScenicActivity.this).setPlatform(share_media)
                    .setCallback(umShareListener)
                    .withText("多平台分享").share(); }
    };
    
	/**
	 * Lets onFailure show toasts through a Handler tied to the looper of the thread that built the
	 * activity: what 1 is the network message, 2 the data error, others are ignored.
	 */
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
              Toast.makeText(getApplicationContext(), "网络不给力!", Toast.LENGTH_SHORT).show();
            	break;
            case 2:
            	 Toast.makeText(getApplicationContext(), "数据错误!", Toast.LENGTH_SHORT).show();
              	break;
            default:
                break;
            }
        }
    };
	
    /** 
     * 根据count实现连续闪动5个图片 
     *   
     * @param count  
     */  
    private void setImageViewSrc(int count)  {  
        // Cycles five frames by count modulo 5, for example count 7 gives 2 and shows play3; a
        // negative count gives a negative remainder and leaves the image unchanged.
        int myCount = count % 5;  
        switch (myCount) {  
        case 0:  
        	btn_photo.setImageResource(R.drawable.play1); 
            break;  
        case 1:  
        	btn_photo.setImageResource(R.drawable.play2); 
            break;  
        case 2:  
        	btn_photo.setImageResource(R.drawable.play3); 
            break;  
        case 3:  
        	btn_photo.setImageResource(R.drawable.play4); 
            break;  
        case 4:  
           	btn_photo.setImageResource(R.drawable.play5); 
            break; 
        default:  
            break;  
        }  
    }  
    /** 
     * 停止计时器 
     */  
    private void stopTimer() {  
        // Each reference is nulled after cancelling, so a second call does nothing.
        if (timerTask != null) {  
            timerTask.cancel();  
            timerTask = null;  
        }  
        if (timer != null) {  
            timer.cancel();  
            timer = null;  
        }  
    }
     

    
	@Override
	public void onResume() {
		super.onResume();
		// Paired with unregisterReceiver in onPause; a second register without that pairing would
		// leak a receiver.
		registerReceiver();
		// On the first resume the binder is usually still null because binding is asynchronous;
		// onServiceConnected then sets the icon itself.
		if(natureBinder != null){
			if (natureBinder.isPlaying()) {
				btn_photo.setImageResource(R.drawable.music_playing);
			} else {
				btn_photo.setImageResource(R.drawable.btn_photo);
			}
			natureBinder.notifyActivity();
			// Refreshes the strip in case the current track changed while this screen was hidden.
			hListViewAudioAdapter.notifyDataSetChanged(); 
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		unregisterReceiver(progressReceiver);
	}

	@Override
	public void onDestroy() { 
		super.onDestroy(); 
		// Unbinds only once a connection was delivered.
		if(natureBinder != null)
        unbindService(serviceConnection);
	}
	@Override
	protected void onStart() { 
		super.onStart();    
		// Resets the application's exit flag each time this screen becomes visible.
		app.setExit(false);
	}
	@Override
	public void onFailure(String ErrorCode, int HttpCode, YWDAPI.Request request) {
		 // Any failing request in the nearby chain lands here: it posts the network toast and
		 // hides the request dialog.
		 handler.sendMessage(handler.obtainMessage(1)); 
		DialogFactory.hideRequestDialog();
	}
	@Override
	public void OnSuccess(JsonObject json, YWDAPI.Request request) {
		// Dispatches on the request tag: the around result is stored in SetContent and triggers
		// the roads request, and the roads result opens the overlay map.
		if(request.getTag() == "dest_around"){
			List<YWDBeanChild> list_around_dest = JSONUtils.set_main(json.toString()).getDests(); //将返回的Json数据转换为实体
			SetContent.setList_around_dest(list_around_dest);
		    YWDAPI.Get("dest/roads").setTag("get_dest_roads").addParam("destid", list_dest_content.getDestid()).setCallback(LastScenicActivity.this).execute();
		}else if(request.getTag() == "get_dest_roads"){
			List<YWDBeanRoad> list_roads = JSONUtils.set_main(json.toString()).getRoads(); //将返回的Json数据转换为实体
			SetContent.setRoads(list_roads);
	        Intent intent = new Intent(this,OverlayAroundDestActivity.class);
	        // Sums the four surrounding topic statistics, the same way topic_count is built for
	        // the tab menu.
	        int around_all = list_dest_content.getAround_topic_stats().getChi()+list_dest_content.getAround_topic_stats().getWan()+list_dest_content.getAround_topic_stats().getGou()+list_dest_content.getAround_topic_stats().getKan();
	        intent.putExtra("dest_id", ""+list_dest_content.getDestid());
			Bundle setBundle = new Bundle();
			setBundle.putInt("around_all", around_all);
			setBundle.putString("DestName", list_dest_content.getName());
			// The coordinate and range values are sent as their toString text, so the receiving
			// activity must parse that form.
			setBundle.putString("Baidu_lnglat",list_dest_content.getBaidu_lnglat().toString());
			setBundle.putString("Cover",list_dest_content.getCover());
			setBundle.putString("Baidu_range",list_dest_content.getBaidu_range().toString());
			intent.putExtras(setBundle);
	        startActivity(intent);  
	        DialogFactory.hideRequestDialog();
		}
	
	}
}
