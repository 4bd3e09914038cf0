package com.telbevex.app;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a memory photo with the camera app, keeps it as a file in the folder "imgUrl" (the app's
 * photo folder when not given) and hands the file on to AddMemoryDescActivity as "imgFiles",
 * together with the extras this screen was started with (type 1, destid, dest_name,
 * baidu_lnglat from YWDScenicActivity; none from YWDFragmentMemory).
 * The camera app writes into a MediaStore entry (apps may not share file:// paths), which is
 * copied into the folder and then removed.
 */
public class CameraAty extends Activity {

	private static final int REQUEST_PERMISSION = 1;
	private static final int REQUEST_CAPTURE = 2;

	private Uri output;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Recreated while the camera app was open: its answer is still to come.
			output = savedInstanceState.getParcelable("output");
			return;
		}
		String[] needed = neededPermissions();
		if (needed.length > 0) {
			requestPermissions(needed, REQUEST_PERMISSION);
		} else {
			takePhoto();
		}
	}

	/** The camera (declared by the app, so the camera app may not be used without it) and, before Android 10, the shared pictures store. */
	private String[] neededPermissions() {
		// Before API 23 permissions are granted at install time, so nothing is asked.
		if (Build.VERSION.SDK_INT < 23) {
			return new String[0];
		}
		if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			// Below Android 10 storage is asked for in the same request as the camera, so one
			// dialog covers both.
			return Build.VERSION.SDK_INT < 29
					? new String[] { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE }
					: new String[] { Manifest.permission.CAMERA };
		}
		if (Build.VERSION.SDK_INT < 29 && checkSelfPermission(
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			return new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE };
		}
		return new String[0];
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Any denied permission ends the screen without a photo.
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				Toast.makeText(this, "没有相机权限，无法拍照", Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
		}
		takePhoto();
	}

	private void takePhoto() {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// The entry exists before the camera starts, so the camera app gets a content URI to write
		// to. onActivityResult deletes it again whatever the result.
		output = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		// Gives the camera app write access to this one URI only.
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		startActivityForResult(intent, REQUEST_CAPTURE);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Kept across recreation, because the URI is needed to copy and delete the picture when
		// the camera answers.
		outState.putParcelable("output", output);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_CAPTURE) {
			return;
		}
		if (resultCode == RESULT_OK) {
			File file = copyToFile(this, output, getIntent().getStringExtra("imgUrl"));
			if (file != null) {
				handOn(this, file);
			}
		}
		// Removes the MediaStore entry after success, cancel or a failed copy alike.
		// AddMemoryDescActivity gets the file copy.
		getContentResolver().delete(output, null, null);
		finish();
	}

	/**
	 * Copies the picture at uri into a new file in folder (the app's photo folder when null).
	 * Null, with a toast, when it cannot be read or written.
	 */
	static File copyToFile(Context context, Uri uri, String folder) {
		if (folder == null) {
			folder = ((YWDApplication) context.getApplicationContext()).getPathUrl();
		}
		// The millisecond timestamp names each copy, as memory_<millis>.jpg.
		File file = new File(folder, "memory_" + System.currentTimeMillis() + ".jpg");
		try {
			file.getParentFile().mkdirs();
			InputStream in = context.getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			return file;
		} catch (IOException e) {
			Toast.makeText(context, "读取图片失败", Toast.LENGTH_SHORT).show();
			return null;
		}
	}

	/** Opens AddMemoryDescActivity with the photo file as "imgFiles" and the activity's own extras. */
	static void handOn(Activity activity, File file) {
		Intent intent = new Intent(activity, AddMemoryDescActivity.class);
		Bundle extras = activity.getIntent().getExtras();
		if (extras != null) {
			intent.putExtras(extras);
		}
		// Put after the forwarded extras, so it overrides any "imgFiles" the caller passed.
		intent.putExtra("imgFiles", file.getAbsolutePath());
		// The activity is not finished here; each caller finishes itself.
		activity.startActivity(intent);
	}
}
