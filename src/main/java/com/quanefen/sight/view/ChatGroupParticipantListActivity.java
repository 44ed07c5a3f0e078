/*
 * Shows the members of one chat room in a vertical list and lets the user act on a member or add
 * new ones. The room ID, icon and participant IDs arrive as intent extras in onCreate, and the IDs
 * go to a ParticipantPresenter, which answers through showParticipants or showParticipantsWithIds
 * to fill the adapter, the header icon and the title. Row taps and confirmed row menus both go to
 * one ParticipantActionHandler, which can ask this screen to open a chat room or to redraw the
 * rows. The add button passes the same room data on to the member-select screen.
 */
package com.quanefen.sight.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver0;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.quanefen.sight.SightApplication;
import com.quanefen.sight.common.RequestScheduler;
import com.quanefen.sight.common.text.StringResources;
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.quanefen.sight.common.ui.app.ParticipantMenu;
import com.quanefen.sight.contract.ParticipantContract;
import com.quanefen.sight.dto.chat.ChatMember;
import com.quanefen.sight.dto.room.RoomIcon;
import com.quanefen.sight.presenter.ParticipantPresenter;
import com.quanefen.sight.view.adapter.ParticipantAdapter;
import com.quanefen.sight.view.helper.HeaderBinder;
import com.quanefen.sight.view.helper.ParticipantActionHandler;
import com.square_enix.android_googleplay.ffxivcomapp_n.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatGroupParticipantListActivity
        extends BaseActivity
        implements ParticipantContract.View,
        ParticipantAdapter.Listener {

    private RecyclerView recyclerView;

    private ParticipantAdapter participantAdapter;
    ParticipantContract.Presenter presenter;
    ParticipantActionHandler participantActionHandler;

    /**
     * Read once from the launching intent in onCreate and reused later by the add button and the
     * header. getStringArrayListExtra gives null when the extra is absent, so participantIds can
     * be null.
     */
    String chatRoomId;
    RoomIcon chatRoomIcon;
    ArrayList<String> participantIds;

    static {
        MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver0.a();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Nothing below runs if finish() was already called, for example inside super.onCreate, so
        // the views and the presenter then stay null.
        if (isFinishing()) return;
        setContentView(R.layout.activity_chat_group_partipant_list);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_participant_list);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The activity implements ParticipantAdapter.Listener, so the adapter can call
        // onParticipantSelected and onParticipantMenuRequested back on this screen.
        participantAdapter = new ParticipantAdapter(this, this);
        recyclerView.setAdapter(participantAdapter);

        // These keys must match the ones the caller sets; GroupChatActivity.openParticipantList
        // sends "RID", "ICON" and "PARTICIPANT_IDS".
        this.chatRoomId = getIntent().getStringExtra("RID");
        this.chatRoomIcon = (RoomIcon) getIntent().getSerializableExtra("ICON");
        this.participantIds = getIntent().getStringArrayListExtra("PARTICIPANT_IDS");

        // ADD BUTTONを追加
        QUANEFENAppIcon addIcon = (QUANEFENAppIcon) getLayoutInflater().inflate(R.layout.actionbar_menu_icon, actionBarContainer, false);
        addIcon.setText(R.string.ICON_app_group_add);
        addIcon.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                Intent intent = new Intent(
                        ChatGroupParticipantListActivity.this,
                        ChatRoomMemberSelectActivity.class);
                // The member-select screen expects "CHAT_ROOM_ICON" and "REQUIRED_CIDS", the same
                // keys GroupChatActivity.openMemberSelect uses. Here REQUIRED_CIDS is the full ID
                // list received from the caller.
                intent.putExtra("RID", chatRoomId);
                intent.putExtra("CHAT_ROOM_ICON", chatRoomIcon);
                intent.putExtra("REQUIRED_CIDS", participantIds);

                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.hold);
            }
        });
        addActionBarView(addIcon);

        // scheduler is an inherited field. The presenter is started only after the adapter exists,
        // so a callback into showParticipants finds participantAdapter already set.
        this.scheduler = new RequestScheduler();
        this.presenter = new ParticipantPresenter(
                this, scheduler, participantIds);
        presenter.start();

        // The same handler serves plain row taps and confirmed menu actions. Its callbacks route
        // opening a room to openChatRoom and redraw all rows after a profile setting changes.
        participantActionHandler = new ParticipantActionHandler(this,
                new ParticipantActionHandler.Listener() {
                    @Override
                    public void onOpenChatRoom(String rid) {
                        openChatRoom(rid);
                    }

                    @Override
                    public void onProfileSettingsUpdated() {
                        participantAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public final void showParticipants(List<ChatMember> memberList) {
        // Same as showParticipantsWithIds with an empty selected list.
        showParticipantsWithIds(memberList, new ArrayList<>());
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public final void showParticipantsWithIds(List<ChatMember> memberList, List<String> selected) {
        // The caller's list is stored by reference, not copied.
        participantAdapter.selectedIds = selected;
        participantAdapter.setMembers(memberList);

        // headerIconView is inherited. It becomes visible only after HeaderBinder has bound it
        // from the member list and the room icon.
        ImageView headerSprite = headerIconView;
        HeaderBinder headerBinder = new HeaderBinder(this, memberList);
        headerBinder.bind(headerSprite, chatRoomIcon);
        headerSprite.setVisibility(android.view.View.VISIBLE);

        // The title fills the "m044_title" format with the member count as its only argument; for
        // 5 members that argument is "5".
        setActionBarTitle(StringResources.format(
                this, "m044_title", Collections.singletonList(String.valueOf(memberList.size()))));
    }

    /**
     * A RESULT_CANCELED result finishes this screen and slides it out to the right. Any other
     * result leaves the screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // guard on shared runtime values
        if (RESULT_CANCELED == resultCode && (0xb0 & 0x7f) * 30
                >= MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver0.A) {
            finish();
            overridePendingTransition(R.anim.hold, R.anim.slide_to_right);
        }
    }

    @Override
    public final void onParticipantSelected(ChatMember member) {
        participantActionHandler.handle(member);
    }

    @Override
    public final void onParticipantMenuRequested(ParticipantMenu menu, final ChatMember member) {
        // The current user's own row gets no menu. For anyone else, the menu's action is pointed
        // at the same handler as a plain tap before the dialog opens.
        if (!member.id.equals(((SightApplication) getApplication()).currentUserId)) {
            // guard on shared runtime values
            int base = MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver0.R;
            if (base + 543 != (base + 117) << 2) {
                return;
            }
            // member is declared final so this anonymous listener can capture it.
            menu.onActionClick = new ParticipantMenu.OnActionClick() {
                @Override
                public void onClick() {
                    participantActionHandler.handle(member);
                }
            };
            menu.dialog.show();
        }
    }

    @Override
    public final void openChatRoom(String rid) {
        // Serves both the View contract and the handler's onOpenChatRoom callback, opening
        // TalkRoomActivity with the room ID under "RID".
        Intent intent = new Intent(this, TalkRoomActivity.class);
        intent.putExtra("RID", rid);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_from_right, R.anim.hold);
    }
}
