package com.telbevex.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

/**
 * Picks a memory photo from the gallery, copies it as a file into the folder "imgUrl" and hands
 * it on to AddMemoryDescActivity the way CameraAty does (YWDScenicActivity starts it with type 2,
 * destid, dest_name, baidu_lnglat).
 */
public class PhotoPSActivity extends Activity {

	private static final int REQUEST_PICK = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on a fresh start. After recreation the picker's answer is still to come, and a
		// second picker must not open.
		if (savedInstanceState == null) {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, REQUEST_PICK);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancel, or a picker that returns no URI, just closes the screen.
		if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
			File file = CameraAty.copyToFile(this, data.getData(), getIntent().getStringExtra("imgUrl"));
			if (file != null) {
				CameraAty.handOn(this, file);
			}
		}
		// Finishes in every case, because handOn does not.
		finish();
	}
}
