/*
 * Long-click listener that reports every long click as handled by returning true.
 */
package app.ui.adapter;

import android.view.View;

public final class ConsumingLongClickListener implements View.OnLongClickListener {
    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
