/*
 * Download page fragment with two ViewPager tabs built from CacheManager entries. Entries in state
 * 3 fill the gamer list, and all others fill the match list. The helper listeners hold this
 * fragment and read or write its package-private lists, adapters, selectedCount and
 * lastBroadcastTime. onResume rebuilds both lists and registers DownloadReceiver, and onPause
 * unregisters it, so broadcasts update the page only while it is in the foreground. The fragment
 * also builds the bottom select dialog and the download-count dialog.
 */
package com.lorririo.warvideostation;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorririo.application.App;
import com.lorririo.common.CommonUtils;
import com.lorririo.common.ImageLoader;
import com.lorririo.data.CacheEntry;
import com.lorririo.data.CacheManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint( "InflateParams" )
public class VideoListFragment extends Fragment implements View.OnClickListener
{
	/**
	 * Entries in state 3 shown on page 0. reloadVideos clears and refills this same list object,
	 * which is the one handed to gamerAdapter.
	 */
	List<CacheEntry> gamerVideos = new ArrayList<CacheEntry>();
	/**
	 * Entries in any state other than 3 shown on page 1. This list is also refilled in place and
	 * is the one handed to matchAdapter.
	 */
	List<CacheEntry> matchVideos = new ArrayList<CacheEntry>();

	/**
	 * Time of the last type-4 broadcast that redrew the page. DownloadReceiver ignores type-4
	 * broadcasts that arrive within 1.5 seconds of it.
	 */
	long lastBroadcastTime = 0;
	/**
	 * Time of the last cache size refresh that actually ran. It is used only by updateCacheSize.
	 */
	private long lastUpdateTime = 0;
	/**
	 * Working value of the count dialog. It is loaded from getThreadMaxNum when the dialog opens,
	 * held between 1 and 6 by the plus and minus buttons, and saved only on confirm.
	 */
	int selectedCount = 0;
	/**
	 * Kept across onCreateView calls, so the view tree, adapters and listeners are built only once
	 * per fragment instance.
	 */
	private View rootView;
	private TextView cacheSizeText;
	private String sizePrefix;
	Button gamerTabButton;
	Button matchTabButton;
	private ViewPager pager;
	private ListView gamerList;
	private ListView matchList;
	/**
	 * Created in initViews and released in onDestroy.
	 */
	ImageLoader imageLoader;
	VideoListAdapter gamerAdapter;
	VideoListAdapter matchAdapter;

	/**
	 * Registered in onResume and unregistered in onPause, so it only runs while the fragment is
	 * resumed.
	 */
	private BroadcastReceiver downloadReceiver = new DownloadReceiver( this );
	private AdapterView.OnItemClickListener gamerClickListener = new GamerItemClickListener( this );
	/**
	 * Match clicks start or cancel downloads, while gamer clicks play the video.
	 */
	private AdapterView.OnItemClickListener matchClickListener = new DownloadToggleListener( this );
	private AdapterView.OnItemLongClickListener gamerLongClickListener = new GamerItemLongClickListener( this );
	private AdapterView.OnItemLongClickListener matchLongClickListener = new MatchItemLongClickListener( this );

	/**
	 * Adds the keep-screen-on flag only when the setting is on. Nothing in this class clears the
	 * flag.
	 */
	private void keepScreenOn()
	{
		if ( App.getSettings().isKeepScreenOn() )
			getActivity().getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
	}

	/**
	 * Inflates the channel page, binds gamerList to gamerVideos through a new adapter with its
	 * click and long-click handlers, and appends the page to pages.
	 */
	private void addGamerTab( List< View > pages )
	{
		View view = getActivity().getLayoutInflater().inflate( R.layout.download_channel, null );
		gamerList = (ListView) view.findViewById( R.id.gamer_list );
		gamerAdapter = new VideoListAdapter( this, getActivity(), R.layout.download_video, gamerVideos, gamerList );
		gamerList.setOnItemLongClickListener( gamerLongClickListener );
		gamerList.setOnItemClickListener( gamerClickListener );
		gamerList.setAdapter( gamerAdapter );
		pages.add( view );
	}

