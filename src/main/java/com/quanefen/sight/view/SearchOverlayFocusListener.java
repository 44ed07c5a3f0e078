/*
 * Mirrors one view's focus onto a separate overlay view: the overlay is VISIBLE while the listened
 * view holds focus and GONE once focus leaves.
 */
package com.quanefen.sight.view;

import android.view.View;

public final class SearchOverlayFocusListener implements View.OnFocusChangeListener {

    public final View overlayView;

    public SearchOverlayFocusListener(View overlayView) {
        this.overlayView = overlayView;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        boolean isVisible = hasFocus;
        overlayView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
