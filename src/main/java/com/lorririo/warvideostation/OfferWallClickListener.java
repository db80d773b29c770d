/*
 * Dialog button handler that opens the offer wall SDK with the owner activity as its context and
 * null as the second argument.
 */
package com.lorririo.warvideostation;

import android.content.DialogInterface;

import com.ncc.sdk.offerwall.NccOfferWallAPI;

class OfferWallClickListener implements DialogInterface.OnClickListener {

    final ActivityDetail owner;

    OfferWallClickListener(ActivityDetail owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        NccOfferWallAPI.open(owner, null);
    }

}
