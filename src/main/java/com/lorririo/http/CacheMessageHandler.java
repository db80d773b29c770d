package com.lorririo.http;

import android.os.Handler;
import android.os.Message;

import com.lorririo.common.CacheStorage;
import com.lorririo.data.CacheEntry;
import com.lorririo.data.CacheManager;

/**
 * Saves entries on the thread of the Looper this handler was created on. what 1 means a state
 * change and what 2 means progress.
 */
public class CacheMessageHandler extends Handler {

        /**
         * Static, so one 10-second throttle is shared by all entries. Progress from one media can
         * delay saving another.
         */
        private static long lastSaveTime = 0;

        @Override
        public void handleMessage(Message msg) {
                CacheEntry entry = (CacheEntry) msg.obj;
                // An entry deleted meanwhile is not stored again.
                if (entry != null && CacheManager.getInstance().getEntry(entry.getMediaId()) == entry) {
                        if (msg.what == 1) {
                                // save cache entry every time when the state change
                                CacheStorage.saveEntry(entry);
                        } else if (msg.what == 2) {
                                // save cache entry at most once per 10 seconds
                                long currentTime = System.currentTimeMillis();
                                if (currentTime - lastSaveTime > 1000 * 10) {
                                        CacheStorage.saveEntry(entry);
                                        lastSaveTime = currentTime;
                                }
                        }
                }
        }
}
