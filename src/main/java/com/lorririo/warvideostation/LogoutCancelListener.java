/*
 * Button listener for UserTabFragment's logout dialog; it ignores which button was pressed.
 */
package com.lorririo.warvideostation;

import android.content.DialogInterface;

class LogoutCancelListener implements DialogInterface.OnClickListener {
	final UserTabFragment fragment;

	LogoutCancelListener(UserTabFragment fragment) {
		super();
		this.fragment = fragment;
	}

	/**
	 * Only closes the logout dialog and leaves the login state untouched.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		dialog.dismiss();
	}
}
