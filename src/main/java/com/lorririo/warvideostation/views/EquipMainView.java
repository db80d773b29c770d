/*
 * Binds a MainEquipInfo to the build summary. Seven text fields go through EquipItemView.setText,
 * and the hero icon is loaded asynchronously with this object as the ImageLoader callback. The
 * icon's tag holds the URL requested most recently, and onImageLoaded only applies a bitmap whose
 * URL matches it.
 */
package com.lorririo.warvideostation.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorririo.common.ImageLoadCallback;
import com.lorririo.common.ImageLoader;
import com.lorririo.warvideostation.HeroGridAdapter;
import com.lorririo.warvideostation.MainEquipInfo;
import com.lorririo.warvideostation.R;

/**
 * The summary of an equipment build (layout equip_main): the hero's icon, title, value, tips,
 * and the core and late items with their details.
 */
public class EquipMainView implements ImageLoadCallback {
    private final ImageLoader imageLoader;
    private final ImageView icon;
    /**
     * Order matters: bind pairs these views with its values array by index, and both hold seven
     * entries.
     */
    private final TextView[] texts;

    public EquipMainView(Context context, View view, ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        icon = (ImageView) view.findViewById(R.id.main_hero_icon);
        texts = new TextView[] { (TextView) view.findViewById(R.id.main_title),
                (TextView) view.findViewById(R.id.main_value), (TextView) view.findViewById(R.id.main_tips),
                (TextView) view.findViewById(R.id.main_core_value), (TextView) view.findViewById(R.id.main_core_detail),
                (TextView) view.findViewById(R.id.main_late_value), (TextView) view.findViewById(R.id.main_late_detail) };
    }

    public void bind(MainEquipInfo info) {
        // Same order as texts: title, value, tips, core value, core detail, late value, late
        // detail.
        String[] values = { info.title, info.value, info.tips, info.coreValue, info.coreDetail, info.lateValue,
                info.lateDetail };
        for (int i = 0; i < texts.length; i++) {
            EquipItemView.setText(texts[i], values[i]);
        }
        // The same icon as in the hero grid.
        String url = HeroGridAdapter.iconUrl(info.hero);
        // The placeholder shows until the load finishes and covers any icon left over from a
        // previous bind.
        icon.setImageResource(R.drawable.image_loading);
        icon.setTag(url);
        imageLoader.display(icon, url, this);
    }

    @Override
    public void onImageLoaded(String url, Bitmap bitmap) {
        // Example: bind A, then bind B before A has loaded; A's callback finds B's URL in the tag
        // and leaves the icon alone.
        if (url.equals(icon.getTag())) {
            icon.setImageBitmap(bitmap);
        }
    }
}
