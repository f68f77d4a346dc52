// Small working replacement for Realm's RealmResults: a live list; every read runs the query
// again, so changes and deletions show at once.
package io.realm;

import java.util.AbstractList;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final RealmQuery<E> query;
    private final String sortField;
    private final Sort sort;

    RealmResults(RealmQuery<E> query, String sortField, Sort sort) {
        this.query = query;
        this.sortField = sortField;
        this.sort = sort;
    }

    @Override
    public E get(int index) {
        return query.evaluate(sortField, sort).get(index);
    }

    @Override
    public int size() {
        return query.evaluate(sortField, sort).size();
    }
}
