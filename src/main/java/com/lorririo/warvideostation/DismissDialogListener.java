/*
 * Click handler that only dismisses its dialog. The fragment reference is stored but not used
 * here.
 */
package com.lorririo.warvideostation;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener
{
	final VideoListFragment fragment;
	private final Dialog dialog;

	DismissDialogListener( VideoListFragment fragment, Dialog dialog )
	{
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick( View view )
	{
		dialog.dismiss();
	}
}
