/*
 * Background login for UserTabFragment: checkLogin asks DataManager to load the user for the token
 * up to 10 times and stops at the first success. onResult shows the profile or a failure toast at
 * once when the fragment is resumed; otherwise it stores 1 or 2 in pendingAction, which onResume
 * replays.
 */
package com.lorririo.warvideostation;

import com.lorririo.common.BaseAsyncTask;
import com.lorririo.data.DataManager;

class LoginTask extends BaseAsyncTask {
	final UserTabFragment fragment;
	private String token;

	public LoginTask(UserTabFragment fragment, String token) {
		super();
		this.fragment = fragment;
		this.token = token;
	}

	@Override
	protected Object runTask(Object... params) {
		return checkLogin(params);
	}

	@Override
	protected void onTaskFinished(Object result) {
		onResult((ResultStatus)result);
	}
	
	protected ResultStatus checkLogin(Object... params) {
		for (int i = 0; i < 10; i++) 
		{
			if (DataManager.getInstance().loadUserInfo(token)) {
				return ResultStatus.SUCCESS;
			}
		}
		return ResultStatus.FAILED;
	}

	protected void onResult(ResultStatus statusResult) {
		if (statusResult == ResultStatus.SUCCESS) 
		{
			if (fragment.isResumed()) {
				fragment.showProfile();
			} else {
				fragment.pendingAction = 1; // PROFILE
			}
		} else {
			if (fragment.isResumed()) {
				fragment.showLoginFailed();
			} else {
				fragment.pendingAction = 2; // LOGIN FAILED
			}
		}
	}
}
