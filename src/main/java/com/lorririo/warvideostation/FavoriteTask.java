/*
 * Posts a favorite action for the detail screen's video with the user's token, and shows a toast
 * with the outcome once the progress dialog closes.
 */
package com.lorririo.warvideostation;

import com.lorririo.common.CommonUtils;
import com.lorririo.common.HttpClient;
import com.lorririo.config.RemoteConfig;

class FavoriteTask extends DialogAsyncTask {
  FavoriteTask(final ActivityDetail detail) {
    super(detail);
    this.detail = detail;
  }

  final ActivityDetail detail;

  @Override
  protected void dismissDialog(ResultStatus result) {
    super.dismissDialog(result);
    if (result == ResultStatus.SUCCESS) {
      CommonUtils.showToast(R.string.action_success);
    } else if (result == ResultStatus.EXCEPTION) {
      CommonUtils.showToast(R.string.action_error);
    } else {
      CommonUtils.showToast(R.string.action_failed);
    }
  }

  @Override
  protected ResultStatus computeResult(Object... params) {
    // params[0] must be the token string, which is how FavoriteClickListener passes it.
    String token = (String) params[0];
    ResultStatus status;
    String data = String.format(RemoteConfig.getPostActionParams(), token, detail.video.getId());
    String result = HttpClient.post(RemoteConfig.getPostActionUrl(), data);
    if (result == null || result.length() == 0) {
      status = ResultStatus.FAILED;
    } else {
      // This is a plain substring test on the reply, not a JSON parse. Any reply holding "id":"
      // followed by a quote counts as success, and any other non-empty reply counts as EXCEPTION.
      if (result.contains("\"id\":\"")) {
        status = ResultStatus.SUCCESS;
      } else {
        status = ResultStatus.EXCEPTION;
      }
    }
    return status;
  }
}
