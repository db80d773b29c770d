package com.lorririo.warvideostation;

import com.lorririo.application.App;
import com.lorririo.config.RemoteConfig;
import com.lorririo.data.DataManager;

class VideoPageLoadTask extends HostedTask
{
    final ActivityVideo videoActivity;

    VideoPageLoadTask(ActivityVideo paramActivityVideo)
    {
        super(paramActivityVideo);
        this.videoActivity = paramActivityVideo;
    }

    @Override
    protected void onBefore()
    {
        // Records the list size from before this page's results are added; a refresh (page 0)
        // replaces the list, so it counts from 0.
        this.videoActivity.previousCount = this.videoActivity.page == 0 ? 0 : this.videoActivity.videos.size();
    }

    @Override
    protected void onResult(ResultStatus paramResultStatus)
    {
        // The result is handled at once only while the activity is resumed. Otherwise it is kept
        // in lastResult, with needRefresh set for the activity to pick up later.
        if (this.videoActivity.isActivityResumed())
        {
            this.videoActivity.handleLoadResult(paramResultStatus);
            return;
        }
        this.videoActivity.lastResult = paramResultStatus;
        this.videoActivity.needRefresh = true;
    }

    @Override
    protected ResultStatus compute(Object[] paramArrayOfObject)
    {
        int i = 0;
        ActivityVideo localActivityVideo = this.videoActivity;
        // The page number advances before the request and stays advanced even when every host
        // fails, e.g. page 2 becomes 3 and the query gets "&page=3".
        localActivityVideo.page = (1 + localActivityVideo.page);
        String str1 = "&page=" + this.videoActivity.page;
        String str2 = RemoteConfig.getVideoListUrl();
        if (!DataManager.getInstance().loadUserVideos(str2, this.videoActivity.youkuName + str1))
        {
            // retry the request against each alternative host
            while (i < App.getMirrorHosts().size())
            {
                // Each try replaces the primary host with one mirror host, and the first success
                // returns. With an empty host list, the primary failure alone gives FAILED.
                String str3 = str2.replace(RemoteConfig.getPrimaryHost(), (CharSequence)App.getMirrorHosts().get(i));
                if (DataManager.getInstance().loadUserVideos(str3, this.videoActivity.youkuName + str1)) {
                    return ResultStatus.SUCCESS;
                }
                i++;
            }
            return ResultStatus.FAILED;
        }
        return ResultStatus.SUCCESS;
    }
}
