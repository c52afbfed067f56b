package com.google.firebase.database;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the Firebase Realtime Database: one tree per process, held in memory. A node is a
 * String, Number or Boolean leaf, or a map of child names to nodes, kept in key order.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private final Map<String, Object> root = new TreeMap<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    /** path is slash-separated, e.g. "users/" + uid. */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    /** A copy of the node at path, or null where nothing is stored. */
    synchronized Object read(String[] path) {
        Object node = root;
        for (String name : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(name) : null;
        }
        return copy(node);
    }

    /** Stores value at path, creating the nodes above it; a null value removes the node. */
    @SuppressWarnings("unchecked")
    synchronized void write(String[] path, Object value) {
        Map<String, Object> parent = root;
        for (int i = 0; i < path.length - 1; i++) {
            if (!(parent.get(path[i]) instanceof Map)) parent.put(path[i], new TreeMap<String, Object>());
            parent = (Map<String, Object>) parent.get(path[i]);
        }
        if (value == null) parent.remove(path[path.length - 1]);
        else parent.put(path[path.length - 1], copy(value));
    }

    private static Object copy(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> copy = new TreeMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            copy.put((String) entry.getKey(), copy(entry.getValue()));
        }
        return copy;
    }
}
