package com.google.firebase.auth;

/** Stand-in for a Firebase credential: the Google ID token it was made from. */
public class AuthCredential {
    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
