/*
 * Negative-button handler for the gamer delete prompt. It only dismisses the dialog and leaves the
 * entry and its cache untouched.
 */
package com.lorririo.warvideostation;

import android.content.DialogInterface;

class GamerCancelDeleteListener implements android.content.DialogInterface.OnClickListener
{
	final GamerItemLongClickListener parent;

	GamerCancelDeleteListener( GamerItemLongClickListener parent )
	{
		this.parent = parent;
	}

	@Override
	public void onClick( DialogInterface dialog, int which )
	{
		dialog.dismiss();
	}
}
