/*
 * Process-wide registry of cache entries for the current user, loaded from storage when it is
 * built. Entries are kept both in a synchronized list and in a map keyed by mediaId, and addEntry
 * and removeEntry update both. getInstance cancels the old cleanup timer and builds a new registry
 * whenever the settings user id differs from the one seen at construction.
 */
package com.lorririo.data;

import com.lorririo.application.App;
import com.lorririo.common.CacheStorage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class CacheManager {

        private static CacheManager instance;
        private static String userId = null;
        /**
         * Iterating this list, directly or through getEntries, must be done while synchronized on
         * it, as hasEntry and the cleanup task do.
         */
        List<CacheEntry> entries;
        private Map<String, CacheEntry> entryMap;
        private TimerTask cleanTask = new CacheCleanTask(this);
        private Timer cleanTimer;

        private CacheManager() {
                userId = App.getSettings().getUserId();
                this.entries = Collections.synchronizedList(new ArrayList<CacheEntry>());
                this.entryMap = new ConcurrentHashMap<String, CacheEntry>();
                List<CacheEntry> list = CacheStorage.loadAll();
                for(CacheEntry entry: list)
                {
                        addEntry(entry);
                }
                cleanTimer = new Timer();
                // Cleanup first runs after 100 ms and then every 20 seconds on the timer's own
                // thread.
                cleanTimer.schedule(cleanTask, 100, 20000);
        }

        public static synchronized CacheManager getInstance() {
                if (instance == null) {
                        instance = new CacheManager();
                } else if(isUserChanged()){
                        instance.cleanTimer.cancel();
                        instance = new CacheManager();
                }
                return instance;
        }

        /**
         * A null stored id counts as a change, so while the settings return a null id, each call
         * builds a new manager.
         */
        private static boolean isUserChanged(){
                if(userId == null)
                        return true;
                if(userId.equals(App.getSettings().getUserId()))
                        return false;
                return true;
        }


        public CacheEntry getEntry(String mediaId){
                return entryMap.get(mediaId);
        }

        /**
         * Duplicates are not checked: a second entry with the same mediaId is appended to the list
         * and replaces the first one in the map.
         */
        public void addEntry(CacheEntry entry){
                entries.add(entry);
                entryMap.put(entry.getMediaId(), entry);
        }

        public List<CacheEntry> getEntries() {
                return entries;
        }

        public void removeEntry(CacheEntry entry){
                entries.remove(entry);
                entryMap.remove(entry.getMediaId());
        }

        public boolean hasEntry(String mediaId){
                synchronized (entries){
                        for(CacheEntry entry: entries)
                        {
                                if(entry.getMediaId().equals(mediaId))
                                        return true;
                        }
                }
                return false;
        }

        /**
         * The old object is found through the map and removed from the list by identity, because
         * CacheEntry does not override equals. If there is no old entry, the removal does nothing.
         */
        public void replaceEntry(CacheEntry entry){
                CacheStorage.saveEntry(entry);
                entries.remove(getEntry(entry.getMediaId()));
                addEntry(entry);
        }
}
