package app.chat.serial;

import app.listeners.MiscUtils;

import ba.i_2;
import ba.m_2;
import ba.n_2;
import ba.o_2;
import ba.q_2;
import ba.r_2;

import com.google.gson.JsonParseException;

import app.model.ActionEntryData;
import app.model.ChatEntryData;
import app.model.CidRecordA;
import app.model.CidRecordB;
import app.model.QuotedMessage;
import app.model.SystemEntryData;
import app.model.TargetedChatData;
import app.model.TargetedCidRecord;
import app.model.MessageRecordA;
import app.model.MessageRecordB;

import ea.p_2;

import app.model4.EmptyChatMessage;
import app.model4.QuoteChatMessage;
import app.model4.TextChatMessage;

public final class MessageTypeAdapter<T> implements r_2<T>, m_2<T> {
    @Override
    public final Object a(n_2 json, p_2.a_2 context) throws JsonParseException {
        da.r_2<String, n_2> members = json.a().a;
        String type = members.get("type").b();
        n_2 properties = members.get("properties");

        try {
            // Unknown type tags are treated as fully qualified class names
            return switch (type) {
                case "MessageDataQuote" -> context.a(properties, CidRecordA.class);
                case "MessageDataGroupChatCreated" -> context.a(properties, TargetedCidRecord.class);
                case "MessageDataGroupChatMemberLeft" -> context.a(properties, CidRecordB.class);
                case "MessageDataGroupChatMemberAdded" -> context.a(properties, ActionEntryData.class);
                case "MessageDataChatRoomKicked" -> context.a(properties, SystemEntryData.class);
                case "MessageDataChatRoomBackgroundChanged" -> context.a(properties, ChatEntryData.class);
                case "MessageDataChatRoomIconChanged" -> context.a(properties, TargetedChatData.class);
                case "MessageDataChatRoomNameChanged" -> context.a(properties, MessageRecordA.class);
                case "MessageDataStamp" -> context.a(properties, MessageRecordB.class);
                case "MessageDataText" -> context.a(properties, QuotedMessage.class);
                case "ChatSendTextData" -> context.a(properties, TextChatMessage.class);
                case "ChatSendStampData" -> context.a(properties, EmptyChatMessage.class);
                case "ChatSendQuoteData" -> context.a(properties, QuoteChatMessage.class);
                default -> context.a(properties, Class.forName(type));
            };
        } catch (ClassNotFoundException e) {
            throw new JsonParseException(MiscUtils.concat("Class not found: ", type), e);
        }
    }

    @Override
    public final ba.p_2 b(Object src, p_2.a_2 context) {
        ba.p_2 result = new ba.p_2();

        String typeName = src.getClass().getName();
        if (typeName.equals(CidRecordA.class.getName())) {
            typeName = "MessageDataQuote";
        } else if (typeName.equals(TargetedCidRecord.class.getName())) {
            typeName = "MessageDataGroupChatCreated";
        } else if (typeName.equals(CidRecordB.class.getName())) {
            typeName = "MessageDataGroupChatMemberLeft";
        } else if (typeName.equals(ActionEntryData.class.getName())) {
            typeName = "MessageDataGroupChatMemberAdded";
        } else if (typeName.equals(SystemEntryData.class.getName())) {
            typeName = "MessageDataChatRoomKicked";
        } else if (typeName.equals(ChatEntryData.class.getName())) {
            typeName = "MessageDataChatRoomBackgroundChanged";
        } else if (typeName.equals(TargetedChatData.class.getName())) {
            typeName = "MessageDataChatRoomIconChanged";
        } else if (typeName.equals(MessageRecordA.class.getName())) {
            typeName = "MessageDataChatRoomNameChanged";
        } else if (typeName.equals(MessageRecordB.class.getName())) {
            typeName = "MessageDataStamp";
        } else if (typeName.equals(QuotedMessage.class.getName())) {
            typeName = "MessageDataText";
        } else if (typeName.equals(TextChatMessage.class.getName())) {
            typeName = "ChatSendTextData";
        } else if (typeName.equals(EmptyChatMessage.class.getName())) {
            typeName = "ChatSendStampData";
        } else if (typeName.equals(QuoteChatMessage.class.getName())) {
            typeName = "ChatSendQuoteData";
        }

        q_2 typeValue = new q_2(typeName);
        da.r_2<String, n_2> members = result.a;
        members.put("type", typeValue);

        Class<?> srcClass = src.getClass();
        i_2 converter = context.this$0.c;

        ea.g_2 treeWriter = new ea.g_2();
        converter.l(src, srcClass, treeWriter);

        n_2 properties = treeWriter.C();
        if (properties != null) {
            members.put("properties", properties);
            return result;
        }

        properties = o_2.a;
        members.put("properties", properties);
        return result;
    }
}
