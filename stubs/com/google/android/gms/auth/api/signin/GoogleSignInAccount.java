package com.google.android.gms.auth.api.signin;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for a signed-in Google account. Its id is derived from the email, and its ID token,
 * which the Firebase Auth stand-in reads, names the account by its email.
 */
public class GoogleSignInAccount {
    private final String email;

    GoogleSignInAccount(String email) {
        this.email = email;
    }

    public String getId() {
        return UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).toString();
    }

    public String getIdToken() {
        return email;
    }

    public String getEmail() {
        return email;
    }
}
