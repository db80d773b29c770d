// Stand-in for the Baidu ads SDK's splash ad (com.baidu.mobads.SplashAd). No ad network can be
// reached here: it never presents an ad and reports onAdFailed, so the splash screen goes on by
// its own timeout.
package com.baidu.mobads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class SplashAd
{
    public enum SplashType
    {
        REAL_TIME
    }

    public SplashAd(Activity activity, ViewGroup container, final SplashAdListener listener, String placeId,
            boolean canClick, SplashType type)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                listener.onAdFailed("no ad");
            }
        });
    }
}
