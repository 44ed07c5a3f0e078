/*
 * Turns each incoming push payload into either an in-app refresh or a status-bar notification, and
 * forwards refreshed messaging tokens for registration. onMessageReceived sorts a payload by the
 * first key present: "rid" for chat, then "sid" for schedule, then "title" for news. It updates
 * stored badge counts, then picks a tap target from the activity that SightApplication's tracker
 * reports as current and from whether the process is in the foreground. Chat and schedule payloads
 * go through showGroupedNotification, which drops any payload whose push_status is not "true";
 * news goes through showInboxNotification. On 7.0 and later, both post an individual notification
 * and, when other tagged notifications are showing, a summary in group "na". Every notification is
 * posted under id 1 with a tag, so the tag alone decides which earlier notification a new one
 * replaces.
 */
package com.quanefen.sight.service;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.collection.ArrayMap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.widget.RemoteViews;

import com.quanefen.sight.SightApplication;
import app.database.NewsNotificationWriter;
import app.market.FcmTokenSaver;
import app.provider.LoginProvider;
import app.support2.AppUtils;
import com.quanefen.sight.db.dao.MarkRoomReadOp;
import com.quanefen.sight.db.DbExecutor;
import com.quanefen.sight.common.util.ResourceUtil;
import app.media.SoundResources;
import app.model.NewsNotification;
import com.quanefen.sight.dto.BadgeType;
import com.quanefen.sight.view.ChatRoomListActivity;
import com.quanefen.sight.view.FirestoreGroupRoomActivity;
import com.quanefen.sight.view.HomeActivity;
import com.quanefen.sight.view.NewArrivalNewsArticleActivity;
import com.quanefen.sight.view.ScheduleDetailActivity;
import com.quanefen.sight.view.ScheduleListActivity;
import com.quanefen.sight.view.SplashActivity;
import com.quanefen.sight.view.FirestoreTalkRoomActivity;
import com.quanefen.sight.view.SightBaseActivity;
import com.quanefen.sight.view.FirestoreChatRoomActivity;
import com.quanefen.sight.view.util.ImageLoader;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.square_enix.android_googleplay.ffxivcomapp_n.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no instance state: everything it reads about the app's screens comes from
 * SightApplication, and its fields are static.
 */
public class SightFirebaseMessagingService extends FirebaseMessagingService {

    private static String logTag = "PUSH_NTF";

    /**
     * Used both as the notification channel id and as the tag of the group summary, which is how
     * the filters below recognise the summary and leave it out.
     */
    private static final String ATTR_PUSH_CHANNEL_ID = "com.example.sightapp.notification";

    /** A refreshed token goes to the server as the registration sends it; no dialog from a service. */
    @Override
    public void onNewToken(String token) {
        LoginProvider.Companion.getInstance().registerFcmToken(token, new FcmTokenSaver(token), null, true);
    }

