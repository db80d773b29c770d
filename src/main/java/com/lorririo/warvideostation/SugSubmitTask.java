/*
 * Posts one feedback text with up to five attempts, then clears the input and shows a success
 * toast, or shows a network-failure toast.
 */
package com.lorririo.warvideostation;

import com.lorririo.common.CommonUtils;
import com.lorririo.common.HttpClient;
import com.lorririo.config.RemoteConfig;

class SugSubmitTask extends DialogAsyncTask {

	final ActivitySug activity;
	
	SugSubmitTask(ActivitySug activity) {
		super(activity);
		
		this.activity = activity;
	}

	@Override
	protected void dismissDialog(ResultStatus result) {
		super.dismissDialog(result);
		
		// The input is cleared only on success, so after a failure the text is still there to
		// resend.
		if (result == ResultStatus.SUCCESS) {
			activity.commentInput.setText("");
			CommonUtils.showToast(R.string.toast_submit_success);
		} else {
			CommonUtils.showToast(R.string.toast_failed_network);
		}
	}

	@Override
	protected ResultStatus computeResult(Object... params) {

		// Callers pass the key first and the content second; both are cast to String.
		String key = (String) params[0];
		String content = (String) params[1];
		String apiKey = RemoteConfig.getApiKey();

		String result;
		String body;

		// Format arguments, in order: key, API key, content.
		body = String.format(RemoteConfig.getFeedbackPostParams(), key, apiKey, content);

		// up to five attempts
		for (int i = 0; i < 5; i++) {
			result = HttpClient.post(RemoteConfig.getFeedbackPostUrl(), body);

			// A response counts as a success only if its text contains "id":" ; a null or other
			// response moves on to the next attempt.
			if (result == null || !result.contains("\"id\":\""))
				continue;

			return ResultStatus.SUCCESS;
		}

		return ResultStatus.FAILED;
	}
}
