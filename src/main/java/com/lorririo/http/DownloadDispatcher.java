/*
 * Single background thread that feeds download workers from a queue. enqueue wraps a mediaId in a
 * SegmentDownloader and queues it. The run loop removes dead workers, asks the queue for the next
 * worker within the connection limit, records it as active and starts it. Every synchronized
 * method locks this thread object, and that lock also guards the active list that TaskQueue reads.
 */
package com.lorririo.http;

import java.util.ArrayList;
import java.util.List;

public class DownloadDispatcher extends Thread {

        private static DownloadDispatcher instance;
        private TaskQueue taskQueue;
        /**
         * Workers that have started and not yet been pruned; its size is the count TaskQueue
         * compares with the connection limit.
         */
        List<SegmentDownloader> activeWorkers;
        private CacheMessageHandler progressHandler;


        private DownloadDispatcher() {
                this.taskQueue = new TaskQueue(this);
                this.activeWorkers = new ArrayList<SegmentDownloader>();
                // The handler binds to the Looper of the thread that first calls getInstance, so
                // that thread needs one.
                this.progressHandler = new CacheMessageHandler();
                this.start();
        }

        public static synchronized DownloadDispatcher getInstance() {
                if (instance == null) {
                        instance = new DownloadDispatcher();
                }
                return instance;
        }

        private synchronized void trackWorker(SegmentDownloader worker) {
                if (activeWorkers != null) {
                        if (worker != null) {
                                activeWorkers.add(worker);
                        }
                }
        }


        private synchronized SegmentDownloader pollTask() {
                if (taskQueue == null)
                        return null;
                return taskQueue.nextTask();
        }

        private synchronized void pruneFinished() {

                for (int i = activeWorkers.size() - 1; i >= 0; --i) {
                        if (!activeWorkers.get(i).isAlive()) {
                                activeWorkers.remove(i);
                        }
                }
        }

        public synchronized void enqueue(String mediaId) {

                if (mediaId != null) {
                        SegmentDownloader worker = new SegmentDownloader(mediaId, progressHandler);
                        taskQueue.offerTask(worker);

                        if (!this.isAlive())
                                this.start();
                }
        }

        /**
         * Removes at most one matching worker from the active list and one from the queue. A
         * removed running worker is not interrupted; it ends itself once loadEntry finds its entry
         * gone or at state 0.
         */
        public synchronized void cancelTask(String mediaId) {

                if (mediaId != null) {
                        for (int i = 0; i < activeWorkers.size(); ++i) {
                                SegmentDownloader worker = activeWorkers.get(i);
                                if(worker.getMediaId().equals(mediaId))
                                {
                                        activeWorkers.remove(i);
                                        break;
                                }
                        }

                        for (int i = 0; i < taskQueue.taskCount(); i++) {
                                SegmentDownloader downloader = taskQueue.getTaskAt(i);
                                if(downloader.getMediaId().equals(mediaId))
                                {
                                        taskQueue.removeTaskAt(i);
                                        break;
                                }
                        }
                }
        }

        @Override
        public void run() {

                while (true) {
                        pruneFinished();
                        SegmentDownloader worker = pollTask();
                        if (worker != null) {
                                trackWorker(worker);
                                // retry counts this start as a try and starts the worker's own
                                // thread.
                                worker.retry();

                        } else {
                                try {
                                        // Nothing can start because the queue is empty or the
                                        // limit is reached, so the loop polls again in half a
                                        // second.
                                        sleep(500);
                                } catch (InterruptedException e) {
                                        e.printStackTrace();
                                }
                        }
                }

        }
}
