/*
 * Shows a popup at the raw screen position of a touch when the finger goes down, and dismisses it
 * two seconds after the finger lifts. The constructor fixes horizontal mode 0 and vertical mode 2,
 * so the popup is centered across the touch x and placed a full offsetY above the touch y.
 */
package com.quanefen.sight.common.util;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

public final class PopupTouchListener implements View.OnTouchListener {
  // Align modes: 0 centers the popup on the touch point, 2 shifts it by the full offset
  public final int horizontalAlign;
  public final int offsetX;
  public final int verticalAlign;
  public final int offsetY;
  public final PopupWindow popup;
  public final View anchor;
  public final int dismissDelay;

  public PopupTouchListener(int offsetX, int offsetY, PopupWindow popupWindow, View anchor) {
    this.horizontalAlign = 0;
    this.offsetX = offsetX;
    this.verticalAlign = 2;
    this.offsetY = offsetY;
    this.popup = popupWindow;
    this.anchor = anchor;
    this.dismissDelay = 2 * 1000; // 2s
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();

        // Example: a touch at (500, 800) with offsetX 200 and offsetY 100 places the popup at
        // (400, 700).
        int xPos = x - (horizontalAlign == 0 ? offsetX / 2 : horizontalAlign == 2 ? offsetX : 0);
        int yPos = y - (verticalAlign == 0 ? offsetY / 2 : verticalAlign == 2 ? offsetY : 0);
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
        return true;
      case MotionEvent.ACTION_UP:
        // Each ACTION_UP posts its own delayed dismiss on the main thread, and earlier posts are
        // not cancelled.
        new Handler(Looper.getMainLooper())
            .postDelayed(new Runnable() {
              @Override
              public void run() {
                popup.dismiss();
              }
            }, dismissDelay);
        return true;
      // Every action is consumed, so the view never handles these touches itself.
      default:
        return true;
    }
  }
}
