package com.telbevex.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotec.bean.YWDBeanDestAndChakou;
import com.quanotec.util.SetContent;
import com.quanotec.util.YWDImage;

/**
 * The hand-drawn map of the destination in SetContent.getMain_data() (AllMapActivity opens this
 * only when the destination has a map; its extras are an empty bundle).
 */
public class BrowseAllDestMapActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_browse_all_dest_map);

		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Reads the shared destination, not extras. It must be set before this screen opens, and
		// its map must be non-null, which AllMapActivity checks before opening this.
		YWDBeanDestAndChakou dest = SetContent.getMain_data();
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(dest.getName());
		ImageView img_map = (ImageView) findViewById(R.id.img_map);
		// The size arguments do not change what is loaded; the URL is loaded as it is.
		YWDImage.Create(this, dest.getMap().getPath(), 0, 0, 1, 80).into(img_map);
	}
}
