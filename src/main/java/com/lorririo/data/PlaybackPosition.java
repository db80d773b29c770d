/*
 * Playback start point: the index of a segment and an offset in milliseconds into that segment.
 */
package com.lorririo.data;

import java.io.Serializable;

public class PlaybackPosition implements Serializable {

        public int segmentIndex;
        public long offsetMillis;

        public PlaybackPosition(int index, long offsetMillis) {
                segmentIndex = index;
                this.offsetMillis = offsetMillis;
        }
}
