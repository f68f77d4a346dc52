// Small working replacement for the Realm database (io.realm), whose native library does not load
// on a JVM. Each configuration name has one store of objects kept in memory and written to a file
// in the app's files folder on every commit (Java serialization); the file is read back when the
// store is first opened.
package io.realm;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import io.realm.annotations.PrimaryKey;

public class Realm {
    static Context context;
    private static final Map<String, Realm> stores = new HashMap<>();

    private final File file;
    final List<RealmObject> objects = new CopyOnWriteArrayList<>();

    private Realm(File file) {
        this.file = file;
    }

    public static void init(Context context) {
        Realm.context = context.getApplicationContext();
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        String path = configuration.file.getAbsolutePath();
        Realm realm = stores.get(path);
        if (realm == null) {
            realm = new Realm(configuration.file);
            realm.load();
            stores.put(path, realm);
        }
        return realm;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
    }

    /** The store stays open for the process; every commit has already written it to its file. */
    public void close() {
    }

    public void commitTransaction() {
        save();
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        try {
            @SuppressWarnings("unchecked")
            E copy = (E) object.getClass().getConstructor().newInstance();
            copyFields(object, copy);
            copy.realm = this;
            objects.add(copy);
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Updates the stored object with the same primary key, or adds a copy when there is none. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        if (object.realm == this)
            return object;
        String key = primaryKey(object.getClass());
        for (RealmObject stored : objects) {
            if (stored.getClass() == object.getClass() && Objects.equals(value(stored, key), value(object, key))) {
                copyFields(object, stored);
                return (E) stored;
            }
        }
        return copyToRealm(object);
    }

    static Object value(Object object, String name) {
        try {
            Field field = object.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(name, e);
        }
    }

    private static String primaryKey(Class<?> clazz) {
        for (Field field : clazz.getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class))
                return field.getName();
        }
        throw new IllegalArgumentException(clazz.getName() + " has no primary key");
    }

    private static void copyFields(Object from, Object to) {
        try {
            for (Field field : from.getClass().getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()))
                    continue;
                field.setAccessible(true);
                field.set(to, field.get(from));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private void load() {
        if (!file.exists())
            return;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            for (RealmObject object : (List<RealmObject>) in.readObject()) {
                object.realm = this;
                objects.add(object);
            }
        } catch (IOException | ClassNotFoundException e) {
            // An unreadable file starts an empty store, as deleteRealmIfMigrationNeeded would.
            objects.clear();
        }
    }

    private synchronized void save() {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(new ArrayList<>(objects));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
