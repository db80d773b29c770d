/*
 * Loading indicator for DialogAsyncTask: a dialog in the FullHeightDialog style whose whole
 * content is the is_loading_view layout, inflated without a parent.
 */
package com.lorririo.warvideostation;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

public class LoadingDialog extends Dialog {

	public LoadingDialog(Activity context) {
		super(context, R.style.FullHeightDialog);
		setupView(context);
	}

	private void setupView(Activity context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.is_loading_view, null);
		this.setContentView(view);
	}

}
