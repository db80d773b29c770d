/*
 * Turns the update check's result into a toast: status 1 shows tips_update, status 3 shows
 * update_tips, and every other status shows nothing.
 */
package com.lorririo.warvideostation;

import com.lorririo.common.CommonUtils;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class UpdateResultListener implements UmengUpdateListener {
  UpdateResultListener(final UserTabFragment fragment) {
    this.fragment = fragment;
  }

  final UserTabFragment fragment;

  @Override
  public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
    switch (updateStatus) {
    case 1:
      CommonUtils.showToast(R.string.tips_update);
      break;
    case 3:
      CommonUtils.showToast(R.string.update_tips);
      break;
    }
  }
}
