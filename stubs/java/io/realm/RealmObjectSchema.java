// Stand-in for Realm's io.realm.RealmObjectSchema, not the library: the field names and types of
// one stored class.
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

public class RealmObjectSchema {
    private final String className;
    private final Map<String, Class<?>> fields = new LinkedHashMap<>();

    RealmObjectSchema(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    /**
     * The attributes are ignored here, unlike Realm, which applies index, primary-key and required
     * rules.
     */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        if (fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
        fields.put(fieldName, fieldType);
        return this;
    }

    public RealmObjectSchema addRealmListField(String fieldName, Class<?> primitiveType) {
        return addField(fieldName, RealmList.class);
    }

    public boolean hasField(String fieldName) {
        return fields.containsKey(fieldName);
    }
}
