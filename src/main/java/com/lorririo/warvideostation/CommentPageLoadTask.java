/*
 * Loads the next page of a video's comments for ActivityDetail through DataManager, trying the
 * default host and then each mirror host. The page counter and the baseline size live on the
 * activity. A resumed screen gets the result through onLoadResult; otherwise the result is parked
 * in loadState with loading set.
 */
package com.lorririo.warvideostation;

import com.lorririo.application.App;
import com.lorririo.config.RemoteConfig;
import com.lorririo.data.DataManager;

import java.util.List;

class CommentPageLoadTask extends HostedTask {
  CommentPageLoadTask(final ActivityDetail detail) {
    super(detail);
    this.detail = detail;
  }

  final ActivityDetail detail;

  @Override
  protected void onPreExecute() {
    // Records the list size before the load on the activity, for comparison once the page arrives.
    detail.pageSize = detail.items.size();
  }

  @Override
  protected void onPostExecute(ResultStatus result) {
    if (detail.isActivityResumed()) {
      detail.onLoadResult(result);
    } else {
      detail.loadState = result;
      detail.loading = true;
    }
  }

  @Override
  protected ResultStatus compute(Object... params) {
    // Incremented before the request, so page 0 asks for page 1.
    detail.page++;
    ResultStatus status;
    int code;
    String config = RemoteConfig.getCommentListUrl();
    code = DataManager.getInstance().loadVideoComments(config, detail.video.getId(),
        detail.page);
    if (code == DataManager.RESULT_OK) {
      status = ResultStatus.SUCCESS;
      return status;
    } else if (code == DataManager.RESULT_REFUSED) {
      // A refused reply ends the task at once; the mirrors are tried only for other codes.
      status = ResultStatus.EXCEPTION;
      return status;
    }
    // Retry the request against each alternative host
    List<String> list = App.getMirrorHosts();
    for (int i = 0; i < list.size(); i++) {
      // If the URL does not contain the default host, replace leaves it unchanged and the same
      // request is repeated.
      String url = config.replace(RemoteConfig.getDefaultHost(), list.get(i));
      code = DataManager.getInstance().loadVideoComments(url, detail.video.getId(),
          detail.page);
      if (code == DataManager.RESULT_OK) {
        status = ResultStatus.SUCCESS;
        return status;
      } else if (code == DataManager.RESULT_REFUSED) {
        status = ResultStatus.EXCEPTION;
        return status;
      } else {
        continue;
      }
    }
    // Reached when every host failed without a refusal, or straight after the first failure when
    // there are no mirrors.
    status = ResultStatus.FAILED;
    return status;
  }
}
