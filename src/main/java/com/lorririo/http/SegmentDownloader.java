/*
 * Worker thread that downloads every segment of one cached media item into local files and keeps
 * its CacheEntry current. run repeats downloadSegments up to the retry limit. Each pass fetches
 * and decrypts the play list for the entry's quality, then follows redirects for each segment from
 * the resume index and streams it to disk. State and progress go to HttpManager and, as messages,
 * to the handler that saves the entry. The entry is fetched again from CacheManager before each
 * step, so removing or stopping it ends the worker.
 */
package com.lorririo.http;

import android.os.Message;
import android.text.TextUtils;

import com.lorririo.common.CacheStorage;
import com.lorririo.common.HttpClient;
import com.lorririo.data.CacheEntry;
import com.lorririo.data.CacheManager;
import com.lorririo.data.Segment;
import com.lorririo.data.StreamSegment;
import com.decapi.DecUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class SegmentDownloader extends Thread {

        private CacheMessageHandler handler;
        private String mediaId;
        private CacheEntry entry;
        /**
         * Incremented once by retry and once per pass of run; reaching maxRetries turns the next
         * failure into state 2.
         */
        private int retryCount;
        private final int maxRetries = 10;

        public SegmentDownloader(String mediaId, CacheMessageHandler handler) {
                this.mediaId = mediaId;
                this.handler = handler;
                this.retryCount = 0;
        }

        private void downloadSegments(String mediaId, int quality)
        {
                int totalBytes = 0;
                // The total is summed only once, so a resumed download keeps the stored value.
                if(entry.getTotalBytes() <= 0)
                {
                        for(StreamSegment segment: entry.getSegments().getStreams())
                        {
                                totalBytes = totalBytes + segment.getSize();
                        }

                        entry.setTotalBytes(totalBytes);
                }

                // the quality of the entry selects the download preset
                String url = "";
                if(quality == 1){
                        url = DecUtils.getDownloadUrl(mediaId, 1);
                }else if(quality == 2){
                        url = DecUtils.getDownloadUrl(mediaId, 7);
                }else{
                        url = DecUtils.getDownloadUrl(mediaId, 5);
                }

                String data = HttpClient.request(url);
                String content = DecUtils.decrypt(data);

                List<Segment> segments = DecUtils.parsePlayUrl(content);
                // An empty or missing list fails the entry only on the last pass; earlier passes
                // return so that run tries again.
                if(segments == null || segments.size() == 0)
                {
                        if (retryCount >= maxRetries) {
                                entry.setState(2);
                                sendStateMessage();
                        }
                        return;
                }

                // The network call may take long, so the entry is reloaded to honour a removal or
                // stop made in the meantime.
                if(!loadEntry())
                        return;

                // Starts at the stored index, so segments finished in earlier passes are skipped.
                int startIndex = entry.getCurrentSegment();
                for(int i=startIndex;i<segments.size();i++) {
                        Segment segment = segments.get(i);

                        // resolve redirect up to 10 times
                        String location = segment.url;
                        String redirect = null;
                        // Each hop keeps the last non-empty location; if the first lookup is
                        // empty, redirect stays null and the pass fails.
                        for (int j = 0; j < 10; j++) {
                                location = HttpClient.resolveRedirect(location);
                                if (TextUtils.isEmpty(location))
                                        break;
                                else {
                                        redirect = location;
                                }
                        }

                        if (!loadEntry())
                                return;

                        // Anything other than an absolute http or https url ends this pass.
                        if (redirect == null || !redirect.startsWith("http://") && !redirect.startsWith("https://")) {
                                if (retryCount >= maxRetries)
                                {
                                        entry.setState(2);
                                        sendStateMessage();
                                }
                                return;
                        }

                        // Recording the index before downloading lets a failed pass restart at
                        // this segment.
                        entry.setCurrentSegment(i);
                        sendStateMessage();
                        if (downloadSegment(redirect, mediaId, i)) {
                                File file = new File(CacheStorage.getSegmentPath(mediaId, i));
                                // A missing or empty file ends the pass without advancing, so the
                                // segment is fetched again on the next pass.
                                if (!file.exists() || file.length() <= 0) {
                                        return;
                                }
                                // From now on the segment plays from the downloaded file.
                                if (i < entry.getSegments().getStreams().size())
                                        entry.getSegments().getStreams().get(i).setUrl(file.getPath());
                                // The next attempt starts after this written segment.
                                entry.setCurrentSegment(i + 1);
                        }else{
                                // loadEntry runs first, so the failed state is set only on an
                                // entry that is still present and not stopped.
                                if(loadEntry() && retryCount >= maxRetries) {
                                        entry.setState(2);
                                        sendStateMessage();
                                }
                                return;
                        }
                }

                // Setting the count to the limit makes run's next increment leave its loop, so a
                // finished download is not repeated.
                retryCount = maxRetries;
                if(loadEntry()){
                        entry.setState(3);
                        sendStateMessage();
                }
        }


        /**
         * Streams one segment url into its local file and returns false on any exception or on a
         * stop. Byte counters are raised for each chunk, so a partial segment stays counted in
         * bufferedBytes until the next try subtracts it.
         */
        private boolean downloadSegment(String url, String mediaId, int segmentIndex) {
                InputStream in = null;
                FileOutputStream out = null;
                HttpURLConnection connection = null;

                final int bufSize = 80 * 1024;
                byte[] bytes = new byte[bufSize];
                int numRead = 0;
                boolean success = false;

                // Undoes a previous partial try: with 5,000,000 downloaded and 1,200,000 buffered,
                // downloaded becomes 3,800,000 and buffered becomes 0, because the file is
                // rewritten from its start.
                if (entry.getBufferedBytes() > 0) {
                        int realDownloadedBytes = entry.getDownloadedBytes() - entry.getBufferedBytes();
                        entry.setDownloadedBytes(realDownloadedBytes);
                        entry.setBufferedBytes(0);
                }

                try {

                        String localPath = CacheStorage.getSegmentPath(mediaId, segmentIndex);
                        // FileOutputStream truncates an existing file, so each try writes the
                        // segment anew.
                        out = new FileOutputStream(localPath);

                        URL downUrl = new URL(url);
                        connection = (HttpURLConnection) HttpClient.openConnection(downUrl);
                        connection.setDoInput(true);
                        connection.setRequestMethod("GET");
                        connection.setConnectTimeout(30 * 1000);
                        connection.setReadTimeout(30 * 1000);
                        connection.connect();
                        in = connection.getInputStream();

                        while ((numRead = in.read(bytes, 0, bytes.length)) != -1) {
                                // Checked after every read of up to 80 KB, so a stop or removal
                                // takes effect mid-segment; the finally block still closes the
                                // streams.
                                if (!loadEntry())
                                        return false;
                                out.write(bytes, 0, numRead);
                                entry.addDownloadedBytes(numRead);
                                entry.addBufferedBytes(numRead);
                                // Sent for every chunk; the handler saves these at most once per
                                // ten seconds.
                                sendProgressMessage();
                                // Reading ends once the running total reaches the expected size,
                                // even if the stream has more data.
                                if (entry.getDownloadedBytes() >= entry.getTotalBytes())
                                        break;
                        }

                        entry.setBufferedBytes(0);
                        success = true;
                } catch (Exception e) {
                        e.printStackTrace();
                } finally {
                        try {
                                if (out != null)
                                        out.close();
                        } catch (IOException e) {
                                e.printStackTrace();
                        }
                        try {
                                if (in != null)
                                        in.close();
                        } catch (IOException e) {
                                e.printStackTrace();
                        }

                        if (connection != null) {
                                connection.disconnect();
                        }
                }
                return success;
        }

        /**
         * Replaces the held entry with the manager's current object for mediaId, so after
         * replaceEntry all later updates go to the new object.
         */
        private boolean loadEntry() {
                entry = CacheManager.getInstance().getEntry(mediaId);
                // state 0 stops the download
                if (entry == null || entry.getState() == 0)
                        return false;
                return true;
        }

        /**
         * State messages use what 1, which the handler saves on every call.
         */
        private void sendStateMessage(){

                HttpManager.updateState(mediaId);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = entry;
                handler.sendMessage(msg);
        }

        private void sendProgressMessage(){

                HttpManager.updateProgress(mediaId);
                Message msg = new Message();
                msg.what = 2;
                msg.obj = entry;
                handler.sendMessage(msg);
        }

        /**
         * Counts this start as a try; Thread.start allows each instance to be started only once.
         */
        public void retry() {
                retryCount++;
                this.start();
        }

        public String getMediaId() {
                return mediaId;
        }

        @Override
        public void run() {

                // loop for retry, maximum 10 times
                while (retryCount <= maxRetries) {

                        if(!loadEntry())
                                break;

                        // Any state other than 1 is set to 1 and announced; an entry at state 0
                        // never reaches this line because loadEntry stops it first.
                        if (entry.getState() != 1) {
                                entry.setState(1);
                                sendStateMessage();
                        }

                        // A failed pass returns here and the loop retries it; since retry has
                        // already raised the count to 1, at most ten passes run.
                        downloadSegments(entry.getMediaId(), entry.getQuality());
                        retryCount++;
                }
        }
}
