package com.telbevex.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

/**
 * "留念" from LastScenicActivity and YWDOldRoadActivity: take a photo (CameraAty) or pick one
 * (PhotoPSActivity) for a memory. The extras the caller forwarded go on with it; the photo then
 * reaches AddMemoryDescActivity.
 */
public class AddMemoryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_memory);

		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button btn_camera = (Button) findViewById(R.id.btn_camera);
		btn_camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(CameraAty.class);
			}
		});
		Button btn_album = (Button) findViewById(R.id.btn_album);
		btn_album.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(PhotoPSActivity.class);
			}
		});
	}

	/**
	 * Passes this screen's extras on unchanged and finishes, so going back from the photo screen
	 * skips this chooser.
	 */
	private void open(Class<? extends Activity> screen) {
		Intent intent = new Intent(this, screen);
		Bundle extras = getIntent().getExtras();
		// getExtras is null when the caller put no extras.
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivity(intent);
		finish();
	}
}
