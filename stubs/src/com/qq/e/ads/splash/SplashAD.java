// Stand-in for the Tencent GDT ads SDK's splash ad (com.qq.e.ads.splash.SplashAD). No ad network
// can be reached here: it never presents an ad and reports onNoAD, so the splash screen goes on by
// its own timeout.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class SplashAD
{
    public SplashAD(Activity activity, ViewGroup container, String appId, String posId, final SplashADListener listener)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                listener.onNoAD(0);
            }
        });
    }
}
