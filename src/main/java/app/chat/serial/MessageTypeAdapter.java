/*
 * Gson adapter that reads and writes a polymorphic value as a JSON object with a "type" tag and a
 * "properties" payload. Serialization turns the runtime class into a tag: a short name for each of
 * the thirteen mapped model classes, and the fully qualified class name for any other class.
 * Deserialization reverses this by picking a concrete class from the tag and handing the payload
 * back to the Gson context. Both methods repeat the same tag table, so a tag added or renamed on
 * one side must be mirrored on the other for round trips to work.
 */
package app.chat.serial;

import app.listeners.MiscUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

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


import app.model4.EmptyChatMessage;
import app.model4.QuoteChatMessage;
import app.model4.TextChatMessage;

/**
 * The type parameter only sets the declared type; the concrete class comes from the tag when
 * reading and from the runtime class when writing.
 */
public final class MessageTypeAdapter<T> implements JsonSerializer<T>, JsonDeserializer<T> {
    @Override
    public final T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // getAsJsonObject throws IllegalStateException for any element that is not a JSON object.
        JsonObject members = json.getAsJsonObject();
        String type = members.get("type").getAsString();
        // The payload excludes the tag, so the target class is bound only to its own fields.
        JsonElement properties = members.get("properties");

        try {
            // Unknown type tags are treated as fully qualified names of subtypes of the requested type
            return (T) switch (type) {
                case "MessageDataQuote" -> context.deserialize(properties, CidRecordA.class);
                case "MessageDataGroupChatCreated" -> context.deserialize(properties, TargetedCidRecord.class);
                case "MessageDataGroupChatMemberLeft" -> context.deserialize(properties, CidRecordB.class);
                case "MessageDataGroupChatMemberAdded" -> context.deserialize(properties, ActionEntryData.class);
                case "MessageDataChatRoomKicked" -> context.deserialize(properties, SystemEntryData.class);
                case "MessageDataChatRoomBackgroundChanged" -> context.deserialize(properties, ChatEntryData.class);
                case "MessageDataChatRoomIconChanged" -> context.deserialize(properties, TargetedChatData.class);
                case "MessageDataChatRoomNameChanged" -> context.deserialize(properties, MessageRecordA.class);
                case "MessageDataStamp" -> context.deserialize(properties, MessageRecordB.class);
                case "MessageDataText" -> context.deserialize(properties, QuotedMessage.class);
                case "ChatSendTextData" -> context.deserialize(properties, TextChatMessage.class);
                case "ChatSendStampData" -> context.deserialize(properties, EmptyChatMessage.class);
                case "ChatSendQuoteData" -> context.deserialize(properties, QuoteChatMessage.class);
                default -> {
                    // Passing false loads the named class without running its static initializers
                    // before its type has been checked.
                    Class<?> clazz = Class.forName(type, false, MessageTypeAdapter.class.getClassLoader());
                    // The check uses the raw type of typeOfT, so generic arguments are ignored; a
                    // tag naming a class outside the requested hierarchy fails here before any
                    // instance is built.
                    if (!TypeToken.get(typeOfT).getRawType().isAssignableFrom(clazz)) {
                        throw new JsonParseException(MiscUtils.INSTANCE.concat("Unexpected type: ", type));
                    }
                    yield context.deserialize(properties, clazz);
                }
            };
        } catch (ClassNotFoundException e) {
            throw new JsonParseException(MiscUtils.INSTANCE.concat("Class not found: ", type), e);
        }
    }

    @Override
    public final JsonElement serialize(T src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject result = new JsonObject();

        // Matching compares exact class names, so a subclass of a mapped class is written under
        // its own qualified name, which the default branch of deserialize then resolves.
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

        JsonPrimitive typeValue = new JsonPrimitive(typeName);
        JsonObject members = result;
        members.add("type", typeValue);

        Class<?> srcClass = src.getClass();
        // Serializing with the runtime class makes Gson write the subtype's fields, not just those
        // of the declared type.
        JsonElement properties = context.serialize(src, srcClass);
        if (properties != null) {
            members.add("properties", properties);
            return result;
        }

        // A null payload is stored as JsonNull, so every output object carries both members.
        properties = JsonNull.INSTANCE;
        members.add("properties", properties);
        return result;
    }
}
