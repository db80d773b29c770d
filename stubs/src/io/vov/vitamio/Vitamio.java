// Stand-in for the Vitamio SDK's entry class (io.vov.vitamio.Vitamio). The stand-in player hands
// on to Android's own MediaPlayer, which needs no native library to be unpacked first.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

    public static boolean isInitialized(Context context) {
        return true;
    }
}
