/*
 * Runs ActivityDetail.hideKeyboard on whichever thread calls run, once per call.
 */
package com.lorririo.warvideostation;

/**
 * Wraps hideKeyboard as a Runnable so it can be posted or scheduled.
 */
class HideKeyboardTask implements Runnable {

    final ActivityDetail owner;

    HideKeyboardTask(ActivityDetail owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.hideKeyboard();
    }
}
