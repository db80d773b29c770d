/*
 * Runs a check-in against the configured host. It builds a request path from the client id and
 * version, sends GET requests until one answers with errno 0, and reports SUCCESS or FAILED
 * through CommonUtils.showResult.
 */
package com.lorririo.warvideostation;

import android.text.TextUtils;

import com.lorririo.common.CommonUtils;
import com.lorririo.common.HttpClient;
import com.lorririo.config.RemoteConfig;

import org.json.JSONException;
import org.json.JSONObject;

class ErrnoCheckTask extends HostedTask {
    final ActivityMain main;

    ErrnoCheckTask(ActivityMain activityMain) {
        super(activityMain);
        this.main = activityMain;
    }

    /**
     * Returns false for an empty body, invalid JSON, a missing or non-integer errno, or any errno
     * other than 0. For example, {"errno":0} gives true and {"errno":2} gives false.
     */
    private boolean isSuccessResponse(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                if (new JSONObject(response).getInt("errno") == 0) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    protected void onResult(ResultStatus result) {
        CommonUtils.showResult(result);
    }

    @Override
    protected ResultStatus compute(Object... params) {
        // The check-in path is a format string that is filled with the client id first and the
        // version second.
        String url = String.format(RemoteConfig.getCheckInPath(), new Object[]{CommonUtils.getClientId(), CommonUtils.getClientVersion()});
        int retryCount = 0;
        // up to three attempts
        while (retryCount < 3) {
            // An empty or non-zero reply uses up one attempt, and the next request follows at once
            // with no delay.
            if (isSuccessResponse(HttpClient.get(RemoteConfig.getCheckInHost() + url))) {
                return ResultStatus.SUCCESS;
            }
            retryCount++;
        }
        return ResultStatus.FAILED;
    }
}
