// Stand-in for the accessor interface that Realm's annotation processor generates for
// com.quanefen.sight.realm.objects.FcChatObject, not the library's output: one getter and setter a field.
package io.realm;

public interface com_quanefen_sight_realm_objects_FcChatObjectRealmProxyInterface {
    String realmGet$cid();

    void realmSet$cid(String value);

    long realmGet$createdAtNS();

    void realmSet$createdAtNS(long value);

    RealmList realmGet$messageArgs();

    void realmSet$messageArgs(RealmList value);

    String realmGet$myCID();

    void realmSet$myCID(String value);

    long realmGet$reactionUpdatedAtNS();

    void realmSet$reactionUpdatedAtNS(long value);

    RealmList realmGet$reactions();

    void realmSet$reactions(RealmList value);

    String realmGet$rid();

    void realmSet$rid(String value);

    String realmGet$subType();

    void realmSet$subType(String value);

    String realmGet$text();

    void realmSet$text(String value);

    String realmGet$type();

    void realmSet$type(String value);

    long realmGet$updatedAtNS();

    void realmSet$updatedAtNS(long value);

    String realmGet$uuid();

    void realmSet$uuid(String value);
}
