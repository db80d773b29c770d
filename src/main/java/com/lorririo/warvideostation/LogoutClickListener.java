/*
 * Confirm action of the logout dialog: clears the stored token through App.clearAdConfig, resets
 * the avatar image, switches UserTabFragment to its logged-out panel with no logout button, and
 * wipes the saved profile JSON.
 */
package com.lorririo.warvideostation;

import android.content.DialogInterface;
import android.view.View;

import com.lorririo.application.App;

class LogoutClickListener implements DialogInterface.OnClickListener {
	final UserTabFragment fragment;

	LogoutClickListener(UserTabFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		App.getInstance().clearAdConfig();
		fragment.avatar.setImageResource(R.drawable.bottom_bar_user);
		fragment.loggedOutPanel.setVisibility(View.VISIBLE);
		fragment.loggedInPanel.setVisibility(View.GONE);
		fragment.logoutButton.setVisibility(View.GONE);
		fragment.clearSession();
	}
}
