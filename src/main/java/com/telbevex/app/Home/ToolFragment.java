/*
 * Fills two parallel lists from the stored tool links each time the view is created. names feeds
 * the adapter, and urls is read by the clicked row's position, so both lists must be filled by the
 * same loop in the same order.
 */
package com.telbevex.app.Home;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.telbevex.app.ArticleViewActivity;
import com.telbevex.app.R;
import com.telbevex.app.SharedData.Links;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Tools tab: one row per tool link of /config's "tools" (name to URL); a row opens its page in
 * ArticleViewActivity, as the home tiles do.
 */
public class ToolFragment extends Fragment {

	private final List<String> names = new ArrayList<String>();
	private final List<String> urls = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tools, container, false);

		// onCreateView can run again for the same fragment while these fields survive, so without
		// clearing, every row would be listed twice.
		names.clear();
		urls.clear();
		JSONObject tools = Links.getTools();
		Iterator<String> keys = tools.keys();
		while (keys.hasNext()) {
			String name = keys.next();
			names.add(name);
			// optString gives the value's string form, or "" when it is null.
			urls.add(tools.optString(name));
		}

		ListView lv_tools = (ListView) view.findViewById(R.id.lv_tools);
		lv_tools.setAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, names));
		lv_tools.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
				Intent intent = new Intent(getActivity(), ArticleViewActivity.class);
				// The position indexes urls just as it does names, because both lists were built
				// in the same order.
				intent.putExtra("url", urls.get(position));
				startActivity(intent);
			}
		});
		return view;
	}
}
