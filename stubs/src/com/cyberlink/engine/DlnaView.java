// Stand-in for the bundled DLNA engine's device chooser (com.cyberlink.engine.DlnaView). It shows
// the panel and its mask, lists DeviceRegistry's devices in the panel's ListView
// (@android:id/list) through the given adapter, and on a pick stores the device as selected and
// tells the listener. A click on the mask closes it. startService would start discovery: none here.
package com.cyberlink.engine;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.cybergarage.upnp.Device;

public class DlnaView {

    private final View panel;
    private final View mask;
    private final ArrayAdapter<Device> adapter;
    private ItemSelectionListener listener;

    public static void startService(Context context) {
    }

    public DlnaView(View panel, View mask, ArrayAdapter<Device> adapter) {
        this.panel = panel;
        this.mask = mask;
        this.adapter = adapter;
        ListView list = panel.findViewById(android.R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            DeviceRegistry.getInstance().setSelectedDevice(this.adapter.getItem(position));
            if (listener != null) {
                listener.onItemSelected();
            }
        });
        mask.setOnClickListener(v -> hide());
    }

    public void setListener(ItemSelectionListener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        return panel.getVisibility() == View.VISIBLE;
    }

    public void show() {
        adapter.notifyDataSetChanged();
        panel.setVisibility(View.VISIBLE);
        mask.setVisibility(View.VISIBLE);
    }

    public void hide() {
        panel.setVisibility(View.GONE);
        mask.setVisibility(View.GONE);
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }
}