    /**
     * Handles only one kind per message, because the chain tests "rid", then "sid", then "title";
     * a payload carrying both rid and sid is treated as chat. Any other payload, and a news title
     * outside the five listed keys, is dropped without a notification.
     */
    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {

        // getData() holds only the payload fields: String values whose keys are not "google.*",
        // "gcm.*", "from", "message_type" or "collapse_key".
        Map data = remoteMessage.getData();

        SightApplication appMgr = SightApplication.getInstance();
        // Read once up front; every branch below decides on this single snapshot of the tracked
        // activity.
        Activity currentActivity = appMgr.activityTracker.currentActivity;

        if (data != null) {

            if (data.get("rid") != null) {
                new StringBuilder("通知が届きました。type : ")
                        .append((String) data.get("body_loc_key"));

                String rid = (String) data.get("rid");
                String roomType = (String) data.get("room_type");
                String badgeStr = (String) data.get("badge");


                // Runs before any branching, so the badge counts and the read mark are stored even
                // when the message ends in an in-app refresh or shows no notification.
                updateBadgeCount(BadgeType.CHAT, rid, badgeStr);

                PendingIntent intent;

                // With no tracked activity, tapping restarts the app from SplashActivity in a
                // fresh task; CLEAR_TASK drops whatever the task still held.
                if (currentActivity == null) {
                    Intent i = new Intent(this, SplashActivity.class);
                    i.setAction(Intent.ACTION_MAIN);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // newRequestCode gives each PendingIntent its own request code, so separate
                    // notifications do not share or overwrite one another's intent extras.
                    intent = PendingIntent.getActivity(this, newRequestCode(), i, PendingIntent.FLAG_ONE_SHOT);
                } else if (currentActivity instanceof ChatRoomListActivity) {

                    // In the foreground, the open room list refreshes its cached rooms in place
                    // and no notification is posted.
                    if (isAppInForeground(this)) {
                        ChatRoomListActivity rootActivity = (ChatRoomListActivity) currentActivity;
                        rootActivity.getChatRoomViewModel().notifyCacheChatRoomDatas();
                        return;
                    } else {
                        // In the background, the tap uses the package's launcher intent with
                        // NEW_TASK and RESET_TASK_IF_NEEDED. If the package has no launcher
                        // intent, nothing is posted.
                        Intent launchIntent = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());

                        if (launchIntent != null) {
                            launchIntent.setPackage(null);
                            launchIntent.setFlags(
                                    Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            intent = PendingIntent.getActivity(this, newRequestCode(), launchIntent, PendingIntent.FLAG_ONE_SHOT);
                            showGroupedNotification(data, intent, rid, true);
                        }
                        return;
                    }
                } else if (currentActivity instanceof FirestoreChatRoomActivity) {

                    if (isAppInForeground(this)) {
                        FirestoreChatRoomActivity chatActivity = (FirestoreChatRoomActivity) currentActivity;
                        // Foreground and already viewing this room: the messages reload and no
                        // notification appears. For a different room, the tap opens that room
                        // instead, and a missing room_type posts nothing.
                        if (rid.equals(chatActivity.getRoomId())) {
                            chatActivity.getMessageListAdapter().reloadMessages();
                            return;
                        } else {
                            if (roomType != null) {

                                // room_type "tell" opens FirestoreTalkRoomActivity; any other
                                // non-null value opens FirestoreGroupRoomActivity, each given the
                                // room id as the "RID" extra.
                                Intent i = new Intent(this, roomType.equals("tell") ? FirestoreTalkRoomActivity.class : FirestoreGroupRoomActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                i.putExtra("RID", rid);
                                intent = PendingIntent.getActivity(this, newRequestCode(), i, PendingIntent.FLAG_ONE_SHOT);
                                showGroupedNotification(data, intent, rid, true);
                            }
                        }
                        return;
                    } else {
                        Intent launchIntent = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());

                        if (launchIntent != null) {
                            launchIntent.setPackage(null);
                            launchIntent.setFlags(
                                    Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            intent = PendingIntent.getActivity(this, newRequestCode(), launchIntent, PendingIntent.FLAG_ONE_SHOT);
                            showGroupedNotification(data, intent, rid, true);
                        }
                        return;
                    }
                } else if (roomType != null) {

                    // On the home screen in the foreground, only the badge reloads; a notification
                    // is still posted further down.
                    if (currentActivity instanceof HomeActivity && isAppInForeground(this)) {
                        HomeActivity homeActivity = (HomeActivity) currentActivity;
                        homeActivity.loadBadgeCount();
                    }

                    // Relies on every tracked activity that reaches this point being a
                    // SightBaseActivity; any other type would throw ClassCastException here.
                    SightBaseActivity activity = (SightBaseActivity) currentActivity;

                    // When startupCheckPending is set, the tap goes straight to the room.
                    // Otherwise it reopens the app through its launcher intent.
                    if (activity.startupCheckPending) {
                        // チャットを開く
                        Intent i = new Intent(this, roomType.equals("tell") ? FirestoreTalkRoomActivity.class : FirestoreGroupRoomActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("RID", rid);
                        intent = PendingIntent.getActivity(this, newRequestCode(), i, PendingIntent.FLAG_ONE_SHOT);
                    } else {
                        // そうでない場合はアプリを開く
                        Intent launchIntent = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());

                        if (launchIntent != null) {
                            launchIntent.setPackage(null);
                            launchIntent.setFlags(
                                    Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            intent = PendingIntent.getActivity(this, newRequestCode(), launchIntent, PendingIntent.FLAG_ONE_SHOT);
                        } else {
                            // Without a launcher intent, the tap target is an empty Intent, so a
                            // notification is still posted on this path.
                            intent = PendingIntent.getActivity(this, newRequestCode(), new Intent(), PendingIntent.FLAG_ONE_SHOT);
                        }
                    }
                } else{
                    // 何もしない
                    return;
                }

                // Tagged with the room id, so a later message for the same room replaces this
                // notification rather than adding another.
                showGroupedNotification(data, intent, rid, true);

            } else if (data.get("sid") != null) {
                new StringBuilder("通知が届きました。type : ")
                        .append((String) data.get("body_loc_key"));


                String sid = (String) data.get("sid");
                String badgeStr = (String) data.get("badge");

                // Same badge handling as chat, with the schedule id passed as the id to mark read.
                updateBadgeCount(BadgeType.SCHEDULE, sid, badgeStr);

                PendingIntent intent;

                if (currentActivity == null) {
                    Intent i = new Intent(this, SplashActivity.class);
                    i.setAction(Intent.ACTION_MAIN);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent = PendingIntent.getActivity(this, newRequestCode(), i, PendingIntent.FLAG_ONE_SHOT);
                    // With no tracked activity, the schedule notification is posted with
                    // isAnimation true; every other schedule path that posts passes false.
                    showGroupedNotification(data, intent, sid, true);

                } else if (currentActivity instanceof ScheduleListActivity) {
                    if (isAppInForeground(this)) {
                        ScheduleListActivity rootActivity = (ScheduleListActivity) currentActivity;
                        // The schedule list gets the whole payload and handles it itself; nothing
                        // is posted.
                        rootActivity.handlePushMessage(data);
                        return;
                    } else {
                        Intent launchIntent = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());
                        if (launchIntent != null) {
                            launchIntent.setPackage(null);
                            launchIntent.setFlags(
                                    Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            intent = PendingIntent.getActivity(this, newRequestCode(), launchIntent, PendingIntent.FLAG_ONE_SHOT);
                            showGroupedNotification(data, intent, sid, true);
                        }
                        return;
                    }
                } else if (currentActivity instanceof ScheduleDetailActivity) {
                    if (isAppInForeground(this)) {
                        ScheduleDetailActivity detailActivity = (ScheduleDetailActivity) currentActivity;
                        // The same schedule already open is updated in place. A different schedule
                        // gets a notification whose tap opens ScheduleDetailActivity with that
                        // "SID" and "FROM_PUSH" set to true.
                        if (sid.equals(detailActivity.getId())) {
                            detailActivity.handlePushMessage(data);
                            return;
                        } else {
                            Intent i = new Intent(this, ScheduleDetailActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.putExtra("SID", sid);
                            i.putExtra("FROM_PUSH", true);
                            intent = PendingIntent.getActivity(this, newRequestCode(), i, PendingIntent.FLAG_ONE_SHOT);
                            showGroupedNotification(data, intent, sid, false);
                        }
                        return;
                    } else {
                        Intent launchIntent = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());
                        if (launchIntent != null) {
                            launchIntent.setPackage(null);
                            launchIntent.setFlags(
                                    Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            intent = PendingIntent.getActivity(this, newRequestCode(), launchIntent, PendingIntent.FLAG_ONE_SHOT);
                            showGroupedNotification(data, intent, sid, true);
                        }
                        return;
                    }

                } else {
                    if (currentActivity instanceof HomeActivity && isAppInForeground(this)) {
                        HomeActivity homeActivity = (HomeActivity) currentActivity;
                        homeActivity.loadBadgeCount();
                    }

                    // The same cast precondition as in the chat branch applies: any tracked
                    // activity other than the schedule screens must be a SightBaseActivity.
                    SightBaseActivity activity = (SightBaseActivity) currentActivity;
                    if (activity.startupCheckPending) {
                        // スケジュールを開く
                        Intent i = new Intent(this, ScheduleDetailActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("SID", sid);
                        i.putExtra("FROM_PUSH", true);
                        intent = PendingIntent.getActivity(this, newRequestCode(), i, PendingIntent.FLAG_ONE_SHOT);
                    } else {
                        // そうでない場合はアプリを開く
                        Intent launchIntent = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());
                        if (launchIntent != null) {
                            launchIntent.setPackage(null);
                            launchIntent.setFlags(
                                    Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            intent = PendingIntent.getActivity(this, newRequestCode(), launchIntent, PendingIntent.FLAG_ONE_SHOT);
                        } else {
                            intent = PendingIntent.getActivity(this, newRequestCode(), new Intent(), PendingIntent.FLAG_ONE_SHOT);
                        }
                    }
                    // Tagged with the schedule id, so repeat messages for one schedule replace
                    // each other.
                    showGroupedNotification(data, intent, sid, false);

                }

            } else if (data.get("title") != null) {
                new StringBuilder("ニュース通知が届きました。type : ")
                        .append((String) data.get("title"));

                // The key serves three roles: the news type, the string-resource name that
                // showNotification resolves for the title, and the first part of the notification
                // tag.
                String key = (String) data.get("title");

                switch (key){
                    case "pu001_message_title":
                    case "pu002_message_title_1":
                    case "pu002_message_title_2":
                    case "pu002_message_title_3":
                    case "pu002_message_title_4": {
                        // A missing news_url or body becomes "", so neither the stored record nor
                        // the tag ever holds null.
                        String url = data.get("news_url") != null ? (String) data.get("news_url"): "";
                        String body = data.get("body") != null ? (String) data.get("body"): "";

                        long createTime = Calendar.getInstance().getTimeInMillis();
                        NewsNotification newsItem = new NewsNotification(createTime, key, url, 0, body);
                        // The news item is written to "app.db" through DbExecutor with the receipt
                        // time in milliseconds. The write happens before any notification work, on
                        // every path through this case.
                        new DbExecutor<Boolean>().execute(SightApplication.getInstance().getApplicationContext(), "app.db", new NewsNotificationWriter(newsItem));


                        PendingIntent intent;

                        Intent i;
                        // In the no-activity case, the Splash intent gets no "URL" extra, since
                        // that extra is only added inside the else branch.
                        if (currentActivity == null) {
                            i = new Intent(this, SplashActivity.class);
                            i.setAction(Intent.ACTION_MAIN);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        } else {

                            // The foreground home screen is reinitialised so it can show the new
                            // item, but a notification is still posted.
                            if (isAppInForeground(this) && currentActivity instanceof HomeActivity) {
                                HomeActivity homeActivity = (HomeActivity) currentActivity;
                                homeActivity.getPresenter().initHome();
                            }

                            SightBaseActivity activity = (SightBaseActivity) currentActivity;
                            if (activity.startupCheckPending) {
                                // ニュースのウェブ表示画面
                                i = new Intent(this, NewArrivalNewsArticleActivity.class);
                            } else {
                                // そうでない場合はアプリを開く
                                i = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());
                                if (i != null) {
                                    i.setPackage(null);
                                    i.setFlags(
                                            Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                }
                            }

                            // The "URL" extra goes on whichever intent was chosen, the launcher
                            // intent included, whenever one exists.
                            if (i != null) {
                                i.putExtra("URL", url);
                            }
                        }

                        intent = PendingIntent.getActivity(this, newRequestCode(), i, PendingIntent.FLAG_ONE_SHOT);
                        // Tag is key plus ":" plus url. For example, "pu002_message_title_1" with
                        // an empty url gives "pu002_message_title_1:", so a second such message
                        // replaces the first.
                        showInboxNotification(data, intent, key + ":" + url);

                        break;
                    }

                    default:
                }
            }
        }
    }

    /**
     * ニュース通知を表示し、他の通知があればまとめて表示する
     */
    private void showInboxNotification(Map<String, String> data, PendingIntent intent, String tag) {

        // 7.0 未満の場合、グルーピング出来ないため従来通り通知を出す
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The grouping below needs getActiveNotifications, which is why this path runs only on
            // 7.0 and later.
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Runs before anything is posted, so the channel exists on 8.0 and later when the
            // builders below use ATTR_PUSH_CHANNEL_ID.
            createChannel();
            List<StatusBarNotification> sbNotifications = new ArrayList<>();

            for (StatusBarNotification n : nm.getActiveNotifications()) {
                // Counts the other notifications: those with a different tag, excluding the
                // summary. For example, if the active tags are "100" and the summary, a new news
                // tag finds one other, so the grouped path is taken. If only the summary or
                // same-tag entries are showing, the plain path at the end runs instead.
                if (!tag.equals(n.getTag()) && !n.getTag().equals(ATTR_PUSH_CHANNEL_ID)) {
                    sbNotifications.add(n);
                }
            }

            if (sbNotifications.size() > 0) {
                // 個別通知を出す
                showNotification(data, intent, tag);

                // Rescans the active notifications to build one summary line for each of the
                // others. The new notification shares the given tag, so it is excluded here too.
                NotificationCompat.InboxStyle inBoxStyle = new NotificationCompat.InboxStyle();
                for (StatusBarNotification n : nm.getActiveNotifications()) {
                    if (!tag.equals(n.getTag())
                            && !n.getTag().equals(ATTR_PUSH_CHANNEL_ID)) {
                        inBoxStyle.addLine(summaryLine(n));
                    }
                }

                // The summary shows the app's full name as its title, empty text, and the inbox
                // lines as its expanded body.
                NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(this, ATTR_PUSH_CHANNEL_ID);
                notiBuilder.setSmallIcon(R.mipmap.ic);
                notiBuilder.setColor(ContextCompat.getColor(this, R.color.colorPrimary));

                notiBuilder.setContentTitle(getString(R.string.LANG_appname_full))
                        .setContentText("")
                        .setStyle(inBoxStyle);

                notiBuilder.setGroup("na");
                notiBuilder.setGroupSummary(true);
                // setGroupSummary marks this as the summary of group "na", and
                // GROUP_ALERT_CHILDREN keeps it silent, so only the individual notification
                // alerts.
                notiBuilder.setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_CHILDREN);

                // Posted under the channel id as its tag with id 1, so each new summary replaces
                // the previous one.
                nm.notify(ATTR_PUSH_CHANNEL_ID, 1, notiBuilder.setAutoCancel(true).build());
                return;
            }
        }

        // Below 7.0, or when no other notification is showing, only the individual notification is
        // posted, with no summary.
        showNotification(data, intent, tag);
    }


    /**
     * 多言語化した本文で通知を出す（7.0 未満の場合、チャット、Schedule両方こちらになる）
     */
    private void showLocalizedNotification(Map<String, String> data, PendingIntent intent, String tag, boolean isAnimation) {

        // 通知にセットするメッセージ
        String body = null;
        // Looks up a string resource named by body_loc_key; -1 means no such resource, which is
        // how the check further down treats it.
        int resId = ResourceUtil.getResourceId("string", data.get("body_loc_key"));
        String[] bodyLocArgsArray;
        JSONArray bodyLocArgs = null;

        // Three outcomes: no body_loc_args gives an empty argument array; a malformed JSON array
        // gives null, which later leaves the body null; otherwise an array sized to the JSON list
        // is created.
        try {
            if (data.get("body_loc_args") != null) {
                bodyLocArgs = new JSONArray(data.get("body_loc_args"));
                bodyLocArgsArray = new String[bodyLocArgs.length()];
            } else {
                bodyLocArgsArray = new String[0];
            }
        } catch (JSONException e) {
            bodyLocArgsArray = null;
        }

        if (bodyLocArgs != null) {
            try {
                for (int i = 0; i < bodyLocArgs.length(); i++) {
                    // Each element is stored as its string form. For example, '["A",3]' gives
                    // {"A","3"}; if a read fails, the remaining slots stay null.
                    bodyLocArgsArray[i] = bodyLocArgs.get(i).toString();
                }
            } catch (JSONException e) {
                // 取得できたところまでの引数を使う
            }
        }

        // The body is the resource string formatted with those arguments. It stays null when the
        // key has no resource or the arguments failed to parse, and the notification is still
        // posted without text.
        if (resId != -1 && bodyLocArgsArray != null) {
            // 多言語対応
            body = getBaseContext().getString(resId, (Object[]) bodyLocArgsArray);
        }

        // The large icon comes from the payload's "icon" address, loaded with the caller's
        // isAnimation flag.
        Bitmap largeIcon = ImageLoader.loadBitmap(getBaseContext(), data.get("icon"), isAnimation);

        NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
        Bitmap bitmap = ImageLoader.loadBitmap(getBaseContext(), "https://img.example/lds/h/Y/Ai82iNN8Ri5I0GVZ6qP0Ep-gHU.png", false);
        style.bigPicture(bitmap);
        NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(this, ATTR_PUSH_CHANNEL_ID);
        notiBuilder.setColor(ContextCompat.getColor(this, R.color.colorPrimary));
        notiBuilder
                .setSmallIcon(R.mipmap.ic)
                // ステータスバーの設定（タイトル、本文、アイコン、通知音）
                .setContentTitle(data.get("title"))
                .setContentText(body)
                .setLargeIcon(largeIcon)
                .setSound(Uri.parse("android.resource://" + getBaseContext().getPackageName() + "/" + ResourceUtil.getResourceId("raw", data.get("sound"))))
                .setAutoCancel(true);

        // 通知をタップ時に遷移するintentをセット
        notiBuilder.setContentIntent(intent);

        // Joining group "na" places it under the summary that showGroupedNotification may post
        // next.
        notiBuilder.setGroup("na");

        // 通知の優先度設定
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Below 8.0, priority decides how prominently the notification appears; from 8.0 on,
            // the channel's IMPORTANCE_HIGH governs that instead.
            notiBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        } else {
            notiBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Tag plus id 1 means a newer notification with the same tag replaces this one.
        notificationManager.notify(tag, 1, notiBuilder.build());
    }


    /**
     * ニュース通知の個別通知を出す
     */
    private void showNotification(Map<String, String> data, PendingIntent intent, String tag) {
        String title = data.get("title");

        // For news, the payload title is a string-resource name such as "pu001_message_title", not
        // display text.
        int resId = ResourceUtil.getResourceId("string", title);
        // Formats the resource with an empty argument array. The title is null when no resource
        // matches the key.
        String target = (resId != -1)
                ? getBaseContext().getString(resId, (Object[]) new String[0]) : null;

        NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(this, ATTR_PUSH_CHANNEL_ID);
        notiBuilder.setSmallIcon(R.mipmap.ic);
        notiBuilder.setColor(ContextCompat.getColor(this, R.color.colorPrimary));

        // The body text comes straight from the payload's "body", which onMessageReceived has
        // already checked exists.
        notiBuilder
                .setContentTitle(target)
                .setContentText(data.get("body"))
                .setSound(Uri.parse("android.resource://" + getBaseContext().getPackageName() + "/" + ResourceUtil.getResourceId("raw", data.get("sound"))))
                .setAutoCancel(true);

        // 通知をタップ時に遷移するintentをセット
        notiBuilder.setContentIntent(intent);

        // Same group "na" as the chat and schedule notifications, so one summary covers all three
        // kinds.
        notiBuilder.setGroup("na");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // PRIORITY_MAX, which is higher than the HIGH used for chat and schedule notifications
            // before 8.0.
            notiBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        } else {
            notiBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        }

        NotificationManager notificationManager = (NotificationManager)getSystemService(
                NOTIFICATION_SERVICE);

        // Only "pu001_message_title" gets a banner. It requires news_banner_url to be present in
        // the payload, since isEmpty is called on the value directly.
        if (title.equals("pu001_message_title")) {
            if (!data.get("news_banner_url").isEmpty()) {
                // From 7.0 the banner uses BigPictureStyle, with the resolved title and the body
                // as summary text. Earlier versions fill a custom big-content layout with the app
                // icon, title, body and banner instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
                    Bitmap bitmap = ImageLoader.loadBitmap(getBaseContext(), data.get("news_banner_url"), false);
                    style.bigPicture(bitmap);
                    style.setBigContentTitle(target);
                    style.setSummaryText(data.get("body"));
                    notiBuilder.setStyle(style);
                } else {
                    RemoteViews notification = new RemoteViews(getBaseContext().getPackageName(), R.layout.notification_big_picture);

                    notification.setImageViewBitmap(R.id.img_icon,
                            BitmapFactory.decodeResource(getResources(), R.mipmap.ic));
                    notification.setTextViewText(R.id.txt_title, target);
                    notification.setTextViewText(R.id.txt_summary, data.get("body"));
                    notification.setImageViewBitmap(R.id.img_banner, ImageLoader.loadBitmap(getBaseContext(), data.get("news_banner_url"), false));

                    notiBuilder.setCustomBigContentView(notification);
                }
            }
        }
        // Posted under the tag key:url with id 1.
        notificationManager.notify(tag, 1, notiBuilder.build());
    }

