/*
 * Mutable, serializable download record for one media item. It tracks byte counts, the segment to
 * resume from and the download state. SegmentDownloader updates it while downloading, CacheManager
 * indexes it by mediaId, and it is saved to storage through handler messages.
 */
package com.lorririo.data;

import java.io.Serializable;

public class CacheEntry implements Serializable {

        /**
         * Must be non-null before the entry is added to the manager, whose ConcurrentHashMap
         * rejects null keys.
         */
        private String mediaId;
        private int sourceType;

        private String published;
        private String duration;

        /**
         * Read by the downloader to choose a preset: 1 and 2 each map to their own preset, and any
         * other value maps to a third.
         */
        private int quality;
        /*
        *  1 downloading
        *  2 failed
        *  3 completed
        * */
        private int state;

        private String title;
        private String coverUrl;
        /**
         * Sum of all stream sizes; the downloader fills it in only when it is zero or negative.
         */
        private int totalBytes;
        /**
         * Bytes written across all segments; a segment download stops reading once this reaches
         * totalBytes.
         */
        private int downloadedBytes;
        private int priority;
        /**
         * Index of the segment to fetch next; it moves one past each written segment, so a retry
         * resumes there.
         */
        private int currentSegment;
        /**
         * Bytes of the segment now being written, already counted in downloadedBytes; a restarted
         * segment subtracts them first so they are not counted twice.
         */
        private int bufferedBytes;

        /**
         * Stream list whose urls are replaced with local file paths as segments finish.
         */
        private StreamList segments;

        public CacheEntry(){}


        public int getBufferedBytes() {
                return bufferedBytes;
        }

        public void setBufferedBytes(int bufferedBytes) {
                this.bufferedBytes = bufferedBytes;
        }

        public void setSegments(StreamList segments) {
                this.segments = segments;
        }

        public void setMediaId(String mediaId) {
                this.mediaId = mediaId;
        }

        public int getCurrentSegment() {
                return currentSegment;
        }

        public void addBufferedBytes(int value){
                this.bufferedBytes += value;
        }

        public void setTitle(String title) {
                this.title = title;
        }

        public int getPriority() {
                return priority;
        }

        public void setCurrentSegment(int currentSegment) {
                this.currentSegment = currentSegment;
        }

        public void setCoverUrl(String coverUrl) {
                this.coverUrl = coverUrl;
        }

        public int getQuality() {
                return quality;
        }

        public void setPriority(int priority) {
                this.priority = priority;
        }

        public void setDuration(String duration) {
                this.duration = duration;
        }

        public int getSourceType() {
                return sourceType;
        }

        public void setQuality(int quality) {
                this.quality = quality;
        }

        public void setPublished(String published) {
                this.published = published;
        }

        public int getState() {
                return state;
        }

        public void setSourceType(int sourceType) {
                this.sourceType = sourceType;
        }

        public int getTotalBytes() {
                return totalBytes;
        }

        public void setState(int state) {
                this.state = state;
        }

        public int getDownloadedBytes() {
                return downloadedBytes;
        }

        public void setTotalBytes(int totalBytes) {
                this.totalBytes = totalBytes;
        }

        public String getMediaId() {
                return mediaId;
        }

        public void setDownloadedBytes(int downloadedBytes) {
                this.downloadedBytes = downloadedBytes;
        }

        public String getTitle() {
                return title;
        }

        public void addDownloadedBytes(int value){
                this.downloadedBytes += value;
        }

        public String getCoverUrl() {
                return coverUrl;
        }

        public String getDuration() {
                return duration;
        }

        public String getPublished() {
                return published;
        }

        public StreamList getSegments()
        {
                return segments;
        }


}
