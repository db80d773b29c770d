/*
 * Inflates the footer row and shows exactly one of its four child views, chosen by the state
 * constants, which also serve as indexes into states.
 */
package com.lorririo.pulltorefreshview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The footer row (ptr_footer): "more", loading, "finished" or "retry".
 */
class LoadingFooter {
    static final int MORE = 0;
    static final int LOADING = 1;
    static final int FINISHED = 2;
    static final int RETRY = 3;

    final View view;
    private final View[] states;
    int state;

    LoadingFooter(Context context, ViewGroup parent) {
        view = LayoutInflater.from(context).inflate(R.layout.ptr_footer, parent, false);
        // The order must match MORE, LOADING, FINISHED, RETRY, because setState uses the state
        // value as the index.
        states = new View[] { view.findViewById(R.id.empty_main), view.findViewById(R.id.loading_more),
                view.findViewById(R.id.loading_finish), view.findViewById(R.id.loading_retry) };
        setState(MORE);
    }

    void setState(int newState) {
        state = newState;
        for (int i = 0; i < states.length; i++) {
            // A state outside 0..3 hides all four views but is still stored.
            states[i].setVisibility(i == newState ? View.VISIBLE : View.GONE);
        }
    }

    /** A tap or a scroll to the end may load more only in the "more" and "retry" states. */
    boolean canLoad() {
        return state == MORE || state == RETRY;
    }
}
