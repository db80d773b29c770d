/*
 * Handles taps in ActivityVideo's list. A tap on a loaded video opens ActivityDetail with that
 * video as EXTRA_VIDEO. A tap at any position past the loaded videos starts loading more.
 */
package com.lorririo.warvideostation;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class VideoItemClickListener implements AdapterView.OnItemClickListener
{
    final ActivityVideo videoActivity;

    VideoItemClickListener(ActivityVideo videoActivity)
    {
        this.videoActivity = videoActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (position < this.videoActivity.videos.size())
        {
            Intent intent = new Intent(this.videoActivity, ActivityDetail.class);
            intent.putExtra(ActivityDetail.EXTRA_VIDEO, this.videoActivity.videos.get(position));
            this.videoActivity.startActivity(intent);
        }
        else
        {
            this.videoActivity.listView.startLoadingMore();
        }
    }
}
