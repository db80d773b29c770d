/*
 * Delete-button handler for the favorite confirmation dialog, which starts a FavoriteDeleteTask
 * for the stored position on the parent's ActivityFavorite.
 */
package com.lorririo.warvideostation;

import android.content.DialogInterface;

class FavoriteDeleteConfirmListener implements DialogInterface.OnClickListener {

	final FavoriteItemLongClickListener parent;
	private final int position;

	FavoriteDeleteConfirmListener(FavoriteItemLongClickListener parent, int position) {
		this.parent = parent;
		this.position = position;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The position was fixed when the dialog was built, so it must still point at the same
		// item when the task runs.
		new FavoriteDeleteTask(parent.activity, position).start(new Object[] {});
	}

}
