/*
 * Runs a one-to-one talk room screen. onCreate builds the chat layout and drawer, wires the
 * clicks, hides the input area, then creates a ChatRoomController for the room and calls load and
 * subscribe. The partner is the member whose characterId differs from the application's own. When
 * member and room data arrive, the partner fills the drawer header and title and decides the block
 * state of the input area and drawer rows. Drawer actions open the partner's profile, start a
 * group with the partner preselected, or confirm deletion or a block toggle before handing them to
 * the controller.
 */
package com.quanefen.sight.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanefen.sight.MessageRepository;
import com.quanefen.sight.SightApplication;
import com.quanefen.sight.common.AvatarHelper;
import com.quanefen.sight.common.ui.app.ConfirmDialog;
import com.quanefen.sight.common.ui.app.DrawerMenuItem;
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.quanefen.sight.common.ui.app.MessageInputArea;
import com.quanefen.sight.contract.ChatRoomDataListener;
import com.quanefen.sight.controller.ChatRoomController;
import com.quanefen.sight.dto.chat.ChatMember;
import com.quanefen.sight.dto.message.DialogMessage;
import com.quanefen.sight.dto.room.RoomInfo;
import com.quanefen.sight.view.image.ImageLoader;
import com.square_enix.android_googleplay.ffxivcomapp_n.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TalkRoomActivity extends BaseDrawerActivity implements ChatRoomDataListener.ChatRoomCallback {
    /**
     * These three drawer rows are shown only while the partner is neither blocked nor blacklisted.
     * They are assigned in onCreate and must be set before updateBlockState runs.
     */
    private LinearLayout scheduleListView;
    private LinearLayout createGroupView;
    private LinearLayout notificationView;

    @Override
    protected final void setupClickListeners() {
        super.setupClickListeners();
        ((QUANEFENAppIcon) findViewById(R.id.icon_character)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // A profile opens only when a partner exists; if members holds only the current
                // character, the tap does nothing.
                ChatMember partner = findPartner();
                if (partner != null) {
                    Intent intent = new Intent(TalkRoomActivity.this, ProfileTabActivity.class);
                    intent.putExtra(ProfileTabActivity.KEY_COMMUNITY_ID, partner.characterId);
                    intent.putExtra(ProfileTabActivity.KEY_NAME, partner.name);
                    intent.putExtra(ProfileTabActivity.KEY_AVATAR, partner.avatar);
                    TalkRoomActivity.this.startActivity(intent);
                }
            }
        });
        ((DrawerMenuItem) findViewById(R.id.menu_create_group)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                openMemberSelect();
            }
        });
        ((DrawerMenuItem) findViewById(R.id.menu_delete_talk_room)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                confirmDeleteTalk();
            }
        });
        ((RelativeLayout) findViewById(R.id.menu_toggle_block)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                confirmToggleBlock(findPartner());
            }
        });
    }

    /**
     * Returns the first member whose characterId differs from the application's characterId, or
     * null if none does; for members [me, A, B] it returns A.
     */
    private ChatMember findPartner() {
        Iterator<ChatMember> it = this.members.iterator();
        while (it.hasNext()) {
            ChatMember next = it.next();
            if (!next.characterId.equals(((SightApplication) getApplicationContext()).characterId)) {
                return next;
            }
        }
        return null;
    }

    private void openMemberSelect() {
        // The last member other than the current character is kept as a required member.
        String partnerId = null;
        Iterator<ChatMember> it = this.members.iterator();
        while (it.hasNext()) {
            ChatMember next = it.next();
            if (!next.characterId.equals(((SightApplication) getApplicationContext()).characterId)) {
                partnerId = next.characterId;
            }
        }
        Intent intent = new Intent(this, ChatRoomMemberSelectActivity.class);
        // If no other member exists, partnerId stays null and the list carries a single null
        // entry.
        intent.putExtra("REQUIRED_CIDS", new ArrayList<>(Collections.singletonList(partnerId)));
        startActivity(intent);
        // The new screen slides in from the right while the current one is held in place.
        overridePendingTransition(R.anim.slide_from_right, R.anim.hold);
    }

    private void confirmToggleBlock(final ChatMember chatMember) {
        // With no partner (findPartner returned null) no dialog is shown.
        if (chatMember != null) {
            DialogMessage message = MessageRepository.getInstance()
                    .getDialogMessage(chatMember.blocked ? "Address_Block_Delete_Confirm" : "Address_Block_Add_Confirm");
            Map params = new HashMap<>();
            // The partner name is passed under "Title" as a one-element list of values for the
            // dialog message.
            params.put("Title", Collections.singletonList(chatMember.name));
            ConfirmDialog dialog = new ConfirmDialog(this, message, params);
            dialog.listener = new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    // The flag is read again at confirm time from the same ChatMember captured
                    // when the dialog was built.
                    if (chatMember.blocked) {
                        TalkRoomActivity.this.controller.unblockTalk(chatMember.characterId);
                    } else {
                        TalkRoomActivity.this.controller.blockTalk(chatMember.characterId);
                    }
                }
            };
            dialog.show();
        }
    }

    private void confirmDeleteTalk() {
        DialogMessage message = MessageRepository.getInstance().getDialogMessage("Chat_Delete_Talk_Confirm");
        // Null params means no values are filled into this message.
        ConfirmDialog dialog = new ConfirmDialog(this, message, null);
        dialog.listener = new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // Deletion is requested from the controller only after the user confirms.
                TalkRoomActivity.this.controller.deleteRoom();
            }
        };
        dialog.show();
    }

    @Override
    public final void updateMembers(List<ChatMember> list) {
        // The base call runs first, so the loop reads members as it stands afterwards. Each
        // non-self member updates the block state in turn, so with several others the last one's
        // flags win.
        super.updateMembers(list);
        Iterator<ChatMember> it = this.members.iterator();
        while (it.hasNext()) {
            ChatMember next = it.next();
            if (!next.characterId.equals(((SightApplication) getApplicationContext()).characterId)) {
                updateBlockState(next);
            }
        }
    }

    @Override
    public final void showRoomInfo(RoomInfo roomInfo) {
        // Records whether room info had already arrived, checked before the base call can change
        // currentRoomInfo.
        boolean z = this.currentRoomInfo != null;
        super.showRoomInfo(roomInfo);
        // The drawer header is filled in only when the first room info arrives.
        if (!z) {
            Iterator<ChatMember> it = this.members.iterator();
            while (it.hasNext()) {
                ChatMember next = it.next();
                if (!next.characterId.equals(((SightApplication) getApplicationContext()).characterId)) {
                    // The avatar URL comes from AvatarHelper, with ic_face_none passed along to
                    // the loader.
                    ImageLoader.load(this, (ImageView) findViewById(R.id.menu_header_icon), AvatarHelper.getInstance().getUrl(this, next.avatar), Integer.valueOf(R.drawable.ic_face_none), null);
                    // Every non-self member overwrites the title and header, so the last such
                    // member is the one shown.
                    setRoomTitle(next.name);
                    ((TextView) findViewById(R.id.menu_header_title)).setText(next.name);
                    updateBlockState(next);
                }
            }
        }
    }

    private void updateBlockState(ChatMember chatMember) {
        MessageInputArea messageInputArea = (MessageInputArea) findViewById(R.id.input_message_area);
        if (chatMember != null) {
            // Blocked is checked before blacklisted, so a member with both flags sees the blocked
            // notice.
            if (chatMember.blocked) {
                messageInputArea.noticeText.setText(R.string.m031_chat_input_blocked);
                // 0 is View.VISIBLE and 8 is View.GONE, so the notice replaces the text input.
                messageInputArea.noticeLayout.setVisibility(0);
                messageInputArea.inputLayout.setVisibility(8);
            } else if (chatMember.blacklisted) {
                messageInputArea.noticeText.setText(R.string.m031_chat_input_blacklist);
                messageInputArea.noticeLayout.setVisibility(0);
                messageInputArea.inputLayout.setVisibility(8);
            } else {
                messageInputArea.noticeLayout.setVisibility(8);
                messageInputArea.inputLayout.setVisibility(0);
            }
        } else {
            messageInputArea.noticeLayout.setVisibility(8);
            messageInputArea.inputLayout.setVisibility(0);
        }
        // The input area hidden in onCreate first becomes visible here, once partner data has
        // arrived.
        messageInputArea.setVisibility(0);
        ((TextView) findViewById(R.id.txt_toggle_block)).setText(chatMember.blocked ? R.string.m032_button_unblock : R.string.m032_button_block);
        // Schedule, group creation and notification rows are visible only when neither flag is
        // set.
        this.scheduleListView.setVisibility((!chatMember.blocked && !chatMember.blacklisted) ? 0 : 8);
        this.createGroupView.setVisibility((!chatMember.blocked && !chatMember.blacklisted) ? 0 : 8);
        this.notificationView.setVisibility((!chatMember.blocked && !chatMember.blacklisted) ? 0 : 8);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The base onCreate may already have finished the activity, in which case all setup is
        // skipped.
        if (isFinishing()) {
            return;
        }
        // The layout must be set before the findViewById calls below can find these views.
        setupLayout(R.layout.activity_chat_room, R.layout.drawer_talk_room);
        setScreenName("tell");
        scheduleListView = (LinearLayout) findViewById(R.id.view_schedule_list);
        createGroupView = (LinearLayout) findViewById(R.id.view_create_group);
        notificationView = (LinearLayout) findViewById(R.id.view_notification);
        setupDrawer(this, R.id.drawer_talk_room);
        // Listeners are attached after the layout and drawer exist, since they look up views
        // inside them.
        setupClickListeners();
        ((MessageInputArea) findViewById(R.id.input_message_area)).setVisibility(8);
        // The activity serves as both context and callback; roomId and controller are inherited
        // fields.
        ChatRoomController chatRoomController = new ChatRoomController(this, this.roomId, this);
        this.controller = chatRoomController;
        // The initial load is requested before subscribing to updates. Results reach this activity
        // through its ChatRoomCallback methods.
        this.controller.load();
        this.controller.subscribe();
    }

}
