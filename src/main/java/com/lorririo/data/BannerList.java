package com.lorririo.data;

import java.util.ArrayList;
import java.util.List;

public class BannerList {

	private List<Banner> banners;

	/**
	 * Created on first call, so callers never get null.
	 */
	public List<Banner> getBanners() {
		if (banners == null) {
			banners = new ArrayList<Banner>();
		}
		return banners;
	}
}
