/*
 * Click handler that starts ActivityVideo from the owner, passing the current video's user name as
 * speaker_name and the owner's file name under the youku_name key.
 */
package com.lorririo.warvideostation;

import android.content.Intent;
import android.view.View;

class OpenVideoClickListener implements View.OnClickListener {

    final ActivityDetail owner;

    OpenVideoClickListener(ActivityDetail owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner, ActivityVideo.class);
        intent.putExtra("speaker_name", owner.video.user.name);
        intent.putExtra("youku_name", owner.getFileName());
        owner.startActivity(intent);
    }
}
