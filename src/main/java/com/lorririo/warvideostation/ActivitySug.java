/*
 * Comment screen: a paged list of entries from DataManager's getUserComments, and an input whose
 * text is sent with the "intent_token" extra by SugSubmitTask. The list is set to footer-only
 * loading, and onLoadMore starts a SugLoadTask; handleResult merges the outcome and switches
 * between the list and emptyView. onResume replays loadState while loading is still set.
 */
package com.lorririo.warvideostation;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorririo.common.CommonUtils;
import com.lorririo.data.DataManager;
import com.lorririo.data.ProgramEntry;
import com.lorririo.pulltorefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ActivitySug extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshListView.OnRefreshListener
{
    private SugAdapter sugAdapter;

    int page = 0;
    int previousCount = 0;
    List<ProgramEntry> sugItems;

    /**
     * Passed as the first argument to SugSubmitTask, ahead of the input text.
     */
    String token;
    EditText commentInput;

    private Button submitButton;
    private TextView emptyView;
    private PullToRefreshListView listView;

    boolean loading = false;
    ResultStatus loadState;

    /**
     * SUCCESS shows the list, replacing rows on page 1 and appending otherwise, and falls back to
     * emptyView when no rows remain; EXCEPTION hides the list behind emptyView without touching
     * page; anything else steps page back and picks the toast by network state. As elsewhere, 20
     * or more rows with a count changed from previousCount keeps loading enabled.
     */
    void handleResult(ResultStatus result)
    {
        loading = false;

        if (result == ResultStatus.SUCCESS)
        {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            if (page == 1)
                sugItems.clear();
            sugItems.addAll(DataManager.getInstance().getUserComments());
            sugAdapter.notifyDataSetChanged();

            if (sugItems.size() >= 20 && sugItems.size() != previousCount)
                listView.onRefreshSuccess();
            else
            {
                listView.onRefreshFinish();
                if (sugItems.size() == 0)
                {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }
        else if (result == ResultStatus.EXCEPTION)
        {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            listView.onRefreshSuccess();
        }
        else
        {
            page--;
            listView.onRefreshFailed();
            if (CommonUtils.getNetworkState() < 0)
                CommonUtils.showToast(R.string.search_network_failed);
            else
                CommonUtils.showToast(R.string.comment_load_error);
        }
    }

    @Override
    protected void initViews()
    {
        super.initViews();
        showBanner();
        titleText.setText(R.string.comment_title);
        headerBackButton.setVisibility(View.VISIBLE);
        submitButton = (Button)findViewById(R.id.comment_submit);
        submitButton.setText(R.string.comment_submit);
        submitButton.setVisibility(View.VISIBLE);
        submitButton.setOnClickListener(this);

        token = getIntent().getStringExtra("intent_token");
        emptyView = (TextView)findViewById(R.id.empty_view);
        commentInput = (EditText)findViewById(R.id.comment_input);
        sugItems = new ArrayList<ProgramEntry>();

        listView = (PullToRefreshListView)findViewById(R.id.comment_list_view);
        listView.setOnRefreshListener(this);
        sugAdapter = new SugAdapter(this, this, sugItems);
        listView.setOnItemClickListener(this);
        listView.setAdapter(sugAdapter);
        // Set before startLoadingMore so the first load already runs in footer-only mode.
        listView.setMode(PullToRefreshListView.Mode.REFRESH_ONLY_FOOTER);
        listView.startLoadingMore();
    }

    @Override
    public void onClick(View view)
    {
        // The keyboard is hidden first; an empty input only shows a toast, otherwise the token and
        // text go to a new SugSubmitTask.
        if (view.getId() == R.id.comment_submit)
        {
            hideKeyboard();
            String suggestion = commentInput.getText().toString();

            if (suggestion == null || suggestion.length() == 0)
            {
                CommonUtils.showToast(R.string.comment_input);
            }
            else
            {
                new SugSubmitTask(this).execute(token, suggestion);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setLayoutResId(R.layout.comment);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        cancelPendingLoad();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // a click past the items is the footer row
        if (position >= sugItems.size())
            listView.startLoadingMore();
    }

    @Override
    public void onLoadMore()
    {
        // Each load-more request starts a new SugLoadTask.
        new SugLoadTask(this).execute();
    }

    @Override
    public void onRefresh()
    {

    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (loading)
            handleResult(loadState);
    }

}
