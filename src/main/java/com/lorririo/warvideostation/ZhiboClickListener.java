/*
 * Click handler for the live player: return closes the screen, and the connect button toggles the
 * device chooser. If the device registry has no devices, it shows a toast instead.
 */
package com.lorririo.warvideostation;

import android.view.View;

import com.lorririo.common.CommonUtils;
import com.cyberlink.engine.DeviceRegistry;

class ZhiboClickListener implements View.OnClickListener {
    
    final ActivityPlayerZhibo activity;

    ZhiboClickListener(ActivityPlayerZhibo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.menu_return) {
            activity.finish();
        } else if (v.getId() == R.id.menu_connect_device) {
            // Nothing happens if the controller was never created.
            if (activity.engineController != null) {
                if (DeviceRegistry.getInstance().getDevices().size() == 0) {
                    CommonUtils.showToast(R.string.menu_not_connected);
                } else if (activity.engineController.isShowing()) {
                    activity.engineController.hide();
                } else {
                    activity.engineController.show();
                }
            }
        }
    }
}
