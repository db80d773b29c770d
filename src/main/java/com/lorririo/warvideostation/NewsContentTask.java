/*
 * Fetches one news article's HTML by its id and shows it in the detail screen's WebView. compute
 * stores data.content from the JSON reply in the content field. onResult then loads that HTML, or
 * the bundled error page on failure; for that asset page NewsDetailWebViewClient hides the comment
 * button.
 */
package com.lorririo.warvideostation;

import android.text.TextUtils;

import com.lorririo.common.HttpClient;
import com.lorririo.config.RemoteConfig;

import org.json.JSONException;
import org.json.JSONObject;

class NewsContentTask extends HostedTask {
    private String content;
    final ActivityNewsDetail detail;
    private String newsId;

    public NewsContentTask(ActivityNewsDetail activityNewsDetail, String newsId) {
        super(activityNewsDetail);
        this.detail = activityNewsDetail;
        this.newsId = newsId;
    }

    /**
     * Returns null for an empty reply, invalid JSON, or a missing data object or content key.
     */
    private String parseNewsContent(String response) {
        try {
            if (!TextUtils.isEmpty(response)) {
                return new JSONObject(response).getJSONObject("data").getString("content");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onResult(ResultStatus result) {
        if (result == ResultStatus.SUCCESS) {
            // The HTML is loaded with no base url, so relative links inside it have no page to
            // resolve against.
            this.detail.contentWebView.loadDataWithBaseURL(null, this.content, "text/html", "UTF-8", null);
        } else {
            this.detail.contentWebView.loadUrl("file:///android_asset/template/error.html");
        }
    }

    @Override
    protected ResultStatus compute(Object... params) {
        this.content = parseNewsContent(HttpClient.get(String.format(RemoteConfig.getNewsContentUrl(), new Object[]{this.newsId})));
        // An empty content string counts as a failure, the same as null.
        return TextUtils.isEmpty(this.content) ? ResultStatus.FAILED : ResultStatus.SUCCESS;
    }
}
