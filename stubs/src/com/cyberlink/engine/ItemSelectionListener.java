// Stand-in for the bundled DLNA engine's pick callback (com.cyberlink.engine.ItemSelectionListener):
// DlnaView calls it once a device of its list is picked.
package com.cyberlink.engine;

public interface ItemSelectionListener {
    void onItemSelected();
}
