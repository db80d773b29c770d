/*
 * FIFO of download workers waiting to start. DownloadDispatcher calls it from its synchronized
 * methods, and the stored dispatcher lets nextTask read the active worker count.
 */
package com.lorririo.http;

import com.lorririo.application.App;

import java.util.LinkedList;
import java.util.Queue;

class TaskQueue  {

        final DownloadDispatcher dispatcher;
        private Queue<SegmentDownloader> queue;

        public TaskQueue(DownloadDispatcher dispatcher) {
                this.dispatcher = dispatcher;
                this.queue = new LinkedList<SegmentDownloader>();
        }

        public SegmentDownloader nextTask() {

                // The settings limit is used only when it is within 1 to 10, otherwise it becomes
                // 1. A setting of 3 with three active workers returns null, while a setting of 0
                // or 12 allows one worker.
                int connections = App.getSettings().getThreadMaxNum();
                if(connections < 1 || connections > 10){
                        connections = 1;
                }

                if(dispatcher.activeWorkers.size() >= connections){
                        return null;
                }
                return queue.poll();
        }

        public SegmentDownloader getTaskAt(int index) {

                SegmentDownloader downloader = null;
                if (index < taskCount()) {
                        // Index access walks the LinkedList, so its cost grows linearly with the
                        // index.
                        LinkedList list = (LinkedList) queue;
                        downloader = (SegmentDownloader) list.get(index);
                }
                return downloader;
        }

        public boolean offerTask(SegmentDownloader downloader) {

                return queue.offer(downloader);
        }

        public int taskCount() {

                return queue.size();
        }

        public boolean removeTaskAt(int index) {
                SegmentDownloader downloader = getTaskAt(index);
                if(downloader == null)
                        return false;
                // Removes by object, which for a thread means by identity.
                return queue.remove(downloader);
        }
}
