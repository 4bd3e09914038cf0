/*
 * Shows a swipeable pager of memory photos with a header that follows the current page; the
 * memories come from the intent as a serialized list of maps read by string keys. The like button
 * flips liked between "true" and "false", shows a request dialog and posts like or unlike, but the
 * icon and count change only when OnSuccess passes a code to the handler. The handler then writes
 * the new liked and like_count into the current page's map, so onPageSelected, which rereads that
 * map, shows the confirmed state after paging away and back. onFailure and handler code 1 both
 * restore liked from the map.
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

public class MoreMemorysCheckActivity extends FragmentActivity implements YWDAPI.RequestCallback {
	public static final String EXTRA_IMAGE_URLS = "image_urls";
	public static final String EXTRA_IMAGE_INDEX = "image_index";
	private static final String STATE_POSITION = "STATE_POSITION";
	private TextView tv_user_name;
	private TextView tv_time;
	private TextView tv_like_count;
	private TextView tv_desc;
	private TextView tv_dest_name;

	private int pagerPosition;
	private HackyViewPager mPager;
	private CircularImage im_avatar;
	private ImageButton btn_like;
	private Button btn_fenxiang;

	private int like_count;
	private PhoneInfo phoneInfo;

	/**
	 * Each map holds one memory's fields as Objects read through toString; a missing key makes
	 * that call throw NullPointerException.
	 */
	private ArrayList<HashMap<String, Object>> list_more_memorys = new ArrayList<HashMap<String, Object>>();

	private String memoryid = "";

	/**
	 * Kept as the text "true" or "false" and tested with equals; it may run ahead of the map until
	 * a reply arrives.
	 */
	private String liked = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_more_memorys_check);

		phoneInfo = new PhoneInfo(this);

		ImageButton btn_back = (ImageButton) this.findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MoreMemorysCheckActivity.this.finish();
			}
		});
		// 设置item postion
		pagerPosition = savedInstanceState != null ? savedInstanceState.getInt(STATE_POSITION) : getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		ArrayList<String> urls = new ArrayList<String>();
		// The extra must hold an ArrayList of HashMaps or the cast fails; its order gives the page
		// order.
		list_more_memorys = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra(EXTRA_IMAGE_URLS);
		for (int i = 0; i < list_more_memorys.size(); i++) {
			// Entry i becomes adapter position i, so page and map indexes stay equal.
			urls.add(list_more_memorys.get(i).get("pic").toString() + "@500w.jpg");
		}

		memoryid = list_more_memorys.get(pagerPosition).get("memoryid").toString();
		
		
		
		im_avatar = (CircularImage) this.findViewById(R.id.im_avatar);
		btn_like = (ImageButton) this.findViewById(R.id.btn_like);
		btn_fenxiang = (Button) this.findViewById(R.id.btn_fenxiang);
		tv_time = (TextView) this.findViewById(R.id.tv_time);
		tv_like_count = (TextView) this.findViewById(R.id.tv_like_count);
		tv_dest_name = (TextView) this.findViewById(R.id.tv_dest_name);
		tv_desc = (TextView) this.findViewById(R.id.tv_desc);
		tv_user_name = (TextView) this.findViewById(R.id.tv_user_name);

		mPager = (HackyViewPager) MoreMemorysCheckActivity.this.findViewById(R.id.pager);
		ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
		mPager.setAdapter(mAdapter);
		getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());

		// 初始化当前显示数据
		YWDImage.Create(this, list_more_memorys.get(pagerPosition).get("avatar").toString(), 0, 0,
				1, 50).into(im_avatar);

		// 判断此照片是否被赞过
		liked = list_more_memorys.get(pagerPosition).get("liked").toString();
		if (liked.equals("true")) {
			btn_like.setImageResource(R.drawable.icon_like);
		} else {
			btn_like.setImageResource(R.drawable.icon_unlike);
		}

		tv_user_name.setText(list_more_memorys.get(pagerPosition).get("user_name").toString());
		tv_desc.setText(list_more_memorys.get(pagerPosition).get("desc").toString());
		// dest_name is set at open and again in onPageSelected.
		tv_dest_name.setText(list_more_memorys.get(pagerPosition).get("dest_name").toString());
		// The count is parsed from the map value's text; example: "12" gives 12.
		like_count = Integer.valueOf(list_more_memorys.get(pagerPosition).get("like_count").toString());
		tv_like_count.setText(""+like_count);
		tv_time.setText(DensityUtils.getStrTime(list_more_memorys.get(pagerPosition).get("created_on").toString()));

		btn_fenxiang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		btn_like.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only liked flips here; icon and count wait for the reply, and a second click
				// before it arrives sends the opposite request.
				if (liked.equals("true")) {
					liked = "false";
					DialogFactory.showRequestDialog(MoreMemorysCheckActivity.this);
					YWDAPI.Post("memory/unlike").setTag("memory_unlike").addParam("memoryid", memoryid)
							.addParam("deviceid", phoneInfo.getPhoneInfoDeviceId())
							.setCallback(MoreMemorysCheckActivity.this).execute();
				} else {
					liked = "true";
					DialogFactory.showRequestDialog(MoreMemorysCheckActivity.this);
					YWDAPI.Post("memory/like").setTag("memory_like").addParam("memoryid", memoryid)
							.addParam("deviceid", phoneInfo.getPhoneInfoDeviceId())
							.setCallback(MoreMemorysCheckActivity.this).execute();
				}
			}
		});
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(final int position) {
				getString(R.string.viewpager_indicator, position + 1, mPager.getAdapter().getCount());

				// 转换当前显示数据
				tv_user_name.setText(list_more_memorys.get(position).get("user_name").toString());
				
				// After a confirmed like or unlike the handler stored the new count in this map,
				// so it is read back here.
				like_count = Integer.valueOf(list_more_memorys.get(position).get("like_count").toString());
				tv_like_count.setText(""+like_count);
				
				tv_desc.setText(list_more_memorys.get(position).get("desc").toString());
				tv_dest_name.setText(list_more_memorys.get(position).get("dest_name").toString());
				tv_time.setText(DensityUtils.getStrTime(list_more_memorys.get(position).get("created_on").toString()));

				YWDImage.Create(MoreMemorysCheckActivity.this, list_more_memorys.get(position).get("avatar").toString(), 0, 0,
						1, 50).into(im_avatar);

				memoryid = list_more_memorys.get(position).get("memoryid").toString();
				// Rereading the map discards a flip whose reply has not come yet, so the button
				// shows the last confirmed state.
				liked = list_more_memorys.get(position).get("liked").toString();
				if (liked.equals("true")) {
					btn_like.setImageResource(R.drawable.icon_like);
				} else {
					btn_like.setImageResource(R.drawable.icon_unlike);
				}

			}
		});

		if (savedInstanceState != null) {
			// The restored position was already used above for memoryid and the header, and is
			// applied to the pager here.
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}

		mPager.setCurrentItem(pagerPosition);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The current page is saved so onCreate can reopen at it after recreation.
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
	}

	/**
	 * Creates one ImageDetailFragment per URL as pages are needed; a null list gives zero pages.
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
	 * OnSuccess posts codes here so view changes run on the thread this Handler was created on,
	 * the activity's main thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Code 1 undoes the click's flip by restoring liked from the map, then shows the
				// network toast.
				liked = list_more_memorys.get(mPager.getCurrentItem()).get("liked").toString();
				Toast.makeText(getApplicationContext(), "网络不给力!", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "数据错误!", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				btn_like.setImageResource(R.drawable.icon_like);
				like_count = like_count + 1;
				list_more_memorys.get(mPager.getCurrentItem()).put("liked", "true");
				// Stores the count as an Integer; later reads call toString first, so the next
				// visit parses the same digits, e.g. 12 becomes 13 and is read back as "13".
				list_more_memorys.get(mPager.getCurrentItem()).put("like_count", like_count);
				tv_like_count.setText(""+like_count);
				break;
			case 4:
				btn_like.setImageResource(R.drawable.icon_unlike);
				like_count = like_count - 1;
				// Writing "false" keeps the map's text form, matching the equals("true") tests.
				list_more_memorys.get(mPager.getCurrentItem()).put("liked", "false");
				list_more_memorys.get(mPager.getCurrentItem()).put("like_count", like_count);
				tv_like_count.setText(""+like_count);
				break;
			}

		};
	};

	@Override
	public void onFailure(String ErrorCode, int HttpCode, YWDAPI.Request request) {
		// Restores liked from the map of the page now shown, so the failed click leaves no change.
		liked = list_more_memorys.get(mPager.getCurrentItem()).get("liked").toString();
		DialogFactory.hideRequestDialog();
	}

	@Override
	public void OnSuccess(JsonObject json, YWDAPI.Request request) {
		// The tag set when the request was built tells which of the two requests this reply
		// answers.
		if (request.getTag() == "memory_like") {
			// A like only counts as done when the reply's like_count is exactly 1, and an unlike
			// only when it is 0. Any other value shows the network toast and restores liked.
			if (json.get("like_count").getAsInt() == 1) {
				// Example: a like reply with like_count 1 sends code 3, which raises the shown
				// count by one; any other value sends code 1.
				handler.sendMessage(handler.obtainMessage(3));
			} else {
				handler.sendMessage(handler.obtainMessage(1));
			}
		} else if (request.getTag() == "memory_unlike") {
			if (json.get("like_count").getAsInt() == 0) {
				handler.sendMessage(handler.obtainMessage(4));
			} else {
				handler.sendMessage(handler.obtainMessage(1));
			}
		}
		// The dialog is hidden here for replies; onFailure hides it and restores liked.
		DialogFactory.hideRequestDialog();
	}

}
