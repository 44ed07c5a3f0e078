/*
 * Supplies execution contexts: a main-Looper Handler that MainThreadExecutor posts to, and a
 * DelegatingExecutor around the given ExecutorService. The coroutine BackgroundDispatcher is built
 * from that same DelegatingExecutor, so executeSerial tasks and background dispatcher work run on
 * one wrapped executor.
 */
package app.threading;

import android.os.Handler;
import android.os.Looper;

import coroutine.BackgroundDispatcher;
import coroutine.CoroutineBuilders;

import work.update.DelegatingExecutor;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class DefaultExecutorProvider implements ExecutorProvider
{
	public final Handler mainHandler=new Handler( Looper.getMainLooper() );
	public final MainThreadExecutor mainThreadExecutor=new MainThreadExecutor( this );
	public final DelegatingExecutor serialExecutor;
	public final BackgroundDispatcher backgroundExecutor;

	public DefaultExecutorProvider( ExecutorService executor )
	{
		serialExecutor=new DelegatingExecutor( executor );
		// Must come after the line above, since it reads serialExecutor.
		backgroundExecutor=CoroutineBuilders.fromExecutor( serialExecutor );
	}

	@Override public final BackgroundDispatcher getBackgroundExecutor()
	{
		return backgroundExecutor;
	}

	@Override public final MainThreadExecutor getMainThreadExecutor()
	{
		return mainThreadExecutor;
	}

	@Override public final DelegatingExecutor getSerialExecutor()
	{
		return serialExecutor;
	}

	@Override public final void executeSerial( Runnable task )
	{
		this.serialExecutor.execute( task );
	}

	public final class MainThreadExecutor implements Executor
	{
		public final DefaultExecutorProvider owner;

		public MainThreadExecutor( DefaultExecutorProvider owner )
		{
			this.owner=owner;
		}

		@Override public final void execute( Runnable command )
		{
			// Queues the command on the main thread and returns without waiting for it to run.
			owner.mainHandler.post( command );
		}
	}
}
