// Stand-in for the bundled DLNA engine's device list (com.cyberlink.engine.DeviceRegistry). With
// no discovery the list stays empty unless a test adds a device; DlnaView stores the one picked.
package com.cyberlink.engine;

import org.cybergarage.upnp.Device;

import java.util.ArrayList;
import java.util.List;

public class DeviceRegistry {

    private static final DeviceRegistry instance = new DeviceRegistry();

    private final List<Device> devices = new ArrayList<Device>();
    private Device selectedDevice;

    public static DeviceRegistry getInstance() {
        return instance;
    }

    public List<Device> getDevices() {
        return devices;
    }

    public Device getSelectedDevice() {
        return selectedDevice;
    }

    void setSelectedDevice(Device device) {
        selectedDevice = device;
    }
}
