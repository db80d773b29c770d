/*
 * Caches the label view of one device row for DeviceListAdapter.
 */
package com.lorririo.warvideostation;

import android.widget.TextView;

class DeviceViewHolder {
    TextView label;

    final DeviceListAdapter adapter;

    DeviceViewHolder(DeviceListAdapter adapter) {
        this.adapter = adapter;
    }
}
