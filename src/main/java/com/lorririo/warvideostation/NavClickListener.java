/*
 * Routes clicks from the shared navigation bar to actions on the hosting activity. Depending on
 * the clicked view's id it finishes that activity, opens the search, talking, hero or news screen,
 * or runs the menu callback. Clicks from views with any other id do nothing.
 */
package com.lorririo.warvideostation;

import android.content.Intent;
import android.view.View;

class NavClickListener implements View.OnClickListener {

	final BaseActivity activity;

	NavClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.button_back) {
			activity.finish();

		} else if (v.getId() == R.id.button_search) {
			Intent intent = new Intent(activity, ActivitySearch.class);
			activity.startActivity(intent);

		} else if (v.getId() == R.id.vg_tab_feedback) {
			Intent intent = new Intent(activity, ActivityTalking.class);
			activity.startActivity(intent);

		} else if (v.getId() == R.id.vg_tab_behero) {
			Intent intent = new Intent(activity, ActivityHero.class);
			activity.startActivity(intent);

		} else if (v.getId() == R.id.vg_tab_myshow) {
			Intent intent = new Intent(activity, ActivityNews.class);
			activity.startActivity(intent);

		} else if (v.getId() == R.id.button_menu) {
			// host is a static field on BaseActivity and may be unset, so the menu button does
			// nothing until some code assigns it.
			if(BaseActivity.host != null) {
				BaseActivity.host.onComplete();
			}
		}
	}

}
