// Stand-in for the Umeng update SDK (com.umeng.update.UmengUpdateAgent). There is no update server
// here: every check answers "no update" (status 1, as in the SDK: 0 yes, 1 no, 2 no Wi-Fi,
// 3 timeout) to the listener set at the time the answer arrives, on the main thread.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent
{
    public static final int STATUS_NO_UPDATE = 1;

    private static UmengUpdateListener listener;

    /**
     * Ignored here, so no check ever answers status 2, unlike the SDK, where this on makes
     * update() off Wi-Fi answer 2.
     */
    public static void setUpdateOnlyWifi(boolean onlyWifi)
    {
    }

    public static void setUpdateCheckConfig(boolean check)
    {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener)
    {
        listener = updateListener;
    }

    /** A check asked for by the user. */
    public static void forceUpdate(Context context)
    {
        update(context);
    }

    /** A silent check, e.g. on start. */
    public static void update(Context context)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                if (listener != null)
                    listener.onUpdateReturned(STATUS_NO_UPDATE, null);
            }
        });
    }
}
