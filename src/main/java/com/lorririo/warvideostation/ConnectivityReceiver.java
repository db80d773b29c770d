/*
 * Handles two kinds of broadcast. The app's "com.lorririo.action.APPRECEIVER" action refreshes a
 * single download-progress notification. Any other action is treated as a network change and
 * resumes or pauses cached downloads. Entries come from CacheManager, and their numeric states are
 * changed here while HttpManager starts or cancels the matching transfer. The static
 * lastNotifyTime throttles notifications across receiver instances.
 */
package com.lorririo.warvideostation;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.lorririo.application.App;
import com.lorririo.common.CommonUtils;
import com.lorririo.data.CacheEntry;
import com.lorririo.data.CacheManager;
import com.lorririo.http.HttpManager;

import java.util.List;

public class ConnectivityReceiver extends BroadcastReceiver {

	/**
	 * Static so the one-second throttle holds even when each broadcast gets a new receiver
	 * instance.
	 */
	private static long lastNotifyTime = 0;
	
	/**
	 * Entries in state 1 or 4 are cancelled and set to 0, which startDownloads picks up again
	 * later. Both methods are static synchronized, so a cancel pass and a start pass never
	 * interleave.
	 */
	private static synchronized void cancelDownloads(){
		List<CacheEntry> list = CacheManager.getInstance().getEntries();
		for (CacheEntry cacheEntry : list) {
			if(cacheEntry.getState() == 1
					|| cacheEntry.getState() == 4){
				HttpManager.cancelDownload(cacheEntry.getMediaId());
				cacheEntry.setState(0);
			}
		}
	}
	
	/**
	 * Entries in state 0 or 2 are set to 4 before HttpManager starts them.
	 */
	private static synchronized void startDownloads(){
		List<CacheEntry> list = CacheManager.getInstance().getEntries();
		for (CacheEntry cacheEntry : list) {
			if(cacheEntry.getState() == 0
					|| cacheEntry.getState() == 2){
				cacheEntry.setState(4);
				HttpManager.startDownload(cacheEntry.getMediaId());
			}	
		}	
	}
	
	private void showProgressNotification(Context context, CacheEntry entry){
		// A missing entry or a total of 0 bytes shows nothing, which also keeps the divisions
		// below from dividing by zero.
		if(entry == null || entry.getTotalBytes() == 0)
			return;
		String text;
		int progress;
		// State 3 shows a full bar and "100%". State 2 shows download_error text, with the bar at
		// the downloaded share. Any other state shows the percentage: for example, 25,000 of
		// 100,000 bytes gives 2,500,000 / 100,000 = 25, shown as "25%". The 100L keeps the
		// multiplication in long arithmetic.
		if(entry.getState() == 3){
			progress = 100;
			text = "100%";
		}else if(entry.getState() == 2){
			progress = 0;
			text = context.getString(R.string.download_error);
			if(entry.getTotalBytes() > 0)
				progress = (int) (entry.getDownloadedBytes() * 100L / entry.getTotalBytes());
		}else{
			progress = 0;
			text = "0%";
			if(entry.getTotalBytes() > 0){
				progress = (int) (entry.getDownloadedBytes() * 100L / entry.getTotalBytes());
				text = progress + "%";
			}
		}
		
		// Tapping the notification launches ActivitySplash the way the launcher would, bringing an
		// existing task forward.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(new ComponentName(context, ActivitySplash.class));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		notification.icon = R.drawable.download_ic;
		notification.tickerText = entry.getTitle();
		notification.contentView = new RemoteViews(context.getPackageName(),
				R.layout.progress_notification);
		notification.contentIntent = PendingIntent.getActivity(context, 1090,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentView.setProgressBar(R.id.notificationProgressBar,
				100, progress, false);
		notification.contentView.setTextViewText(R.id.progressTextView, text);
		notification.contentView.setTextViewText(R.id.cMediaId, entry.getTitle());
		// The value 1090 is used both as the PendingIntent request code and as the notification
		// id, so each update replaces the same notification instead of adding one.
		manager.notify(1090, notification);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null && intent.getAction() != null) {
			if (intent.getAction().equals("com.lorririo.action.APPRECEIVER")) {
				// Progress notifications are shown only when the isDownNotification setting is on.
				if(App.getSettings().isDownNotification()){
					String id = intent.getStringExtra("video_id");
					if(id != null){
						int type = intent.getIntExtra("type", -1);
						// Type 3 bypasses the throttle and is always shown; other types update at
						// most once every 1000 ms.
						if(type == 3){
							CacheEntry entry = CacheManager.getInstance().getEntry(id);
							showProgressNotification(context, entry);
						}else{
							long now = System.currentTimeMillis();
							if(now - lastNotifyTime > 1000){
								CacheEntry entry = CacheManager.getInstance().getEntry(id);
								showProgressNotification(context, entry);
								lastNotifyTime = now;
							}
						}
					}	
				}
			}else{
				// A positive state resumes downloads. State 0 pauses them unless isAllow2G3G is
				// set. A negative state leaves them unchanged.
				int state = CommonUtils.getNetworkState();
				if(state > 0){
					startDownloads();
				}else if(state == 0 && !App.getSettings().isAllow2G3G()){
					cancelDownloads();
				}	
			}
		}
	}
	
}
