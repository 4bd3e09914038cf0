package com.telbevex.app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * Scans a QR code: shows the camera preview, decodes preview frames with ZXing until one holds a
 * code, then opens what it reads (a web link in ArticleViewActivity; any other text is shown)
 * and closes.
 */
public class ZXingCaptureActivity extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {

	/**
	 * Only one permission request is ever made, so onRequestPermissionsResult does not check the
	 * code.
	 */
	private static final int REQUEST_CAMERA = 1;

	private Camera camera;
	private SurfaceHolder holder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_zxing_capture);

		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		SurfaceView sv_preview = (SurfaceView) findViewById(R.id.sv_preview);
		sv_preview.getHolder().addCallback(this);

		// The preview needs both the surface and the permission, and either can come last. Both
		// surfaceCreated and a granted result therefore call startCamera, and it waits for the
		// other.
		if (!hasCameraPermission()) {
			requestPermissions(new String[] { Manifest.permission.CAMERA }, REQUEST_CAMERA);
		}
	}

	private boolean hasCameraPermission() {
		// Below API 23, the permission is granted at install, and checkSelfPermission does not
		// exist there.
		return Build.VERSION.SDK_INT < 23
				|| checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// An empty grantResults, as when the request is interrupted, counts as a refusal and
		// closes the scanner.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			startCamera();
		} else {
			Toast.makeText(this, "没有相机权限，无法扫描", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.holder = holder;
		startCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The holder is cleared before stopping, so a later permission result cannot start a
		// preview on a destroyed surface.
		this.holder = null;
		stopCamera();
	}

	/** Starts the preview once the surface is there and the camera may be used. */
	private void startCamera() {
		// Returning early here keeps a second call from opening the camera twice.
		if (camera != null || holder == null || !hasCameraPermission()) {
			return;
		}
		try {
			camera = Camera.open();
			// This rotates only what is shown; the frame bytes given to onPreviewFrame keep the
			// sensor's orientation.
			camera.setDisplayOrientation(90);
			Camera.Parameters parameters = camera.getParameters();
			// The focus mode is set only when it is supported, because setParameters throws on an
			// unsupported mode.
			if (parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes()
					.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			}
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			// One frame is delivered per arming. onPreviewFrame re-arms after each failed decode,
			// so frames do not pile up while one is being decoded.
			camera.setOneShotPreviewCallback(this);
		} catch (IOException | RuntimeException e) {
			// Camera.open throws a RuntimeException when the camera is missing or in use.
			stopCamera();
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	private void stopCamera() {
		if (camera != null) {
			// The callback is cleared first, so no frame arrives for a released camera.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/** A preview frame (NV21: its first width*height bytes are the luminance). */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// One pixel per luminance byte. A 640x480 preview gives 307200 pixels, and the chroma
		// bytes after them are ignored.
		int[] pixels = new int[size.width * size.height];
		for (int i = 0; i < pixels.length; i++) {
			int y = data[i] & 0xFF;
			// Y is copied into R, G and B, so RGBLuminanceSource gets the same luminance back.
			pixels[i] = 0xFF000000 | (y << 16) | (y << 8) | y;
		}
		String text = decode(pixels, size.width, size.height);
		if (text != null) {
			handleResult(text);
		} else {
			camera.setOneShotPreviewCallback(this);
		}
	}

	/** The text of the QR code in the picture, or null when there is none. */
	static String decode(int[] argbPixels, int width, int height) {
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(width, height, argbPixels)));
		try {
			// Any ReaderException (no code found, bad checksum or bad format) means "not in this
			// frame" rather than an error.
			return new QRCodeReader().decode(bitmap).getText();
		} catch (ReaderException e) {
			return null;
		}
	}

	/** Opens a web link in ArticleViewActivity, shows any other text, and closes the scanner. */
	void handleResult(String text) {
		// The scheme test ignores case, but the text is passed on unchanged.
		String lower = text.toLowerCase();
		if (lower.startsWith("http://") || lower.startsWith("https://")) {
			Intent intent = new Intent(this, ArticleViewActivity.class);
			intent.putExtra("url", text);
			startActivity(intent);
		} else {
			Toast.makeText(this, text, Toast.LENGTH_LONG).show();
		}
		finish();
	}
}
