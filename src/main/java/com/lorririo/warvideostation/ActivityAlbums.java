/*
 * Shows a full-screen pager of album images received in the intent under "albums", with the header
 * hidden. Each page change updates an "n/total" counter and a caption and stores the position. The
 * download button uses that position to pick the picture URL passed to ImageDownloadTask, after
 * checking that the network is available.
 */
package com.lorririo.warvideostation;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lorririo.common.CommonUtils;
import com.lorririo.data.CategoryList;
import com.lorririo.data.MediaInfo;

import java.util.List;

public class ActivityAlbums extends BaseActivity implements ViewPager.OnPageChangeListener,
		android.view.View.OnClickListener {

	private ViewPager viewPager;

	private CategoryList albums;

	private TextView indexText;

	private TextView captionText;

	private TextView downloadButton;

	/**
	 * Index of the page now shown. It is updated by onPageSelected and read by onClick, so the
	 * download always matches the visible page.
	 */
	private int currentPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setLayoutResId(R.layout.activity_albums);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Positions at or past the list size are ignored. For example, position 2 of 5 shows "3/5" and
	 * the caption from that item's icon field.
	 */
	private void showAlbum(int position) {
		if (position < albums.getCategories().size()) {
			int total = albums.getCategories().size();
			indexText.setText((position + 1) + "/" + total);
			captionText.setText(albums.getCategories().get(position).icon);
		}
	}

	@Override
	protected void initViews() {
		super.initViews();
		headerLayout.setVisibility(View.GONE);
		// Must be read before the adapter is built, because the adapter is given this list's
		// categories.
		albums = (CategoryList) getIntent().getSerializableExtra("albums");
		
		indexText = (TextView) findViewById(R.id.index_text);
		captionText = (TextView) findViewById(R.id.active_name);
		downloadButton = (TextView) findViewById(R.id.download_button);
		downloadButton.setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.albums_pager);
		AlbumPagerAdapter adapter = new AlbumPagerAdapter(this,
				getSupportFragmentManager(), albums.getCategories());
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		viewPager.setCurrentItem(0);// 第一次将这个集合中的第一个图片显示出来
		// The first page's counter and caption are set directly here rather than left to
		// onPageSelected.
		showAlbum(0);
		currentPosition = 0;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		showAlbum(position);
		currentPosition = position;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.download_button) {
			// Skips the click when the stored position is outside the list.
			if (currentPosition < albums.getCategories().size()) {
				if (!CommonUtils.isNetworkAvailable(true)) {
					// Without a network only the toast is shown and no download task starts.
					CommonUtils.showToast(R.string.network_unavailable);
					return;
				}
				List<MediaInfo> pictures = albums.getCategories();
				// The task receives the picture URL of the page currently shown.
				new ImageDownloadTask(this, pictures.get(currentPosition).cover).start();
			}
		}
	}

}
