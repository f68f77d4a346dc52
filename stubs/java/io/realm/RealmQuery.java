// Small working replacement for Realm's RealmQuery. Conditions are joined by AND; or() starts a
// new AND-group, and an object matches when any group matches, as Realm reads a.b.or().c as
// (a AND b) OR c. beginGroup() and endGroup() bracket such groups into one condition.
package io.realm;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private List<List<Predicate<Object>>> groups = new ArrayList<>();
    private final Deque<List<List<Predicate<Object>>>> outer = new ArrayDeque<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        groups.add(new ArrayList<>());
    }

    private RealmQuery<E> add(String field, Predicate<Object> condition) {
        // Field names are checked only when the query runs, because Realm.value throws then. Realm
        // instead rejects an unknown field as soon as the condition is added.
        groups.get(groups.size() - 1).add(object -> condition.test(Realm.value(object, field)));
        return this;
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return add(field, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        return add(field, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> notEqualTo(String field, Integer value) {
        return add(field, v -> !Objects.equals(v, value));
    }

    public RealmQuery<E> beginsWith(String field, String value) {
        return add(field, v -> v != null && ((String) v).startsWith(value));
    }

    public RealmQuery<E> or() {
        groups.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> beginGroup() {
        outer.push(groups);
        groups = new ArrayList<>();
        groups.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> endGroup() {
        List<List<Predicate<Object>>> inner = groups;
        groups = outer.pop();
        groups.get(groups.size() - 1).add(object -> matches(inner, object));
        return this;
    }

    public E findFirst() {
        List<E> list = evaluate(null, null);
        return list.isEmpty() ? null : list.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this, null, null);
    }

    public RealmResults<E> findAllSorted(String field, Sort sort) {
        return new RealmResults<>(this, field, sort);
    }

    /** The matching stored objects now, in insertion order or sorted by the field. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    List<E> evaluate(String sortField, Sort sort) {
        List<E> list = new ArrayList<>();
        for (RealmObject object : realm.objects) {
            if (clazz.isInstance(object) && matches(groups, object))
                list.add((E) object);
        }
        if (sortField != null) {
            Collections.sort(list, (a, b) -> {
                Comparable x = (Comparable) Realm.value(a, sortField);
                Comparable y = (Comparable) Realm.value(b, sortField);
                int result = x == null ? (y == null ? 0 : -1) : (y == null ? 1 : x.compareTo(y));
                return sort == Sort.DESCENDING ? -result : result;
            });
        }
        return list;
    }

    private static boolean matches(List<List<Predicate<Object>>> groups, Object object) {
        for (List<Predicate<Object>> group : groups) {
            boolean all = true;
            for (Predicate<Object> condition : group) {
                if (!condition.test(object)) {
                    all = false;
                    break;
                }
            }
            if (all)
                return true;
        }
        return false;
    }
}
