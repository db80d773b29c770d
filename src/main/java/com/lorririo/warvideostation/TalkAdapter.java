/*
 * Shows talking-screen sessions as list rows and lets each row's reply control start a quoted
 * reply. getView binds three text fields from the SessionInfo at that position and tags the reply
 * view with that session. The adapter is also the reply click listener, and it passes the built
 * reply to the ResultCallback given at construction.
 */
package com.lorririo.warvideostation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorririo.data.ResultCallback;
import com.lorririo.data.SessionInfo;

import java.util.List;

class TalkAdapter extends ArrayAdapter<SessionInfo> implements View.OnClickListener {
	
	private LayoutInflater inflater;
	private TalkHolder holder;
	private List<SessionInfo> items;
	/**
	 * Receives the session's user name and the prefilled reply text each time a reply control is
	 * tapped.
	 */
	private ResultCallback poster;

	final ActivityTalking activity;
	
	public TalkAdapter(ActivityTalking activity, Context context, int resource, List<SessionInfo> objects, ResultCallback poster) {
		super(context, resource, objects);
		
		this.activity = activity;
		inflater = LayoutInflater.from(context);
		items = objects;
		this.poster = poster;
	}
	
	/**
	 * Rows are read from the list passed to the constructor; a recycled view gets its TalkHolder
	 * back from the tag instead of finding its views again.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView == null) {
			holder = new TalkHolder(this);
			
			convertView = inflater.inflate(R.layout.view_talk_item, null);
			
			holder.textView = (TextView) convertView.findViewById(R.id.view_talk_item_text);
			holder.nameView = (TextView) convertView.findViewById(R.id.view_talk_item_name);
			holder.timeView = (TextView) convertView.findViewById(R.id.view_talk_item_time);
			holder.replyView = (TextView) convertView.findViewById(R.id.view_talk_item_reply);
			
			convertView.setTag(holder);
		} else {
			holder = (TalkHolder) convertView.getTag();
		}
		
		holder.textView.setText(items.get(position).getNickname());
		holder.nameView.setText(items.get(position).getPlayer().getName());
		holder.timeView.setText(items.get(position).getAvatar());

		// The tag carries the row's session, so the one shared listener can tell which row was
		// tapped.
		holder.replyView.setTag(items.get(position));
		holder.replyView.setOnClickListener(this);

		return convertView;
	}

	@Override
	public void onClick(View v) {
		SessionInfo session = (SessionInfo) v.getTag();
		// Sessions without a user name or player are ignored. For a player named "Ann" with
		// nickname "hi", poster gets the user name and "//@Ann:hi".
		if (session != null 
				&& session.getUserName() != null
				&& session.getPlayer() != null) {
			String name = session.getPlayer().getName();
			String msg = session.getNickname();
			poster.onResult(session.getUserName(), "//@" + name + ":" + msg);
		}
	}

}
