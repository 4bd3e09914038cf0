/*
 * Shows a test screen that loads the loading_b GIF resource into nine GifView lookups, then pauses
 * the second view.
 */
package com.telbevex.app;

import android.app.Activity;
import android.os.Bundle;

import com.quanotec.util.GifView;

public class TESTSActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tests);
		GifView gif1 = (GifView) findViewById(R.id.gif1);
		gif1.setMovieResource(R.drawable.loading_b);
		GifView gif2 = (GifView) findViewById(R.id.gif12);
		gif2.setMovieResource(R.drawable.loading_b);
		GifView gif3 = (GifView) findViewById(R.id.gif13);
		gif3.setMovieResource(R.drawable.loading_b);
		GifView gif4 = (GifView) findViewById(R.id.gif11);
		gif4.setMovieResource(R.drawable.loading_b);
		GifView gif5 = (GifView) findViewById(R.id.gif111);
		gif5.setMovieResource(R.drawable.loading_b);
		GifView gif6 = (GifView) findViewById(R.id.gif1111);
		gif6.setMovieResource(R.drawable.loading_b);
		GifView gif7 = (GifView) findViewById(R.id.gif11111);
		gif7.setMovieResource(R.drawable.loading_b);
		GifView gif8 = (GifView) findViewById(R.id.gif1111111);
		gif8.setMovieResource(R.drawable.loading_b);
		GifView gif9 = (GifView) findViewById(R.id.gif1111111);
		gif9.setMovieResource(R.drawable.loading_b);
		// The pause is applied after the movie resource is set on gif2, so that view holds its
		// animation while the others keep playing.
		gif2.setPaused(true);
		
	}

	/**
	 * Lifecycle overrides only call the superclass.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		
	}

}
