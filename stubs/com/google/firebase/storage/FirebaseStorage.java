package com.google.firebase.storage;

import android.app.ActivityThread;

import java.io.File;

/**
 * Stand-in for Firebase Storage: objects are files under the app's files dir, in
 * firebase-storage/ at their storage path. No Firebase server is asked.
 */
public class FirebaseStorage {
    private static FirebaseStorage instance;

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) instance = new FirebaseStorage();
        return instance;
    }

    public StorageReference getReference(String path) {
        File root = new File(ActivityThread.currentApplication().getFilesDir(), "firebase-storage");
        return new StorageReference(new File(root, path));
    }
}
