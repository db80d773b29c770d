/*
 * Reads the saved history into a private list in computeResult. When the dialog is dismissed, it
 * appends that list to the screen's videos and refreshes the adapter.
 */
package com.lorririo.warvideostation;

import com.lorririo.data.VideoInfo;

import java.util.ArrayList;
import java.util.List;

class HistoryLoadTask extends DialogAsyncTask {
    final ActivityHistory history;
    // Filled off the UI thread, then handed to the adapter's list on it.
    private final List<VideoInfo> loaded = new ArrayList<VideoInfo>();

    HistoryLoadTask(ActivityHistory history) {
        super(history);
        this.history = history;
    }

    @Override
    protected void dismissDialog(ResultStatus result) {
        super.dismissDialog(result);
        // The entries are appended, not replaced, whatever the result, so anything already in
        // videos stays.
        history.videos.addAll(loaded);
        history.adapter.notifyDataSetChanged();
    }

    @Override
    protected ResultStatus computeResult(Object... params) {
        ActivityHistory.loadHistory(loaded);
        return ResultStatus.SUCCESS;
    }
}
