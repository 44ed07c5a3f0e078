// Stand-in for the Cloud Firestore backend (firebase-firestore is not served), not the library:
// documents held in memory by path, queries run over them, and snapshot listeners told of each change
// on the main thread (or the executor given), as the real client delivers them.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.Timestamp;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.Executor;

final class MemoryStore {
    static final class Write {
        final int kind; // 0 set, 1 update, 2 delete
        final String path;
        final Map<String, Object> data;
        final boolean merge;

        private Write(int kind, String path, Map<String, Object> data, boolean merge) {
            this.kind = kind;
            this.path = path;
            this.data = data;
            this.merge = merge;
        }

        static Write set(String path, Object data, boolean merge) {
            Object encoded = Values.encode(data);
            if (!(encoded instanceof Map)) {
                throw new IllegalArgumentException("Invalid data. Data must be a Map<String, Object> or a suitable POJO object");
            }
            return new Write(0, path, (Map<String, Object>) encoded, merge);
        }

        static Write update(String path, Map<String, Object> data) {
            Map<String, Object> encoded = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : data.entrySet()) encoded.put(e.getKey(), Values.encode(e.getValue()));
            return new Write(1, path, encoded, true);
        }

        static Write delete(String path) {
            return new Write(2, path, null, false);
        }
    }

    private abstract static class Watch implements ListenerRegistration {
        final FirebaseFirestore firestore;
        final Executor executor;
        volatile boolean active = true;

        Watch(FirebaseFirestore firestore, Executor executor) {
            this.firestore = firestore;
            this.executor = executor;
        }

        abstract void check(MemoryStore store, boolean first);

        void deliver(Runnable r) {
            Runnable guarded = () -> {
                if (active) r.run();
            };
            if (executor != null) executor.execute(guarded);
            else new Handler(Looper.getMainLooper()).post(guarded);
        }
    }

    private final Map<String, Map<String, Object>> docs = new TreeMap<>();
    private final List<Watch> watches = new ArrayList<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    static String newId() {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 20; i++) sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        return sb.toString();
    }

    <T> Task<T> completed(T value) {
        return Tasks.forResult(value);
    }

    synchronized DocumentSnapshot snapshot(FirebaseFirestore firestore, String path) {
        Map<String, Object> data = docs.get(path);
        return new DocumentSnapshot(firestore, path, data == null ? null : Values.copyMap(data));
    }

    /**
     * Applies the writes with no security rules and no cap on how many writes one call holds, so
     * the library's per-batch limit and permission failures never occur; the returned task is
     * already complete, and listeners are checked before it returns.
     */
    synchronized Task<Void> commit(List<Write> writes) {
        Map<String, Map<String, Object>> staged = new HashMap<>();
        Timestamp now = Timestamp.now();
        for (Write w : writes) {
            Map<String, Object> current = staged.containsKey(w.path) ? staged.get(w.path) : docs.get(w.path);
            if (w.kind == 2) {
                staged.put(w.path, null);
                continue;
            }
            if (w.kind == 1 && current == null) {
                return Tasks.forException(new FirebaseFirestoreException(
                        "No document to update: " + w.path, FirebaseFirestoreException.Code.NOT_FOUND));
            }
            Map<String, Object> next = (w.merge && current != null) ? Values.copyMap(current) : new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : w.data.entrySet()) {
                if (w.kind == 1) {
                    Values.applyPath(next, e.getKey(), e.getValue(), now);
                } else {
                    Values.applyField(next, e.getKey(), e.getValue(), now, w.merge);
                }
            }
            staged.put(w.path, next);
        }
        for (Map.Entry<String, Map<String, Object>> e : staged.entrySet()) {
            if (e.getValue() == null) docs.remove(e.getKey());
            else docs.put(e.getKey(), e.getValue());
        }
        if (!staged.isEmpty()) {
            for (Watch w : new ArrayList<>(watches)) w.check(this, false);
        }
        return Tasks.forResult(null);
    }

    synchronized List<QueryDocumentSnapshot> run(FirebaseFirestore firestore, Query q) {
        List<String> paths = new ArrayList<>();
        String prefix = q.collectionPath + "/";
        for (Map.Entry<String, Map<String, Object>> e : docs.entrySet()) {
            String p = e.getKey();
            if (!p.startsWith(prefix) || p.indexOf('/', prefix.length()) >= 0) continue;
            if (matches(e.getValue(), q)) paths.add(p);
        }
        paths.sort((a, b) -> {
            for (Query.Order o : q.orders) {
                int c = Values.compare(Values.getPath(docs.get(a), o.field), Values.getPath(docs.get(b), o.field));
                if (c != 0) return o.direction == Query.Direction.DESCENDING ? -c : c;
            }
            return a.compareTo(b);
        });
        if (q.limit >= 0 && paths.size() > q.limit) {
            paths = q.limitToLast ? paths.subList(paths.size() - (int) q.limit, paths.size()) : paths.subList(0, (int) q.limit);
        }
        List<QueryDocumentSnapshot> out = new ArrayList<>();
        for (String p : paths) out.add(new QueryDocumentSnapshot(firestore, p, Values.copyMap(docs.get(p))));
        return out;
    }

    private static boolean matches(Map<String, Object> data, Query q) {
        for (Query.Order o : q.orders) {
            if (Values.getPath(data, o.field) == null && !Values.hasPath(data, o.field)) return false;
        }
        for (Query.Filter f : q.filters) {
            boolean present = Values.hasPath(data, f.field);
            Object v = Values.getPath(data, f.field);
            switch (f.op) {
                case "==":
                    if (!present || Values.compare(v, f.value) != 0) return false;
                    break;
                case "!=":
                    if (!present || v == null || Values.compare(v, f.value) == 0) return false;
                    break;
                case "<":
                case "<=":
                case ">":
                case ">=":
                    if (!present || Values.typeOrder(v) != Values.typeOrder(f.value)) return false;
                    int c = Values.compare(v, f.value);
                    if (f.op.equals("<") && c >= 0 || f.op.equals("<=") && c > 0
                            || f.op.equals(">") && c <= 0 || f.op.equals(">=") && c < 0) return false;
                    break;
                case "array-contains":
                    if (!(v instanceof List) || !Values.containsValue((List<Object>) v, f.value)) return false;
                    break;
                case "array-contains-any": {
                    if (!(v instanceof List)) return false;
                    boolean any = false;
                    for (Object o : Query.listOf(f.value)) any |= Values.containsValue((List<Object>) v, o);
                    if (!any) return false;
                    break;
                }
                case "in":
                    if (!present || !Values.containsValue(Query.listOf(f.value), v)) return false;
                    break;
                case "not-in":
                    if (!present || v == null || Values.containsValue(Query.listOf(f.value), v)) return false;
                    break;
                default:
                    return false;
            }
        }
        return true;
    }

    /**
     * Indexes are plain positions in the old and new lists; the library gives each old index as if
     * all earlier changes in the list had already been applied, so the two can differ when several
     * documents change at once.
     */
    static List<DocumentChange> changes(List<QueryDocumentSnapshot> before, List<QueryDocumentSnapshot> after) {
        List<DocumentChange> out = new ArrayList<>();
        Map<String, Integer> oldIndex = new HashMap<>();
        for (int i = 0; i < before.size(); i++) oldIndex.put(before.get(i).getReference().path, i);
        Map<String, Integer> newIndex = new HashMap<>();
        for (int i = 0; i < after.size(); i++) newIndex.put(after.get(i).getReference().path, i);
        for (int i = 0; i < before.size(); i++) {
            if (!newIndex.containsKey(before.get(i).getReference().path)) {
                out.add(new DocumentChange(before.get(i), DocumentChange.Type.REMOVED, i, -1));
            }
        }
        for (int i = 0; i < after.size(); i++) {
            QueryDocumentSnapshot d = after.get(i);
            Integer o = oldIndex.get(d.getReference().path);
            if (o == null) {
                out.add(new DocumentChange(d, DocumentChange.Type.ADDED, -1, i));
            } else if (!Objects.equals(before.get(o).data, d.data)) {
                out.add(new DocumentChange(d, DocumentChange.Type.MODIFIED, o, i));
            }
        }
        return out;
    }

    synchronized ListenerRegistration watchQuery(FirebaseFirestore firestore, Query q, Executor executor,
                                                 EventListener<QuerySnapshot> listener) {
        Watch w = new Watch(firestore, executor) {
            List<QueryDocumentSnapshot> last = new ArrayList<>();

            @Override
            void check(MemoryStore store, boolean first) {
                List<QueryDocumentSnapshot> now = store.run(firestore, q);
                List<DocumentChange> changes = changes(last, now);
                if (!first && changes.isEmpty()) return;
                last = now;
                QuerySnapshot snap = new QuerySnapshot(q, now, changes);
                // Listeners always receive a null error here; the store never fails a listen, as
                // the library does when, for example, access is denied.
                deliver(() -> listener.onEvent(snap, null));
            }

            @Override
            public void remove() {
                active = false;
                removeWatch(this);
            }
        };
        watches.add(w);
        w.check(this, true);
        return w;
    }

    synchronized ListenerRegistration watchDocument(FirebaseFirestore firestore, String path, Executor executor,
                                                    EventListener<DocumentSnapshot> listener) {
        Watch w = new Watch(firestore, executor) {
            DocumentSnapshot last;

            @Override
            void check(MemoryStore store, boolean first) {
                DocumentSnapshot now = store.snapshot(firestore, path);
                if (!first && last != null && Objects.equals(last.data, now.data)) return;
                last = now;
                deliver(() -> listener.onEvent(now, null));
            }

            @Override
            public void remove() {
                active = false;
                removeWatch(this);
            }
        };
        watches.add(w);
        w.check(this, true);
        return w;
    }

    private synchronized void removeWatch(Watch w) {
        watches.remove(w);
    }

    synchronized void removeWatches(FirebaseFirestore firestore) {
        for (Watch w : new ArrayList<>(watches)) {
            if (w.firestore == firestore) {
                w.active = false;
                watches.remove(w);
            }
        }
    }
}
