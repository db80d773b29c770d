package com.lorririo.warvideostation;

import android.app.Dialog;
import android.view.View;

class DialogRefreshListener implements View.OnClickListener {
	final VideoListFragment fragment;
	private final Dialog dialog;

	DialogRefreshListener(VideoListFragment focusedActivity, Dialog pd) {
		super();
		this.fragment = focusedActivity;
		this.dialog = pd;
	}

	@Override
	public void onClick(View v) 
	{
		// Dismiss first so the count dialog is not stacked over this one.
		dialog.dismiss();
		fragment.showCountDialog();
	}

}
