package com.lorririo.warvideostation;

import android.view.View;

class PlayClickListener implements View.OnClickListener {

    final ActivityDetail owner;

    PlayClickListener(ActivityDetail owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Opens the price dialog with true, where the download button passes false.
        owner.showPriceDialog(true);
    }
}
