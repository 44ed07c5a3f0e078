package app.model;

import ca.b_2;

/**
 * deserializeData casts this to HistoryData for subType 107, so it must stay a subtype.
 */
public final class TargetedChatData extends CidEntity {

    @b_2("name")
    public String name;

    @b_2("targetCid")
    public String targetCid;

    @b_2("targetName")
    public String targetName;
}
