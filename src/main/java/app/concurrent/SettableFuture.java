/*
 * A future whose result is supplied by the caller: a value, a failure, or the outcome of another
 * task. Each setter does a compare-and-set on the shared value field expecting null, so only the
 * first completion wins and later calls return false. The winner then calls complete.
 */
package app.concurrent;

import java.util.Objects;

import u9.CancellableTask;

public final class SettableFuture<V> extends AbstractFuture<V> {

    public final boolean set(V newValue) {
        boolean isNull = newValue == null;
        // A null result is swapped for the NULL marker because a null value field means the future
        // is still pending.
        Object obj =
                isNull
                ? AbstractFuture.NULL
                : newValue;
        if (!AbstractFuture.ATOMIC_HELPER.compareAndSetValue(this, null, obj)) {
            return false;
        }
        AbstractFuture.complete(this);
        return true;
    }

    public final boolean setException(Throwable th) {
        Failure
            failure =
                new Failure(Objects.requireNonNull(th));
        boolean ret;
        if (ret = AbstractFuture.ATOMIC_HELPER.compareAndSetValue(this, null, failure)) {
            AbstractFuture.complete(this);
            ret = true;
        }
        return ret;
    }

    public final boolean setFuture(CancellableTask<? extends V> cancellableTask) {
        Object currentValue;
        // Throws NullPointerException for a null task before any state changes.
        cancellableTask.getClass();
        currentValue = this.value;
        if (currentValue == null) {
            if (cancellableTask.isDone()) {
                Object future = AbstractFuture.getFuture(cancellableTask);
                if (!AbstractFuture.ATOMIC_HELPER.compareAndSetValue(this, null, future)) {
                    return false;
                }
                AbstractFuture.complete(this);
                return true;
            }
            // For a task that is still pending, a SetFuture placeholder is stored and then
            // registered as the task's listener on the direct executor.
            SetFuture setFuture = new SetFuture(this, cancellableTask);
            if (AbstractFuture.ATOMIC_HELPER.compareAndSetValue(this, null, setFuture)) {
                try {
                    cancellableTask.addListener(setFuture, DirectExecutor.INSTANCE);
                } catch (Throwable th) {
                    Failure failure;
                    try {
                        failure = new Failure(th);
                    } catch (Throwable unused) {
                        failure = Failure.FALLBACK_INSTANCE;
                    }
                    // If registering the listener throws, the placeholder is swapped for that
                    // failure, but only while the placeholder is still in place; the call still
                    // reports true.
                    AbstractFuture.ATOMIC_HELPER.compareAndSetValue(this, setFuture, failure);
                }
                return true;
            }
            currentValue = this.value;
        }
        if (currentValue instanceof ActiveState) {
            cancellableTask.cancel(((ActiveState) currentValue).mayInterruptIfRunning);
        }
        return false;
    }
}
