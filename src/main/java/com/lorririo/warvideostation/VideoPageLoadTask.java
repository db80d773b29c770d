package com.lorririo.warvideostation;

import com.lorririo.application.App;
import com.lorririo.config.RemoteConfig;
import com.lorririo.data.DataManager;

class VideoPageLoadTask extends HostedTask
{
    final ActivityVideo videoActivity;

    VideoPageLoadTask(ActivityVideo videoActivity)
    {
        super(videoActivity);
        this.videoActivity = videoActivity;
    }

    @Override
    protected void onBefore()
    {
        // Records the list size from before this page's results are added; a refresh (page 0)
        // replaces the list, so it counts from 0.
        this.videoActivity.previousCount = this.videoActivity.page == 0 ? 0 : this.videoActivity.videos.size();
    }

    @Override
    protected void onResult(ResultStatus result)
    {
        // The result is handled at once only while the activity is resumed. Otherwise it is kept
        // in lastResult, with needRefresh set for the activity to pick up later.
        if (this.videoActivity.isActivityResumed())
        {
            this.videoActivity.handleLoadResult(result);
            return;
        }
        this.videoActivity.lastResult = result;
        this.videoActivity.needRefresh = true;
    }

    @Override
    protected ResultStatus compute(Object[] params)
    {
        int i = 0;
        // The page number advances before the request and stays advanced even when every host
        // fails, e.g. page 2 becomes 3 and the query gets "&page=3".
        this.videoActivity.page = (1 + this.videoActivity.page);
        String pageParam = "&page=" + this.videoActivity.page;
        String url = RemoteConfig.getVideoListUrl();
        if (!DataManager.getInstance().loadUserVideos(url, this.videoActivity.youkuName + pageParam))
        {
            // retry the request against each alternative host
            while (i < App.getMirrorHosts().size())
            {
                // Each try replaces the primary host with one mirror host, and the first success
                // returns. With an empty host list, the primary failure alone gives FAILED.
                String mirrorUrl = url.replace(RemoteConfig.getPrimaryHost(), App.getMirrorHosts().get(i));
                if (DataManager.getInstance().loadUserVideos(mirrorUrl, this.videoActivity.youkuName + pageParam)) {
                    return ResultStatus.SUCCESS;
                }
                i++;
            }
            return ResultStatus.FAILED;
        }
        return ResultStatus.SUCCESS;
    }
}
