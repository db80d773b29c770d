package com.lorririo.warvideostation;

import android.content.Intent;
import android.view.View;

import com.lorririo.application.App;
import com.lorririo.common.CommonUtils;

class LoginClickListener implements View.OnClickListener {

    final ActivityDetail owner;

    LoginClickListener(ActivityDetail owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // The detail refresh runs before any check, even when the network check below stops the
        // click.
        owner.refreshDetail();
        // A negative network type shows the message and goes no further.
        if (CommonUtils.getNetworkType() < 0) {
            CommonUtils.showToast(R.string.engine_remote_un_login);
        } else {
            // The user is reloaded on every click, so a login finished elsewhere is seen here.
            owner.currentUser = App.getInstance()
                    .loadAdConfig();
            boolean isLogined = App.getInstance()
                    .isLoggedIn(owner.currentUser);
            if (isLogined) {
                owner.showCoinDialog(owner.currentUser.getUserId());
            } else {
                // Marks play as pending before sending the user to log in.
                owner.pendingPlay = true;
                owner.startActivity(new Intent(owner, ActivityLogin.class));
            }
        }
    }

}
