package com.quanefen.sight.dto;

/** The badge types, as t_notification_badge_count and t_notification_badge_ids store them. */
public final class BadgeType {
    public static final String CHAT = "chat";
    public static final String SCHEDULE = "schedule";

    private BadgeType() {
    }
}
