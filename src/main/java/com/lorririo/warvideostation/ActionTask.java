package com.lorririo.warvideostation;

import com.lorririo.common.CommonUtils;
import com.lorririo.common.HttpClient;
import com.lorririo.config.RemoteConfig;

class ActionTask extends DialogAsyncTask {
  ActionTask(final ActivityDetail detail) {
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
    String targetId = (String) params[0];
    ResultStatus status;
    String data = String.format(RemoteConfig.getPostActionParams(), targetId, detail.video.getId());
    String result = HttpClient.post(RemoteConfig.getPostActionUrl(), data);
    if (result == null || result.length() == 0) {
      status = ResultStatus.FAILED;
    } else {
      if (result.contains("\"id\":\"")) {
        status = ResultStatus.SUCCESS;
      } else {
        status = ResultStatus.EXCEPTION;
      }
    }
    return status;
  }
}
