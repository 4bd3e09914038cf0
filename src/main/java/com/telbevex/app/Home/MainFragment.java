/*
 * Shows the home tab: eight image buttons that open article pages, and an auto-scrolling banner of
 * ads. A map from view id to label, action and link drives the buttons, and a single listener
 * handles all of them. The banner data comes from a "/home" request whose callback parses the
 * "ads" array into a shared list and posts a message to the handler. The handler then either shows
 * a no-data toast or sets up the banner with an adapter that loops over that list.
 */
package com.telbevex.app.Home;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelnodor.bannerview.CircleFlowIndicator;
import com.pelnodor.bannerview.ViewFlow;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telbevex.app.ArticleViewActivity;
import com.telbevex.app.R;
import com.telbevex.app.SharedData.Links;
import com.quanotec.util.YWDAPI;
import com.quanotec.util.YWDImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MainFragment extends Fragment {
	// the fragment initialization parameters
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	private String mParam1;
	private String mParam2;
	private ImageButton home_nav_1,home_nav_2,home_nav_3,home_nav_4,home_btn4_1,home_btn4_2,home_btn4_3,home_btn4_4;
	/**
	 * The same list object is handed to the banner adapter, so it is cleared and refilled in place
	 * rather than replaced.
	 */
	private ArrayList<HashMap<String, String>> home_slide_list = new ArrayList<HashMap<String, String>>();
	private ViewFlow viewflow;
	private CircleFlowIndicator flowindicator;

	/**
	 * Message 1 means the parsed list is empty and message 3 means the banner can be built; the
	 * null check skips both once the fragment has no activity.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
				case 1:
					Toast.makeText(getActivity().getApplicationContext(), "暂无数据", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					viewflow.setFlowIndicator(flowindicator);
					viewflow.setAdapter(new ImageAdapter(getActivity(), home_slide_list).setInfiniteLoop(true));
					// Starting at size*1000 lets the user scroll back a long way; with 4 slides it
					// starts at 4000, and 4000 % 4 = 0 shows the first slide.
					viewflow.setmSideBuffer(home_slide_list.size());
					viewflow.setTimeSpan(4500);


					viewflow.setSelection(home_slide_list.size()*1000);
					viewflow.startAutoFlowTimer();
					break;
				default:
					break;
			}
		}
	};
	private OnFragmentInteractionListener mListener;

	/**
	 * Instances built this way have no arguments, so mParam1 and mParam2 stay null, as with the
	 * plain constructor used in HomeActivity.
	 */
	public MainFragment() {
		// Required empty public constructor
	}

	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @param param1 Parameter 1.
	 * @param param2 Parameter 2.
	 * @return A new instance of fragment MainFragment.
	 */
	public static MainFragment newInstance(String param1, String param2) {
		// Parameters go through the arguments bundle so that the framework can hand them back when
		// it recreates the fragment.
		MainFragment fragment = new MainFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_main, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);


		Links.getHome("profile");

		Log.i("sssss", Links.getHome("profile"));
		Log.i("sssss", Links.getHome("news"));

		// Value index 0 is a label used only for logging, 1 is the action and 2 is the link;
		// home_nav_3 has an empty action and no link, so tapping it does nothing.
		final Map<Integer, String[]> buttons = new HashMap<Integer, String[]>(){
			{
				put(R.id.home_nav_1, new String[]{"概况","url", Links.getHome("profile")});
				put(R.id.home_nav_2, new String[]{"资讯","url", Links.getHome("news")});
				put(R.id.home_nav_3, new String[]{"全景",""});
				put(R.id.home_nav_4, new String[]{"美食", "url", Links.getHome("foods")});

				put(R.id.home_btn4_1, new String[]{"多彩四明","url", Links.getHome("spot")});
				put(R.id.home_btn4_2, new String[]{"栖居四明","url", Links.getHome("hotel")});
				put(R.id.home_btn4_3, new String[]{"四明道路","url", Links.getHome("road")});
				put(R.id.home_btn4_4, new String[]{"四明攻略","url", Links.getHome("guide")});
			}
		};

		View.OnClickListener home_nav = new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						String[] data = buttons.get(v.getId());
						Log.i("sssss", data[0]);
						// Only the entries whose action is "url" open ArticleViewActivity, passing
						// their link as the "url" extra.
						if(data[1] == "url"){
							Intent intent = new Intent(getActivity(), ArticleViewActivity.class);
							intent.putExtra("url", data[2]);
							startActivity(intent);
						}
					}
				};

		// Every id in the map must exist in the layout on screen, because a missing view gives
		// null here and the next line would throw.
		for (Integer key : buttons.keySet()){
			ImageButton b = (ImageButton) getActivity().findViewById(key);
			b.setOnClickListener(home_nav);
		}

		viewflow = (ViewFlow) getActivity().findViewById(R.id.viewflow);
		flowindicator = (CircleFlowIndicator) getActivity().findViewById(R.id.flowindicator);

		// The request is tagged "home", and its callback fills home_slide_list and drives the
		// handler.
		YWDAPI.Get("/home").setTag("home").setCallback(new YWDAPI.RequestCallback() {


			@Override
			public void onFailure(String ErrorCode, int HttpCode, YWDAPI.Request request) {
				// A failure is only logged, so the banner keeps whatever it showed before.
				Log.e("sssss", ErrorCode+", "+HttpCode);
			}
			@Override
			public void OnSuccess(JsonObject json, YWDAPI.Request request) {
				// Clearing first keeps a repeated load from stacking duplicate slides on top of
				// the old ones.
				home_slide_list.clear();

				JsonArray array = json.getAsJsonArray("ads");

				for (JsonElement item : array){
					HashMap<String, String> map = new HashMap<String, String>();
					JsonObject obj = item.getAsJsonObject();
					// Every ad must carry title, cover and url strings, or get returns null and
					// the call throws; cover is stored under "image", the key the adapter reads.
					map.put("title", obj.get("title").getAsString());
					map.put("image", obj.get("cover").getAsString());
					map.put("url", obj.get("url").getAsString());
					home_slide_list.add(map);
				}
				// Hands the finished list to the handler, where the banner is rebuilt, or reports
				// that there is no data.
				handler.sendEmptyMessage(home_slide_list.isEmpty() ? 1 : 3);
			}
		}).execute();

	}

	/**
	 * Forwards the URI only when a listener is set; onDetach clears it.
	 */
	public void onButtonPressed(Uri uri) {
		if (mListener != null) {
			mListener.onFragmentInteraction(uri);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	public interface OnFragmentInteractionListener {
		public void onFragmentInteraction(Uri uri);
	}

	/**
	 * home slide load data
	 */

	private class ImageAdapter extends BaseAdapter{

		private LayoutInflater mInflater;
		private boolean isInfiniteLoop;
		/**
		 * Captured once when the adapter is built; message 3 is only sent for a non-empty list, so
		 * the modulo in getPosition never divides by zero.
		 */
		private int size;
		private Context context;
		private ArrayList<HashMap<String, String>> data_list;

		public ImageAdapter(Context context,ArrayList<HashMap<String, String>> data_list) {

			this.context = context;
			this.data_list = data_list;
			if(data_list!=null){
				this.size = data_list.size();
			}
			isInfiniteLoop = false;
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public ImageAdapter setInfiniteLoop(boolean isInfiniteLoop) {
			this.isInfiniteLoop = isInfiniteLoop;
			return this;
		}

		@Override
		public int getCount() {
			// In loop mode the count is Integer.MAX_VALUE, so the banner can keep advancing
			// without reaching an end.
			return isInfiniteLoop ? Integer.MAX_VALUE : data_list.size();
		}

		private int getPosition(int position) {
			// Maps a virtual position onto the real list; with 3 slides, position 7 gives 7 % 3 =
			// 1, the second slide.
			return isInfiniteLoop ? position % size : position;
		}

		@Override
		public Object getItem(int i) {

			return data_list.get(i);
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			Holder holder;
			// A new row is a LinearLayout wrapping a full-size ImageView, and the holder stored in
			// its tag lets recycled rows skip rebuilding it.
			if (view == null) {
				holder = new Holder();
				LinearLayout photoLayout = new LinearLayout(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
				photoLayout.setLayoutParams(params);
				holder.imageView = new ImageView(context);
				holder.imageView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT));
				holder.imageView.setScaleType(ImageView.ScaleType.CENTER);

				photoLayout.addView(holder.imageView);

				view = photoLayout;
				view.setTag(holder);
			} else {
				holder = (Holder)view.getTag();
			}

			// The image URL is looked up through the mapped position, then loaded center-cropped
			// into the row's image view.
			String image = data_list.get(getPosition(i)).get("image");
			YWDImage.Create(context, image, 700, 700, 1, 50).centerCrop().into(holder.imageView);


			return view;
		}

		public class Holder {
			ImageView imageView;


		}

	}
}
