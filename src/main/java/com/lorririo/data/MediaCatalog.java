/*
 * Holds a list of sections and a list of news headlines. Each getter creates an empty list on its
 * first call, so callers never get null and can add to the returned list directly.
 */
package com.lorririo.data;

import java.util.ArrayList;
import java.util.List;

public class MediaCatalog {

        private List<MediaItem> sections;
        private List<NewsHeadline> headlines;

        public List<MediaItem> getSections() {
                if(sections == null)
                {
                        sections = new ArrayList<MediaItem>();
                }
                return sections;
        }

        public List<NewsHeadline> getHeadlines() {
                if(headlines == null)
                {
                        headlines = new ArrayList<NewsHeadline>();
                }
                return headlines;
        }
}
