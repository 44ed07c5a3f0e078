// Stand-in for Realm's io.realm.RealmQuery, not the library: filters, sorts and limits the rows of
// one class in an in-memory Realm, reading the object fields by name.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E> {
    private final List<Object> table;
    private final List<Object[]> conditions = new ArrayList<>();
    private String sortField;
    private Sort sortOrder = Sort.ASCENDING;
    private long limit = -1;

    RealmQuery(List<Object> table) {
        this.table = table;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        conditions.add(new Object[]{fieldName, value});
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        conditions.add(new Object[]{fieldName, value});
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        conditions.add(new Object[]{fieldName, value});
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        conditions.add(new Object[]{fieldName, value});
        return this;
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        this.sortField = fieldName;
        this.sortOrder = sortOrder;
        return this;
    }

    public RealmQuery<E> limit(long limit) {
        if (limit < 1) {
            throw new IllegalArgumentException("Only positive numbers above 0 are allowed. Yours was: " + limit);
        }
        this.limit = limit;
        return this;
    }

    @SuppressWarnings("unchecked")
    private List<E> run() {
        List<E> rows = new ArrayList<>();
        for (Object row : table) {
            boolean match = true;
            for (Object[] condition : conditions) {
                Object value = fieldValue(row, (String) condition[0]);
                if (value instanceof Number && condition[1] instanceof Number) {
                    match = ((Number) value).longValue() == ((Number) condition[1]).longValue();
                } else {
                    match = Objects.equals(value, condition[1]);
                }
                if (!match) {
                    break;
                }
            }
            if (match) {
                rows.add((E) row);
            }
        }
        if (sortField != null) {
            Comparator<E> comparator = (a, b) -> compareValues(fieldValue(a, sortField), fieldValue(b, sortField));
            Collections.sort(rows, sortOrder == Sort.DESCENDING ? comparator.reversed() : comparator);
        }
        if (limit > 0 && rows.size() > limit) {
            rows = new ArrayList<>(rows.subList(0, (int) limit));
        }
        return rows;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return ((Comparable) a).compareTo(b);
    }

    static Object fieldValue(Object row, String fieldName) {
        Field field = Realm.findField(row.getClass(), fieldName);
        if (field == null) {
            // A field name is checked only when a row is read, so a wrong name on an empty table
            // goes unnoticed; Realm rejects it as soon as the condition is added.
            throw new IllegalArgumentException("Invalid field name: '" + fieldName + "' in " + row.getClass().getSimpleName());
        }
        try {
            return field.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(table, run());
    }

    public E findFirst() {
        List<E> rows = run();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return run().size();
    }
}
