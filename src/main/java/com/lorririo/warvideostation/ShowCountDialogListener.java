/*
 * Click handler for a view inside a dialog: it closes that dialog, which is fixed at construction,
 * and then asks VideoListFragment to show its count dialog.
 */
package com.lorririo.warvideostation;

import android.app.Dialog;
import android.view.View;

class ShowCountDialogListener implements View.OnClickListener {
	final VideoListFragment fragment;
	private final Dialog dialog;

	ShowCountDialogListener(VideoListFragment fragment, Dialog dialog) {
		super();
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) 
	{
		// Dismiss first so the count dialog is not stacked over this one.
		dialog.dismiss();
		fragment.showCountDialog();
	}

}
