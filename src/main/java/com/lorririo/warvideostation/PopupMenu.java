/*
 * Full-screen popup that lists the popup_item_valuse strings under an anchor view and reports
 * choices to a TaskProgressListener. PopupItemAdapter reads selectedIndex to highlight the current
 * row and calls listener.onProgress on a tap. A tap on the mask area dismisses the popup, after
 * which PopupDismissListener calls listener.onFinish. show takes the index to highlight, so
 * callers choose the starting selection each time they open it.
 */
package com.lorririo.warvideostation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;

public class PopupMenu implements View.OnClickListener {

	private PopupWindow popup;
	TaskProgressListener listener;
	int selectedIndex;
	private View anchor;
	private PopupWindow.OnDismissListener dismissListener = new PopupDismissListener(this);

	public PopupMenu(Context context, View view, TaskProgressListener listener) {
		String[] items = context.getResources().getStringArray(
				R.array.popup_item_valuse);

		View root = LayoutInflater.from(context).inflate(R.layout.mask_popup,
				null);
		ListView popupListView = (ListView) root
				.findViewById(R.id.mask_popup_list);
		PopupItemAdapter adapter = new PopupItemAdapter(this, context, R.layout.popup_menu_item, items);
		popupListView.setAdapter(adapter);
		View mask = root.findViewById(R.id.mask_popup_mask);
		// Clicks on the mask area reach onClick below, which dismisses the popup.
		mask.setOnClickListener(this);

		popup = new PopupWindow(root, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popup.setOnDismissListener(dismissListener);
		popup.setOutsideTouchable(true);
		popup.setTouchable(true);

		this.listener = listener;
		this.anchor = view;
	}

	public void dismiss() {
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
	}

	/**
	 * The index is stored even when the popup is already showing, but showAsDropDown runs only
	 * when it is hidden.
	 */
	public void show(int index) {
		selectedIndex = index;
		if (popup != null && !popup.isShowing()) {
			popup.showAsDropDown(anchor);
		}
	}

	public boolean isShowing() {
		return popup != null && popup.isShowing();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.mask_popup_mask) {
			dismiss();
		}
	}

}
