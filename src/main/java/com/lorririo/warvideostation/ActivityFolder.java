/*
 * Browses the file system one folder at a time, starting from the saved download path, and lets
 * the user pick the shown folder. showFolder is the one place that sets currentPath and refills
 * the adapter's list, and row taps and the up button check canOpen before calling it. Choosing
 * writes currentPath to the settings and closes the screen.
 */
package com.lorririo.warvideostation;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorririo.application.App;
import com.lorririo.data.KeyValue;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Download folder picker opened from the settings screen. It lists the subfolders of the current
 * folder, and "choose" stores the current folder as the download path.
 */
public class ActivityFolder extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Always ends with the separator, because FolderCreateListener appends a name to it.
	 */
	String currentPath;
	private TextView pathText;
	private List<KeyValue> folders = new ArrayList<KeyValue>();
	private FolderListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setLayoutResId(R.layout.activity_folder);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		super.initViews();
		showBanner();
		titleText.setText(R.string.folder_title);
		headerBackButton.setVisibility(View.VISIBLE);
		pathText = (TextView) findViewById(R.id.folder_path_text);
		findViewById(R.id.folder_up_button).setOnClickListener(this);
		findViewById(R.id.folder_new_button).setOnClickListener(this);
		findViewById(R.id.folder_choose_button).setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.folder_listview);
		adapter = new FolderListAdapter(this, this, R.layout.folder_item, folders);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// The first listing is the saved path; showFolder adds the trailing separator if it is
		// missing.
		showFolder(App.getSettings().getVideoSavePath());
	}

	boolean canOpen(String path) {
		File dir = new File(path);
		// listFiles gives null for a folder that cannot be read, so such a folder is not opened
		// and the current listing stays.
		return dir.isDirectory() && dir.listFiles() != null;
	}

	/**
	 * Lists only the subfolders of path, sorted by name: key = name, value = full path.
	 */
	void showFolder(String path) {
		// Example: "/sdcard/Movies" becomes "/sdcard/Movies/", while a path that already ends in
		// the separator is kept.
		currentPath = path.endsWith(File.separator) ? path : path + File.separator;
		folders.clear();
		// An unreadable folder gives null here and shows an empty list; plain files are skipped.
		File[] files = new File(currentPath).listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					KeyValue folder = new KeyValue();
					folder.setKey(file.getName());
					folder.setValue(file.getAbsolutePath());
					folders.add(folder);
				}
			}
		}
		// Sorted after filling and before notifying, so the adapter shows the final order.
		Collections.sort(folders, new FolderNameComparator(this));
		adapter.notifyDataSetChanged();
		pathText.setText(currentPath);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes folders directly, since this list has no header rows.
		String path = folders.get(position).getValue();
		if (canOpen(path)) {
			showFolder(path);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.folder_up_button) {
			// java.io.File drops the trailing separator, so "/sdcard/Movies/" gives "/sdcard"; at
			// the root the parent is null and nothing happens.
			String parent = new File(currentPath).getParent();
			if (parent != null && canOpen(parent)) {
				showFolder(parent);
			}
		} else if (v.getId() == R.id.folder_new_button) {
			EditText nameInput = new EditText(this);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.folder_new);
			builder.setView(nameInput);
			builder.setNegativeButton(R.string.cancel, new FolderCancelListener(this));
			builder.setPositiveButton(R.string.OK, new FolderCreateListener(this, nameInput));
			builder.show();
		} else if (v.getId() == R.id.folder_choose_button) {
			// The stored path keeps its trailing separator.
			App.getSettings().setVideoSavePath(currentPath);
			finish();
		}
	}
}
