// Small working replacement for Realm's RealmObject: an object is managed once it belongs to a
// store; setters on a managed object change the stored object itself.
package io.realm;

public abstract class RealmObject {
    // Set while the object belongs to a store; not written to the file (this class is not
    // Serializable).
    Realm realm;

    public final void deleteFromRealm() {
        realm.objects.remove(this);
        realm = null;
    }
}
