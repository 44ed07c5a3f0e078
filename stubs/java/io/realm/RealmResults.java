// Stand-in for Realm's io.realm.RealmResults, not the library: the rows a query found, as a list;
// deleteAllFromRealm removes them from the in-memory Realm they came from.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmResults<E> extends ArrayList<E> {
    private final List<Object> table;

    RealmResults(List<Object> table, List<E> rows) {
        super(rows);
        this.table = table;
    }

    public boolean deleteAllFromRealm() {
        if (isEmpty()) {
            return false;
        }
        for (E row : this) {
            table.remove(row);
        }
        clear();
        return true;
    }
}
