/*
 * Handles the favorite button on ActivityDetail. With a valid token it starts FavoriteTask;
 * otherwise it records a pending favorite and opens the login screen.
 */
package com.lorririo.warvideostation;

import android.content.Intent;
import android.view.View;

import com.lorririo.application.App;

class FavoriteClickListener implements View.OnClickListener {

    final ActivityDetail owner;

    FavoriteClickListener(ActivityDetail owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // No network check here, unlike SendCommentClickListener.
        owner.currentUser = App.getInstance()
                .loadAdConfig();
        boolean isLogined = App.getInstance()
                .isTokenValid(owner.currentUser);
        if (isLogined) {
            // The token is passed as the task's only parameter.
            new FavoriteTask(owner).start(owner.currentUser.getToken());
        } else {
            // Sets pendingFavorite, not pendingComment, so the pending request differs from the send
            // button's.
            owner.pendingFavorite = true;
            owner.startActivity(new Intent(owner, ActivityLogin.class));
        }
    }
}
