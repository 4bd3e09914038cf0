/*
 * Shows a swipeable pager of memory photos with a header (user, avatar, description, place, time,
 * like count, like button) that follows the current page. onCreate reads the type and start index
 * from the intent, takes the memory list from SetContent when the type is 1, builds one image URL
 * per memory for ImagePagerAdapter, and fills the header for the start page. onPageSelected
 * refills the header on each page change. The like click and onPageSelected share likedStates and
 * likeCounts, so a like changed here is shown again when the user pages away and back.
 */
package com.telbevex.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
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
import com.quanotec.bean.YWDBeanMemorys;
import com.quanotec.util.CircularImage;
import com.quanotec.util.DensityUtils;
import com.quanotec.util.PhoneInfo;
import com.quanotec.util.SetContent;
import com.quanotec.util.YWDAPI;
import com.quanotec.util.YWDImage;

import java.util.ArrayList;
import java.util.List;

public class MemorysDetailsActivity extends FragmentActivity implements YWDAPI.RequestCallback {
	public static final String EXTRA_IMAGE_INDEX = "image_index";
	public static final String EXTRA_IMAGE_TYPE = "type";
	private static final String STATE_POSITION = "STATE_POSITION";
	private TextView tv_user_name;
	private TextView tv_time;
	private TextView tv_like_count;
	private TextView tv_desc;
	private TextView tv_dest_name;

	/**
	 * Index of the page whose data the header shows; it is also the key under which like changes
	 * are stored.
	 */
	private int pagerPosition;
	private HackyViewPager mPager;
	private CircularImage im_avatar;
	private ImageButton btn_like;
	private Button btn_fenxiang;

