package com.lorririo.data;

/**
 * Catalog item with public fields. Any field may be null.
 */
public class MediaInfo2 {

        public String id;
        public String title;
        public String category;
        public String url;
        public String description;

        public String coverUrl;
}
