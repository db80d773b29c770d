/*
 * Confirm button handler for the download-count dialog: it closes the dialog, saves the fragment's
 * selectedCount as the thread maximum in settings, and shows a toast.
 */
package com.lorririo.warvideostation;

import android.app.Dialog;
import android.view.View;

import com.lorririo.application.App;
import com.lorririo.common.CommonUtils;

class ConfirmCountListener implements View.OnClickListener
{
	final VideoListFragment fragment;
	private final Dialog dialog;

	ConfirmCountListener( VideoListFragment fragment, Dialog dialog )
	{
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick( View view )
	{
		dialog.dismiss();
		App.getSettings().setThreadMaxNum( fragment.selectedCount );
		CommonUtils.showToast( R.string.toast_set_selected );
	}
}