	/**
	 * Shows the cache size, refreshed at most once every 6 seconds. A negative size shows the
	 * unknown text. From 1,000,000,000 bytes upward it shows gigabytes with two decimals. Below
	 * that it shows megabytes with one decimal and also sets the text color.
	 */
	final void updateCacheSize()
	{
		long time = System.currentTimeMillis();
		if ( time - lastUpdateTime < 6000L )
			return;

		lastUpdateTime = time;
		long s = CommonUtils.getCacheSize();
		if ( s < 0L )
		{
			cacheSizeText.setText( R.string.string_size_unknown );
		}
		else if ( s >= 1000000000L )
		{
			DecimalFormat format = new DecimalFormat( "0.00" );
			// For example, 1,500,000,000 bytes becomes 1.5 and is displayed as 1.50GB.
			String n = format.format( (float) s / 1000000000 );
			cacheSizeText.setText( sizePrefix + n + "GB" );
		}
		else
		{
			DecimalFormat format = new DecimalFormat( "0.0" );
			// For example, 123,456,789 bytes becomes 123.456789 and is displayed as 123.5MB.
			String n = format.format( (float) s / 1000000 );
			cacheSizeText.setText( sizePrefix + n + "MB" );
			// Sizes above 300,000,000 bytes get the low_available color, and smaller sizes get the
			// high_available color.
			if ( s > 300000000L )
				cacheSizeText.setTextColor( App.getInstance().getResources().getColor( R.color.text_low_available ) );
			else
				cacheSizeText.setTextColor( App.getInstance().getResources().getColor( R.color.text_high_available ) );
		}
	}

	/**
	 * Inflates the match page, binds matchList to matchVideos through a new adapter with its click
	 * and long-click handlers, and appends the page to pages.
	 */
	private void addMatchTab( List< View > pages )
	{
		View view = getActivity().getLayoutInflater().inflate( R.layout.download_match, null );
		matchList = (ListView) view.findViewById( R.id.match_list );
		matchAdapter = new VideoListAdapter( this, getActivity(), R.layout.download_video, matchVideos, matchList );
		matchList.setOnItemLongClickListener( matchLongClickListener );
		matchList.setOnItemClickListener( matchClickListener );
		matchList.setAdapter( matchAdapter );
		pages.add( view );
	}

	/**
	 * Rebuilds both lists from CacheManager's entries, putting state 3 in gamerVideos and every
	 * other state in matchVideos. It does not notify the adapters, so callers redraw the adapters
	 * afterwards.
	 */
	final void reloadVideos()
	{
		gamerVideos.clear();
		matchVideos.clear();

		for ( CacheEntry entry : CacheManager.getInstance().getEntries() )
		{
			if ( entry.getState() == 3 )
				gamerVideos.add( entry );
			else
				matchVideos.add( entry );
		}

		// Both lists are sorted with the same NewestFirstComparator after every rebuild.
		NewestFirstComparator comparator = new NewestFirstComparator( this );
		Collections.sort( gamerVideos, comparator );
		Collections.sort( matchVideos, comparator );
	}

	/**
	 * Builds and shows a bottom-anchored action dialog with download-all, clear-cache and
	 * download-count buttons. Each button handler receives the dialog so it can close it.
	 */
	final void showSelectDialog()
	{
		final Dialog dialog = new Dialog( getActivity(), R.style.CommonDialogStyle );
		LinearLayout layout = (LinearLayout) getActivity().getLayoutInflater().inflate( R.layout.popup_select, null );
		// A minimum width far above any screen width stretches the content as wide as the dialog
		// window allows.
		layout.setMinimumWidth( 10000 );

		// 全部下载
		Button selectAll = (Button) layout.findViewById( R.id.select_all_download );
		selectAll.setOnClickListener( new SelectAllListener( this, dialog ) );

		Button clearCache = (Button) layout.findViewById( R.id.clear_all_cache );
		clearCache.setOnClickListener( new DownloadClearListener( this, dialog ) );

		Button countButton = (Button) layout.findViewById( R.id.download_refresh );
		countButton.setOnClickListener( new ShowCountDialogListener( this, dialog ) );

		// 设置对话框
		android.view.WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.x = 0;
		params.y = -1000;
		params.gravity = Gravity.BOTTOM;
		dialog.onWindowAttributesChanged( params );
		dialog.setCanceledOnTouchOutside( true );
		dialog.setContentView( layout );
		dialog.show();
	}

