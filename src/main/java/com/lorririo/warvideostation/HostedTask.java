/*
 * Base for background tasks bound to a BaseActivity. The BackgroundTask hooks forward to onBefore,
 * runCompute and onResult. runCompute marks this task as host.runningTask and then calls the
 * subclass's compute. The ResultStatus that compute returns is passed on to onResult.
 */
package com.lorririo.warvideostation;

import com.lorririo.common.BackgroundTask;

public abstract class HostedTask extends BackgroundTask<ResultStatus>
{
	final BaseActivity host;

	protected HostedTask( BaseActivity host )
	{
		this.host = host;
	}

	@Override
	protected ResultStatus doInBackground( Object... params )
	{
		return runCompute( params );
	}

	@Override
	protected void onPreExecute()
	{
		onBefore();
	}

	@Override
	protected void onPostExecute( ResultStatus result )
	{
		onResult( result );
	}

	protected void onBefore()
	{
	}

	protected void onResult( ResultStatus result )
	{
	}

	protected ResultStatus runCompute( Object... params )
	{
		// The task is registered as the host's runningTask before compute runs.
		host.runningTask = this;
		return compute( params );
	}

	protected abstract ResultStatus compute( Object... params );
}
