/*
 * Button handler for the favorite delete confirmation that only dismisses the dialog and leaves
 * the list untouched.
 */
package com.lorririo.warvideostation;

import android.content.DialogInterface;

class FavoriteDeleteCancelListener implements DialogInterface.OnClickListener {

	final FavoriteItemLongClickListener parent;

	FavoriteDeleteCancelListener(FavoriteItemLongClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
