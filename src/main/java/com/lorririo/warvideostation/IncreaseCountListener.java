/*
 * Plus-button handler for the count dialog that raises the fragment's selectedCount by one, capped
 * at 6, and shows the new value in countView.
 */
package com.lorririo.warvideostation;

import android.view.View;
import android.widget.TextView;

class IncreaseCountListener implements View.OnClickListener
{
	final VideoListFragment fragment;
	private final TextView countView;

	IncreaseCountListener( VideoListFragment fragment, TextView countView )
	{
		this.fragment = fragment;
		this.countView = countView;
	}

	@Override
	public void onClick( View view )
	{
		fragment.selectedCount += 1;
		if ( fragment.selectedCount > 6 )
			fragment.selectedCount = 6;
		countView.setText( String.valueOf( fragment.selectedCount ) );
	}
}
