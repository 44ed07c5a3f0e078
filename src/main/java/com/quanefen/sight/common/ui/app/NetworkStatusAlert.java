/*
 * A banner that shows network state through setNetworkStatus: 0 is a timeout with a clickable
 * retry icon, 1 is connecting with a spinning, non-clickable retry icon, and 2 is connected with
 * an OK icon, followed by an automatic hide. One main-looper handler holds the pending hide task,
 * which is cancelled when entering states 0 or 1 and on detach. The close and retry icons get
 * listeners that receive this instance.
 */
package com.quanefen.sight.common.ui.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanefen.sight.common.util.ResourceUtil;
import com.square_enix.android_googleplay.ffxivcomapp_n.R;

import app.image.ImageUtil;

import app.ui2.HideNetworkAlertTask;

public class NetworkStatusAlert extends LinearLayout {
    public TextView messageText;
    public LinearLayout contentLayout;
    public QUANEFENAppIcon closeIcon;
    public QUANEFENAppIcon retryIcon;
    public QUANEFENAppIcon okIcon;
    public Animation spinAnimation;
    public String timeoutMessage;
    public String connectingMessage;
    public String connectedMessage;
    public Handler handler;
    public NetworkAlertListener listener;

    public NetworkStatusAlert(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The messages start empty and are filled from string resources at the end of the
        // constructor.
        this.timeoutMessage = "";
        this.connectingMessage = "";
        this.connectedMessage = "";
        this.handler = new Handler(Looper.getMainLooper());
        LayoutInflater.from(this.getContext()).inflate(R.layout.alert_network_status, this);
        this.contentLayout = this.findViewById(R.id.view_layout);
        this.messageText = this.findViewById(R.id.txt_message);
        this.closeIcon = this.findViewById(R.id.icon_close);
        this.retryIcon = this.findViewById(R.id.icon_retry);
        this.okIcon = this.findViewById(R.id.icon_ok);
        this.closeIcon.setOnClickListener(new NetworkAlertDismissListener(this));
        this.retryIcon.setOnClickListener(new NetworkAlertRetryListener(this));
        // A single rotation animation is loaded once and reused each time the connecting state is
        // shown.
        this.spinAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.rotate_anticlockwise);
        this.timeoutMessage = this.getContext().getString(R.string.popup_message_network_timeout);
        this.connectingMessage = this.getContext().getString(R.string.popup_message_network_connecting);
        this.connectedMessage = this.getContext().getString(R.string.popup_message_network_connected);
    }

    /**
     * Cancelling pending callbacks first stops a hide queued by an earlier connected state from
     * hiding the banner while it is connecting.
     */
    public final void showConnecting() {
        this.handler.removeCallbacksAndMessages(null);
        ImageUtil.tintViewBackground(this.getContext(), this.contentLayout, ResourceUtil.getAttrResourceId(this.getContext(), "NetworkErrorBgUpdateColor"));
        this.messageText.setText(this.connectingMessage);
        this.retryIcon.setVisibility(View.VISIBLE);
        this.retryIcon.startAnimation(this.spinAnimation);
        // The retry icon cannot be clicked while it spins, so a retry cannot be started while one
        // is already in progress.
        this.retryIcon.setClickable(false);
        this.okIcon.setVisibility(View.GONE);
    }

    public void setNetworkStatus(int networkStatus) {
        switch(networkStatus) {
            // Only the timeout state brings the banner to the front and makes it visible; states 1
            // and 2 only update its content.
            case 0:
                this.handler.removeCallbacksAndMessages(null);
                ImageUtil.tintViewBackground(this.getContext(), this.contentLayout, ResourceUtil.getAttrResourceId(this.getContext(), "NetworkErrorBgErrorColor"));
                this.messageText.setText(this.timeoutMessage);
                this.retryIcon.setVisibility(View.VISIBLE);
                // Stops any spin left over from the connecting state.
                this.retryIcon.clearAnimation();
                this.retryIcon.setClickable(true);
                this.okIcon.setVisibility(View.GONE);
                this.bringToFront();
                this.setVisibility(View.VISIBLE);
                break;
            case 1: {
                this.showConnecting();
            } break;
            case 2: {
                ImageUtil.tintViewBackground(this.getContext(), this.contentLayout, ResourceUtil.getAttrResourceId(this.getContext(), "NetworkErrorBgCompleteColor"));
                this.messageText.setText(this.connectedMessage);
                this.retryIcon.setVisibility(View.GONE);
                this.retryIcon.clearAnimation();
                this.retryIcon.setClickable(true);
                this.okIcon.setVisibility(View.VISIBLE);
                // The connected state hides itself after 3000 ms through a task posted to
                // this.handler.
                this.handler.postDelayed(new HideNetworkAlertTask(this), 3000L);
            }
        }
    }

    /**
     * Pending callbacks are removed so that no hide task runs against a view that is no longer
     * attached.
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.handler.removeCallbacksAndMessages(null);
    }

    /**
     * Callbacks for the two user actions, stored in the listener field.
     */
    public interface NetworkAlertListener {
        void onDismiss();

        void onRetry();
    }
}
