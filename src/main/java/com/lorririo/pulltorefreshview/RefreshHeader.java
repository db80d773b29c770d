/*
 * Tracks a vertical drag and turns its distance into the header's top padding, so the header
 * slides in from above the content. onTouch notes where a drag starts at the top, follows it at
 * half speed, and on release reports whether the pull reached the header's height; the owning view
 * then calls setRefreshing. While refreshing, drags are ignored and the header stays fully open
 * until setRefreshing(false).
 */
package com.lorririo.pulltorefreshview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The pull-down header (ptr_header): hidden above the content by a negative top padding, pulled
 * into view by a drag that starts at the top, and held open with a spinner while refreshing.
 */
class RefreshHeader {
    final View view;
    private final View arrow;
    private final View spinner;
    private final TextView label;
    private final int height;
    private boolean refreshing;
    private boolean ready;
    private float startY = -1;

    RefreshHeader(Context context, ViewGroup parent) {
        view = LayoutInflater.from(context).inflate(R.layout.ptr_header, parent, false);
        arrow = view.findViewById(R.id.image_view);
        spinner = view.findViewById(R.id.spinner_view);
        label = view.findViewById(R.id.txt_view);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Measured once at its natural size; kept at least 1 because with 0 the ready test
        // distance >= height would hold without any pull.
        height = Math.max(view.getMeasuredHeight(), 1);
        // Starts hidden: a pull of 0 gives a top padding of -height.
        setPull(0);
    }

    /**
     * Follows a drag. atTop tells whether the content is scrolled to its start. Returns true when
     * the drag ends past the header's height, i.e. the caller should refresh now.
     */
    boolean onTouch(MotionEvent ev, boolean atTop) {
        if (refreshing) {
            return false;
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // A drag that starts below the top is marked with -1 and not tracked.
            startY = atTop ? ev.getY() : -1;
            break;
        case MotionEvent.ACTION_MOVE:
            // A drag that began inside the content starts being tracked once the content reaches
            // the top, measured from that point.
            if (startY < 0 && atTop) {
                startY = ev.getY();
            }
            if (startY >= 0) {
                // Half the finger travel becomes the pull, so moving 240 px down gives 120; if the
                // content leaves the top mid-drag, the pull drops to 0.
                setPull(atTop ? (int) ((ev.getY() - startY) / 2) : 0);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // ready is read before setPull(0) resets it, so the result is true only when the last
            // move had reached the height.
            boolean release = ready;
            startY = -1;
            setPull(0);
            return release;
        }
        return false;
    }

    private void setPull(int distance) {
        distance = Math.max(distance, 0);
        // Ready from exactly the height on: with height 80, a pull of 80 is ready and 79 is not.
        ready = distance >= height;
        label.setText(ready ? R.string.release_to_refresh : R.string.pull_to_refresh);
        // Top padding runs from -height (hidden) at pull 0 to +height at twice the height and
        // beyond: with height 80, a pull of 40 gives -40, and a pull of 200 is capped to 160,
        // giving 80.
        view.setPadding(view.getPaddingLeft(), Math.min(distance, 2 * height) - height, view.getPaddingRight(),
                view.getPaddingBottom());
    }

    void setRefreshing(boolean on) {
        refreshing = on;
        arrow.setVisibility(on ? View.GONE : View.VISIBLE);
        spinner.setVisibility(on ? View.VISIBLE : View.GONE);
        if (on) {
            label.setText(R.string.refreshing);
            // Padding 0 shows the header at exactly its natural height during the refresh.
            view.setPadding(view.getPaddingLeft(), 0, view.getPaddingRight(), view.getPaddingBottom());
        } else {
            setPull(0);
        }
    }
}
