package com.lorririo.warvideostation;

class HistoryLoadTask extends DialogAsyncTask {
    final ActivityHistory history;

    HistoryLoadTask(ActivityHistory history) {
        super(history);
        this.history = history;
    }

    @Override
    protected void dismissDialog(ResultStatus result) {
        super.dismissDialog(result);
        history.adapter.notifyDataSetChanged();
    }

    @Override
    protected ResultStatus computeResult(Object... params) {
        ActivityHistory.loadRecords(history.videos);
        return ResultStatus.SUCCESS;
    }
}
