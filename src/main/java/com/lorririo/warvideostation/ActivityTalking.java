/*
 * Shows a pull-to-refresh list of comments and lets the user post a new comment or a reply.
 * initViews wires the list, the adapter and the send button, then starts the first load. Load
 * outcomes come back through handleLoadResult, which pages DataManager's hot comments into the
 * shared items list. Sending first checks the network and the stored account token. It then posts
 * through TalkPostTask, or opens ActivityLogin and retries in onResume once the user returns.
 * TalkAdapter calls back into onResult to prefill a reply and set replyId.
 */
package com.lorririo.warvideostation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;

import com.lorririo.application.App;
import com.lorririo.common.CommonUtils;
import com.lorririo.data.AccessToken;
import com.lorririo.data.DataManager;
import com.lorririo.data.ResultCallback;
import com.lorririo.data.SessionInfo;
import com.lorririo.pulltorefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ActivityTalking extends BaseActivity implements
		View.OnClickListener, ResultCallback{
	
	List<SessionInfo> items;
	int page = 0, previousCount = 0;
	String replyId = null;
	EditText inputBox; 
	ResultStatus lastResult;
	boolean needRefresh = false;
	private AccessToken currentAccount;
	private TalkAdapter adapter;
	private PullToRefreshListView listView;
	private Button sendButton;
	private boolean pendingLogin = false;
	private PullToRefreshListView.OnRefreshListener refreshListener;
	private AbsListView.OnScrollListener scrollListener;
	
	public ActivityTalking(){
		refreshListener = new TalkRefreshListener(this);
		scrollListener = new TalkScrollListener(this);
	}
	
	/**
	 * On success, page 1 replaces the list and later pages append to it. Paging stays open only
	 * when the list holds at least 20 items and its size differs from previousCount. For example,
	 * 20 items after a previous count of 0 keeps paging, but 15 items, or 40 when previousCount is
	 * already 40, ends it. An EXCEPTION status still reports success to the list. Any other
	 * failure rolls page back by one, undoing the page that failed.
	 */
	void handleLoadResult(ResultStatus status){
		// Cleared first so that onResume does not replay a result that has already been applied.
		needRefresh = false;
		if (status == ResultStatus.SUCCESS) {
			if (page == 1)
				items.clear();
			items.addAll(DataManager.getInstance().getHotComments());
			adapter.notifyDataSetChanged();
			if (items.size() >= 20 && items.size() != previousCount)
				listView.onRefreshSuccess();
			else
				listView.onRefreshFinish();
		} else {
			if (status == ResultStatus.EXCEPTION) {
				listView.onRefreshSuccess();
			}else{
				page--;
				listView.onRefreshFailed();
			}
		}
	}
	
	/**
	 * Whitespace-only input is trimmed to empty, shows the req_tips toast and sends nothing.
	 * Otherwise TalkPostTask receives the trimmed text and the token.
	 */
	private void postComment(String token){
		String text = inputBox.getText().toString().trim();
		if(TextUtils.isEmpty(text)){
			CommonUtils.showToast(R.string.req_tips);
			return;
		}
		new TalkPostTask(this, text, token).execute();
	}
	
	@Override
	protected void initViews() {
		super.initViews();

		showBanner();
		titleText.setText(R.string.title_talking);
		headerBackButton.setVisibility(View.VISIBLE);
		inputBox = (EditText)findViewById(R.id.talking_input);
		sendButton = (Button)findViewById(R.id.talking_send);
		sendButton.setOnClickListener(this);
		
		// The adapter and handleLoadResult share this one list instance, so it is cleared and
		// refilled but never replaced.
		items = new ArrayList<SessionInfo>();
		adapter = new TalkAdapter(this, this, R.layout.view_talk_item, items, this);
		
		listView = (PullToRefreshListView) findViewById(R.id.talking_list);
		listView.setFooterBackground(R.color.footer_background);
		listView.setOnRefreshListener(refreshListener);
		listView.setOnScrollListener(scrollListener);
		listView.setAdapter(adapter);
		// Starts loading the first page once the adapter and both listeners are attached.
		listView.startLoadingMore();
	}

	@Override
	public void onResult(String commentId, String message) {
		// Both the comment id and the message are required; if either is empty, the callback is
		// ignored and replyId keeps its old value.
		if (TextUtils.isEmpty(commentId) || TextUtils.isEmpty(message))
			return;
		replyId = commentId;
		inputBox.requestFocus();
		inputBox.setText(message);
		// Puts the cursor before the prefilled text, so the user types ahead of the quoted part.
		inputBox.setSelection(0);
		showKeyboard(inputBox);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.talking_send:
			hideKeyboard();
			// A negative state from getNetworkState blocks the send; zero and positive states go
			// on to the token check.
			if(CommonUtils.getNetworkState() < 0){
				CommonUtils.showToast(R.string.network_error);
				return;
			}
			currentAccount = App.getInstance().loadAdConfig();
			if(App.getInstance().isTokenValid(currentAccount))
				postComment(currentAccount.getToken());
			else{
				// Records that the send was cut short by login, so onResume can finish it after
				// ActivityLogin returns.
				pendingLogin = true;
				Intent intent = new Intent(this, ActivityLogin.class);
				startActivity(intent);	
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setLayoutResId(R.layout.activity_talking);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelPendingLoad();
		hideKeyboard();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// A result stored in lastResult while needRefresh was set is applied here once the
		// activity is back in the foreground.
		if(needRefresh){
			handleLoadResult(lastResult);
		}
		if(pendingLogin){
			// The flag is cleared before the token is checked, so a failed login shows login_error
			// only once and does not reopen login.
			pendingLogin = false;
			currentAccount = App.getInstance().loadAdConfig();
			if(App.getInstance().isTokenValid(currentAccount))
				postComment(currentAccount.getToken());
			else
				CommonUtils.showToast(R.string.login_error);
		}
	}
	
}
