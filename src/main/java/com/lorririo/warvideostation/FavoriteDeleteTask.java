/*
 * Deletes one favorite on the server and, after a successful reply, from the local list:
 * computeResult posts the user token and the item id to the delete URL, and dismissDialog then
 * updates items and the adapter.
 */
package com.lorririo.warvideostation;

import com.lorririo.common.CommonUtils;
import com.lorririo.common.HttpClient;
import com.lorririo.config.RemoteConfig;

class FavoriteDeleteTask extends DialogAsyncTask {

	final ActivityFavorite activity;
	private int position;

	public FavoriteDeleteTask(ActivityFavorite activity, int position) {
		super(activity);
		this.activity = activity;
		this.position = position;
	}

	@Override
	protected void dismissDialog(ResultStatus result) {
		super.dismissDialog(result);
		if (result == ResultStatus.SUCCESS) {
			// position must still point at the deleted item, and the adapter is told right away so
			// the list view matches items.
			activity.items.remove(position);
			activity.adapter.notifyDataSetChanged();
			CommonUtils.showToast(R.string.delete_favorites_success);
		} else if (result == ResultStatus.EXCEPTION) {
			CommonUtils.showToast(R.string.usertoken_expired);
		} else {
			CommonUtils.showToast(R.string.delete_favorites_failed);
		}
	}

	@Override
	protected ResultStatus computeResult(Object... params) {
		String postText = String.format(RemoteConfig.getFavoriteDeleteParams(), activity.token, activity.items.get(position).getId());
		String responseText = HttpClient.post(RemoteConfig.getFavoriteDeleteUrl(), postText);
		// A null or empty response counts as FAILED and gives the delete-failed toast.
		if (responseText == null || responseText.length() == 0) {
			return ResultStatus.FAILED;
		}
		// A reply with no "id" string field is read as an expired token and returns EXCEPTION.
		if (!responseText.contains("\"id\":\"")) {
			return ResultStatus.EXCEPTION;
		}
		return ResultStatus.SUCCESS;
	}
}
