/*
 * Pages through photos of shared memories passed in as a list of maps, and shows the current
 * item's author, text, date, avatar and like state beside it. The start index comes from saved
 * state or EXTRA_IMAGE_INDEX, and each page change reloads the labels, memoryid and liked from the
 * list entry at that index. The like button sends like or unlike for the current memoryid.
 * OnSuccess checks the returned like_count and posts to a Handler. On success the Handler updates
 * the icon, the count and the list entry; on failure it resets liked from the list.
 */
package com.telbevex.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.quanotec.util.CircularImage;
import com.quanotec.util.DensityUtils;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.PhoneInfo;
import com.quanotec.util.YWDAPI;
import com.quanotec.util.YWDImage;

import java.util.ArrayList;
import java.util.HashMap;

public class MemorysDetailActivity extends FragmentActivity implements YWDAPI.RequestCallback{

	/**
	 * The same key is read as a list of maps, not of plain URLs.
	 */
	public static final String EXTRA_IMAGE_URLS = "image_urls";
	public static final String EXTRA_IMAGE_INDEX = "image_index";

	private static final String STATE_POSITION = "STATE_POSITION";
	private HackyViewPager mPager;
	private int pagerPosition;
	private TextView  tv_time,tv_user_name,tv_like_count,tv_desc,tv_dest_name;
	private ImageButton btn_like;
	private Button btn_fenxiang;
	private CircularImage im_avatar;
	/**
	 * Like count of the shown memory. It is loaded from the list entry, changed by one on each
	 * confirmed like or unlike, and written back to the entry.
	 */
	private int like_count;
	/**
	 * Every map must hold pic, memoryid, avatar, liked, user_name, desc, dest_name, like_count and
	 * created_on. Each value is read with toString, so a missing key throws NullPointerException.
	 */
	private ArrayList<HashMap<String, Object>> list_more_memorys = new ArrayList<HashMap<String, Object>>();

	/**
	 * memoryid and liked always describe the entry at the current page, and the like requests are
	 * built from them.
	 */
	private String memoryid = "";
	private String liked = "";
	
