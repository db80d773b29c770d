// Stand-in for the NCC offer wall SDK (com.ncc.sdk.offerwall.NccOfferWallAPI), the app's billing:
// points are earned on the offer wall and spent on playing and downloading. No offer wall can be
// reached here, so the balance is 0 (unpaid) and open() only says so. Only a test's own call to
// setPointsForTest may give points.
package com.ncc.sdk.offerwall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public class NccOfferWallAPI
{
    private static int points = 0;

    public static void init(Context context)
    {
    }

    public static void destroy(Context context)
    {
    }

    /** Shows the offer wall; listener may be null. */
    public static void open(Activity activity, Object listener)
    {
        new AlertDialog.Builder(activity).setMessage("Offer wall unavailable. Points: " + points)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /** The current balance. */
    public static synchronized int getPoints(Context context)
    {
        return points;
    }

    /** Takes amount points off the balance; false, and nothing taken, if the balance is short. */
    public static synchronized boolean spendPoints(Context context, int amount)
    {
        if (amount > points)
            return false;
        points -= amount;
        return true;
    }

    /** Test only: sets the balance. */
    public static synchronized void setPointsForTest(int value)
    {
        points = value;
    }
}
