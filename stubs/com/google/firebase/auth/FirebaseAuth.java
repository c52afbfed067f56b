package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Firebase Auth, one per process. A Google credential signs in the user of that
 * account, the same user each time, with a uid derived from the account's email. No Firebase
 * server is asked.
 */
public class FirebaseAuth {
    private static FirebaseAuth instance;
    private final Map<String, FirebaseUser> users = new HashMap<>();
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String email = credential.idToken;
        String uid = UUID.nameUUIDFromBytes(("firebase:" + email).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
        if (!users.containsKey(uid)) users.put(uid, new FirebaseUser(uid, email));
        currentUser = users.get(uid);
        return Tasks.forResult(new AuthResult());
    }

    public void signOut() {
        currentUser = null;
    }
}
