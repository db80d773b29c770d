/*
 * Click handler that shares the owner's current video to WeChat, using the bitmap now shown in the
 * cover image as the share picture.
 */
package com.lorririo.warvideostation;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.lorririo.warvideostation.wxapi.WeChatShareHelper;

class ShareClickListener implements View.OnClickListener {

    final ActivityDetail owner;

    ShareClickListener(ActivityDetail owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // The cast below requires the cover view to hold a BitmapDrawable at click time; any other
        // drawable type throws ClassCastException.
        ImageView imageView = owner.coverView;
        // Convert the ImageView to Bitmap
        Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        WeChatShareHelper.shareVideo(owner, owner.video, bitmap);
    }
}
