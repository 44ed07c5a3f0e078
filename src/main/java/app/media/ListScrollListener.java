package app.media;

import android.widget.AbsListView;

import com.squareup.picasso.Picasso;


public final class ListScrollListener
implements AbsListView.OnScrollListener {
    public final Picasso hub = Picasso.get();
    public int scrollState;

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int state) {
        this.scrollState = state;
        // 0 is idle and 1 touch scrolling; any other state, such as a fling, pauses the
        // "character" requests at once.
        if (state != 0 && state != 1) {
            this.hub.pauseTag("character");
            return;
        }
        // Idle or touch scrolling resumes them only if the list is idle 1000 ms later.
        view.postDelayed(new Runnable() {
            @Override
            public final void run() {
                // Only act if the list is still idle after the delay
                int current = scrollState;
                if (current != 0) {
                    return;
                }
                hub.resumeTag("character");
            }
        }, 1000L);
    }
}
