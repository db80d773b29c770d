// Stand-in for the bundled DLNA engine's AVTransport client (com.cyberlink.engine.AvTransportController).
// No renderer can be reached: play() records the device and the URL it was asked to play.
package com.cyberlink.engine;

import org.cybergarage.upnp.Device;

public class AvTransportController {

    private static final AvTransportController instance = new AvTransportController();

    private Device device;
    private String url;

    public static AvTransportController getInstance() {
        return instance;
    }

    public synchronized void play(Device device, String url) {
        this.device = device;
        this.url = url;
    }

    public synchronized Device getPlayingDevice() {
        return device;
    }

    public synchronized String getPlayingUrl() {
        return url;
    }
}
