/*
 * Minus-button handler for the count dialog that lowers the fragment's selectedCount by one and
 * shows the new value in countView.
 */
package com.lorririo.warvideostation;

import android.view.View;
import android.widget.TextView;

class DecreaseCountListener implements View.OnClickListener
{
	final VideoListFragment fragment;
	private final TextView countView;

	DecreaseCountListener( VideoListFragment fragment, TextView countView )
	{
		this.fragment = fragment;
		this.countView = countView;
	}

	@Override
	public void onClick( View view )
	{
		fragment.selectedCount -= 1;
		// The count never goes below 1, so pressing minus at 1 leaves it at 1.
		if ( fragment.selectedCount < 1 )
			fragment.selectedCount = 1;
		countView.setText( String.valueOf( fragment.selectedCount ) );
	}
}
