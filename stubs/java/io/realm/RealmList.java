// Stand-in for Realm's io.realm.RealmList, not the library: a plain list held in memory.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
    }

    public RealmList(Collection<? extends E> items) {
        super(items);
    }

    public E first() {
        return get(0);
    }

    public E last() {
        return get(size() - 1);
    }
}
