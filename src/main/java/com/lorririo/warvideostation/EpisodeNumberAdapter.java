/*
 * List adapter that draws each episode as its 1-based number and highlights the row at
 * selectedPosition. The player sets that index, and the adapter reads the player's resources for
 * the selected and normal background colors.
 */
package com.lorririo.warvideostation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorririo.data.Segment;

import java.util.List;

/**
 * 视频选集适配器
 */
class EpisodeNumberAdapter extends ArrayAdapter<Segment> {

    private LayoutInflater inflater;
    
    /**
     * Index of the highlighted row; 0 highlights the first episode until changed.
     * setSelectedPosition does not refresh the list by itself.
     */
    private int selectedPosition = 0;

    /**
     * One holder field reused across calls; it is only meaningful inside getView.
     */
    private EpisodeViewHolder holder;
    
    final ActivityPlayer player;
    
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }
    
    @SuppressWarnings("rawtypes")
	public EpisodeNumberAdapter(ActivityPlayer player, Context context, int textViewResourceId,
            List objects) {
        super(context, textViewResourceId, objects);
        this.player = player;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a new row stores its holder as the view tag, and a reused row reads
        // it back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.episode_number_view, null);
            holder = new EpisodeViewHolder(this);
            holder.label = (TextView) convertView.findViewById(R.id.epnumber);
            convertView.setTag(holder);
        } else {
            holder = (EpisodeViewHolder) convertView.getTag();
        }
        
        if (position == selectedPosition) {
            convertView.setBackgroundColor(player.getResources().getColor(
                    R.color.bg_episode_selected));
        } else {
            convertView.setBackgroundColor(player.getResources().getColor(
                    R.color.bg_episode_normal));
        }

        // Shows position + 1, so position 0 is labelled 1; the segment data is not used for the
        // label.
        holder.label.setText(new StringBuilder().append(position + 1).append(""));
        
        return convertView;
    }
}
