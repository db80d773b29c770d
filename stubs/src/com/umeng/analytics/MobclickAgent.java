// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): analytics that
// cannot be had here. Every call is a no-op; nothing is recorded or sent.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent
{
    public static void onPause(Context context)
    {
    }

    public static void onResume(Context context)
    {
    }

    public static void onPageStart(String page)
    {
    }

    public static void onPageEnd(String page)
    {
    }
}
