/*
 * A long press on a history row asks for confirmation before deleting it. The confirm listener
 * removes the entry at that row, and the cancel listener only closes the dialog.
 */
package com.lorririo.warvideostation;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.lorririo.application.App;

class HistoryItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ActivityHistory history;

    HistoryItemLongClickListener(ActivityHistory history) {
        this.history = history;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returns false, so the long press is not consumed for rows outside the loaded list.
        if (position >= history.videos.size()) {
            return false;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(history);
        builder.setMessage(App.getInstance().getString(R.string.msg_delete_record));
        builder.setNegativeButton(R.string.text_cancel, new DeleteCancelListener(this));
        builder.setPositiveButton(R.string.text_confirm, new DeleteRecordListener(this, position));
        builder.create().show();
        // Returns true, so the long press is consumed and is not also handled as a normal item
        // click.
        return true;
    }
}
