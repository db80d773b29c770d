// Stand-in for CyberGarage UPnP's device (org.cybergarage.upnp.Device): a renderer known by its
// friendly name. The stand-in engine discovers none; a test adds one to DeviceRegistry itself.
package org.cybergarage.upnp;

public class Device {

    private final String friendlyName;

    /**
     * The library builds a device from its description XML; this takes the name directly.
     */
    public Device(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public String getFriendlyName() {
        return friendlyName;
    }
}
