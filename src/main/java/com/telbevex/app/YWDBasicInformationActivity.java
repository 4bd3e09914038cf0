/*
 * Shows the current destination's basic facts, all read once from SetContent.getMain_data in
 * onCreate, so a destination must be stored there before this screen starts; with none, the first
 * getter throws. Each fact goes through showFact, which either fills its TextView with label plus
 * value or removes the view from the layout, and list-valued facts are first flattened by join.
 */
package com.telbevex.app;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.quanotec.bean.YWDBeanDestAndChakou;
import com.quanotec.util.SetContent;

import java.util.List;

/**
 * The basic facts of the destination that YWDScenicActivity put in SetContent.setMain_data: name,
 * aliases, levels, address, ticket information and summary. Empty facts are hidden.
 */
public class YWDBasicInformationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView, because window features can't be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_basic_information);

		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		YWDBeanDestAndChakou dest = SetContent.getMain_data();
		// The name gets an empty label, so the row shows the bare name.
		showFact(R.id.tv_name, "", dest.getName());
		// A null alias list joins to "", so its row is hidden like a missing fact.
		showFact(R.id.tv_alias, "别名：", join(dest.getAlias()));
		showFact(R.id.tv_levels, "等级：", join(dest.getLevels()));
		showFact(R.id.tv_address, "地址：", dest.getAddress());
		showFact(R.id.tv_ticket, "门票：", dest.getTicketinfo());
		showFact(R.id.tv_summary, "简介：", dest.getSummary());
	}

	private void showFact(int id, String label, String value) {
		TextView tv = (TextView) findViewById(id);
		// True for both null and "", and GONE also frees the row's space.
		if (TextUtils.isEmpty(value)) {
			tv.setVisibility(View.GONE);
		} else {
			tv.setText(label + value);
		}
	}

	private static String join(List<String> values) {
		// For example, ["A", "B"] becomes "A、B", and null becomes "".
		return values == null ? "" : TextUtils.join("、", values);
	}
}
