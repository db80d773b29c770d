/*
 * Shows one video, read from the intent under EXTRA_VIDEO, with its cover, metadata, uploader
 * panel and a pull-to-refresh list of comments loaded page by page. Separate listener and task
 * classes receive this activity and call back into its package-private methods. Playback and
 * purchase are gated by the user's currency: 10 to play, 20 to buy. Favorite and comment requests
 * that need a valid token are kept as pending flags and run from onResume once the token loaded
 * there is valid. Three EpisodeCountTasks started at setup run alongside the comment loading.
 */
package com.lorririo.warvideostation;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorririo.ads.AdServices;
import com.lorririo.application.App;
import com.lorririo.common.CommonUtils;
import com.lorririo.common.ImageLoader;
import com.lorririo.config.RemoteConfig;
import com.lorririo.data.AccessToken;
import com.lorririo.data.CacheEntry;
import com.lorririo.data.CacheManager;
import com.lorririo.data.DataManager;
import com.lorririo.data.SessionInfo;
import com.lorririo.data.StreamList;
import com.lorririo.data.VideoFormat;
import com.lorririo.data.VideoInfo;
import com.lorririo.http.HttpManager;
import com.lorririo.pulltorefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class ActivityDetail extends BaseActivity {

	/**
	 * Intent extra key under which the caller passes the VideoInfo that initViews reads.
	 */
	public static String EXTRA_VIDEO = "videoinfo";
	
	private View emptyView;
	
	ImageView coverView;
	
	VideoInfo video;
	
	AccessToken currentUser;

	private CommentAdapter adapter;

	List<SessionInfo> items;

	PullToRefreshListView listView;

	/**
	 * Comment page last requested. onLoadResult clears the list when it is 1 and steps it back by
	 * one on failure so the same page is asked for again.
	 */
	int page = 0;

	int pageSize = 0;
	
	private int viewCount = 0;
	
	String replyId = null;

	/**
	 * While still true at resume time, onResume replays the stored loadState through onLoadResult.
	 */
	boolean loading = false;
	
	/**
	 * Set when a favorite or comment needs a token. onResume clears the flag and performs the
	 * action once a valid token is found.
	 */
	boolean pendingFavorite;
	boolean pendingComment;
	
	EditText commentInput;
	
	private ImageLoader imageLoader;

	ResultStatus loadState;

	private View.OnClickListener onFavoriteClickListener = new FavoriteClickListener(this);

	private PullToRefreshListView.OnRefreshListener refreshListener = new DetailRefreshListener(this);
	
	private View.OnClickListener onPlayClickListener = new PlayClickListener(this);

	/**
	 * One value per quality button: standard, high and super. Each value is shown in millions when
	 * positive and as an error text when negative.
	 */
	int[] prices = new int[3];

	void showPriceDialog(boolean playNow) {
		// Sizes are labelled only when all three values are non-zero and the dialog is not for
		// immediate play. Otherwise the buttons keep their layout text.
		boolean loaded = prices[0] != 0 && prices[1] != 0 && prices[2] != 0;
		Dialog dialog = new Dialog(this, R.style.coins_dialog_style);
		LayoutInflater inflate = getLayoutInflater();
		LinearLayout view = (LinearLayout) inflate.inflate(R.layout.dialog_choose_quality, null);
		// The large minimum width makes the content take as much width as the dialog window
		// allows.
		view.setMinimumWidth(10000);
		Button button = (Button) view.findViewById(R.id.first_button);
		button.setOnClickListener(new FlvQualityListener(this, dialog, playNow));
		if (loaded && !playNow) {
			if (prices[0] > 0) {
				// Divides by one million for display. For example, 2500000 becomes 2.5 in the
				// file_size text.
				float price = prices[0] / 1000000f;
				button.setText(getString(R.string.quality_standard) + getString(R.string.file_size, price));
			} else {
				button.setText(getString(R.string.quality_standard) + getString(R.string.file_error));
			}
		}
		button = (Button) view.findViewById(R.id.second_button);
		button.setOnClickListener(new Mp4QualityListener(this, dialog, playNow));
		if (loaded && !playNow) {
			if (prices[1] > 0) {
				float price = prices[1] / 1000000f;
				button.setText(getString(R.string.quality_high) + getString(R.string.file_size, price));
			} else {
				button.setText(getString(R.string.quality_high) + getString(R.string.file_error));
			}
		}
		button = (Button) view.findViewById(R.id.third_button);
		button.setOnClickListener(new Hd2QualityListener(this, dialog, playNow));
		if (loaded && !playNow) {
			if (prices[2] > 0) {
				float price = prices[2] / 1000000f;
				button.setText(getString(R.string.quality_super) + getString(R.string.file_size, price));
			} else {
				button.setText(getString(R.string.quality_super) + getString(R.string.file_error));
			}
		}
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0; // 新位置X坐标
		lp.y = -1000; // 新位置Y坐标
		// With bottom gravity the dialog sits at the bottom of the screen.
		lp.gravity = Gravity.BOTTOM;
		dialog.onWindowAttributesChanged(lp);
		dialog.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
		dialog.setContentView(view);
		
		dialog.show();
	}
	
	void showCoinDialog(int count) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The message is chosen by the requested amount. playWithCoins passes 10 and buyVideo
		// passes 20, so any value other than 10 gets coin_tip_2.
		if (count == 10) {
			builder.setMessage(App.getInstance().getString(R.string.coin_tip_1, App.getSettings().getUserCurrency()));
		} else {
			builder.setMessage(App.getInstance().getString(R.string.coin_tip_2, App.getSettings().getUserCurrency()));
		}
		
		builder.setPositiveButton("取消", new CoinDialogCancelListener(this));
		builder.setNegativeButton("去赚积分", new OfferWallClickListener(this));
		builder.create().show();
	}

	void playWithCoins(VideoFormat videoFormat) {
		// Needs at least 10 in currency. With 9 the coin dialog opens and nothing is recorded.
		if (App.getSettings().getUserCurrency() < 10) {
			showCoinDialog(10);
		} else {
			// History and the log event are written before the playlist task starts, so they do
			// not depend on its result.
			ActivityHistory.addToHistory(video);
			logEvent("play_online_video", video.getTitle());
			new DetailPlaylistTask(this, videoFormat).start();
		}
	}

	private View.OnClickListener onShareClickListener = new ShareClickListener(this);

	private View.OnClickListener onUploaderClickListener = new OpenVideoClickListener(this);

	private View.OnClickListener onSendClickListener = new SendCommentClickListener(this);

	// 将Session数据转为DownloadCache数据来存储
	final void recordPlay(int mediaType, StreamList mediaInfo) {
		CacheEntry cache = new CacheEntry();
		// State 4 is stored with all byte counters at zero and the segment index at 0. Priority is
		// set to the stream count, for example 3 streams give 3.
		cache.setState(4);
		cache.setDownloadedBytes(0);
		cache.setTotalBytes(0);
		cache.setBufferedBytes(0);
		cache.setMediaId(video.getId());
		cache.setTitle(video.getTitle());
		cache.setPublished(video.getPublished());
		cache.setDuration(video.getDuration());
		cache.setCoverUrl(video.getThumbnail());
		cache.setSourceType(App.getInstance().getSourceType());
		cache.setPriority(mediaInfo.getStreams().size());
		cache.setSegments(mediaInfo);
		cache.setQuality(mediaType);
		cache.setCurrentSegment(0);
		CommonUtils.showToast(R.string.save_history);
		// The entry is stored first so it is already in place when the download is started by its
		// media id.
		CacheManager.getInstance().replaceEntry(cache);
		HttpManager.startDownload(cache.getMediaId());
	}

	private View.OnClickListener onDownloadClickListener = new DownloadClickListener(this);

	private AdapterView.OnItemClickListener onItemClickListener = new DetailItemClickListener(
			this);

	void onLoadResult(ResultStatus result) {
		loading = false;
		if (result == ResultStatus.SUCCESS) {
			// Page 1 replaces the list; later pages append to it.
			if (page == 1) {
				items.clear();
			}
			items.addAll(DataManager.getInstance().getVideoComments());
			adapter.notifyDataSetChanged();
			// An empty result shows the empty view. From 20 items up, with a size different from
			// pageSize, the list reports success so more can load. Otherwise it reports finished.
			// For example, 40 items with pageSize 20 give success, while 15 items give finish.
			if(items.size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
				listView.onRefreshSuccess();
			} else if (items.size() >= 20
					&& items.size() != pageSize) {
				emptyView.setVisibility(View.GONE);
				listView.onRefreshSuccess();
			} else {
				emptyView.setVisibility(View.GONE);
				listView.onRefreshFinish();
			}
		} else if(result == ResultStatus.EXCEPTION){
			emptyView.setVisibility(View.VISIBLE);
			listView.onRefreshSuccess();
		} else {
			// Any other result steps back the page. The toast is error_loading when a network
			// exists and error_network otherwise.
			page--;
			listView.onRefreshFailed();
			if (CommonUtils.getNetworkState() >= 0) {
				CommonUtils.showToast(R.string.error_loading);
			} else {
				CommonUtils.showToast(R.string.error_network);
			}
		}
	}

	// 判断输入内容是否为空
	void sendComment(String token) {
		String content = commentInput.getText().toString().trim();
		// The trim means whitespace-only input counts as empty and sends nothing.
		if(content == null || content.length() == 0) {
			CommonUtils.showToast(R.string.error_keyword);
		} else {
			new CommentTask(this, content, token).start();
		}
	}

	void buyVideo(VideoFormat mediaInfo) {
		// A video already in the cache is refused before any currency check.
		if (CacheManager.getInstance().hasEntry(video.getId())) {
			CommonUtils.showToast(R.string.exist_media_info);
		} else {
			// Buying needs at least 20 in currency. Below that, the dialog is shown with 20.
			if (App.getSettings().getUserCurrency() < 20) {
				showCoinDialog(20);
			} else {
				new DetailPlayTask(this, mediaInfo).start();
			}
		}
	}
	
	final void showConfirmDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.alert_comfirm_clear);
		builder.setNegativeButton(R.string.button_cancel, new DisableFlagClickListener(this));
		builder.setPositiveButton(R.string.button_ok, new EnableFlagClickListener(this));
		builder.create().show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout id is set before super.onCreate, as in the other activities.
		setLayoutResId(R.layout.activity_detail);
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Returns the last path segment of the uploader's link, e.g. "a/b/c" gives "c". Falls back
	 * to the name when the link is empty, has no slash or ends in one.
	 */
	final String getFileName() {
		if (TextUtils.isEmpty(video.user.link)) {
			return video.user.name;
		}
		int index = video.user.link.lastIndexOf("/");
		if (index < 0) {
			return video.user.name;
		}
		try {
			String key = video.user.link.substring(index + 1);
			if(TextUtils.isEmpty(key)) {
				return video.user.name;
			}
			return key;
		} catch(Exception ex) {
			return video.user.name;
		}
	}
	@Override
	protected void initViews() {
		super.initViews();
		showBanner();
		AdServices.loadPoints();
		titleText.setText(R.string.title_video_detail);
		headerBackButton.setVisibility(View.VISIBLE);
		imageLoader = new ImageLoader();
		video = (VideoInfo) getIntent().getSerializableExtra(EXTRA_VIDEO);
		coverView = (ImageView) findViewById(R.id.cover_image);
		imageLoader.display(coverView,
				video.getThumbnail(), new DetailImageListener(this));
		try {
			// A view count that is not numeric falls back to 0, which keeps the VIP icon hidden
			// unless the remote threshold is negative.
			viewCount = Integer.valueOf(video.getViewCount());
		} catch(Exception ex) {
			viewCount = 0;
		}
		// The VIP icon appears only when the count is strictly above the remotely configured hot
		// threshold.
		if(viewCount > RemoteConfig.getHotViewCount()) {
			findViewById(R.id.vip_icon).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.vip_icon).setVisibility(View.GONE);
		}

		((TextView) findViewById(R.id.video_title)).setText(video.getTitle());
		((TextView) findViewById(R.id.video_updated)).setText(getString(R.string.label_updated) + video.getPublished().substring(0, 10));
		((TextView) findViewById(R.id.video_length)).setText(getString(R.string.label_length) + CommonUtils.formatDuration(video.getDuration()));
		((TextView) findViewById(R.id.video_playcount)).setText(getString(R.string.label_playcount) + video.getViewCount());
		((TextView) findViewById(R.id.video_commentcount)).setText(getString(R.string.label_commentcount) + video.getCommentCount());
		TextView playButton = (TextView) findViewById(R.id.play_button);
		playButton.setOnClickListener(onPlayClickListener);
		playButton.setOnFocusChangeListener(focusListener);

		TextView favoriteButton = (TextView) findViewById(R.id.favorite_button);
		favoriteButton.setOnClickListener(onFavoriteClickListener);
		favoriteButton.setOnFocusChangeListener(focusListener);
		
		TextView shareButton = (TextView) findViewById(R.id.collect_button);
		shareButton.setOnClickListener(onShareClickListener);
		shareButton.setOnFocusChangeListener(focusListener);
		
		TextView downButton = (TextView) findViewById(R.id.down_button);
		downButton.setOnClickListener(onDownloadClickListener);
		downButton.setOnFocusChangeListener(focusListener);
		
		Button sendButton = (Button) findViewById(R.id.buy_button);
		sendButton.setOnClickListener(onSendClickListener);
		
		commentInput = (EditText) findViewById(R.id.keyword_edit);
		// The keyboard is hidden 300 ms after the views are set up.
		new Handler().postDelayed(new HideKeyboardTask(this), 300);
		View headerView = getLayoutInflater().inflate(R.layout.header_play, null);
		LinearLayout uploader = (LinearLayout) headerView.findViewById(R.id.uploader_panel);
		uploader.setOnClickListener(onUploaderClickListener);
		// The uploader panel shows only when a user with a non-empty name is present.
		if(video.user != null && !TextUtils.isEmpty(video.user.name)) {
			((TextView) uploader.findViewById(R.id.screen_name)).setText(getString(R.string.uploader, video.user.name));
			uploader.setVisibility(View.VISIBLE);
		} else {
			uploader.setVisibility(View.GONE);
		}
		// The list must exist before the adapter is built and before startLoadingMore triggers the
		// first load.
		items = new ArrayList<SessionInfo>();
		emptyView = findViewById(R.id.empty_comment);
		listView = (PullToRefreshListView) findViewById(R.id.comment_listview);
		listView.setOnRefreshListener(refreshListener);
		listView.setOnItemClickListener(onItemClickListener);
		adapter = new CommentAdapter(this, this, R.layout.comment_common, items);
		listView.setHeaderView(headerView);
		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshListView.Mode.REFRESH_ONLY_FOOTER);// 设置拖动模式 在尾部可拖动
		// Starts the first comment load right away, through the footer refresh.
		listView.startLoadingMore();
		
		// One task each for indices 0, 1 and 2.
		new EpisodeCountTask(this, 0).start();
		new EpisodeCountTask(this, 1).start();
		new EpisodeCountTask(this, 2).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending loads are cancelled and the image loader released only after the base onDestroy
		// has run.
		cancelPendingLoad();
		imageLoader.release();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The token is reloaded on every resume, so a token obtained while this screen was hidden
		// is picked up here.
		currentUser = App.getInstance().loadAdConfig();
		if (App.getInstance().isTokenValid(currentUser)) {
			// Each flag is cleared before its action starts, so each pending action runs once per
			// request.
			if (pendingFavorite) {
				pendingFavorite = false;
				new FavoriteTask(this).start(currentUser.getToken());
			}
			if (pendingComment) {
				pendingComment = false;
				sendComment(currentUser.getToken());
			}
		}
		// Replays a result that arrived but was not yet applied, using the stored loadState.
		if (loading) {
			onLoadResult(loadState);
		}
	}
}
