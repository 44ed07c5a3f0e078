// Stand-in for Cloud Firestore's DocumentSnapshot (firebase-firestore is not served), not the library.
// A copy of one stored document taken when it was read.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;
import java.util.Date;
import java.util.Map;

public class DocumentSnapshot {
    public enum ServerTimestampBehavior { NONE, ESTIMATE, PREVIOUS }

    private final FirebaseFirestore firestore;
    private final String path;
    final Map<String, Object> data;

    DocumentSnapshot(FirebaseFirestore firestore, String path, Map<String, Object> data) {
        this.firestore = firestore;
        this.path = path;
        this.data = data;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public DocumentReference getReference() {
        return new DocumentReference(firestore, path);
    }

    public SnapshotMetadata getMetadata() {
        return new SnapshotMetadata();
    }

    public boolean exists() {
        return data != null;
    }

    public Map<String, Object> getData() {
        return data == null ? null : Values.copyMap(data);
    }

    /**
     * The behavior argument is ignored here; in the library it chooses what a server timestamp not
     * yet set by the backend reads as.
     */
    public Map<String, Object> getData(ServerTimestampBehavior behavior) {
        return getData();
    }

    /**
     * A field stored as null counts as absent here, while the library reports a field that exists
     * with a null value as contained.
     */
    public boolean contains(String field) {
        return data != null && Values.getPath(data, field) != null;
    }

    public Object get(String field) {
        return data == null ? null : Values.copy(Values.getPath(data, field));
    }

    public Object get(String field, ServerTimestampBehavior behavior) {
        return get(field);
    }

    public <T> T get(String field, Class<T> valueType) {
        Object value = get(field);
        return value == null ? null : Mapper.convert(value, valueType, firestore);
    }

    public String getString(String field) {
        return (String) get(field);
    }

    public Long getLong(String field) {
        Number n = (Number) get(field);
        return n == null ? null : n.longValue();
    }

    public Double getDouble(String field) {
        Number n = (Number) get(field);
        return n == null ? null : n.doubleValue();
    }

    public Boolean getBoolean(String field) {
        return (Boolean) get(field);
    }

    public Timestamp getTimestamp(String field) {
        return (Timestamp) get(field);
    }

    public Timestamp getTimestamp(String field, ServerTimestampBehavior behavior) {
        return getTimestamp(field);
    }

    public Date getDate(String field) {
        Timestamp t = getTimestamp(field);
        return t == null ? null : t.toDate();
    }

    public DocumentReference getDocumentReference(String field) {
        return (DocumentReference) get(field);
    }

    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : Mapper.toObject(data, valueType, firestore);
    }

    public <T> T toObject(Class<T> valueType, ServerTimestampBehavior behavior) {
        return toObject(valueType);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DocumentSnapshot && ((DocumentSnapshot) o).path.equals(path)
                && java.util.Objects.equals(((DocumentSnapshot) o).data, data);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return "DocumentSnapshot{" + path + ", " + data + "}";
    }
}
