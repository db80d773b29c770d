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
        // No network check here, unlike LoginClickListener.
        owner.currentUser = App.getInstance()
                .loadAdConfig();
        boolean isLogined = App.getInstance()
                .isTokenValid(owner.currentUser);
        if (isLogined) {
            new FavoriteTask(owner).start(owner.currentUser.getToken());
        } else {
            // Sets pendingFavorite, not pendingPlay, so the pending request differs from the login
            // button's.
            owner.pendingFavorite = true;
            owner.startActivity(new Intent(owner, ActivityLogin.class));
        }
    }
}
