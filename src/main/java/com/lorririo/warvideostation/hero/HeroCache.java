/*
 * Indexes the heroes from the stored "free" and "all" category lists by enName. getInstance builds
 * the map on first use, reload rebuilds it, and get looks names up, all under the instance lock.
 */
package com.lorririo.warvideostation.hero;

import com.lorririo.data.ChannelInfo;
import com.lorririo.data.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * The stored hero lists ("all" and "free") by enName, read again by reload() after HeroTagsTask
 * stores a new list.
 */
public class HeroCache {
    private static HeroCache instance;
    private Map<String, ChannelInfo> heroes = new HashMap<String, ChannelInfo>();

    public static synchronized HeroCache getInstance() {
        if (instance == null) {
            instance = new HeroCache();
            instance.reload();
        }
        return instance;
    }

    public synchronized void reload() {
        Map<String, ChannelInfo> map = new HashMap<String, ChannelInfo>();
        // "all" is read after "free", so a hero that appears in both lists keeps the "all" entry.
        for (String list : new String[] { "free", "all" }) {
            for (ChannelInfo hero : JsonParser.parseCategories(list)) {
                map.put(hero.enName, hero);
            }
        }
        // The new map replaces the old one in a single assignment, so get never sees a half-filled
        // map.
        heroes = map;
    }

    /** The hero with that enName, or null when the stored lists don't have it. */
    public synchronized ChannelInfo get(String enName) {
        return heroes.get(enName);
    }
}
