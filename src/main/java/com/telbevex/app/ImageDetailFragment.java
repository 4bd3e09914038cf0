/*
 * Keeps the URL in the arguments bundle rather than in a field, so it survives when the system
 * recreates the fragment. onCreateView reads it back and loads it into the inflated layout, whose
 * root must be an ImageView.
 */
package com.telbevex.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanotec.util.YWDImage;

/**
 * One page of the memory photo pagers: the image at the URL given to newInstance.
 */
public class ImageDetailFragment extends Fragment {

	private static final String ARG_URL = "url";

	/**
	 * getArguments() in onCreateView is non-null only for fragments created through this method.
	 */
	public static ImageDetailFragment newInstance(String imageUrl) {
		ImageDetailFragment fragment = new ImageDetailFragment();
		Bundle args = new Bundle();
		args.putString(ARG_URL, imageUrl);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ImageView image = (ImageView) inflater.inflate(R.layout.fragment_image_detail, container, false);
		// YWDImage.Create uses only the URL here; the size, mode and quality arguments have no
		// effect.
		YWDImage.Create(getActivity(), getArguments().getString(ARG_URL), 0, 0, 1, 80).into(image);
		return image;
	}
}