	/**
	 * Count and liked state of the shown page; the like click steps the count by one from this
	 * value.
	 */
	private int like_count;
	private int type;
	private PhoneInfo phoneInfo;
	private boolean liked;
	/**
	 * Starts empty and is replaced by SetContent's list only when the type extra is 1; entry i
	 * matches pager page i.
	 */
	private List<YWDBeanMemorys> list_more_memorys = new ArrayList<YWDBeanMemorys>();
	/**
	 * Id sent with like and unlike requests; reset on every page change so a request names the
	 * shown memory.
	 */
	private String memoryid = "";
	/**
	 * Keyed by page position; a missing key means the list entry's own isLiked value still
	 * applies.
	 */
	private SparseBooleanArray likedStates = new SparseBooleanArray();
	/**
	 * Keyed by page position; a missing key means the list entry's own like_count still applies.
	 */
	private SparseIntArray likeCounts = new SparseIntArray();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_memorys_detail);

		phoneInfo = new PhoneInfo(this);

		ImageButton btn_back = (ImageButton) this.findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MemorysDetailsActivity.this.finish();
			}
		});
		// 设置item postion
		type = getIntent().getIntExtra(EXTRA_IMAGE_TYPE, 0);
		// Defaults to the first page when the extra is absent.
		pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		// A restored position overrides the index extra.
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}
		ArrayList<String> urls = new ArrayList<String>();
		if (type == 1) {
			list_more_memorys = SetContent.getList_more_memorys();
		}
		// URLs are added in list order, so adapter position i loads the picture of memory i.
		for (int i = 0; i < list_more_memorys.size(); i++) {
			urls.add(list_more_memorys.get(i).getPic() + "@500w.jpg");
		}

		// Prefixing "" turns the id into the String the request parameters take.
		memoryid = "" + list_more_memorys.get(pagerPosition).getMemoryid();

		im_avatar = (CircularImage) this.findViewById(R.id.im_avatar);
		btn_like = (ImageButton) this.findViewById(R.id.btn_like);
		btn_fenxiang = (Button) this.findViewById(R.id.btn_fenxiang);
		tv_time = (TextView) this.findViewById(R.id.tv_time);
		tv_like_count = (TextView) this.findViewById(R.id.tv_like_count);
		tv_dest_name = (TextView) this.findViewById(R.id.tv_dest_name);
		tv_desc = (TextView) this.findViewById(R.id.tv_desc);
		tv_user_name = (TextView) this.findViewById(R.id.tv_user_name);

		mPager = (HackyViewPager) MemorysDetailsActivity.this.findViewById(R.id.pager);
		ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
		mPager.setAdapter(mAdapter);
		getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());

		// 初始化当前显示数据
		YWDImage.Create(this, list_more_memorys.get(pagerPosition).getUser().getAvatar(), 0, 0,
				1, 50).into(im_avatar);

		// 判断此照片是否被赞过
		liked = list_more_memorys.get(pagerPosition).isLiked();
		if (liked) {
			btn_like.setImageResource(R.drawable.icon_like);
		} else {
			btn_like.setImageResource(R.drawable.icon_unlike);
		}

		// The place label is only set when a dest exists here; when paging it is cleared for a
		// memory without one.
		if (list_more_memorys.get(pagerPosition).getDest() != null) {
			tv_dest_name.setText(list_more_memorys.get(pagerPosition).getDest().getName());
		}

		tv_user_name.setText(list_more_memorys.get(pagerPosition).getUser().getName());
		tv_desc.setText(list_more_memorys.get(pagerPosition).getDesc());

		// The starting count comes from the list entry; no override can exist yet at open.
		like_count = Integer.valueOf(list_more_memorys.get(pagerPosition).getLike_count());
		tv_like_count.setText("" + like_count);
		// created_on is turned into a string and formatted by DensityUtils.getStrTime.
		tv_time.setText(DensityUtils.getStrTime("" + list_more_memorys.get(pagerPosition).getCreated_on()));

		btn_fenxiang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		btn_like.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The like state and count change on screen before the request is sent. OnSuccess
				// and onFailure do nothing, so a failed request leaves the screen out of step with
				// the server, and the list entry's isLiked is never updated; the changed state is
				// kept per page in this activity.
				if (liked) {
					liked = false;
					btn_like.setImageResource(R.drawable.icon_unlike);
					// Example: a liked page showing 5 becomes unliked with 4, and 4 is stored
					// under this page so onPageSelected shows 4 again later.
					like_count = like_count - 1;
					tv_like_count.setText("" + like_count);
					likedStates.put(pagerPosition, liked);
					likeCounts.put(pagerPosition, like_count);
					YWDAPI.Post("memory/unlike").setTag("memory_unlike").addParam("memoryid", memoryid)
							.addParam("deviceid", phoneInfo.getPhoneInfoDeviceId())
							.setCallback(MemorysDetailsActivity.this).execute();
				} else {
					btn_like.setImageResource(R.drawable.icon_like);
					like_count = like_count + 1;
					tv_like_count.setText("" + like_count);
					liked = true;
					likedStates.put(pagerPosition, liked);
					likeCounts.put(pagerPosition, like_count);
					YWDAPI.Post("memory/like").setTag("memory_like").addParam("memoryid", memoryid)
							.addParam("deviceid", phoneInfo.getPhoneInfoDeviceId())
							.setCallback(MemorysDetailsActivity.this).execute();
				}
			}
		});
		// Each page change replaces every header field, so none keeps text from the previous
		// memory.
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(final int position) {
				// Must change before any later like click, since that click stores its result
				// under pagerPosition.
				pagerPosition = position;
				getString(R.string.viewpager_indicator, position + 1, mPager.getAdapter().getCount());

				// 转换当前显示数据
				tv_user_name.setText(list_more_memorys.get(position).getUser().getName());

				// Example: if page 2 went from 7 to 8 by a click, the stored 8 is returned; an
				// untouched page gets its list value.
				like_count = likeCounts.get(position, Integer.valueOf(list_more_memorys.get(position).getLike_count()));
				tv_like_count.setText("" + like_count);

				tv_desc.setText(list_more_memorys.get(position).getDesc());
				tv_time.setText(DensityUtils.getStrTime("" + list_more_memorys.get(position).getCreated_on()));

				YWDImage.Create(MemorysDetailsActivity.this, list_more_memorys.get(position).getUser().getAvatar(), 0,
						0, 1, 50).into(im_avatar);

				memoryid = "" + list_more_memorys.get(position).getMemoryid();

				// Same rule as the count: a stored click result wins over the list entry's
				// isLiked.
				liked = likedStates.get(position, list_more_memorys.get(position).isLiked());
				if (liked) {
					btn_like.setImageResource(R.drawable.icon_like);
				} else {
					btn_like.setImageResource(R.drawable.icon_unlike);
				}
				if (list_more_memorys.get(position).getDest() != null) {
					tv_dest_name.setText(list_more_memorys.get(position).getDest().getName());
				} else {
					tv_dest_name.setText("");
				}

			}
		});

		// Moves the pager to the start page; the header was already filled for it above, so a
		// refill by onPageSelected shows the same data.
		mPager.setCurrentItem(pagerPosition);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The current page is saved so onCreate can reopen at it after the activity is recreated.
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
	}

	/**
	 * Creates one ImageDetailFragment per URL; FragmentStatePagerAdapter builds the fragments as
	 * pages are needed and keeps their saved state.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		public ArrayList<String> fileList;

		public ImagePagerAdapter(FragmentManager fm, ArrayList<String> fileList) {
			super(fm);
			this.fileList = fileList;
		}

		@Override
		public int getCount() {
			// A null list gives an empty pager instead of an exception.
			return fileList == null ? 0 : fileList.size();
		}

		@Override
		public Fragment getItem(int position) {
			String url = fileList.get(position);
			return ImageDetailFragment.newInstance(url);
		}

	}

	/**
	 * Codes 1 and 2 show short error toasts; codes 3 and 4 set the like icon and step the count up
	 * or down by one.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(getApplicationContext(), "网络不给力!", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "数据错误!", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				btn_like.setImageResource(R.drawable.icon_like);
				like_count = like_count + 1;
				tv_like_count.setText("" + like_count);
				break;
			case 4:
				btn_like.setImageResource(R.drawable.icon_unlike);
				like_count = like_count - 1;
				tv_like_count.setText("" + like_count);
				break;
			}

		};
	};

	@Override
	public void onFailure(String ErrorCode, int HttpCode, YWDAPI.Request request) {
	}

	@Override
	public void OnSuccess(JsonObject json, YWDAPI.Request request) {

	}

}
