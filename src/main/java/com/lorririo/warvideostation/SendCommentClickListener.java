/*
 * Click handler on ActivityDetail that checks the network, reloads the current user, and then
 * either sends the comment with that user's token or sets pendingComment and opens ActivityLogin.
 * DetailTest's login-then-post case shows the pending comment being posted after the activity
 * resumes.
 */
package com.lorririo.warvideostation;

import android.content.Intent;
import android.view.View;

import com.lorririo.application.App;
import com.lorririo.common.CommonUtils;

class SendCommentClickListener implements View.OnClickListener {

    final ActivityDetail owner;

    SendCommentClickListener(ActivityDetail owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden before any check, even when the network check below stops the
        // click.
        owner.hideKeyboard();
        // A negative network type shows the message and goes no further.
        if (CommonUtils.getNetworkState() < 0) {
            CommonUtils.showToast(R.string.engine_remote_un_login);
        } else {
            // The user is reloaded on every click, so a login finished elsewhere is seen here.
            owner.currentUser = App.getInstance()
                    .loadAdConfig();
            // isTokenValid judges the user just stored in owner.currentUser, so the token sent
            // below belongs to that same user.
            boolean isLogined = App.getInstance()
                    .isTokenValid(owner.currentUser);
            if (isLogined) {
                owner.sendComment(owner.currentUser.getToken());
            } else {
                // Marks the comment as pending before sending the user to log in.
                owner.pendingComment = true;
                // This listener only sets pendingComment; acting on it is left to ActivityDetail.
                owner.startActivity(new Intent(owner, ActivityLogin.class));
            }
        }
    }

}
