// Stand-in for Cloud Firestore's value model (firebase-firestore is not served), not the library:
// what a stored field may hold (null, Boolean, Long, Double, String, Timestamp, DocumentReference,
// List, Map), how written data becomes that, how FieldValue sentinels apply, and the ordering of values.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Values {
    private Values() {
    }

    static Object encode(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean || v instanceof Long || v instanceof Double
                || v instanceof Timestamp || v instanceof DocumentReference || v instanceof FieldValue) {
            return v;
        }
        if (v instanceof Integer || v instanceof Short || v instanceof Byte) return ((Number) v).longValue();
        if (v instanceof Float) return ((Float) v).doubleValue();
        // A Character is stored as a one-letter String here, while the library's mapper rejects
        // characters and asks for Strings.
        if (v instanceof Character) return String.valueOf(v);
        if (v instanceof Date) return new Timestamp((Date) v);
        if (v instanceof Enum) return ((Enum<?>) v).name();
        if (v instanceof Collection) {
            List<Object> out = new ArrayList<>();
            for (Object o : (Collection<?>) v) out.add(encode(o));
            return out;
        }
        // Java arrays are turned into Lists here, while the library refuses array data and asks
        // for a List.
        if (v.getClass().isArray()) {
            List<Object> out = new ArrayList<>();
            int n = java.lang.reflect.Array.getLength(v);
            for (int i = 0; i < n; i++) out.add(encode(java.lang.reflect.Array.get(v, i)));
            return out;
        }
        if (v instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            // Any map key is turned into text with String.valueOf, so a key of 5 becomes "5". The
            // library rejects maps whose keys are not Strings.
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) out.put(String.valueOf(e.getKey()), encode(e.getValue()));
            return out;
        }
        return Mapper.toMap(v);
    }

    static Object copy(Object v) {
        if (v instanceof Map) return copyMap((Map<String, Object>) v);
        if (v instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<?>) v) out.add(copy(o));
            return out;
        }
        return v;
    }

    static Map<String, Object> copyMap(Map<String, Object> m) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : m.entrySet()) out.put(e.getKey(), copy(e.getValue()));
        return out;
    }

    static Object getPath(Map<String, Object> data, String path) {
        Object cur = data;
        for (String part : path.split("\\.")) {
            if (!(cur instanceof Map)) return null;
            cur = ((Map<?, ?>) cur).get(part);
        }
        return cur;
    }

    static boolean hasPath(Map<String, Object> data, String path) {
        Object cur = data;
        for (String part : path.split("\\.")) {
            if (!(cur instanceof Map) || !((Map<?, ?>) cur).containsKey(part)) return false;
            cur = ((Map<?, ?>) cur).get(part);
        }
        return true;
    }

    /** An update() field: a dotted path into nested maps. */
    static void applyPath(Map<String, Object> doc, String path, Object value, Timestamp now) {
        String[] parts = path.split("\\.");
        Map<String, Object> cur = doc;
        for (int i = 0; i < parts.length - 1; i++) {
            Object next = cur.get(parts[i]);
            if (!(next instanceof Map)) {
                next = new LinkedHashMap<String, Object>();
                cur.put(parts[i], next);
            }
            cur = (Map<String, Object>) next;
        }
        applyField(cur, parts[parts.length - 1], value, now, false);
    }

    /** A set() field; with merge, nested maps merge into what is stored. */
    static void applyField(Map<String, Object> doc, String key, Object value, Timestamp now, boolean merge) {
        Object old = doc.get(key);
        if (value instanceof FieldValue.Delete) {
            doc.remove(key);
        } else if (value instanceof FieldValue.ServerTimestamp) {
            doc.put(key, now);
        } else if (value instanceof FieldValue.ArrayUnion) {
            List<Object> list = old instanceof List ? new ArrayList<>((List<Object>) old) : new ArrayList<>();
            for (Object o : ((FieldValue.ArrayUnion) value).elements) {
                Object e = encode(o);
                if (!containsValue(list, e)) list.add(e);
            }
            doc.put(key, list);
        } else if (value instanceof FieldValue.ArrayRemove) {
            List<Object> list = old instanceof List ? new ArrayList<>((List<Object>) old) : new ArrayList<>();
            for (Object o : ((FieldValue.ArrayRemove) value).elements) {
                Object e = encode(o);
                list.removeIf(x -> compare(x, e) == 0);
            }
            doc.put(key, list);
        } else if (value instanceof FieldValue.Increment) {
            Number add = ((FieldValue.Increment) value).operand;
            Number base = old instanceof Number ? (Number) old : 0L;
            // Adding two longs wraps on overflow here, so Long.MAX_VALUE plus 1 gives
            // Long.MIN_VALUE. The library's increment stops at the long limits instead.
            if (base instanceof Long && add instanceof Long) doc.put(key, base.longValue() + add.longValue());
            else doc.put(key, base.doubleValue() + add.doubleValue());
        } else if (value instanceof Map) {
            Map<String, Object> target = merge && old instanceof Map ? (Map<String, Object>) old : new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                applyField(target, e.getKey(), e.getValue(), now, merge);
            }
            doc.put(key, target);
        } else {
            doc.put(key, copy(value));
        }
    }

    static boolean containsValue(List<Object> list, Object v) {
        for (Object o : list) if (compare(o, v) == 0) return true;
        return false;
    }

    static int typeOrder(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof Timestamp) return 3;
        if (v instanceof String) return 4;
        if (v instanceof DocumentReference) return 5;
        if (v instanceof List) return 6;
        return 7;
    }

    static int compare(Object a, Object b) {
        int ta = typeOrder(a), tb = typeOrder(b);
        if (ta != tb) return Integer.compare(ta, tb);
        switch (ta) {
            case 0:
                return 0;
            case 1:
                return Boolean.compare((Boolean) a, (Boolean) b);
            case 2:
                if ((a instanceof Long) && (b instanceof Long)) return Long.compare((Long) a, (Long) b);
                // Double.compare puts NaN above every other number. Firestore's ordering puts NaN
                // before all other numbers.
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 3:
                return ((Timestamp) a).compareTo((Timestamp) b);
            case 4:
                return ((String) a).compareTo((String) b);
            case 5:
                return ((DocumentReference) a).path.compareTo(((DocumentReference) b).path);
            case 6: {
                List<?> la = (List<?>) a, lb = (List<?>) b;
                for (int i = 0; i < Math.min(la.size(), lb.size()); i++) {
                    int c = compare(la.get(i), lb.get(i));
                    if (c != 0) return c;
                }
                return Integer.compare(la.size(), lb.size());
            }
            default: {
                Map<?, ?> ma = (Map<?, ?>) a, mb = (Map<?, ?>) b;
                List<String> ka = new ArrayList<>();
                for (Object k : ma.keySet()) ka.add((String) k);
                List<String> kb = new ArrayList<>();
                for (Object k : mb.keySet()) kb.add((String) k);
                java.util.Collections.sort(ka);
                java.util.Collections.sort(kb);
                for (int i = 0; i < Math.min(ka.size(), kb.size()); i++) {
                    int c = ka.get(i).compareTo(kb.get(i));
                    if (c != 0) return c;
                    c = compare(ma.get(ka.get(i)), mb.get(kb.get(i)));
                    if (c != 0) return c;
                }
                return Integer.compare(ka.size(), kb.size());
            }
        }
    }
}
