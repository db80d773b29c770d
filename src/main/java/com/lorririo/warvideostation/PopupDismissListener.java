/*
 * Passes a PopupMenu's dismissal on to the menu's listener as onFinish, and does nothing when no
 * listener was given.
 */
package com.lorririo.warvideostation;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
	final PopupMenu menu;

	PopupDismissListener(PopupMenu popupMenu) {
		super();
		this.menu = popupMenu;
	}

	@Override
	public void onDismiss() {
		if (menu.listener != null) {
			menu.listener.onFinish();
		}
	}

}
