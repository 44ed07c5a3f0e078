/*
 * Turns one JSON history object into a HistoryEntry by hand rather than by reflection, because the
 * payload class depends on other fields. It returns null when seqNum is JSON null. Otherwise it
 * reads the scalar fields, maps null timestamps to 0, and then picks the payload class. Types 2, 3
 * and 4 each map to one class, and type 1 goes on to deserializeData, which switches on subType.
 * The payload itself is deserialized through the passed context, so any adapters registered on the
 * same Gson instance apply to it.
 */
package app.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public final class HistoryEntryDeserializer implements JsonDeserializer<HistoryEntry> {

    @Override
    public final HistoryEntry deserialize(JsonElement element, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // Fails with an exception if the element is not a JSON object; this method makes no
        // attempt to handle arrays or primitives.
        JsonObject json = element.getAsJsonObject();
        JsonElement serviceErrorField = json.get("seqNum");
        // When seqNum is JSON null the whole entry becomes null, and no other field is read.
        if (serviceErrorField instanceof JsonNull) return null;

        // Only an explicit JSON null is caught above. An absent seqNum key makes json.get return
        // Java null, and getAsInt then fails with a NullPointerException; the same holds for type,
        // subType, uuid and data.
        int seqNum = json.get("seqNum").getAsInt();
        int type1 = json.get("type").getAsInt();
        int subType = json.get("subType").getAsInt();
        // Explicit nulls become 0L and are then boxed into HistoryEntry's Long fields. For
        // example, "deletedAt": null gives deletedAt == 0L, not null.
        long createdAt = getLongOrZero(json, "createdAt");
        long deletedAt = getLongOrZero(json, "deletedAt");
        long censoredAt = getLongOrZero(json, "censoredAt");
        String uuid = json.get("uuid").getAsString();
        // The data value must be a JSON object even for types whose payload may be empty; a JSON
        // null here makes getAsJsonObject throw.
        JsonObject dataJson = json.get("data").getAsJsonObject();
        HistoryData data = null;

        try {
            // For example, type 3 deserializes data as MessageRecordB, while type 1 with subType
            // 107 goes through deserializeData to TargetedChatData.
            if (type1 == 1)
                data = deserializeData(context, dataJson, subType);
            else if (type1 == 2)
                data = (HistoryData) context.deserialize(dataJson, MessageRecordA.class);
            else if (type1 == 3)
                data = (HistoryData) context.deserialize(dataJson, MessageRecordB.class);
            else if (type1 == 4)
                data = (HistoryData) context.deserialize(dataJson, QuotedMessage.class);
            else
                throw new JsonParseException("Invalid type: " + type1);
        } catch (JsonParseException e) {
            e.getMessage();
        }

        return new HistoryEntry(seqNum, type1, subType, data, createdAt, deletedAt, censoredAt, uuid);
    }

    /**
     * Returns 0 only for an explicit JSON null. The key must be present, since a missing key gives
     * Java null, which is not a JsonNull, and getAsLong then throws.
     */
    private static long getLongOrZero(JsonObject json, String name) {
        JsonElement value = json.get(name);
        return value instanceof JsonNull ? 0L : value.getAsLong();
    }

    /**
     * Maps subType 101 to 107 to one payload class each and returns null for every other value, so
     * an unknown subType yields an entry with null data rather than an error. It is public and
     * static, so other code can reuse it with its own context.
     */
    public static HistoryData deserializeData(JsonDeserializationContext context, JsonObject dataJson, int subType) {
        switch (subType) {
            case 101:
                return (HistoryData) context.deserialize(dataJson, CidRecordA.class);
            case 102:
                return (HistoryData) context.deserialize(dataJson, TargetedCidRecord.class);
            case 103:
                return (HistoryData) context.deserialize(dataJson, CidRecordB.class);
            case 104:
                return (HistoryData) context.deserialize(dataJson, ActionEntryData.class);
            case 105:
                return (HistoryData) context.deserialize(dataJson, SystemEntryData.class);
            case 106:
                return (HistoryData) context.deserialize(dataJson, ChatEntryData.class);
            case 107:
                return (HistoryData) context.deserialize(dataJson, TargetedChatData.class);
            default:
                return null;
        }
    }
}
