/*
 * Lists a destination's child places by category and its guides, switched by a bottom radio group.
 * onCreate sorts SetContent's child list into per-category lists and preselects the first
 * non-empty one of spot, food and hotel, hiding the empty ones. It then installs the group
 * listener and requests /guide/list. OnSuccess dispatches each response by request tag. The guide
 * list goes to the handler. A tapped child's /dest result replaces SetContent's main data and
 * opens YWDScenicActivity or LastScenicActivity by child count. A tapped guide's /guide/get result
 * opens ExplainActivity with the parsed detail. Failed requests and parse errors post message 1,
 * which shows a toast.
 */
package com.telbevex.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.quanotec.bean.GuideDetail;
import com.quanotec.bean.Guides;
import com.quanotec.bean.TopicDetail;
import com.quanotec.bean.YWDBeanChild;
import com.quanotec.bean.YWDBeanDestAndChakou;
import com.quanotec.bean.YWDScenic;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.JSONUtils;
import com.quanotec.util.ListViewMoreChildsAdapter;
import com.quanotec.util.ListViewMoreGuidesAdapter;
import com.quanotec.util.SetContent;
import com.quanotec.util.YWDAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ScenicChildsListActivity extends Activity implements
		YWDAPI.RequestCallback {

	public final static String DESTCHILDS = "dest_childs";
	public final static String DESTID = "dest_id";
	private ListView lv_more;
	private ListViewMoreChildsAdapter moreChildAdapter;

	private Bundle getBundle;
	private YWDBeanDestAndChakou scenic_main_contents;
	private YWDScenic contents;
	private String destid;
	private YWDBeanDestAndChakou scenic_childs_contents;
	private ImageButton btn_back;
	private RadioButton rbtn_list_bottom_spot;
	private RadioButton rbtn_list_bottom_food;
	private RadioButton rbtn_list_bottom_hotel;
	/**
	 * Filled once in onCreate. A child carrying several categories is added to every matching
	 * list. Only the scenic, food and hotel lists have buttons here.
	 */
	private List<YWDBeanChild> dest_categorys_scenic = new ArrayList<YWDBeanChild>();
	private List<YWDBeanChild> dest_categorys_hotel = new ArrayList<YWDBeanChild>();
	private List<YWDBeanChild> dest_categorys_food = new ArrayList<YWDBeanChild>();
	private List<YWDBeanChild> dest_categorys_ent = new ArrayList<YWDBeanChild>();
	private List<YWDBeanChild> dest_categorys_shopping = new ArrayList<YWDBeanChild>();
	private List<YWDBeanChild> dest_categorys_transport = new ArrayList<YWDBeanChild>();
	private List<YWDBeanChild> dest_categorys_life = new ArrayList<YWDBeanChild>();
	private List<YWDBeanChild> dest_categorys_other = new ArrayList<YWDBeanChild>();
	private RadioButton rbtn_list_bottom_guide;
	private RadioGroup radioGroup;
	/**
	 * Replaced in onCreate by the list held in SetContent, which must be non-null.
	 */
	private List<YWDBeanChild> list_dest_childs = new ArrayList<YWDBeanChild>();
	private ListView lv_guides;
	private TopicDetail topicDetail;

	ArrayList<HashMap<String, Object>> lvdata = new ArrayList<HashMap<String, Object>>();
	private YWDApplication app;
	private ListViewMoreGuidesAdapter moreGuidesAdapter;
	private List<Guides> listGuides = new ArrayList<Guides>();
	private String guideid;
	private GuideDetail detail;
	private int type = 0;
	/**
	 * Records the last child category picked by the user; the guide button leaves it unchanged.
	 */
	private String pageType = "all";
	private String topicid = "";
	/**
	 * True once some tab has been checked during setup. The guide button is auto-checked on
	 * arrival only if none of spot, food or hotel was.
	 */
	private boolean is_check = false;

	/**
	 * Created as a field during activity construction on the main thread, so messages posted from
	 * callbacks run their UI work there. Message 1 shows a network toast, 2 a data-error toast,
	 * and 3 handles a loaded guide list.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(getApplicationContext(), "网络不给力!",
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "数据错误!",
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				// With guides present, the list is filled. Checking the guide button now fires the
				// group listener, which swaps lv_guides into view. An empty guide list hides the
				// guide button instead.
				if (listGuides.size() > 0) {
					listGuides();
					if (!is_check) {
						is_check = true;
						rbtn_list_bottom_guide.setChecked(true);
					}
				} else {
					rbtn_list_bottom_guide.setVisibility(View.GONE);
				}
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_scenic_childs_list);
		getBundle = this.getIntent().getExtras();
		scenic_main_contents = SetContent.getMain_data();
		app = (YWDApplication) getApplicationContext();

		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		lv_more = (ListView) findViewById(R.id.lv_more);
		lv_guides = (ListView) findViewById(R.id.lv_guides);
		rbtn_list_bottom_spot = (RadioButton) findViewById(R.id.rbtn_list_bottom_spot);
		rbtn_list_bottom_food = (RadioButton) findViewById(R.id.rbtn_list_bottom_food);
		rbtn_list_bottom_hotel = (RadioButton) findViewById(R.id.rbtn_list_bottom_hotel);
		rbtn_list_bottom_guide = (RadioButton) findViewById(R.id.rbtn_list_bottom_guide);

		list_dest_childs = SetContent.getList_childs();

		// For each child, each category string is matched against eight names; categories outside
		// those names are ignored. The category elements must be Strings for the cast.
		for (int i = 0; i < list_dest_childs.size(); i++) {
			for (int j = 0; j < list_dest_childs.get(i).getCategory().size(); j++) {
				String category = (String) list_dest_childs.get(i).getCategory().get(j);
				if (category.equals("scenic")) {
					dest_categorys_scenic.add(list_dest_childs.get(i));
				} else if (category.equals("hotel")) {
					dest_categorys_hotel.add(list_dest_childs.get(i));
				} else if (category.equals("food")) {
					dest_categorys_food.add(list_dest_childs.get(i));
				} else if (category.equals("ent")) {
					dest_categorys_ent.add(list_dest_childs.get(i));
				} else if (category.equals("shopping")) {
					dest_categorys_shopping.add(list_dest_childs.get(i));
				} else if (category.equals("transport")) {
					dest_categorys_transport.add(list_dest_childs.get(i));
				} else if (category.equals("life")) {
					dest_categorys_life.add(list_dest_childs.get(i));
				} else if (category.equals("other")) {
					dest_categorys_other.add(list_dest_childs.get(i));
				}
			}
		}

		// Preselection priority is scenic, then food, then hotel. For example, with no scenic
		// children but some food children, food is listed and checked and the spot button is
		// hidden.
		if (dest_categorys_scenic.size() > 0) {
			listChilds(dest_categorys_scenic, "spot");
			is_check = true;
			rbtn_list_bottom_spot.setChecked(true);
		} else {
			is_check = false;
			rbtn_list_bottom_spot.setVisibility(View.GONE);
		}

		if (dest_categorys_food.size() > 0) {
			if (!is_check) {
				is_check = true;
				// Filled directly because the group listener is not set yet.
				listChilds(dest_categorys_food, "food");
				rbtn_list_bottom_food.setChecked(true);
			}
		} else {
			rbtn_list_bottom_food.setVisibility(View.GONE);
		}

		// Hotel is preselected only when both scenic and food are empty, since is_check is still
		// false only then.
		if (dest_categorys_hotel.size() > 0) {
			if (!is_check) {
				is_check = true;
				listChilds(dest_categorys_hotel, "hotel");
				rbtn_list_bottom_hotel.setChecked(true);
			}
		} else {
			rbtn_list_bottom_hotel.setVisibility(View.GONE);
		}

		radioGroup = (RadioGroup) findViewById(R.id.project_tab_group);
		// After this point, checking a button relists through onCheckedChanged. The guide case
		// only swaps visibility, because lv_guides is filled when the guide list arrives.
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.rbtn_list_bottom_spot:
							listChilds(dest_categorys_scenic, "spot");
							lv_guides.setVisibility(View.GONE);
							lv_more.setVisibility(View.VISIBLE);
							pageType = "spot";
							break;
						case R.id.rbtn_list_bottom_food:
							listChilds(dest_categorys_food, "food");
							lv_guides.setVisibility(View.GONE);
							lv_more.setVisibility(View.VISIBLE);
							pageType = "food";
							break;
						case R.id.rbtn_list_bottom_hotel:
							listChilds(dest_categorys_hotel, "hotel");
							lv_guides.setVisibility(View.GONE);
							lv_more.setVisibility(View.VISIBLE);
							pageType = "hotel";
							break;
						case R.id.rbtn_list_bottom_guide:
							lv_guides.setVisibility(View.VISIBLE);
							lv_more.setVisibility(View.GONE);
							break;
						}
					}
				});

		// The dialog is hidden again by onFailure or at the end of OnSuccess.
		DialogFactory.showRequestDialog(this);
		YWDAPI.Get("/guide/list").setTag("guide_list")
				.addParam("destid", scenic_main_contents.getDestid())
				.setCallback(this).execute();
	}

	/**
	 * Builds a new adapter for the given list each time. The click listener captures that same
	 * list, so a tapped position indexes the children currently shown.
	 */
	private void listChilds(final List<YWDBeanChild> list_childs,
			final String type) {
		moreChildAdapter = new ListViewMoreChildsAdapter(
				ScenicChildsListActivity.this, list_childs, type);
		lv_more.setAdapter(moreChildAdapter);
		lv_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int arg2,
					long arg3) {
				// The id is turned into a String by appending "" before being sent as the destid
				// parameter.
				destid = list_childs.get(arg2).getDestid() + "";
				DialogFactory.showRequestDialog(ScenicChildsListActivity.this);
				YWDAPI.Get("/dest").setTag("dest_scenic")
						.addParam("destid", destid)
						.addParam("field", "topic,around_topic")
						.setCallback(ScenicChildsListActivity.this).execute();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The click listener reads the listGuides field at click time, so it uses the list most
	 * recently stored by module.
	 */
	private void listGuides() {
		moreGuidesAdapter = new ListViewMoreGuidesAdapter(
				ScenicChildsListActivity.this, listGuides);
		lv_guides.setAdapter(moreGuidesAdapter);
		lv_guides.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int arg2,
					long arg3) {
				guideid = listGuides.get(arg2).getGuideid();
				DialogFactory.showRequestDialog(ScenicChildsListActivity.this);
				YWDAPI.Get("/guide/get").setTag("get_guide")
						.addParam("guideid", guideid)
						.setCallback(ScenicChildsListActivity.this).execute();
			}
		});

	}

	/**
	 * Parses a JSON array text into a list of Guides with Gson. Any exception is printed and turns
	 * into a null result.
	 */
	public static List<Guides> set_guides(String json) {
		List<Guides> guides = null;
		try {
			Gson gson = new Gson();
			guides = gson.fromJson(json, new TypeToken<List<Guides>>() {
			}.getType());
		} catch (Exception e) {
			System.out.println(e + "解释出错");
		}
		return guides;
	}

	/**
	 * Replaces listGuides with the parsed list. A null parse result is reported as failure.
	 */
	private boolean module(String results) {
		try {

			// A missing or non-boolean "error" key throws JSONException and is reported as false.
			// When error is false, the "guides" value is read as text and re-parsed by set_guides.
			JSONObject jarrayOdj = new JSONObject(results);
			boolean is = jarrayOdj.getBoolean("error");
			if (!is) {
				String result = jarrayOdj.getString("guides");
				List<Guides> parsed = set_guides(result);
				if (parsed == null) {
					return false;
				}
				listGuides = parsed;
				return true;
			}
			return false;
		} catch (JSONException e) {
			return false;
		}
	}

	/**
	 * Stores a GuideDetail built from the "guide" object and returns true. Each of the ten keys is
	 * read with getString, so an absent key throws and yields false, leaving detail unchanged. A
	 * true "error" also yields false.
	 */
	private boolean guidedetail(String results) {
		try {

			JSONObject jarrayOdj = new JSONObject(results);
			boolean is = jarrayOdj.getBoolean("error");
			if (!is) {
				JSONObject result = new JSONObject(jarrayOdj.getString("guide"));
				detail = new GuideDetail(result.getString("guideid"),
						result.getString("title"),
						result.getString("summary"),
						result.getString("cover"), result.getString("content"),
						result.getString("dests"),
						result.getString("photogroups"),
						result.getString("photo_count"),
						result.getString("videos"),
						result.getString("audios"));
				return true;
			}
			return false;
		} catch (JSONException e) {
			return false;
		}
	}

	@Override
	public void onFailure(String ErrorCode, int HttpCode, YWDAPI.Request request) {
		handler.sendMessage(handler.obtainMessage(1));
		DialogFactory.hideRequestDialog();

	}

	@Override
	public void OnSuccess(JsonObject json, YWDAPI.Request request) {
		// The tag identifies which of the three requests in this class produced the response.
		if (request.getTag() == "guide_list") {
			if (module(json.toString())) {
				handler.sendMessage(handler.obtainMessage(3));
			} else {
				handler.sendMessage(handler.obtainMessage(1));
			}
		} else if (request.getTag() == "dest_scenic") {
			// The parsed destination becomes the shared main data, so the screen opened next
			// treats the tapped child as the current destination.
			scenic_childs_contents = JSONUtils.set_main(json.toString())
					.getDest();
			if (scenic_childs_contents != null) {
				SetContent.setMain_data(scenic_childs_contents);
				int count = scenic_childs_contents.getChilds_count();
				// A child that has children of its own opens YWDScenicActivity again; a count of 0
				// opens LastScenicActivity with an empty bundle.
				if (count > 0) {
					Intent intent = new Intent(ScenicChildsListActivity.this,
							YWDScenicActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(ScenicChildsListActivity.this,
							LastScenicActivity.class);
					intent.putExtras(new Bundle());
					startActivity(intent);
				}
			} else {
				handler.sendMessage(handler.obtainMessage(1));
			}
			DialogFactory.hideRequestDialog();
		} else if (request.getTag() == "get_guide") {
			if (guidedetail(json.toString())) {
				Bundle bundle = new Bundle();
				// The parsed detail is passed to ExplainActivity as a Serializable under the
				// "detail" key.
				bundle.putSerializable("detail", detail);
				Intent intent = new Intent(ScenicChildsListActivity.this,
						ExplainActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				handler.sendMessage(handler.obtainMessage(1));
			}
			DialogFactory.hideRequestDialog();
		}
		// Hides the dialog for every tag, including guide_list, whose branch does not hide it
		// itself.
		DialogFactory.hideRequestDialog();

	}
}