	/**
	 * Builds and shows the count dialog. Plus and minus edit selectedCount directly and update
	 * countText. Cancel closes the dialog without saving, and confirm saves the count as the
	 * thread maximum.
	 */
	final void showCountDialog()
	{
		final Dialog dialog = new Dialog( getActivity() );
		dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
		View view = getActivity().getLayoutInflater().inflate( R.layout.popup_download, null );
		final TextView countText = (TextView) view.findViewById( R.id.select_count );

		// 获取选中数
		selectedCount = App.getSettings().getThreadMaxNum();
		countText.setText( String.valueOf( selectedCount ) );

		// 增加
		Button increaseButton = (Button) view.findViewById( R.id.count_increase );
		increaseButton.setOnClickListener( new IncreaseCountListener( this, countText ) );

		// 减少
		Button decreaseButton = (Button) view.findViewById( R.id.count_decrease );
		decreaseButton.setOnClickListener( new DecreaseCountListener( this, countText ) );

		// 取消
		Button cancelBtn = (Button) view.findViewById( R.id.cancel );
		cancelBtn.setOnClickListener( new DismissDialogListener( this, dialog ) );

		// 确认
		Button confirmButton = (Button) view.findViewById( R.id.confirm );
		confirmButton.setOnClickListener( new ConfirmCountListener( this, dialog ) );

		// A touch outside does not close it, so the cancel and confirm buttons are the only dialog
		// buttons that close it.
		dialog.setCanceledOnTouchOutside( false );
		dialog.setContentView( view );
		dialog.show();
	}

	/**
	 * Looks up the views, builds both list pages and the ViewPager, and registers the dialog
	 * callback. onCreateView calls it only when rootView is first inflated.
	 */
	protected void initViews( View view )
	{
		imageLoader = new ImageLoader();

		// 缓存大小
		sizePrefix = getString( R.string.view_cache_size_text );
		cacheSizeText = (TextView) view.findViewById( R.id.cache_size );

		// 标签切换按钮
		matchTabButton = (Button) view.findViewById( R.id.match_tab );
		matchTabButton.setOnClickListener( this );
		gamerTabButton = (Button) view.findViewById( R.id.channel_tab );
		gamerTabButton.setOnClickListener( this );
		// Page 0 is shown first, so its tab button starts out selected and unclickable.
		gamerTabButton.setClickable( false );
		gamerTabButton.setSelected( true );

		// 加载视频
		reloadVideos();

		List< View > pages = new ArrayList< View >();
		// The gamer tab is page 0 and the match tab page 1, as the tab buttons expect.
		addGamerTab( pages );
		addMatchTab( pages );

		pager = (ViewPager) view.findViewById( R.id.view_pager );
		pager.setOnPageChangeListener( new DownloadTabChangeListener( this ) );
		pager.setAdapter( new PagerViewAdapter( pages ) );

		// 回调
		BaseActivity.setHost( new DialogCallback( this ) );
	}

	/**
	 * Tab buttons switch pages, with channel_tab going to page 0 and match_tab to page 1. Any
	 * other id is ignored.
	 */
	@Override
	public void onClick( View v )
	{
		if ( v.getId() == R.id.channel_tab )
			pager.setCurrentItem( 0 );
		else if ( v.getId() == R.id.match_tab )
			pager.setCurrentItem( 1 );
	}

	/**
	 * Returns the same rootView on every call. On a repeat call the view is first detached from
	 * its old parent, because Android throws if a view that still has a parent is added to another
	 * one.
	 */
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		if ( rootView == null )
		{
			rootView = inflater.inflate( R.layout.page_download, container, false );
			initViews( rootView );
		}
		else
		{
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if ( parent != null )
				parent.removeView( rootView );
		}
		return rootView;
	}

	@Override
	public void onDestroy()
	{
		// imageLoader is still null if onCreateView never ran initViews.
		if ( imageLoader != null )
			imageLoader.release();
		super.onDestroy();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Pairs with the registration in onResume, so broadcasts stop while the page is paused.
		getActivity().unregisterReceiver( downloadReceiver );
	}

	@Override
	public void onResume()
	{
		super.onResume();

		keepScreenOn();
		// This call may be skipped if a refresh ran within the last 6 seconds.
		updateCacheSize();
		// Downloads may have changed state while the receiver was unregistered, so both lists are
		// rebuilt and redrawn on each resume.
		reloadVideos();
		matchAdapter.notifyDataSetChanged();
		gamerAdapter.notifyDataSetChanged();

		IntentFilter filter = new IntentFilter();
		// Only broadcasts with this action reach DownloadReceiver, which then filters on their
		// type extra.
		filter.addAction( "com.lorririo.action.APPRECEIVER" );
		getActivity().registerReceiver( downloadReceiver, filter );
	}
}
