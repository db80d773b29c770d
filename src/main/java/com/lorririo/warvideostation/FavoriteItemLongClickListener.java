/*
 * Long-press handler that asks before deleting a favorite; the dialog's buttons go to
 * FavoriteDeleteCancelListener and FavoriteDeleteConfirmListener, and only the confirm side starts
 * a deletion.
 */
package com.lorririo.warvideostation;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.lorririo.application.App;

class FavoriteItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final ActivityFavorite activity;

	FavoriteItemLongClickListener(ActivityFavorite activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapter, View view, int index, long id) {
		// Only loaded items get the dialog; other indexes return false, so the long press is not
		// consumed.
		if (index < activity.items.size()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // The item's title fills the format argument of the confirmation message.
            String message = App.getInstance().getString(R.string.delete_confirm_tips, activity.items.get(index).getTitle());
            builder.setMessage(message);
            builder.setNegativeButton(R.string.cancel, new FavoriteDeleteCancelListener(this));
            // The index is captured now and used later, when the delete task runs.
            builder.setPositiveButton(R.string.delete, new FavoriteDeleteConfirmListener(this, index));
            builder.show();
            return true;
		}  
		return false;
	}

}
