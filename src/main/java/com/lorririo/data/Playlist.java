/*
 * Serializable playlist of timed segments with a cursor. Setting or advancing the cursor
 * recomputes the seconds elapsed before it, and findPosition maps an absolute time back to a
 * segment and an offset. Durations are whole seconds, while the public time methods use
 * milliseconds.
 */
package com.lorririo.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Playlist implements Serializable {

    private String url;
    private String title;
    private int quality;
    private int elapsedSeconds;
    private int totalSeconds;
    private int currentIndex;
    private List<Segment> segments;

    /**
     * Sums the durations before currentIndex; with durations 10, 20, 30 and index 2 it gives 30
     * seconds. Without a segment list, the old value stays.
     */
    private void updateElapsed()
    {
        if(segments != null)
        {
            elapsedSeconds = 0;
            for(int i=0;i<currentIndex;i++)
            {
                elapsedSeconds += segments.get(i).duration;
            }
        }
    }

    /**
     * Walks past whole segments while their end is at or before the position. With durations 10,
     * 20, 30 and 25000 ms, segment 0 ends at 10000 and segment 1 ends at 30000, which stops the
     * walk and gives index 1 and offset 15000. A position of exactly 60000 passes all three
     * segments and yields (0, 0).
     */
    public PlaybackPosition findPosition(long positionMillis)
    {
        int index = 0;
        int elapsed = 0;

        long offset = 0;

        for(int i=0;i<segments.size();i++)
        {
            if((elapsed+segments.get(i).duration)*1000 <= positionMillis)
            {
                elapsed += segments.get(i).duration;
                index++;
            }else {
                offset = positionMillis - elapsed*1000;
                break;
            }
        }

        // position beyond the last segment: start from the beginning
        if(index >= segments.size())
        {
            index = 0;
        }

        return new PlaybackPosition(index, offset);
    }

    public String getUrl() {
        return url;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        updateElapsed();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getQuality() {
        return quality;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public long getElapsedMillis() {
        return (long) elapsedSeconds * 1000;
    }

    /**
     * The total is computed once and cached; a total of zero is recomputed on every call.
     */
    public long getTotalMillis() {
        if(totalSeconds == 0){
            for(int i=0;i<segments.size();i++)
            {
                totalSeconds += segments.get(i).duration;
            }
        }
        return (long) totalSeconds * 1000;
    }


    public Segment getCurrentSegment() {
        if(segments == null){
            return null;
        }else{
            return segments.get(currentIndex);
        }
    }

    /**
     * At the last segment the cursor does not move and null is returned.
     */
    public Segment nextSegment() {

        Segment segment = null;

        if(segments != null){
            if(currentIndex+1 < segments.size()){
                currentIndex++;
                updateElapsed();
                segment = segments.get(currentIndex);
            }
        }
        return segment;
    }

    /**
     * Creating the list resets the cursor and both time totals to zero.
     */
    public List<Segment> getSegments() {
        if(segments == null){
            currentIndex = 0;
            elapsedSeconds = 0;
            totalSeconds = 0;
            segments = new ArrayList<Segment>();
        }
        return segments;
    }
}
