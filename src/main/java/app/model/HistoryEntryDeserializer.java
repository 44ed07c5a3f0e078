package app.model;

import com.google.gson.JsonParseException;

/**
 * Builds a HistoryEntry whose data class is chosen first by the type field and then, for type 1,
 * by subType.
 */
public final class HistoryEntryDeserializer implements ba.m_2<HistoryEntry> {

    @Override
    public final Object a(ba.n_2 element, ea.p_2.a_2 context)
            throws JsonParseException {
        ba.p_2 json = element.a();
        ba.n_2 serviceErrorField = json.a.get("seqNum");
        // When seqNum is a ba.o_2 the whole entry becomes null, and no other field is read.
        if (serviceErrorField instanceof ba.o_2) return null;

        int seqNum = json.j("seqNum").k();
        int type1 = json.j("type").k();
        int subType = json.j("subType").k();
        long createdAt = json.j("createdAt").l();
        long deletedAt = json.j("deletedAt").l();
        long censoredAt = json.j("censoredAt").l();
        String uuid = json.j("uuid").b();
        ba.p_2 dataJson = json.a.get("data").a();
        HistoryData data = null;

        try {
            // Type 1 dispatches again on subType; types 2, 3 and 4 each map to one record class.
            if (type1 == 1)
                data = deserializeData(context, dataJson, subType);
            else if (type1 == 2)
                data = (HistoryData) context.a(dataJson, MessageRecordA.class);
            else if (type1 == 3)
                data = (HistoryData) context.a(dataJson, MessageRecordB.class);
            else if (type1 == 4)
                data = (HistoryData) context.a(dataJson, QuotedMessage.class);
            else
                throw new JsonParseException("Invalid type: " + type1);
        } catch (JsonParseException e) {
            e.getMessage();
        }

        return new HistoryEntry(seqNum, type1, subType, data, createdAt, deletedAt, censoredAt, uuid);
    }

    /**
     * Maps subTypes 101 to 107 to their data classes; any other subType returns null data.
     */
    public static HistoryData deserializeData(ea.p_2.a_2 context, ba.p_2 dataJson, int subType) {
        switch (subType) {
            case 101:
                return (HistoryData) context.a(dataJson, CidRecordA.class);
            case 102:
                return (HistoryData) context.a(dataJson, TargetedCidRecord.class);
            case 103:
                return (HistoryData) context.a(dataJson, CidRecordB.class);
            case 104:
                return (HistoryData) context.a(dataJson, ActionEntryData.class);
            case 105:
                return (HistoryData) context.a(dataJson, SystemEntryData.class);
            case 106:
                return (HistoryData) context.a(dataJson, ChatEntryData.class);
            case 107:
                return (HistoryData) context.a(dataJson, TargetedChatData.class);
            default:
                return null;
        }
    }
}
