package com.lorririo.warvideostation;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

    final ActivityDetail owner;

    ReloadClickListener(ActivityDetail owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Opens the price dialog with true, where the play path passes false.
        owner.showPriceDialog(true);
    }
}
