/*
 * Opens ActivityDetail for a tapped gamer video, passing the VideoInfo as a serializable extra. A
 * position past the last loaded video makes the gamer list load its next page instead of opening
 * anything.
 */
package com.lorririo.warvideostation;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class HomeGamerItemClickListener implements AdapterView.OnItemClickListener {
    final HomeTabFragment owner;

    HomeGamerItemClickListener(HomeTabFragment tab) {
        owner = tab;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < owner.gamers.size()) {
            Intent intent = new Intent(owner.getActivity(), ActivityDetail.class);
            intent.putExtra(ActivityDetail.EXTRA_VIDEO, (Serializable) owner.gamers.get(position));
            owner.startActivity(intent);
        } else {
            owner.gamerList.startLoadingMore();
        }
    }
}
