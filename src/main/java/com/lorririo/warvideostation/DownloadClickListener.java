/*
 * Click handler for the download action that checks the network before any purchase flow. With no
 * network it shows a toast and stops; otherwise it either asks for confirmation or opens the price
 * dialog with false.
 */
package com.lorririo.warvideostation;

import android.view.View;

import com.lorririo.application.App;
import com.lorririo.common.CommonUtils;

class DownloadClickListener implements View.OnClickListener {

    final ActivityDetail owner;

    DownloadClickListener(ActivityDetail owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Check network
        if (!CommonUtils.isNetworkAvailable(true)) {
            CommonUtils.showToast(R.string.network_message);
            return;
        }
        // State 0 with the allow-2G3G setting off goes to the confirmation dialog; any other
        // state, or the setting on, goes straight to the price dialog.
        if (CommonUtils.getNetworkState() == 0 && !App.getSettings()
                .isAllow2G3G()) {
            owner.showConfirmDialog();
        } else {
            owner.showPriceDialog(false);
        }
    }

}
