/*
 * Fills list_item_unwrap rows with one numbered line per device, reusing recycled rows through a
 * DeviceViewHolder kept in each row's tag.
 */
package com.lorririo.warvideostation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import org.cybergarage.upnp.Device;

/**
 * Adapter that lists UPnP devices by their friendly names.
 */
@SuppressLint("InflateParams")
public class DeviceListAdapter extends ArrayAdapter<Device> {
    private LayoutInflater inflater;
    /**
     * Scratch slot for the holder of the row being bound; getView reassigns it on every call, so
     * it carries nothing between calls.
     */
    private DeviceViewHolder deviceViewHolder;

    private List<Device> devices;

    public DeviceListAdapter(Context context, List<Device> data) {
        super(context, R.layout.list_item_unwrap, data);
        inflater = LayoutInflater.from(context);
        this.devices = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row stores its holder as the tag, and a recycled row reads it back, so
        // findViewById runs once per row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_unwrap, null);
            deviceViewHolder = new DeviceViewHolder(this);
            deviceViewHolder.label = (TextView) convertView.findViewById(R.id.head);
            convertView.setTag(deviceViewHolder);
        } else {
            deviceViewHolder = (DeviceViewHolder) convertView.getTag();
        }
        // Numbering is one-based: position 0 with a device named "TV" shows "1. TV".
        deviceViewHolder.label.setText(String.format("%d. %s", (position + 1),
                devices.get(position).getFriendlyName()));
        return convertView;
    }
}
