// Stand-in for Realm's io.realm.RealmSchema, not the library: the class names stored in one
// in-memory Realm and the fields a migration added to them.
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

public class RealmSchema {
    private final Map<String, RealmObjectSchema> classes = new LinkedHashMap<>();

    public RealmObjectSchema get(String className) {
        return classes.get(className);
    }

    public RealmObjectSchema create(String className) {
        RealmObjectSchema schema = classes.get(className);
        if (schema == null) {
            schema = new RealmObjectSchema(className);
            classes.put(className, schema);
        }
        return schema;
    }

    public boolean contains(String className) {
        return classes.containsKey(className);
    }
}
