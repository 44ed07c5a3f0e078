/*
 * A reminder banner for a schedule entry, with a title, a time, a category image, a leader icon
 * and an action icon. Close clicks and clicks on the schedule area go to listeners that receive
 * this instance. setup switches between the blocked and entry colour schemes and the matching
 * action glyph, and the constructor applies the entry background tint first.
 */
package com.quanefen.sight.common.ui.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanefen.sight.common.util.ResourceUtil;
import com.square_enix.android_googleplay.ffxivcomapp_n.R;

import app.chat.stamp.ReactionIcon;
import app.image.ImageUtil;

public class ScheduleReminderAlert extends LinearLayout {
    public RelativeLayout layout;
    public QUANEFENAppIcon closeIcon;
    public RelativeLayout scheduleView;
    public ImageView leaderIcon;
    public ImageView categoryImage;
    public TextView titleText;
    public QUANEFENAppIcon timeIcon;
    public TextView timeText;
    public QUANEFENAppIcon actionIcon;
    public ReminderListener listener;

    public ScheduleReminderAlert(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with a null parent drops the root's layout_ attributes, so addView gives it
        // this LinearLayout's default layout params.
        View rootView = inflate(this.getContext(), R.layout.alert_schedule_reminder, null);
        this.addView(rootView);
        this.layout = this.findViewById(R.id.layout_view);
        this.closeIcon = this.findViewById(R.id.icon_close);
        this.scheduleView = this.findViewById(R.id.view_schedule);
        this.leaderIcon = this.findViewById(R.id.icon_leader);
        this.categoryImage = this.findViewById(R.id.img_category);
        this.titleText = this.findViewById(R.id.txt_title);
        this.timeIcon = this.findViewById(R.id.icon_time);
        this.timeText = this.findViewById(R.id.txt_time);
        this.actionIcon = this.findViewById(R.id.icon_action);
        this.closeIcon.setOnClickListener(new ScheduleAlertDismissListener(this));
        this.scheduleView.setOnClickListener(new ScheduleAlertActionListener(this));
        // The initial tint matches what setup(false) applies.
        ImageUtil.tintViewBackground(this.getContext(), this.layout, ResourceUtil.getAttrResourceId(this.getContext(), "ScheduleReminderBgEntryColor"));
    }

    /**
     * For example, isBlocked true gives the block background, the block title colour on the title,
     * time icon and time text, and the block glyph in the alert colour; false gives the entry
     * colours and the next-action glyph.
     */
    public void setup(boolean isBlocked) {
        ImageUtil.tintViewBackground(this.getContext(), this.layout, ResourceUtil.getAttrResourceId(this.getContext(), isBlocked ? "ScheduleReminderBgBlockColor" : "ScheduleReminderBgEntryColor"));
        // This is a resolved color int, shared by all three text views below.
        int textColor = ResourceUtil.getColorResource(this.getContext(), isBlocked ? "ScheduleReminderTitleTxtBlockColor" : "ScheduleReminderTitleTxtEntryColor");
        this.titleText.setTextColor(textColor);
        this.timeIcon.setTextColor(textColor);
        this.timeText.setTextColor(textColor);
        this.actionIcon.setText(isBlocked ? R.string.ICON_app_block : R.string.ICON_app_action_next);
        this.actionIcon.setTextColor(ResourceUtil.getColorResource(this.getContext(), isBlocked ? "CommonTxtAlertColor" : "CommonIconSubColor"));
    }

    public void setTitleText(String title) {
        this.titleText.setText(title);
    }

    public void setLeaderIconVisibility(int visibility) {
        this.leaderIcon.setVisibility(visibility);
    }

    public void setCategoryImage(ReactionIcon reactionIcon) {
        if(reactionIcon != null) {
            // The image comes from the theme attribute named by icon. A null icon leaves
            // the previous image in place.
            this.categoryImage.setImageResource(ResourceUtil.getAttrResourceId(this.getContext(), reactionIcon.icon));
        }

    }

    /**
     * Callbacks for closing the reminder and for acting on it, stored in the listener field.
     */
    public interface ReminderListener {
        void onDismiss();

        void onAction();
    }
}
