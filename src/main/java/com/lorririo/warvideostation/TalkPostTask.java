package com.lorririo.warvideostation;

import android.text.TextUtils;

import com.lorririo.common.CommonUtils;
import com.lorririo.common.HttpClient;
import com.lorririo.config.RemoteConfig;

class TalkPostTask extends DialogAsyncTask {

	private String token;
	private String content;

	final ActivityTalking activity;
	
	public TalkPostTask(ActivityTalking activity, String content, String token) {
		super(activity);

		this.activity = activity;
		
		this.content = content;
		this.token = token;
	}

	@Override
	protected void dismissDialog(ResultStatus result) {
		super.dismissDialog(result);

		if (result == ResultStatus.SUCCESS) {
			// Cleared so the next post is not sent as a reply.
			activity.replyId = null;
			activity.inputBox.setText("");

			CommonUtils.showToast(R.string.toast_post_ok);
		} else {
			CommonUtils.showToast(R.string.toast_post_fail);
		}
	}

	@Override
	protected ResultStatus computeResult(Object... params) {

		String key = RemoteConfig.getApiKey();
		String body;

		String result;

		// Format arguments are in this order: token, key, content.
		body = String.format(RemoteConfig.getFeedbackPostParams(), token, key, content);

		// A reply needs both the "//@" marker, as built by TalkAdapter.onClick, and a non-empty
		// replyId; otherwise the post is sent plain.
		if (content.contains("//@")) {
			if (!TextUtils.isEmpty(activity.replyId)) {
				body = "reply_id=" + activity.replyId + "&" + body;
			}
		}

		result = HttpClient.post(RemoteConfig.getFeedbackPostUrl(), body);

		// Success is judged only by the response containing "id":".
		if (result == null || !result.contains("\"id\":\""))
			return ResultStatus.FAILED;

		return ResultStatus.SUCCESS;
	}

}
