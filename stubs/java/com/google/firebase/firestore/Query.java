// Stand-in for Cloud Firestore's Query (firebase-firestore is not served), not the library.
// Filters, orders and limits are applied by the in-memory store (MemoryStore.run).
package com.google.firebase.firestore;

import android.app.Activity;
import com.google.android.gms.tasks.Task;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    static final class Filter {
        final String field;
        final String op;
        final Object value;

        Filter(String field, String op, Object value) {
            this.field = field;
            this.op = op;
            this.value = value;
        }
    }

    static final class Order {
        final String field;
        final Direction direction;

        Order(String field, Direction direction) {
            this.field = field;
            this.direction = direction;
        }
    }

    final FirebaseFirestore firestore;
    final String collectionPath;
    final List<Filter> filters;
    final List<Order> orders;
    final long limit;
    final boolean limitToLast;

    Query(FirebaseFirestore firestore, String collectionPath) {
        this(firestore, collectionPath, new ArrayList<>(), new ArrayList<>(), -1, false);
    }

    private Query(FirebaseFirestore firestore, String collectionPath, List<Filter> filters, List<Order> orders,
                  long limit, boolean limitToLast) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.filters = filters;
        this.orders = orders;
        this.limit = limit;
        this.limitToLast = limitToLast;
    }

    public FirebaseFirestore getFirestore() {
        return firestore;
    }

    private Query where(String field, String op, Object value) {
        List<Filter> f = new ArrayList<>(filters);
        f.add(new Filter(field, op, Values.encode(value)));
        return new Query(firestore, collectionPath, f, orders, limit, limitToLast);
    }

    public Query whereEqualTo(String field, Object value) {
        return where(field, "==", value);
    }

    public Query whereNotEqualTo(String field, Object value) {
        return where(field, "!=", value);
    }

    public Query whereLessThan(String field, Object value) {
        return where(field, "<", value);
    }

    public Query whereLessThanOrEqualTo(String field, Object value) {
        return where(field, "<=", value);
    }

    public Query whereGreaterThan(String field, Object value) {
        return where(field, ">", value);
    }

    public Query whereGreaterThanOrEqualTo(String field, Object value) {
        return where(field, ">=", value);
    }

    public Query whereArrayContains(String field, Object value) {
        return where(field, "array-contains", value);
    }

    public Query whereArrayContainsAny(String field, List<?> values) {
        return where(field, "array-contains-any", values);
    }

    public Query whereIn(String field, List<?> values) {
        return where(field, "in", values);
    }

    public Query whereNotIn(String field, List<?> values) {
        return where(field, "not-in", values);
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        List<Order> o = new ArrayList<>(orders);
        o.add(new Order(field, direction));
        return new Query(firestore, collectionPath, filters, o, limit, limitToLast);
    }

    public Query limit(long limit) {
        return new Query(firestore, collectionPath, filters, orders, limit, false);
    }

    public Query limitToLast(long limit) {
        return new Query(firestore, collectionPath, filters, orders, limit, true);
    }

    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> docs = firestore.store.run(firestore, this);
        return firestore.store.completed(new QuerySnapshot(this, docs, MemoryStore.changes(new ArrayList<>(), docs)));
    }

    /**
     * The source argument is ignored, so CACHE and SERVER both read the same in-memory data. The
     * library reads only the local cache for CACHE and only the backend for SERVER.
     */
    public Task<QuerySnapshot> get(Source source) {
        return get();
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return firestore.store.watchQuery(firestore, this, null, listener);
    }

    public ListenerRegistration addSnapshotListener(Executor executor, EventListener<QuerySnapshot> listener) {
        return firestore.store.watchQuery(firestore, this, executor, listener);
    }

    /**
     * The activity argument is ignored, so this listener stays registered until it is removed. The
     * library removes an activity-scoped listener when that activity stops.
     */
    public ListenerRegistration addSnapshotListener(Activity activity, EventListener<QuerySnapshot> listener) {
        return firestore.store.watchQuery(firestore, this, null, listener);
    }

    static List<Object> listOf(Object value) {
        return value instanceof List ? (List<Object>) value : Arrays.asList(value);
    }
}
