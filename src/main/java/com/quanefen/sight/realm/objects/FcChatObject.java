/*
 * Holds one chat message as a Realm-persisted record with ids, type, text, nanosecond timestamps,
 * message arguments and a list of reactions. Every public getter and setter routes through the
 * realmGet$/realmSet$ pair for its field rather than touching the field, so a RealmObjectProxy
 * subclass that overrides those pairs sees each access. The reaction helpers read only that
 * reactions list, treating its last entry as the current reaction and matching entries by emoji
 * tag and, for ownership, by the stored myCID. The no-argument constructor goes through the
 * default-arguments constructor, so a bare instance starts with empty strings, zero timestamps and
 * null lists.
 */
package com.quanefen.sight.realm.objects;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_quanefen_sight_realm_objects_FcChatObjectRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class FcChatObject extends RealmObject implements com_quanefen_sight_realm_objects_FcChatObjectRealmProxyInterface {
    private String cid;
    /**
     * Nanoseconds; getCreatedAtMS derives milliseconds from it.
     */
    private long createdAtNS;
    private RealmList<String> messageArgs;
    /**
     * Compared against each reaction's cid in isMyReaction to decide which reactions belong to the
     * current user.
     */
    private String myCID;
    private long reactionUpdatedAtNS;
    /**
     * Ordered list whose last element is treated as the current reaction; may be null, which every
     * helper below treats as no reactions.
     */
    private RealmList<FcChatMessgeReactionRealmObject> reactions;
    private String rid;
    private String subType;
    private String text;
    private String type;
    private long updatedAtNS;
    private String uuid;

    public FcChatObject() {
        // 4095 is 0xFFF, so all twelve mask bits are set and every argument is swapped for its
        // default before the null-checking constructor runs; that is why nulls can be passed here
        // for the string parameters.
        this(null, null, null, null, null, null, null, 0, 0, 0, null, null, 4095, null);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public final long getCreatedAtMS() {
        // Integer division truncates toward zero: 1,500,000,000 ns gives 1500 ms, and anything
        // under 1,000,000 ns gives 0.
        return getCreatedAtNS() / 1000000;
    }

    public final FcChatMessgeReactionRealmObject getCurrentReaction() {
        RealmList reactions = getReactions();
        // The size check keeps last() from being called on an empty list; both null and empty
        // yield null.
        if (reactions == null || reactions.size() == 0) {
            return null;
        }
        return (FcChatMessgeReactionRealmObject) reactions.last();
    }

    public final String getCurrentReactionEmojiTag() {
        FcChatMessgeReactionRealmObject currentReaction = getCurrentReaction();
        if (currentReaction != null) {
            return currentReaction.getEmojiTag();
        }
        // Returns an empty string rather than null when there is no current reaction, so callers
        // can compare tags directly.
        return "";
    }

    /**
     * Counts reactions whose tag equals emojiTag, e.g. tags [a, b, a] with "a" gives 2; a null
     * list gives 0 and a null emojiTag makes the check throw.
     */
    public final int getReactionCount(String emojiTag) {
        Intrinsics.checkNotNullParameter(emojiTag, "emojiTag");
        RealmList reactions = getReactions();
        if (reactions == null) {
            return 0;
        }
        Iterable<FcChatMessgeReactionRealmObject> iterable = reactions;
        Collection list = new ArrayList();
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            Object element = it.next();
            // areEqual is null-safe, so a reaction with a null tag simply does not match.
            if (Intrinsics.areEqual(((FcChatMessgeReactionRealmObject) element).getEmojiTag(), emojiTag)) {
                list.add(element);
            }
        }
        return list.size();
    }

    public final int getTotalReactionCount() {
        Collection reactions = getReactions();
        if (reactions == null) {
            return 0;
        }
        // Counts every entry, including several from the same cid or with the same tag.
        return reactions.size();
    }

    /**
     * True as soon as the filtered list is non-empty; a null list gives false, and myCID is reread
     * through its getter for each element.
     */
    public final boolean isMyReaction(String emojiTag) {
        Intrinsics.checkNotNullParameter(emojiTag, "emojiTag");
        RealmList reactions = getReactions();
        if (reactions == null) {
            return false;
        }
        Iterable<FcChatMessgeReactionRealmObject> iterable = reactions;
        Collection list = new ArrayList();
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            Object element = it.next();
            FcChatMessgeReactionRealmObject fcChatMessgeReactionRealmObject = (FcChatMessgeReactionRealmObject) element;
            // Only reactions made by the current character with the given emoji count
            if (Intrinsics.areEqual(fcChatMessgeReactionRealmObject.getCid(), getMyCID())
                    && Intrinsics.areEqual(fcChatMessgeReactionRealmObject.getEmojiTag(), emojiTag)) {
                list.add(element);
            }
        }
        return !list.isEmpty();
    }

    @Override
    public String realmGet$cid() {
        return this.cid;
    }

    @Override
    public long realmGet$createdAtNS() {
        return this.createdAtNS;
    }

    @Override
    public RealmList realmGet$messageArgs() {
        return this.messageArgs;
    }

    @Override
    public String realmGet$myCID() {
        return this.myCID;
    }

    @Override
    public long realmGet$reactionUpdatedAtNS() {
        return this.reactionUpdatedAtNS;
    }

    @Override
    public RealmList realmGet$reactions() {
        return this.reactions;
    }

    @Override
    public String realmGet$rid() {
        return this.rid;
    }

    @Override
    public String realmGet$subType() {
        return this.subType;
    }

    @Override
    public String realmGet$text() {
        return this.text;
    }

    @Override
    public String realmGet$type() {
        return this.type;
    }

    @Override
    public long realmGet$updatedAtNS() {
        return this.updatedAtNS;
    }

    @Override
    public String realmGet$uuid() {
        return this.uuid;
    }

    @Override
    public void realmSet$cid(String cid) {
        this.cid = cid;
    }

    @Override
    public void realmSet$createdAtNS(long createdAtNS) {
        this.createdAtNS = createdAtNS;
    }

    @Override
    public void realmSet$messageArgs(RealmList messageArgs) {
        this.messageArgs = messageArgs;
    }

    @Override
    public void realmSet$myCID(String myCID) {
        this.myCID = myCID;
    }

    @Override
    public void realmSet$reactionUpdatedAtNS(long reactionUpdatedAtNS) {
        this.reactionUpdatedAtNS = reactionUpdatedAtNS;
    }

    @Override
    public void realmSet$reactions(RealmList reactions) {
        this.reactions = reactions;
    }

    @Override
    public void realmSet$rid(String rid) {
        this.rid = rid;
    }

    @Override
    public void realmSet$subType(String subType) {
        this.subType = subType;
    }

    @Override
    public void realmSet$text(String text) {
        this.text = text;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    @Override
    public void realmSet$updatedAtNS(long updatedAtNS) {
        this.updatedAtNS = updatedAtNS;
    }

    @Override
    public void realmSet$uuid(String uuid) {
        this.uuid = uuid;
    }

    public final String getCid() {
        // Delegating instead of returning the field lets a proxy's override of realmGet$ supply
        // the value.
        return realmGet$cid();
    }

    public final long getCreatedAtNS() {
        return realmGet$createdAtNS();
    }

    public final RealmList<String> getMessageArgs() {
        return realmGet$messageArgs();
    }

    public final String getMyCID() {
        return realmGet$myCID();
    }

    public final long getReactionUpdatedAtNS() {
        return realmGet$reactionUpdatedAtNS();
    }

    public final RealmList<FcChatMessgeReactionRealmObject> getReactions() {
        return realmGet$reactions();
    }

    public final String getRid() {
        return realmGet$rid();
    }

    public final String getSubType() {
        return realmGet$subType();
    }

    public final String getText() {
        return realmGet$text();
    }

    public final String getType() {
        return realmGet$type();
    }

    public final long getUpdatedAtNS() {
        return realmGet$updatedAtNS();
    }

    public final String getUuid() {
        return realmGet$uuid();
    }

    public final void setCid(String cid) {
        // The string setters reject null through the Kotlin check; the long and list setters
        // accept any value, including null lists.
        Intrinsics.checkNotNullParameter(cid, "<set-?>");
        realmSet$cid(cid);
    }

    public final void setCreatedAtNS(long createdAtNS) {
        realmSet$createdAtNS(createdAtNS);
    }

    public final void setMessageArgs(RealmList<String> messageArgs) {
        // No null check: a null list is stored as-is and read back by the reaction helpers as
        // empty.
        realmSet$messageArgs(messageArgs);
    }

    public final void setMyCID(String myCID) {
        Intrinsics.checkNotNullParameter(myCID, "<set-?>");
        realmSet$myCID(myCID);
    }

    public final void setReactionUpdatedAtNS(long reactionUpdatedAtNS) {
        realmSet$reactionUpdatedAtNS(reactionUpdatedAtNS);
    }

    public final void setReactions(RealmList<FcChatMessgeReactionRealmObject> reactions) {
        realmSet$reactions(reactions);
    }

    public final void setRid(String rid) {
        Intrinsics.checkNotNullParameter(rid, "<set-?>");
        realmSet$rid(rid);
    }

    public final void setSubType(String subType) {
        Intrinsics.checkNotNullParameter(subType, "<set-?>");
        realmSet$subType(subType);
    }

    public final void setText(String text) {
        Intrinsics.checkNotNullParameter(text, "<set-?>");
        realmSet$text(text);
    }

    public final void setType(String type) {
        Intrinsics.checkNotNullParameter(type, "<set-?>");
        realmSet$type(type);
    }

    public final void setUpdatedAtNS(long updatedAtNS) {
        realmSet$updatedAtNS(updatedAtNS);
    }

    public final void setUuid(String uuid) {
        Intrinsics.checkNotNullParameter(uuid, "<set-?>");
        realmSet$uuid(uuid);
    }

    /**
     * Requires all seven strings to be non-null, checked before anything is assigned; the two
     * lists and the timestamps are taken unchecked.
     */
    public FcChatObject(String uuid, String rid, String cid, String myCID, String type, String subType, String text, long createdAtNS, long updatedAtNS, long reactionUpdatedAtNS, RealmList<FcChatMessgeReactionRealmObject> reactions, RealmList<String> messageArgs) {
        Intrinsics.checkNotNullParameter(uuid, "uuid");
        Intrinsics.checkNotNullParameter(rid, "rid");
        Intrinsics.checkNotNullParameter(cid, "cid");
        Intrinsics.checkNotNullParameter(myCID, "myCID");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(subType, "subType");
        Intrinsics.checkNotNullParameter(text, "text");
        // Injection happens before the realmSet$ calls, so those calls run on an already-injected
        // proxy.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Assigns through realmSet$ rather than the fields, so a proxy override receives each
        // initial value.
        realmSet$uuid(uuid);
        realmSet$rid(rid);
        realmSet$cid(cid);
        realmSet$myCID(myCID);
        realmSet$type(type);
        realmSet$subType(subType);
        realmSet$text(text);
        realmSet$createdAtNS(createdAtNS);
        realmSet$updatedAtNS(updatedAtNS);
        realmSet$reactionUpdatedAtNS(reactionUpdatedAtNS);
        realmSet$reactions(reactions);
        realmSet$messageArgs(messageArgs);
    }

    // Default-arguments constructor: each set bit in mask replaces the matching argument with its default
    public FcChatObject(String uuid, String rid, String cid, String myCID, String type, String subType, String text, long createdAtNS, long updatedAtNS, long reactionUpdatedAtNS, RealmList reactions, RealmList messageArgs, int mask, DefaultConstructorMarker marker) {
        // Bits map in parameter order from 1 (uuid) to 0x800 (messageArgs); e.g. mask 0x41
        // replaces uuid and text with "" and keeps the rest, while the marker argument is never
        // read.
        this((mask & 1) != 0 ? "" : uuid, (mask & 2) != 0 ? "" : rid, (mask & 4) != 0 ? "" : cid, (mask & 8) != 0 ? "" : myCID,
                (mask & 0x10) != 0 ? "" : type, (mask & 0x20) != 0 ? "" : subType, (mask & 0x40) != 0 ? "" : text,
                (mask & 0x80) != 0 ? 0L : createdAtNS, (mask & 0x100) != 0 ? 0L : updatedAtNS, (mask & 0x200) != 0 ? 0L : reactionUpdatedAtNS,
                (mask & 0x400) != 0 ? null : reactions, (mask & 0x800) != 0 ? null : messageArgs);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
}
