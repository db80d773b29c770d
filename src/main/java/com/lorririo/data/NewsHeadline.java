/*
 * Carries a headline's comment link, ids, comment count, weight and photo as plain strings, with
 * no parsing or validation.
 */
package com.lorririo.data;

/**
 * One headline of the news list (element of MediaCatalog.getHeadlines), its fields named by the
 * JSON keys they are read from. Any field may be null.
 */
public class NewsHeadline {

        public String commentUrl;
        public String id;
        public String commentSum;
        public String weight;
        public String artId;

        public String photo;
}
