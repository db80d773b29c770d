/*
 * Creates a subfolder under activity.currentPath, named by the dialog's text input, and shows the
 * folder again when canOpen allows it.
 */
package com.lorririo.warvideostation;

import android.content.DialogInterface;
import android.widget.EditText;

import com.lorririo.common.CommonUtils;

import java.io.File;

class FolderCreateListener implements DialogInterface.OnClickListener {

	final ActivityFolder activity;
	private final EditText nameInput;

	FolderCreateListener(ActivityFolder activity, EditText nameInput) {
		this.activity = activity;
		this.nameInput = nameInput;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Spaces are trimmed, so a name of only spaces counts as empty.
		String name = nameInput.getText().toString().trim();
		if (name == null || name.length() == 0) {
			CommonUtils.showToast(R.string.folder_create_empty);
			return;
		}
		// The name is appended directly, so currentPath must end with a separator: "/a/" plus "b"
		// gives "/a/b".
		File folder = new File(activity.currentPath + name);
		if (folder.exists()) {
			CommonUtils.showToast(R.string.folder_create_exist);
		} else if (!folder.mkdirs()) {
			CommonUtils.showToast(R.string.folder_create_failed);
		} else {
			String text = name + " " + activity.getString(R.string.folder_create_success);
			CommonUtils.showToast(text);
			// The list is redrawn only when canOpen accepts the current path.
			if (activity.canOpen(activity.currentPath)) {
				activity.showFolder(activity.currentPath);
			}
		}
	}
	
}
