// Stand-in for the photo-wall ScrollView (photowallfalls). It builds its wall itself from the
// memories the current screen published (SetContent.getList_more_memorys()): two columns of
// pictures, loaded with Universal Image Loader. refresh() rebuilds it. Tapping a picture opens the
// memory viewer that reads the same list (MemorysDetailsActivity, type 1, image_index).
// The layout must give this view no children of its own.
package com.photowallfalls;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quanotec.bean.YWDBeanMemorys;
import com.quanotec.util.SetContent;

import java.util.List;

public class PhotoWallScrollView extends ScrollView {
	private final LinearLayout[] columns = new LinearLayout[2];

	public PhotoWallScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		LinearLayout wall = new LinearLayout(context);
		wall.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < columns.length; i++) {
			columns[i] = new LinearLayout(context);
			columns[i].setOrientation(LinearLayout.VERTICAL);
			wall.addView(columns[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		addView(wall, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		refresh();
	}

	public void refresh() {
		for (LinearLayout column : columns) {
			column.removeAllViews();
		}
		List<YWDBeanMemorys> memorys = SetContent.getList_more_memorys();
		if (memorys == null) {
			return;
		}
		int margin = (int) (4 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < memorys.size(); i++) {
			final int index = i;
			ImageView photo = new ImageView(getContext());
			photo.setAdjustViewBounds(true);
			photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
			photo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClassName(getContext(), "com.telbevex.app.MemorysDetailsActivity");
					intent.putExtra("type", 1);
					intent.putExtra("image_index", index);
					getContext().startActivity(intent);
				}
			});
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(margin, margin, margin, margin);
			columns[i % columns.length].addView(photo, lp);
			ImageLoader.getInstance().displayImage(memorys.get(i).getPic(), photo);
		}
	}
}
