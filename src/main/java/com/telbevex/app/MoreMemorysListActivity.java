/*
 * Shows a pull-to-refresh, load-more staggered list of memory photos for one destination, whose
 * "destid" and "name" come from the launching intent's extras. A refresh or load-more starts a
 * ContentTask. The task fetches 20 records at offset `start` and appends them as raw maps to
 * list_more_memorys. It then turns the newly appended maps into MoreMemorys items, which
 * onPostExecute puts into StaggeredAdapter: type 1 replaces the list and type 2 appends to it. A
 * new task starts only when the current one is not RUNNING. Tapping an item opens
 * MemorysDetailActivity with the whole map list and the tapped index.
 */
package com.telbevex.app;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.Toast;

import com.dodowaterfall.widget.ScaleImageView;
import com.example.android.bitmapfun.util.ImageFetcher;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.quanotec.bean.MoreMemorys;
import com.quanotec.util.Upload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreMemorysListActivity extends FragmentActivity implements
		XListView.IXListViewListener {

	private YWDApplication app;
	private ImageFetcher mImageFetcher;
	/**
	 * Intent extras from the launcher; the background task reads "destid" for the request and
	 * "name" for each record's dest_name.
	 */
	private Bundle getBundle;

	/**
	 * pull to refresh view
	 */
	private XListView mAdapterView = null;
	private StaggeredAdapter mAdapter = null;

	private int currentPage = 0;

	private int requ_type = 0;

	/**
	 * A placeholder task that is never executed, so `task.getStatus()` has an object to query
	 * before the first fetch; it reports PENDING, which lets AddItemToContainer replace it.
	 */
	ContentTask task = new ContentTask(this, 2);

	/**
	 * Offset of the next request, and also the index in list_more_memorys where the next page's
	 * maps begin. For example, after two pages it is 40, so the third page's maps at 40–59 become
	 * the new adapter items.
	 */
	private int start = 0;

	/**
	 * Raw record maps from every page loaded since the last refresh; the whole list goes to the
	 * detail screen.
	 */
	ArrayList<HashMap<String, Object>> list_more_memorys = new ArrayList<HashMap<String, Object>>();

	/** 更新瀑布流上面item */
	private void AddItemToContainer(int pageindex, int type) {
		// While a task is running the request is dropped, so two fetches never share `start` and
		// list_more_memorys.
		if (task.getStatus() != AsyncTask.Status.RUNNING) {
			task = new ContentTask(this, type);
			task.execute();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_pull_to_refresh_sample);

		ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		app = (YWDApplication) getApplicationContext();
		getBundle = this.getIntent().getExtras();
		mAdapterView = (XListView) findViewById(R.id.list);
		mAdapterView.setPullLoadEnable(true);
		mAdapterView.setXListViewListener(this);
		mAdapterView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MoreMemorysListActivity.this,
						MemorysDetailActivity.class);
				intent.putExtra("image_urls",
						list_more_memorys);
				// Subtracts one from the view position to get an index in list_more_memorys,
				// matching the single header row the list adds before the items.
				intent.putExtra("image_index",
						position - 1);
				startActivity(intent);
			}
		});

		mAdapter = new StaggeredAdapter(this, mAdapterView);
		mAdapterView.setAdapter(mAdapter);

		mImageFetcher = new ImageFetcher(this, 240);
		mImageFetcher.setLoadingImage(R.drawable.empty_photo);
		// The first load uses type 2, so the first page is appended to the empty adapter.
		AddItemToContainer(currentPage, 2);

	}

	@Override
	protected void onResume() {
		super.onResume();

		mImageFetcher.setExitTasksEarly(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		// A refresh during a running fetch only closes the pull indicator, so `start` and the list
		// are left as they are.
		if (task.getStatus() == AsyncTask.Status.RUNNING) {
			mAdapterView.stopRefresh();
			return;
		}
		// Resetting the offset and the raw maps makes the next page rebuild everything from index
		// 0; type 1 then replaces the adapter's contents.
		start = 0;
		this.list_more_memorys.clear();

		AddItemToContainer(++currentPage, 1);
	}

	@Override
	public void onLoadMore() {
		// As with refresh, a load-more during a fetch just closes the footer indicator.
		if (task.getStatus() == AsyncTask.Status.RUNNING) {
			mAdapterView.stopLoadMore();
			return;
		}
		AddItemToContainer(++currentPage, 2);
	}

	/** 瀑布流 */
	public class StaggeredAdapter extends BaseAdapter {

		private Context mContext;

		/**
		 * Items shown by the list; addItemLast appends a page and addItemTop replaces all items.
		 */
		private LinkedList<MoreMemorys> mInfos;

		private XListView mListView;

		public StaggeredAdapter(Context context, XListView xListView) {
			mContext = context;
			mInfos = new LinkedList<MoreMemorys>();
			mListView = xListView;
		}

		class ViewHolder {

			ScaleImageView imageView;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MoreMemorys moreMemorys = mInfos.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.infos_list, null);
				ViewHolder holder = new ViewHolder();
				holder.imageView = (ScaleImageView) convertView
						.findViewById(R.id.news_pic);
				convertView.setTag(holder);
			}
			final ViewHolder holder = (ViewHolder) convertView.getTag();
			// The width and height strings are parsed as integers and divided by 4, e.g. 800×600
			// becomes 200×150; a non-numeric string throws NumberFormatException.
			holder.imageView.setImageWidth(Integer
					.valueOf(moreMemorys.getWidth()) / 4);
			holder.imageView.setImageHeight(Integer.valueOf(moreMemorys
					.getHeight()) / 4);
			// The recycled view gets the new URL, and the fetcher loads the bitmap into it
			// asynchronously.
			mImageFetcher.loadImage(moreMemorys.getPic(), holder.imageView);
			return convertView;
		}

		@Override
		public int getCount() {
			return mInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return mInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public void addItemLast(List<MoreMemorys> datas) {
			mInfos.addAll(datas);
		}

		public void addItemTop(List<MoreMemorys> datas) {
			mInfos.clear();
			mInfos.addAll(datas);
		}
	}

	private class ContentTask extends
			AsyncTask<String, Integer, List<MoreMemorys>> {

		private Context mContext;

		/**
		 * 1 means refresh (replace the items), 2 means load more (append them).
		 */
		private int mType = 1;

		public ContentTask(Context context, int type) {
			mContext = context;
			mType = type;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected List<MoreMemorys> doInBackground(String... params) {
			List<MoreMemorys> ListMoreMemorys = new ArrayList<MoreMemorys>();
			// Requests 20 records from offset `start`, using the destination id, access token and
			// app key.
			String res = Upload.doGet(app.getHttps_memory_list() + "?destid="
					+ getBundle.getString("destid") + "&access_token="
					+ app.getAccess_token() + "&appkey=" + app.getAPPKEY()
					+ "&count=" + 20 + "&start=" + start);
			try {

				// 得到返回参数ok
				JSONObject jo = new JSONObject(res.toString());
				// Records are parsed only when "error" is the string "false"; otherwise an empty
				// list is returned, which clears the adapter for type 1 or shows the toast for
				// type 2.
				if (jo.getString("error").equals("false")) {
					// 取得返回值,,,
					String result = jo.getString("memorys");
					// 得到记录数
					jo.getInt("record_count");

					// 得到记录集
					JSONArray json_array = new JSONArray(result);
					int i = 0;
					for (i = 0; i < json_array.length(); i++) {

						// 循环取得结果
						JSONObject data_item_obj = (JSONObject) json_array
								.opt(i);

						JSONObject obj_user = new JSONObject(
								data_item_obj.getString("user"));

						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("memoryid", data_item_obj.getString("memoryid"));
						map.put("pic", data_item_obj.getString("pic"));
						map.put("desc", data_item_obj.getString("desc"));
						map.put("width", data_item_obj.getString("width"));
						map.put("height", data_item_obj.getString("height"));
						map.put("created_on",
								data_item_obj.getString("created_on"));
						map.put("photo_on",
								data_item_obj.getString("photo_on"));
						map.put("like_count",
								data_item_obj.getString("like_count"));
						map.put("user_name", obj_user.getString("name"));
						map.put("avatar", obj_user.getString("avatar"));
						map.put("liked", data_item_obj.getString("liked"));
						map.put("dest_name",
								MoreMemorysListActivity.this.getBundle
										.getString("name"));
						list_more_memorys.add(map);

					}
					// Converts only the maps added by this page; the memoryid gets the pic URL
					// with "@500w.jpg" appended.
					for (i = start; i < list_more_memorys.size(); i++) {
						MoreMemorys moreMemorys = new MoreMemorys();
						moreMemorys.setMemoryid(list_more_memorys.get(i)
								.get("pic").toString()
								+ "@500w.jpg");
						moreMemorys.setPic(list_more_memorys.get(i).get("pic")
								.toString());
						moreMemorys.setLike_count(list_more_memorys.get(i)
								.get("like_count").toString());
						moreMemorys.setWidth(list_more_memorys.get(i)
								.get("width").toString());
						moreMemorys.setHeight(list_more_memorys.get(i)
								.get("height").toString());
						ListMoreMemorys.add(moreMemorys);
					}
					// The offset always advances by the page size, even when fewer than 20 records
					// arrived.
					start += 20;

					requ_type = 1;

				}

			} catch (JSONException e) {

				// Null tells onPostExecute that parsing failed. Type 1 then empties the list and cache,
				// and type 2 shows the "no more" toast.
				ListMoreMemorys = null;
				return ListMoreMemorys;

			}
			return ListMoreMemorys;
		}

		@Override
		protected void onPostExecute(List<MoreMemorys> result) {
			if (mType == 1) {
				// Setting the adapter again before the refresh result goes in.
				mAdapterView.setAdapter(mAdapter);
				if (result != null) {
					mAdapter.addItemTop(result);
					mAdapter.notifyDataSetChanged();
				} else {
					list_more_memorys.clear();
					mAdapter.addItemTop(new ArrayList<MoreMemorys>());
					mAdapter.notifyDataSetChanged();
				}
				mAdapterView.stopRefresh();
			} else if (mType == 2) {
				// An empty page also counts as "no more", not only a failed parse.
				if (result != null && result.size() > 0) {
					mAdapter.addItemLast(result);
					mAdapter.notifyDataSetChanged();
				} else {
					Toast.makeText(getApplicationContext(), "没有更多图片",
							Toast.LENGTH_SHORT).show();
				}
				// Every type-2 outcome ends the load-more indicator, so the footer does not stay
				// in its loading state.
				mAdapterView.stopLoadMore();
			}
		}

	}
}
