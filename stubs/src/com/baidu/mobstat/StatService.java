// Stand-in for the Baidu Mobile Statistics SDK (com.baidu.mobstat.StatService): analytics that
// cannot be had here. Every call is a no-op; nothing is recorded or sent.
package com.baidu.mobstat;

import android.content.Context;

public class StatService
{
    public static void onEvent(Context context, String eventId, String label, int count)
    {
    }

    public static void onPause(Context context)
    {
    }

    public static void onResume(Context context)
    {
    }
}
