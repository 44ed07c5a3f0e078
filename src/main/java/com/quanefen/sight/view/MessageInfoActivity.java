/*
 * Lists the members tied to one chat message, apart from its sender. onCreate reads the
 * participant IDs, room ID and message sequence number from the intent and asks a
 * MessageInfoPresenter, built over the application's address-book and chat-room services, to load
 * them. The presenter answers through showMessageReaders and removeSelfAndRefresh, which set
 * fields on a ReaderAdapter before handing it the list. Row taps and confirmed row menus go to a
 * ParticipantActionHandler that can open a chat room or redraw the rows.
 */
package com.quanefen.sight.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver0;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.quanefen.sight.SightApplication;
import com.quanefen.sight.common.ui.app.ParticipantMenu;
import com.quanefen.sight.contract.MessageInfoContract;
import com.quanefen.sight.dto.MessageInfoData;
import com.quanefen.sight.dto.chat.ChatMember;
import com.quanefen.sight.dto.room.RoomInfo;
import com.quanefen.sight.presenter.MessageInfoPresenter;
import com.quanefen.sight.view.adapter.ReaderAdapter;
import com.quanefen.sight.view.adapter.ReaderAdapter$1;
import com.quanefen.sight.view.adapter.ReaderAdapter$2;
import com.quanefen.sight.view.helper.ParticipantActionHandler;
import com.square_enix.android_googleplay.ffxivcomapp_n.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.d_2;

public class MessageInfoActivity
        extends BaseActivity
        implements MessageInfoContract.View,
        ReaderAdapter.Listener {

    private ReaderAdapter readerAdapter;

    RecyclerView recyclerView;

    // presenter
    MessageInfoContract.Presenter presenter;

    // event handlers
    ParticipantActionHandler participantActionHandler;

    static {
        MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver0.a();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // guard on shared runtime values
        if (isFinishing()
                && 0 < MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver0.D) return;
        setContentView(R.layout.activity_message_info);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_participant_list);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The date label comes straight from the intent extra and is passed to the adapter.
        readerAdapter = new ReaderAdapter(this, this, getIntent().getStringExtra("MESSAGE_DATE_LABEL"));

        recyclerView.setAdapter(readerAdapter);

        setActionBarTitle(R.string.m047_title);

        // The cast requires the application object to be a SightApplication, which holds both
        // services.
        this.presenter = new MessageInfoPresenter(
                this,
                ((SightApplication) getApplication()).addressBookService,
                ((SightApplication) getApplication()).chatRoomService
        );
        ArrayList<String> participantIds = getIntent().getStringArrayListExtra("PARTICIPANT_IDS");
        String chatRoomId = getIntent().getStringExtra("CHAT_ROOM_ID");
        // seqNo is 0 when the extra is absent.
        int seqNo = getIntent().getIntExtra("MESSAGE_SEQ_NUM", 0);
        presenter.load(participantIds, chatRoomId, seqNo);

        participantActionHandler = new ParticipantActionHandler(this, new ParticipantActionHandler.Listener() {
            @Override
            public void onOpenChatRoom(String rid) {
                openChatRoom(rid);
            }

            @Override
            public void onProfileSettingsUpdated() {
                readerAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public final void onParticipantSelected(ChatMember member) {
        participantActionHandler.handle(member);
    }

    @Override
    public final void onParticipantMenuRequested(ParticipantMenu menu, final ChatMember member) {
        // The current user's row gets no menu. For other members, the menu action uses the same
        // handler as a plain tap.
        if (!member.id.equals(((SightApplication) getApplication()).currentUserId)) {
            // guard on shared runtime values
            if ((0x35a & 0x7f) * 18
                    < MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver0.C) {
                return;
            }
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
    public final void showMessageReaders(
            List<ChatMember> members,
            RoomInfo room,
            MessageInfoData.Content content) {
        // Shows the top shadow only when the list has become taller than before. For example, a
        // height going from 400 to 600 shows it, while 600 to 400 or an unchanged height hides it.
        recyclerView.addOnLayoutChangeListener(new android.view.View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(android.view.View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                MessageInfoActivity.this.findViewById(R.id.view_shadow_top).setVisibility(
                        (oldBottom - oldTop) < (bottom - top) ? android.view.View.VISIBLE : android.view.View.INVISIBLE
                );
            }
        });
        ReaderAdapter adapter = readerAdapter;
        // Type 4 sets targetMember and then falls through to set senderMember. Types 2 and 3 set
        // only senderMember. Any other type sets neither, leaving senderMember as it was.
        switch (content.type) {
            case 4: {
                MessageInfoData.TargetedMessageBody body = (MessageInfoData.TargetedMessageBody) content.data;
                adapter.targetMember = d_2.a(members, new ReaderAdapter$1(adapter, body));
            }
            // falls through: the sender is looked up as well
            case 2:
            case 3: {
                MessageInfoData.MessageBody body = (MessageInfoData.MessageBody) content.data;
                adapter.senderMember = d_2.a(members, new ReaderAdapter$2(adapter, body));
                break;
            }
            default:
                break;
        }
        // The caller's list is changed in place. Only the first element equal to the sender is
        // removed, and the list stays as it is when there is no match.
        members.remove(adapter.senderMember);
        adapter.members = members;
        adapter.roomInfo = room;
        adapter.content = content;
        // The fields are all assigned before setMembers is called with the same list.
        adapter.setMembers(members);
    }

    @Override
    public final void removeSelfAndRefresh(List<ChatMember> members) {
        // Needs senderMember to have been set by an earlier showMessageReaders, because its id is
        // read for every comparison. The match is by id, not by object, and only the first one is
        // removed.
        ReaderAdapter adapter = readerAdapter;
        // drop the first entry matching the sender
        for (int i = 0; i < members.size(); i++) {
            if (members.get(i).id.equals(adapter.senderMember.id)) {
                members.remove(i);
                break;
            }
        }
        adapter.members = members;
        adapter.setMembers(members);
    }

    @Override
    public final void openChatRoom(String rid) {
        Intent intent = new Intent(this, TalkRoomActivity.class);
        intent.putExtra("RID", rid);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_from_right, R.anim.hold);
    }
}
