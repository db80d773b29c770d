/*
 * Sends the live player's stream URL to the device currently selected in the registry; it runs on
 * the worker thread started by ZhiboConnectListener.
 */
package com.lorririo.warvideostation;

import com.cyberlink.engine.AvTransportController;
import com.cyberlink.engine.DeviceRegistry;

import org.cybergarage.upnp.Device;

class ZhiboConnectTask implements Runnable {
    
    final ZhiboConnectListener listener;

    ZhiboConnectTask(ZhiboConnectListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Device device = DeviceRegistry.getInstance().getSelectedDevice();
        AvTransportController.getInstance().play(device, listener.activity.playInfo.url);
    }
}
