/*
 * Runs a stored Kotlin callback on click. The four switch branches on the action code are
 * identical, so every action invokes the callback only when it is non-null.
 */
package app.ui2;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class SwitchClickListener implements View.OnClickListener {
    /**
     * This is a raw Function0, so whatever invoke returns is discarded.
     */
    public final Function0 callback;
    public final int action;

    public SwitchClickListener(final Function0 callback, final int action) {
        this.action = action;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // どのアクションでもコールバックを呼ぶ
        switch (action) {
            case 0: {
                if (null != callback) {
                    callback.invoke();
                }
                break;
            }

            case 1: {
                if (null != callback) {
                    callback.invoke();
                }
                break;
            }

            case 2: {
                if (null != callback) {
                    callback.invoke();
                }
                break;
            }

            default: {
                if (null != callback) {
                    callback.invoke();
                }
                break;
            }
        }

    }
}
