/*
 * Renders comment rows for ActivityDetail. Each new row inflates comment_common once, and its
 * three TextViews are cached in a ViewHolder stored as the view tag. Row text is read from
 * detail.items by position rather than from the list given to super, so the two lists must stay in
 * step.
 */
package com.lorririo.warvideostation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorririo.data.SessionInfo;

import java.util.List;

class CommentAdapter extends ArrayAdapter<SessionInfo> {
  public CommentAdapter(final ActivityDetail detail, Context context, int resource, List items) {
    super(context, resource, items);
    this.detail = detail;
    inflater = LayoutInflater.from(context);
  }

  final ActivityDetail detail;
  private ViewHolder holder;
  private LayoutInflater inflater;

  @Override
  public View getView(int pos, View view, ViewGroup parent) {
    // A recycled row reuses the holder saved in its tag, which skips inflation and the
    // findViewById lookups.
    if (view == null) {
      view = inflater.inflate(R.layout.comment_common, null);
      holder = new ViewHolder(this);
      holder.titleView = (TextView) view.findViewById(R.id.titleTextView);
      holder.authorView = (TextView) view.findViewById(R.id.authorTextView);
      holder.detailView = (TextView) view.findViewById(R.id.detailTextView);
      view.setTag(holder);
    } else {
      holder = (ViewHolder) view.getTag();
    }
    // The title gets getNickname, the author gets the player's name, and the detail view gets
    // getAvatar.
    holder.titleView.setText(detail.items.get(pos).getNickname());
    holder.authorView.setText(detail.items.get(pos).getPlayer().getName());
    holder.detailView.setText(detail.items.get(pos).getAvatar());
    return view;
  }
}
