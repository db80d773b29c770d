/*
 * One playable piece: its url and its duration in whole seconds. The no-argument constructor gives
 * a null url and a zero duration.
 */
package com.lorririo.data;

import java.io.Serializable;

public class Segment implements Serializable {
        public String url;
        public int duration;

        public Segment() {
                this(null, 0);
        }

        public Segment(String url, int duration) {
                this.url = url;
                this.duration = duration;
        }
}