	private PhoneInfo phoneInfo;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_memorys_detail);
		
		phoneInfo = new PhoneInfo(MemorysDetailActivity.this);
		ImageButton btn_back = (ImageButton)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		// A saved position takes precedence over the intent index, which defaults to 0.
		pagerPosition = savedInstanceState != null ? savedInstanceState.getInt(STATE_POSITION) : getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		ArrayList<String> urls = new ArrayList<String>();
		// The extra must be present, and pagerPosition must lie inside the list, or the lookups
		// below throw.
		list_more_memorys = (ArrayList<HashMap<String, Object>>)getIntent().getSerializableExtra("image_urls");
		for (int i = 0; i < list_more_memorys.size(); i++) {
			urls.add(list_more_memorys.get(i).get("pic").toString() + "@500w.jpg");
		}
		memoryid = list_more_memorys.get(pagerPosition).get("memoryid").toString();
		
		im_avatar = (CircularImage)findViewById(R.id.im_avatar);
		btn_like = (ImageButton) findViewById(R.id.btn_like);
		btn_fenxiang = (Button) findViewById(R.id.btn_fenxiang);
		
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_like_count = (TextView) findViewById(R.id.tv_like_count);
		tv_dest_name = (TextView) findViewById(R.id.tv_dest_name);
		tv_desc = (TextView) findViewById(R.id.tv_desc);
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		
		mPager = (HackyViewPager) findViewById(R.id.pager);

		ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
		mPager.setAdapter(mAdapter);

		getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
		
		// 加载头像
		
		YWDImage.Create(MemorysDetailActivity.this, list_more_memorys.get(pagerPosition).get("avatar").toString(), 0, 0, 1, 50).into(im_avatar);
		
		liked = list_more_memorys.get(pagerPosition).get("liked").toString();
		
		// Any value other than "true" shows the unliked icon. Reading it through toString works
		// whether the entry holds a String or a Boolean.
		if(liked.equals("true")){
			btn_like.setImageResource(R.drawable.icon_like);
		}else{
			btn_like.setImageResource(R.drawable.icon_unlike);
		}
		
		tv_user_name.setText(list_more_memorys.get(pagerPosition).get("user_name").toString());
		tv_desc.setText(list_more_memorys.get(pagerPosition).get("desc").toString());
		tv_dest_name.setText(list_more_memorys.get(pagerPosition).get("dest_name").toString());
	 	
		// Parsing toString also accepts the Integer that the Handler writes back into the entry
		// after a like.
		like_count = Integer.valueOf(list_more_memorys.get(pagerPosition).get("like_count").toString());
		tv_like_count.setText(like_count+"");
		
		

		tv_time.setText(DensityUtils.getStrTime(list_more_memorys.get(pagerPosition).get("created_on").toString()));
		
		btn_fenxiang.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
			}
		});
		
		
		btn_like.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// liked is flipped before the request completes, but the icon and count change
				// only on success. After a failure, the flag is restored from the list.
				if(liked.equals("true")){
					liked = "false";
					DialogFactory.showRequestDialog(MemorysDetailActivity.this);
					YWDAPI.Post("memory/unlike")
					.setTag("memory_unlike")
					.addParam("memoryid", memoryid)
					.addParam("deviceid", phoneInfo.getPhoneInfoDeviceId())
					.setCallback(MemorysDetailActivity.this)
					.execute();
				}else{
					liked = "true";
					DialogFactory.showRequestDialog(MemorysDetailActivity.this);
					YWDAPI.Post("memory/like")
					.setTag("memory_like")
					.addParam("memoryid", memoryid)
					.addParam("deviceid", phoneInfo.getPhoneInfoDeviceId())
					.setCallback(MemorysDetailActivity.this)
					.execute();
				}
			}
		});

		// Every field is refreshed from the list at the new index, so like changes the Handler
		// wrote into the list reappear when paging back.
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {

				getString(R.string.viewpager_indicator, arg0+1, mPager.getAdapter().getCount());
				tv_dest_name.setText(list_more_memorys.get(arg0).get("dest_name").toString());
				tv_user_name.setText(list_more_memorys.get(arg0).get("user_name").toString());
				like_count = Integer.valueOf(list_more_memorys.get(arg0).get("like_count").toString());
				tv_like_count.setText(like_count+"");
				tv_desc.setText(list_more_memorys.get(arg0).get("desc").toString());
				
				tv_time.setText(DensityUtils.getStrTime(list_more_memorys.get(arg0).get("created_on").toString()));
				
				YWDImage.Create(MemorysDetailActivity.this, list_more_memorys.get(arg0).get("avatar").toString(), 0, 0, 1, 50).into(im_avatar);
				memoryid = list_more_memorys.get(arg0).get("memoryid").toString();
				liked = list_more_memorys.get(arg0).get("liked").toString();
				
				if(liked.equals("true")){
					btn_like.setImageResource(R.drawable.icon_like);
				}else{
					btn_like.setImageResource(R.drawable.icon_unlike);
				}
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

		});

		// The restored position was already used above for memoryid and the labels, and is applied
		// to the pager here.
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}

		// The labels were already filled for pagerPosition above, so they are correct even if
		// moving to this item fires no onPageSelected.
		mPager.setCurrentItem(pagerPosition);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only the pager index is saved. The list itself is read again from the intent on
		// recreation.
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
	}

	/**
	 * FragmentStatePagerAdapter keeps only saved state for off-screen pages and builds each
	 * fragment from its URL. A null list gives zero pages.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		public ArrayList<String> fileList;

		public ImagePagerAdapter(FragmentManager fm, ArrayList<String> fileList) {
			super(fm);
			this.fileList = fileList;
		}

		@Override
		public int getCount() {
			return fileList == null ? 0 : fileList.size();
		}

		@Override
		public Fragment getItem(int position) {
			String url = fileList.get(position);
			return ImageDetailFragment.newInstance(url);
		}

	}
	/**
	 * Codes: 1 means failure, 2 means bad data, 3 means the like was confirmed and 4 means the
	 * unlike was confirmed. All UI changes run on the main thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: 
				Toast.makeText(getApplicationContext(), "网络不给力!" ,Toast.LENGTH_SHORT).show();
				// Undoes the flip made in the click handler by reloading the flag from the
				// unchanged list entry.
				liked = list_more_memorys.get(mPager.getCurrentItem()).get("liked").toString();
				break;
			case 2: 
				Toast.makeText(getApplicationContext(), "数据错误!" ,Toast.LENGTH_SHORT).show();
				break;
			case 3: 
				btn_like.setImageResource(R.drawable.icon_like);
				// Example: a count of 5 becomes 6, and the entry gets liked "true" and like_count
				// 6, so returning to this page shows the new state.
				like_count+=1;
				list_more_memorys.get(mPager.getCurrentItem()).put("liked", "true");
				list_more_memorys.get(mPager.getCurrentItem()).put("like_count", like_count);
				tv_like_count.setText(like_count+"");
				break;
			case 4: 
				btn_like.setImageResource(R.drawable.icon_unlike);
				like_count-=1;
				list_more_memorys.get(mPager.getCurrentItem()).put("liked", "false");
				list_more_memorys.get(mPager.getCurrentItem()).put("like_count", like_count);
				tv_like_count.setText(like_count+"");
				break;
			 
			default:
				break;
			}
		}
		
	};
	@Override
	public void onFailure(String ErrorCode, int HttpCode, YWDAPI.Request request) {
		handler.sendMessage(handler.obtainMessage(1));
		DialogFactory.hideRequestDialog();
	}
	@Override
	public void OnSuccess(JsonObject json, YWDAPI.Request request) {
		// A like counts as done only when the reply's like_count is 1, and an unlike only when it
		// is 0. Any other value takes the failure path, message 1.
		if (request.getTag() == "memory_like") {
			// 点赞成功
			if (json.get("like_count").getAsInt() == 1) {
				handler.sendMessage(handler.obtainMessage(3));
			}else {
				handler.sendMessage(handler.obtainMessage(1));
			}
		}else if (request.getTag() == "memory_unlike") {
			// 取消点赞成功
			if (json.get("like_count").getAsInt() == 0) {
				handler.sendMessage(handler.obtainMessage(4));
			}else {
				handler.sendMessage(handler.obtainMessage(1));
			}
		}
		// Hidden for every reply, whatever its tag.
		DialogFactory.hideRequestDialog();
	}

}
