/*
 * Button handler on the folder screen that only dismisses its dialog.
 */
package com.lorririo.warvideostation;

import android.content.DialogInterface;

class FolderCancelListener implements DialogInterface.OnClickListener {

	final ActivityFolder activity;

	FolderCancelListener(ActivityFolder activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
