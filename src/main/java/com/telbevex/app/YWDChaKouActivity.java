package com.telbevex.app;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.quanotec.bean.YWDBeanDestAndChakou;
import com.quanotec.bean.YWDScenic;
import com.quanotec.util.SetContent;

/**
 * A road junction (岔口): its name and description. MainActivity passes the junction as the
 * YWDScenic extra "scenic_main_contents"; YWDOldRoadActivity and YWDTourLineDetailActivity pass
 * no extras and put it in SetContent.setMain_data first.
 */
public class YWDChaKouActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chakou);

		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		String name;
		String desc;
		// The extra takes precedence. Without it, the screen relies on the caller having put the
		// junction in SetContent.setMain_data, and it fails if main data is null.
		YWDScenic scenic = (YWDScenic) getIntent().getSerializableExtra("scenic_main_contents");
		if (scenic != null) {
			name = scenic.getName();
			desc = scenic.getDesc();
		} else {
			YWDBeanDestAndChakou dest = SetContent.getMain_data();
			name = dest.getName();
			desc = dest.getDesc();
		}

		TextView tv_name = (TextView) findViewById(R.id.tv_name);
		TextView tv_desc = (TextView) findViewById(R.id.tv_desc);
		// Html.fromHtml is not given a null desc; a missing description shows as empty text.
		tv_name.setText(name);
		// desc is HTML.
		tv_desc.setText(desc == null ? "" : Html.fromHtml(desc));
	}
}
