/*
 * Flattens the chosen photo source into one list of URLs in onCreate, before the adapter is
 * attached, and every other part reads that list. The adapter makes one ImageView page per URL,
 * and the indicator shows the current position against the list size. Each page view is added to
 * and removed from the pager container, and the view itself serves as the page's key.
 */
package com.telbevex.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotec.bean.YWDBeanPhotoGroup;
import com.quanotec.bean.YWDBeanPhotos;
import com.quanotec.util.SetContent;
import com.quanotec.util.YWDImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Pages through photos, starting at "image_index". The photos are the "pics" of the photo maps in
 * "image_urls" (ExplainActivity, TeSeDetailActivity), or else every picture of the photo groups
 * the caller put in SetContent.setList_photo_group (the dest and road screens).
 */
public class ImagePagerActivity extends Activity {

	/**
	 * The order of this list fixes the page positions: group by group, then photo by photo, then
	 * picture by picture.
	 */
	private List<String> urls = new ArrayList<String>();
	private TextView tv_indicator;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_image_pager);

		ArrayList<HashMap<String, Object>> photos = (ArrayList<HashMap<String, Object>>) getIntent()
				.getSerializableExtra("image_urls");
		if (photos != null) {
			for (HashMap<String, Object> photo : photos) {
				// Each map must carry a "pics" entry; its value is turned into the URL with
				// toString.
				urls.add(photo.get("pics").toString());
			}
		} else {
			// This fallback reads whatever the calling screen stored in SetContent before starting
			// this activity.
			for (YWDBeanPhotoGroup group : SetContent.getList_photo_group()) {
				for (YWDBeanPhotos photo : group.getPhotos()) {
					urls.addAll(photo.getPics());
				}
			}
		}

		tv_indicator = (TextView) findViewById(R.id.tv_indicator);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ImageAdapter());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
		int index = getIntent().getIntExtra("image_index", 0);
		// ViewPager clamps the index to the pages that exist. For example, index 7 with 5 photos
		// shows the last page, so the indicator reads back the actual item.
		pager.setCurrentItem(index);
		// Setting the starting page does not reliably fire onPageSelected, for example when the
		// index is already 0, so the indicator is set once here.
		showIndicator(pager.getCurrentItem());
	}

	private void showIndicator(int position) {
		// The position is shifted to count from 1 for display: the third of 10 pages passes 3 and
		// 10 to the format string.
		tv_indicator.setText(getString(R.string.viewpager_indicator, position + 1, urls.size()));
	}

	private class ImageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(ImagePagerActivity.this);
			// FIT_CENTER shows each whole photo inside the page, without cropping.
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			YWDImage.Create(ImagePagerActivity.this, urls.get(position), 0, 0, 1, 80).into(image);
			container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so an identity comparison is enough.
			return view == object;
		}
	}
}
