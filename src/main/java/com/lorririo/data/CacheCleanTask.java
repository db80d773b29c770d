/*
 * Timer job that drops cache entries whose media file is missing from storage. It collects the
 * missing ones while holding the shared list's lock, then removes them through the manager after
 * releasing it.
 */
package com.lorririo.data;

import com.lorririo.common.CacheStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

class CacheCleanTask extends TimerTask {

    final CacheManager manager;

    CacheCleanTask(CacheManager manager) {

        this.manager = manager;
    }

    public void run() {
        List<CacheEntry> entries = new ArrayList<CacheEntry>();
        // Removal waits until after this block because removeEntry changes the list being iterated
        // here.
        synchronized (manager.entries) {
            for (CacheEntry entry : manager.entries) {
                String filePath = CacheStorage.getFilePath(entry.getMediaId());
                File file = new File(filePath);
                if (!file.exists()) {
                    entries.add(entry);
                }
            }
        }

        for (CacheEntry entry : entries) {
            manager.removeEntry(entry);
        }
    }
}
