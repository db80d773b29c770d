/*
 * Shows one album image full screen: newInstance stores the URL under "albumUrl", and onCreateView
 * reads it back and starts an AlbumBitmapLoader that fills coverView. Tapping the image finishes
 * the hosting activity.
 */
package com.lorririo.warvideostation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AlbumImageFragment extends Fragment implements View.OnClickListener {

	private AlbumBitmapLoader bitmapLoader;
	ImageView coverView;

	public static AlbumImageFragment newInstance(String albumUrl) {

		AlbumImageFragment imageFragment = new AlbumImageFragment();

		Bundle args = new Bundle();
		args.putString("albumUrl", albumUrl);
		imageFragment.setArguments(args);
		return imageFragment;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imageView)
			getActivity().finish();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		String str = getArguments().getString("albumUrl");
		View view = inflater.inflate(R.layout.album_image, null);
		coverView = (ImageView) view.findViewById(R.id.imageView);
		coverView.setOnClickListener(this);
		bitmapLoader = new AlbumBitmapLoader(this, str);
		bitmapLoader.execute(new Object[0]);
		return view;
	}

	/**
	 * coverView is cleared before release, so a loader result that still arrives finds no view to
	 * draw into; release then cancels the load and recycles its bitmap.
	 */
	@Override
	public void onDestroyView() {
		coverView = null;
		if (bitmapLoader != null) {
			bitmapLoader.release();
			bitmapLoader = null;
		}
		super.onDestroyView();
	}
}
