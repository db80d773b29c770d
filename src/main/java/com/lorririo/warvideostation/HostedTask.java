package com.lorririo.warvideostation;

import com.lorririo.common.BackgroundTask;

public abstract class HostedTask extends BackgroundTask
{
	final BaseActivity host;

	protected HostedTask( BaseActivity host )
	{
		this.host = host;
	}

	@Override
	protected Object doInBackground( Object... params )
	{
		return execute( params );
	}

	protected ResultStatus execute( Object... params )
	{
		// The task is registered as the host's popup before compute runs.
		host.popup = this;
		return compute( params );
	}

	protected abstract ResultStatus compute( Object... params );
}
