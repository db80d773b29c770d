// Stand-in for the JPush push SDK (cn.jpush.android.api.JPushInterface): push messages cannot be
// had here. Every call is a no-op.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface
{
    public static void onPause(Context context)
    {
    }

    public static void onResume(Context context)
    {
    }
}
