/*
 * Runs a stored no-argument callback when its view is clicked. Every switch branch, including
 * default, does the same null-checked invoke, so the action code never changes the outcome.
 */
package app.ui2;

import android.view.View;

public final class ActionClickListener2 implements View.OnClickListener {
    public final kotlin.jvm.functions.Function0<kotlin.Unit> callback;
    public final int action;

    public ActionClickListener2(final kotlin.jvm.functions.Function0<kotlin.Unit> callback, final int action) {
        this.action = action;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // どのアクションでもコールバックを呼ぶ
        switch (action) {
            case 0: {
                // A null callback turns the click into a no-op instead of throwing.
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
            default: {
                if (null != callback) {
                    callback.invoke();
                }
                break;
            }
        }

    }
}
