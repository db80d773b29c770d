// Stand-in for the bundled DLNA engine's service start/stop (com.cyberlink.engine.d, an obfuscated
// name): there is no SSDP discovery here, so both are no-ops.
package com.cyberlink.engine;

import android.content.Context;

public class d {

    public static void a(Context context) {
    }

    public static void b(Context context) {
    }
}
