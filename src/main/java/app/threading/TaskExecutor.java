package app.threading;

import java.util.concurrent.Executor;

/**
 * Marker interface.
 * <p>
 * extends {@link Executor}
 */
public interface TaskExecutor extends Executor
{
}
