package com.lorririo.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CategoryList implements Serializable {

	private List<Category> categories;

	/**
	 * Created on first call, so callers never get null.
	 */
	public List<Category> getCategories() {
		if (categories == null) {
			categories = new ArrayList<Category>();
		}
		return categories;
	}
}
