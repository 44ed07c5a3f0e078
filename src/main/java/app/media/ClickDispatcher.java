/*
 * Fans one click out to every listener in the public listeners list, in insertion order.
 */
package app.media;

import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

public final class ClickDispatcher
implements View.OnClickListener {
    /**
     * Raw list; callers add View.OnClickListener instances, since onClick casts each element to
     * that type.
     */
    public final ArrayList listeners = new ArrayList();

    @Override
    public final void onClick(View view) {
        Iterator<View.OnClickListener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onClick(view);
        }
    }
}
