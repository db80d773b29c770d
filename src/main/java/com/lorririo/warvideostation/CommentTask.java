/*
 * Posts a comment on ActivityDetail's current video in the background and reports the outcome with
 * toasts. computeResult builds the form body, sends it up to five times and classifies the reply.
 * dismissDialog then receives that status, clears the reply state and input box on success, or
 * picks an error toast.
 */
package com.lorririo.warvideostation;

import android.net.Uri;
import android.text.TextUtils;

import com.lorririo.common.CommonUtils;
import com.lorririo.common.HttpClient;
import com.lorririo.config.RemoteConfig;

import org.json.JSONObject;

class CommentTask extends DialogAsyncTask {
	public CommentTask(final ActivityDetail detail, String content, String token) {
		super(detail);
		this.detail = detail;
		this.content = content;
		this.token = token;
	}

	final ActivityDetail detail;
	private String content, token;
	private int errorCode;

	@Override
	protected void dismissDialog(ResultStatus result) {
		super.dismissDialog(result);
		if (result == ResultStatus.SUCCESS) {
			// Clearing replyId means the next comment is not sent as a reply unless one is chosen
			// again.
			detail.replyId = null;
			detail.commentInput.setText("");
			CommonUtils.showToast(R.string.response_success);
		} else if (result == ResultStatus.EXCEPTION) {
			// Each known error code from the server response selects its own toast; any other
			// nonzero code falls back to response_error.
			if (errorCode == 130030400)
				CommonUtils.showToast(R.string.ERROR_CMT_TIME);
			else if (errorCode == 130030052)
				CommonUtils.showToast(R.string.ERROR_CMT_LENGTH);
			else if (errorCode == 130030051)
				CommonUtils.showToast(R.string.ERROR_CMT_EMPTY);
			else if (errorCode == 130030054)
				CommonUtils.showToast(R.string.ERROR_CMT_SENSITIVE);
			else
				CommonUtils.showToast(R.string.response_error);
		} else {
			CommonUtils.showToast(R.string.response_failed);
		}
	}

	@Override
	protected ResultStatus computeResult(Object... params) {
		// The format string must take the token, the video id and the URI-encoded content, in that
		// order.
		String data = String.format(RemoteConfig.getPostCommentParams(), token, detail.video.getId(), Uri.encode(content));
		ResultStatus status;
		String result;
		// reply_id is prepended only while the text still holds the "//@" marker and replyId is
		// set. If the user deletes the quoted prefix, the post goes out as a plain comment.
		if (content.contains("//@") && !TextUtils.isEmpty(detail.replyId)) {
			data = "reply_id=" + detail.replyId + "&" + data;
		}
		for (int i = 0; i < 5; i++) {
			result = HttpClient.post(RemoteConfig.getPostCommentUrl(), data);
			// Any response containing "id":" counts as success and returns at once. Otherwise
			// error.code is read, and a null or non-JSON response throws into the catch, which
			// resets the code to 0.
			if (result != null && result.contains("\"id\":\"")) {
				status = ResultStatus.SUCCESS;
				return status;
			}
			try {
				JSONObject obj = new JSONObject(result);
				errorCode = obj.getJSONObject("error").getInt("code");
			} catch (Exception e) {
				errorCode = 0;
			}
		}
		// Only the last attempt's code decides the result. Five null responses leave errorCode at
		// 0, which gives FAILED, while a final response carrying an error code gives EXCEPTION.
		status = errorCode != 0 ? ResultStatus.EXCEPTION : ResultStatus.FAILED;
		return status;
	}
}