    /**
     * チャット・スケジュールの通知を出し、他の通知があればまとめて表示する
     */
    private void showGroupedNotification(Map<String, String> data, PendingIntent intent, String tag, boolean isAnimation) {

        for (String key : data.keySet()) {
            new StringBuilder()
                    .append(key).append(":").append(data.get(key));
        }

        // push_status is parsed with Boolean.valueOf, which is true only for "true" in any letter
        // case. "TRUE" shows the notification, while "1", "yes" or a missing value leave cdPush
        // false.
        String status = data.get("push_status");

        boolean cdPush = false;

        if (status != null && !status.isEmpty()) {
            cdPush = Boolean.valueOf(status);
        }

        // With cdPush false, the message is silent: the badge update and in-app handling have
        // already happened, but nothing is posted.
        if (!cdPush) {
            new StringBuilder("サイレント通知のため、通知を表示しない。")
                    .append(data.get("rid") != null ? "rid : " : "sid : ")
                    .append(tag);
            return;
        }

        // 7.0 未満の場合、グルーピング出来ないため従来通り通知を出す
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            createChannel();

            List<StatusBarNotification> sbNotifications = new ArrayList<StatusBarNotification>();
            for (StatusBarNotification n : nm.getActiveNotifications()) {
                // The same filter as the news path: count other-tagged notifications, excluding
                // the summary. Finding at least one switches to the grouped display.
                if (!n.getTag().equals(tag) && !n.getTag().equals(ATTR_PUSH_CHANNEL_ID)) {
                    sbNotifications.add(n);
                }
            }

            if (sbNotifications.size() > 0) {
                // The individual notification is posted first. The summary built after it covers
                // only the other notifications, since they are selected by tag.
                showLocalizedNotification(data, intent, tag, isAnimation);

                NotificationCompat.InboxStyle inBoxStyle = new NotificationCompat.InboxStyle();
                for (StatusBarNotification n : nm.getActiveNotifications()) {
                    if (!tag.equals(n.getTag())
                            && !n.getTag().equals(ATTR_PUSH_CHANNEL_ID)) {
                        inBoxStyle.addLine(summaryLine(n));
                    }
                }
                NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(this, ATTR_PUSH_CHANNEL_ID);
                notiBuilder.setSmallIcon(R.mipmap.ic);

                notiBuilder.setColor(ContextCompat.getColor(this, R.color.colorPrimary));
                notiBuilder.setContentTitle(getString(R.string.LANG_appname_full))
                        .setContentText("")
                        .setStyle(inBoxStyle);

                notiBuilder.setGroup("na");
                notiBuilder.setGroupSummary(true);
                notiBuilder.setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_CHILDREN);

                // The chat, schedule and news summaries share one tag and id, so whichever path
                // runs last replaces the summary for all three.
                nm.notify(ATTR_PUSH_CHANNEL_ID, 1, notiBuilder.setAutoCancel(true).build());
                return;
            }
        }
        showLocalizedNotification(data,intent,tag,isAnimation);

    }

    /*
     * Push通知の受信時の処理
     *
     * バッジ更新用の値を受け取って、DB更新を行う
     */
    private static void updateBadgeCount(String bt, String id, String jsonBadge) {
        // With no badge type or id, nothing is recorded at all, not even the counts.
        if (bt == null || id == null) {
            return;
        }

        // A missing or empty badge field also skips the read mark below, since both depend on this
        // payload.
        if (jsonBadge == null || jsonBadge.isEmpty()) {
            return;
        }

        try {
            // Expects an object such as {"chat":3,"schedule":1}, which sets CHAT to 3 and SCHEDULE
            // to 1. getInt also accepts a numeric string such as "3".
            JSONObject badgeObj = new JSONObject(jsonBadge);

            int chat = badgeObj.getInt("chat");
            int schedule = badgeObj.getInt("schedule");

            // バッジ数をセット
            AppUtils.setBadgeCount(BadgeType.CHAT, chat);
            // Both counts are set only after both keys have parsed, and the MarkRoomReadOp for bt
            // and id is queued last. A missing key or malformed JSON throws before any of the
            // three steps.
            AppUtils.setBadgeCount(BadgeType.SCHEDULE, schedule);

            // 受信したIDでDB更新を依頼
            new DbExecutor<Boolean>().execute(
                    SightApplication.getInstance().getApplicationContext(), "app.db",
                    new MarkRoomReadOp(bt, id)
            );

        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * True only when a running process whose name equals the package name has
     * IMPORTANCE_FOREGROUND. A null manager or process list counts as background.
     */
    private static boolean isAppInForeground(Context context) {

        ActivityManager m = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        if (m != null) {
            List<ActivityManager.RunningAppProcessInfo> list = m.getRunningAppProcesses();
            if (list != null) {
                String pkg = context.getPackageName();

                for (ActivityManager.RunningAppProcessInfo ai : list) {
                    if (ai.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        if (ai.processName.equals(pkg)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
    /**
     * Static and built on SightApplication.instance rather than the caller's context, so any code
     * holding the application can make sure the channel exists.
     */
    public static void createChannel() {
        Context context = SightApplication.instance;
        // 8.0 から
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationChannel channel = notificationManager.getNotificationChannel(ATTR_PUSH_CHANNEL_ID);
            // Creates the channel only if it is absent. An existing channel is left untouched, so
            // later changes to these settings in code do not reach devices that already have it.
            if (channel == null) {
                // 通知チャンネルがnullの場合新規作成
                channel = new NotificationChannel(
                        ATTR_PUSH_CHANNEL_ID,
                        context.getString(R.string.LANG_appname_full),
                        NotificationManager.IMPORTANCE_HIGH
                );

                // 通知が来たらランプをつける
                channel.enableLights(true);

                // 通知が来たらバイブを鳴らす
                channel.enableVibration(true);
                AudioAttributes audioAttributes = new
                        AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
                // The channel's sound is SoundResources.notificationSound. From 8.0 on, the
                // channel's sound is used in place of the per-notification sound.
                channel.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + SoundResources.notificationSound), audioAttributes);
                // Registers the channel with high importance, lights, vibration and the app's
                // notification sound under sonification audio attributes.
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /** The summary's line for an earlier notification: its title in bold, then its text; either may be absent. */
    private static CharSequence summaryLine(StatusBarNotification n) {
        // Reads the title and text that the earlier notification was built with, from its extras.
        CharSequence titleCs = n.getNotification().extras
                .getCharSequence(Notification.EXTRA_TITLE);
        String title = titleCs != null ? titleCs.toString() : "";

        SpannableStringBuilder builder = new SpannableStringBuilder(title);
        // Only the title part is bolded; the span ends at the title's length.
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        CharSequence bodyCs = n.getNotification().extras
                .getCharSequence(Notification.EXTRA_TEXT);
        String body = bodyCs != null ? bodyCs.toString() : "";

        // For example, title "T" and text "x" give "T x" with "T" bold; if both are absent, the
        // line is a single space.
        return builder.append(" ").append(body);
    }

    private static int newRequestCode() {
        // Keeps the low 28 bits of the clock in milliseconds, so the code is a non-negative int up
        // to 268,435,455. It repeats after about 74.6 hours, and two calls within the same
        // millisecond return equal codes.
        return (int) (System.currentTimeMillis() & 0xFFFFFFFL);
    }
}
