/*
 * Holds the four text views of an equipment row and binds an EquipInfoItem to them, hiding each
 * view whose text is null or empty.
 */
package com.lorririo.warvideostation.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorririo.common.ImageLoader;
import com.lorririo.warvideostation.EquipInfoItem;
import com.lorririo.warvideostation.R;

/**
 * One row of an equipment build (layout equip_item): title, value, item ids and detail. Empty
 * parts are hidden.
 */
public class EquipItemView {
    private final TextView title;
    private final TextView value;
    private final TextView subtitle;
    private final TextView detail;

    public EquipItemView(Context context, View row, ImageLoader imageLoader) {
        title = (TextView) row.findViewById(R.id.equip_title);
        value = (TextView) row.findViewById(R.id.equip_value);
        subtitle = (TextView) row.findViewById(R.id.equip_subtitle);
        detail = (TextView) row.findViewById(R.id.equip_detail);
    }

    /**
     * Package-private and static so EquipMainView can apply the same hide-when-empty rule. The
     * text is set even when the view is then hidden.
     */
    static void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void bind(EquipInfoItem item) {
        setText(title, item.title);
        setText(value, item.value);
        setText(subtitle, item.subtitle);
        setText(detail, item.detail);
    }
}
