/*
 * Runs the search screen: a typed keyword is checked, saved into a most-recent-first history and
 * handed to ActivitySearchResult through the "keyword" extra. initViews wires the views, loads the
 * stored history into keywordHistory, which historyAdapter shows, and builds resultAdapter over
 * displayedItems. Loaded rows are staged in fetchedItems and reach displayedItems only through
 * handleResult, which onResume also calls while pendingLoad is still set. The listener fields are
 * each constructed with a reference to this activity.
 */
package com.lorririo.warvideostation;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.lorririo.application.App;
import com.lorririo.common.CommonUtils;
import com.lorririo.data.KeyValue;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "InflateParams", "ViewHolder" })
public class ActivitySearch extends BaseActivity implements View.OnClickListener
{
    // Previous keywords, newest first; this same list object backs historyAdapter, so it is
    // cleared and refilled in place rather than replaced.
    ArrayList<String> keywordHistory;
    // displayedItems backs resultAdapter, while fetchedItems is a staging list whose contents are
    // copied over only on a successful result.
    ArrayList<SearchItem> displayedItems;
    ArrayList<SearchItem> fetchedItems;
    ListView resultList;

    private View footerView;
    private Button backButton;
    private Button searchButton;
    EditText searchInput;
    private SearchHistoryAdapter historyAdapter;
    private SearchItemAdapter resultAdapter;
    ListView historyList;

    ArrayList<KeyValue> speakers;
    Handler handler;

    // Set back to false by handleResult; while it is true, onResume replays lastResult.
    boolean pendingLoad = false;
    ResultStatus lastResult;

    // Pairs keys and values by index into KeyValue entries with count 1; values must be at least
    // as long as keys, and extra values are ignored. Keys [a, b] with values [x, y] give (a, x, 1)
    // and (b, y, 1).
    private List<KeyValue> buildItems(List<String> keys, List<String> values)
    {
        List<KeyValue> items = new ArrayList<KeyValue>();
        for (int i = 0; i < keys.size(); i++)
        {
            KeyValue value = new KeyValue();
            value.setKey(keys.get(i));
            value.setValue(values.get(i));
            value.setCount(1);
            items.add(value);
        }
        return items;
    }

    // Clears the pending flag first, so a replay from onResume runs once; on SUCCESS the staged
    // rows replace what is shown, and on any other status the current rows stay.
    void handleResult(ResultStatus result)
    {
        pendingLoad = false;

        if (result == ResultStatus.SUCCESS)
        {
            displayedItems.clear();
            displayedItems.addAll(fetchedItems);
            resultAdapter.notifyDataSetChanged();
        }
    }

    private View.OnKeyListener keyListener = new SearchKeyListener(this);
    private TextWatcher textWatcher = new SearchTextWatcher(this);

    private AdapterView.OnItemClickListener historyClickListener = new SearchHistoryClickListener(this);

    private AdapterView.OnItemClickListener resultClickListener = new SearchResultClickListener(this);

    // ActivitySearchResult reads this extra in its initViews to fill its title.
    void openResult(final String keyword)
    {
        Intent intent = new Intent(this, ActivitySearchResult.class);
        intent.putExtra("keyword", keyword);
        startActivity(intent);
    }

    // An older entry equal to the keyword is dropped, so a keyword appears once: for history [a,
    // b, c] and keyword b the list becomes [b, a, c] and the stored value b###a###c. With remove
    // true, both the list and the stored string are emptied.
    void saveKeyword(String keyword, boolean remove)
    {
        if (!remove)
        {
            // the newest keyword goes first, the history is stored joined by "###"
            List<String> items = new ArrayList<String>();
            items.add(keyword);

            String history = keyword;
            for (String item : keywordHistory)
            {
                if (!item.equals(keyword))
                {
                    items.add(item);
                    history = history + "###" + item;
                }
            }
            // Refilled in place because historyAdapter holds this very list.
            keywordHistory.clear();
            keywordHistory.addAll(items);
            historyAdapter.notifyDataSetChanged();

            App.getSettings().setSearchHistory(history);
            logEvent("search_keyword", keyword);
        }
        else
        {
            keywordHistory.clear();
            historyAdapter.notifyDataSetChanged();
            App.getSettings().setSearchHistory("");
        }
    }

    private void loadSpeakers()
    {
        speakers = new ArrayList<KeyValue>();
        speakers.addAll(buildItems(App.getWarContent().getStormSpeakerUrls(), App.getWarContent().getStormYoukuUrls()));
    }

    // Reverses saveKeyword's encoding; a null or empty stored value leaves the history empty,
    // since splitting an empty string would yield one empty entry.
    private void loadHistory()
    {
        keywordHistory = new ArrayList<String>();
        String str = App.getSettings().getSearchHistory();
        if (str != null && str.length() != 0)
        {
            for (String item : str.split("###"))
            {
                keywordHistory.add(item);
            }
        }
    }

    // Checks run in order: a network state below zero shows one toast, an empty input another;
    // only a non-empty keyword posts SearchQueryTask on handler 500 ms later and opens the result
    // screen at once.
    final void submitSearch()
    {
        if (CommonUtils.getNetworkState() < 0)
        {
            CommonUtils.showToast(R.string.search_network_failed);
        }
        else
        {
            String keyword = searchInput.getText().toString();
            if (keyword == null || keyword.length() == 0)
            {
                CommonUtils.showToast(R.string.common_empty_keyword);
            }
            else
            {
                handler.postDelayed(new SearchQueryTask(this, keyword), 500L);
                openResult(keyword);
            }
        }
    }

    @Override
    protected void initViews()
    {
        super.initViews();
        headerLayout.setVisibility(View.GONE);
        handler = new Handler();

        backButton = (Button)findViewById(R.id.search_back);
        backButton.setOnClickListener(this);

        searchButton = (Button)findViewById(R.id.search_submit);
        searchButton.setOnClickListener(this);

        searchInput = (EditText)findViewById(R.id.search_input);
        searchInput.setOnKeyListener(keyListener);
        searchInput.addTextChangedListener(textWatcher);

        loadHistory();
        // Inflated with a null parent because it is attached as a list footer; addFooterView is
        // called before setAdapter, which older platform ListView versions require.
        footerView = getLayoutInflater().inflate(R.layout.common_search_footer, null);
        historyAdapter = new SearchHistoryAdapter(this, this, R.layout.search_history_item, keywordHistory);
        historyList = (ListView)findViewById(R.id.search_history_items);
        historyList.setOnItemClickListener(historyClickListener);
        historyList.addFooterView(footerView);
        historyList.setAdapter(historyAdapter);

        displayedItems = new ArrayList<SearchItem>();
        fetchedItems = new ArrayList<SearchItem>();
        resultAdapter = new SearchItemAdapter(this, this, R.layout.view_search_item, displayedItems);

        resultList = (ListView)findViewById(R.id.search_result_items);
        resultList.setOnItemClickListener(resultClickListener);
        resultList.setAdapter(resultAdapter);
        loadSpeakers();
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.search_back)
        {
            finish();
        }
        else if (view.getId() == R.id.search_submit)
        {
            submitSearch();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setLayoutResId(R.layout.search);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        cancelPendingLoad();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        hideKeyboard();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Applies a result still marked pending, then posts FocusSearchInputTask 100 ms later; the
        // null check skips that if initViews has not run.
        if (pendingLoad)
            handleResult(lastResult);
        if (searchInput != null)
            searchInput.postDelayed(new FocusSearchInputTask(this), 100L);
    }

}
