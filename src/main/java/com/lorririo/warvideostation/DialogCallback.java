/*
 * Completion callback whose onComplete opens the fragment's select dialog.
 */
package com.lorririo.warvideostation;

class DialogCallback implements CompletionListener
{
	final VideoListFragment fragment;

	DialogCallback( VideoListFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
	public void onComplete()
	{
		fragment.showSelectDialog();
	}
}
