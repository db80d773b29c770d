/*
 * Handles taps on ActivityDetail's comment list. A comment row prepares a reply to that comment,
 * and any position at or past items.size() starts loading more.
 */
package com.lorririo.warvideostation;

import android.view.View;
import android.widget.AdapterView;

class DetailItemClickListener implements AdapterView.OnItemClickListener {
  DetailItemClickListener(final ActivityDetail detail) {
    this.detail = detail;
  }

  final ActivityDetail detail;

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (position < detail.items.size()) {
      String authorName = detail.items.get(position).getPlayer().getName();
      String commentText = detail.items.get(position).getNickname();
      // replyId comes from getUserName. The "//@" prefix written next is the marker CommentTask
      // checks before it attaches reply_id. The cursor is then placed at the start of the text.
      detail.replyId = detail.items.get(position).getUserName();
      detail.commentInput.requestFocus();
      detail.commentInput.setText("//@" + authorName + ":" + commentText);
      detail.commentInput.setSelection(0);
      detail.showKeyboard(detail.commentInput);
    } else {
      detail.listView.startLoadingMore();
    }
  }
}
