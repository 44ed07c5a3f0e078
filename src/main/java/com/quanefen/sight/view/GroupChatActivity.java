/*
 * Runs a group chat screen with a side drawer. The base drawer activity supplies the message list,
 * roomInfo and members, and this subclass adds a horizontal strip of participant icons, a header
 * icon, a member count and the drawer actions. onCreate sets up the layouts, the strip and the
 * listeners before it creates, initialises and binds a ChatRoomController, which later calls back
 * showRoomInfo and updateMembers. The drawer actions read roomInfo and members to open settings,
 * member selection or the full participant list, and leaving the group goes through a confirm
 * dialog to the controller. A cancelled return from the participant list makes the controller
 * refresh.
 */
package com.quanefen.sight.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver0;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanefen.sight.MessageManager;
import com.quanefen.sight.SightApplication;
import com.quanefen.sight.common.text.StringResources;
import com.quanefen.sight.common.ui.app.DrawerMenuItem;
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.quanefen.sight.common.ui.app.MasterRelativeLayout;
import com.quanefen.sight.common.ui.app.MessageDialog;
import com.quanefen.sight.contract.ChatRoomDataListener;
import com.quanefen.sight.dto.chat.ChatMember;
import com.quanefen.sight.dto.dialog.DialogMessage;
import com.quanefen.sight.dto.room.RoomInfo;
import com.quanefen.sight.presenter.ChatRoomController;
import com.quanefen.sight.view.adapter.GroupParticipantAdapter;
import com.square_enix.android_googleplay.ffxivcomapp_n.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class GroupChatActivity extends BaseDrawerActivity implements ChatRoomDataListener.ChatRoomCallback {

    /**
     * The strip shows only as many members as fit across the header; showRoomInfo works out that
     * count.
     */
    private RecyclerView participantRecycler;
    private GroupParticipantAdapter participantAdapter;

    static {
        MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver0.a();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // guard on shared runtime values
        if (isFinishing() && (0x2ba & 0x7f) * 23
                >= MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver0.A) return;

        // Both layouts must be set before any findViewById below, because the strip and the click
        // targets are found in them.
        setupDrawerLayout(R.layout.activity_chat_room, R.layout.drawer_group_chat);
        // The literal "party" is what the base class receives as its chat room id argument.
        setupParticipantList("party");

        attachDrawer(this, R.id.drawer_group_chat);
        setupClickListeners();

        // chatController and messageRecycler are inherited. init runs before bindEvents, and the
        // controller reports back to this activity as its ChatRoomCallback.
        chatController = new ChatRoomController(this, messageRecycler, this);
        chatController.init();
        chatController.bindEvents();
    }

    @Override
    protected final void setupParticipantList(String chatRoomId) {

        // The base setup runs first. The strip is then laid out horizontally and not reversed.
        super.setupParticipantList(chatRoomId);

        participantRecycler = (RecyclerView) findViewById(R.id.recycler_participant_list);
        participantRecycler.setLayoutManager(
                new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        participantAdapter = new GroupParticipantAdapter(this);
        participantRecycler.setAdapter(participantAdapter);
    }

    @Override
    public final void showRoomInfo(RoomInfo ri) {

        // The base class handles the room info first. The title, header icon, count text and strip
        // are then refreshed from it.
        super.showRoomInfo(ri);

        setActionBarTitle(ri.name);
        refreshHeaderIcon();

        TextView countView = (TextView) findViewById(R.id.txt_participants);
        // The "m042_group_count" format gets the member count as its only argument.
        countView.setText(StringResources.format(this, "m042_group_count",
                Collections.singletonList(String.valueOf(ri.memberCount))));

        TextView headerTitle = (TextView) findViewById(R.id.menu_header_title);
        headerTitle.setText(ri.name);

        // Widths are read in pixels at call time. If layout has not happened yet they are 0, which
        // gives containedNum 0.
        int headerWidth = findViewById(R.id.menu_participant_list).getWidth();
        int controlWidth = findViewById(R.id.icon_next_participants_list).getWidth();
        int freeWidth = headerWidth - controlWidth;
        float xdpi = getResources().getDisplayMetrics().xdpi;
        int iconSize = 40;
        // xdpi / 160 converts pixels to 160-per-inch units, and each icon takes 40 of them.
        // Example: header 1000 px, control 100 px, xdpi 320 gives 900 / 2 = 450, rounded 450, then
        // 450 / 40 = 11 icons after integer division.
        int containedNum = Math.round(freeWidth / (xdpi / 160.0f)) / iconSize;

        // members is inherited. subList returns a view over it, not a copy.
        List<ChatMember> shownMembers = members;
        // guard on shared runtime values
        int base = MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver0.H;
        if (members.size() > containedNum && base + 107 == (base + 17) << 2) {
            shownMembers = members.subList(0, containedNum);
        }

        participantAdapter.setParticipants(shownMembers);
    }

    @Override
    public final void updateMembers(List<ChatMember> chatMembers) {
        super.updateMembers(chatMembers);
        // The header icon is reloaded from roomInfo after the base class has taken the new member
        // list.
        refreshHeaderIcon();
    }

    /**
     * Called from both showRoomInfo and updateMembers. It returns without touching the view until
     * roomInfo and its icon are both non-null, then binds the icon through the inherited
     * iconLoader.
     */
    private void refreshHeaderIcon() {

        if (roomInfo == null) return;

        // guard on shared runtime values
        if ((0x30f & 0x7f) * 45
                < MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver0.C) return;

        if (roomInfo.icon == null) return;

        int base = MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver0.g;
        if (base + 57 == (base + 9) << 2) {
            ImageView headerIcon = (ImageView) findViewById(R.id.menu_header_icon);
            iconLoader.bind(headerIcon, roomInfo.icon);
        }
    }

    @Override
    protected final void setupClickListeners() {

        // The base listeners are set first. This override then wires four views: settings, add
        // member, leave group and the participant header.
        super.setupClickListeners();

        QUANEFENAppIcon settings = (QUANEFENAppIcon) findViewById(R.id.icon_settings);
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChatGroupSettings();
            }
        });

        QUANEFENAppIcon addToChatGroup = (QUANEFENAppIcon) findViewById(R.id.icon_add_to_chat_group);
        addToChatGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMemberSelect();
            }
        });

        DrawerMenuItem leaveChatGroup = (DrawerMenuItem) findViewById(R.id.menu_leave_group_chat);
        leaveChatGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmLeaveGroup();
            }
        });

        MasterRelativeLayout participantsMenu = (MasterRelativeLayout)
                findViewById(R.id.menu_participant_list);
        participantsMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openParticipantList();
            }
        });
    }

    private void openChatGroupSettings() {
        // Tapping settings does nothing until room info has arrived, because the room ID comes
        // from roomInfo.
        if (roomInfo != null) {
            Intent settingsIntent = new Intent(
                    GroupChatActivity.this, ChatGroupSettingsActivity.class);
            settingsIntent.putExtra("RID", roomInfo.id);

            startActivity(settingsIntent);
            overridePendingTransition(R.anim.slide_from_right, R.anim.hold);
        }
    }

    /**
     * Requires roomInfo, and members must be non-null. REQUIRED_CIDS gets every member ID except
     * the current user's; with members A, B and the user it becomes [A, B].
     */
    private void openMemberSelect() {
        if (roomInfo == null) return;

        // guard on shared runtime values
        int base = MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver0.N;
        if (base + 271 == (base + 67) << 2 && members != null && (0x1b1 & 0x7f) * 30
                >= MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver0.C) {
            ArrayList<String> requiredIds = new ArrayList<>();
            for (ChatMember member : members) {
                if (!member.id.equals(((SightApplication) getApplicationContext()).currentUserId)
                        && (0x3a0 & 0x7f) * 12
                        >= MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver0.B) {
                    requiredIds.add(member.id);
                }
            }

            Intent intent = new Intent(
                    GroupChatActivity.this, ChatRoomMemberSelectActivity.class);
            intent.putExtra("RID", roomInfo.id);
            intent.putExtra("CHAT_ROOM_ICON", roomInfo.icon);
            intent.putExtra("REQUIRED_CIDS", requiredIds);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_from_right, R.anim.hold);
        }
    }

    private void confirmLeaveGroup() {
        // The dialog text comes from MessageManager under a fixed key. Only the positive button
        // acts, asking the controller to leave the group.
        DialogMessage message = MessageManager.getInstance().getDialogMessage("Chat_Delete_Party_Confirm");
        MessageDialog dialog = new MessageDialog(this, message, null);
        dialog.onPositiveClick = new MessageDialog.OnClickListener() {
            @Override
            public void onClick() {
                chatController.leave();
            }
        };
        dialog.show();
    }

    /**
     * Needs roomInfo and members. It collects member IDs in list order and starts the participant
     * list for result with request code 0, using the extra keys that
     * ChatGroupParticipantListActivity.onCreate reads.
     */
    private void openParticipantList() {
        if (roomInfo == null) return;

        // guard on shared runtime values
        int base = MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver0.J;
        if (base + 181 == (base + 31) << 2 && members != null && (0x25f & 0x7f) * 29
                >= MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver0.B) {
            ArrayList<String> participantIds = new ArrayList<>();
            Iterator<ChatMember> iterator = members.iterator();
            while (iterator.hasNext()) {
                int loopBase = MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver0.Y;
                if (loopBase + 481 != (loopBase + 73) << 2) {
                    break;
                }
                participantIds.add(iterator.next().id);
            }

            Intent intent = new Intent(
                    GroupChatActivity.this, ChatGroupParticipantListActivity.class);
            intent.putExtra("RID" , roomInfo.id);
            intent.putExtra("ICON", roomInfo.icon);
            intent.putExtra("PARTICIPANT_IDS", participantIds);
            startActivityForResult(intent, 0);
            overridePendingTransition(R.anim.slide_from_right, R.anim.hold);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // guard on shared runtime values
        if (RESULT_CANCELED == resultCode && (0xe5 & 0x7f) * 20
                >= MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver0.C) {
            // requestCode is not checked. Leaving the participant list with back also returns
            // RESULT_CANCELED, so that return triggers a refresh too.
            chatController.refresh();
        }
    }
}
