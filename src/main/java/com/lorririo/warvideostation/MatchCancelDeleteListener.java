/*
 * Negative-button handler for the match delete prompt. It only dismisses the dialog and leaves the
 * entry and its cache untouched.
 */
package com.lorririo.warvideostation;

import android.content.DialogInterface;

class MatchCancelDeleteListener implements android.content.DialogInterface.OnClickListener
{
	final MatchItemLongClickListener parent;

	MatchCancelDeleteListener( MatchItemLongClickListener parent )
	{
		this.parent = parent;
	}

	@Override
	public void onClick( DialogInterface dialog, int which )
	{
		dialog.dismiss();
	}
}
