/*
 * Runs off the main thread after LoadPlayUrlTask finishes, sending that task's play URL to the
 * device currently selected in the device registry.
 */
package com.lorririo.warvideostation;

import com.cyberlink.engine.AvTransportController;
import com.cyberlink.engine.DeviceRegistry;

import org.cybergarage.upnp.Device;

class ConnectDeviceTask implements Runnable {

    final LoadPlayUrlTask task;

    ConnectDeviceTask(LoadPlayUrlTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Device device = DeviceRegistry.getInstance().getSelectedDevice();
        AvTransportController.getInstance().play(device, task.playUrl);
    }
}
