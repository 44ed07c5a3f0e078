/*
 * Contract for obtaining background, main-thread and serial execution contexts, plus a shortcut to
 * run a task serially.
 */
package app.threading;

import coroutine.BackgroundDispatcher;

import work.update.DelegatingExecutor;

/**
 * Provides concurrency primitives.
 */
public interface ExecutorProvider
{
	BackgroundDispatcher getBackgroundExecutor();

	DefaultExecutorProvider.MainThreadExecutor getMainThreadExecutor();

	DelegatingExecutor getSerialExecutor();

	void executeSerial( Runnable task );
}
