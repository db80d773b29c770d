package com.lorririo.warvideostation;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

/**
 * Opens the detail screen for a tapped video. Taps past the end of the list ask the list to load
 * more instead.
 */
class VideoItemClickListener implements AdapterView.OnItemClickListener
{
    final ActivityVideo videoActivity;

    VideoItemClickListener(ActivityVideo paramActivityVideo)
    {
        this.videoActivity = paramActivityVideo;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
    {
        // Positions at or beyond the list size are the extra row after the videos, so clicking it
        // starts the next page load.
        if (paramInt < this.videoActivity.videos.size())
        {
            Intent localIntent = new Intent(this.videoActivity, ActivityDetail.class);
            // The video is passed as a Serializable extra, and the detail screen reads it back
            // under EXTRA_VIDEO.
            localIntent.putExtra(ActivityDetail.EXTRA_VIDEO, (Serializable)this.videoActivity.videos.get(paramInt));
            this.videoActivity.startActivity(localIntent);
        }
        else
        {
            this.videoActivity.listView.startLoadingMore();
        }
    }
}
