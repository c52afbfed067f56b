package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for a Realtime Database location. Writes and reads go to FirebaseDatabase's tree at
 * once; their callbacks come on the main thread after the call returns, as the real client's do.
 */
public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path + "/" + pathString);
    }

    /**
     * Stores a String, Number or Boolean as it is, and any other object as the map of its getter
     * properties: getX gives x, getpromotionId gives promotionId. A null value removes the node.
     */
    public void setValue(Object value, final CompletionListener listener) {
        database.write(path.split("/"), toNode(value));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onComplete(null, DatabaseReference.this);
            }
        });
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final DataSnapshot snapshot = new DataSnapshot(database.read(path.split("/")));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    private static Object toNode(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        Map<String, Object> node = new TreeMap<>();
        for (Method getter : value.getClass().getMethods()) {
            String name = getter.getName();
            if (!name.startsWith("get") || name.length() < 4 || getter.getParameterTypes().length > 0
                    || getter.getDeclaringClass() == Object.class) {
                continue;
            }
            try {
                Object property = toNode(getter.invoke(value));
                if (property != null) {
                    node.put(Character.toLowerCase(name.charAt(3)) + name.substring(4), property);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot read " + name + " of " + value, e);
            }
        }
        return node;
    }
}
