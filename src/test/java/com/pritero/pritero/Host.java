package com.pritero.pritero;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.concurrent.TimeUnit;

/** The tests' side of the host and of the servers: the main thread, sign-in and the database. */
final class Host {

    /** Runs what the main thread has due, as a phone's main loop would. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass on the main thread, e.g. for animations and delayed posts. */
    static void idleFor(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
    }

    /** The stand-ins live for the whole process; each test starts signed out with no users. */
    static void reset() {
        FirebaseAuth.getInstance().signOut();
        FirebaseDatabase.getInstance().getReference("users").setValue(null, null);
        idle();
    }

    /** The account picker's answer for the chosen account, as a phone gives it. */
    static Intent pickerAnswer(String email) {
        return new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, email);
    }

    /** Signs the account's user in as MainActivity does, without its screen. */
    static FirebaseUser signIn(String email) {
        String idToken = GoogleSignIn.getSignedInAccountFromIntent(pickerAnswer(email)).getResult().getIdToken();
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(idToken, null));
        return FirebaseAuth.getInstance().getCurrentUser();
    }

    /** Stores a user node as MainActivity writes one. */
    static void storeUser(FirebaseUser user, String level, String coins, String ratingStars) {
        FirebaseDatabase.getInstance().getReference("users").child(user.getUid())
                .setValue(new Users(user.getUid(), user.getEmail(), level, coins, ratingStars, "0"), null);
        idle();
    }

    static DataSnapshot read(String path) {
        final DataSnapshot[] snapshot = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                snapshot[0] = dataSnapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return snapshot[0];
    }

    /** The screen started and the four progress values it was handed, as every screen hands them on. */
    static void assertStarted(Intent started, Class<?> screen, String latestLevel, String level, String coins,
            String ratingStars) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
        assertEquals(latestLevel, started.getStringExtra(Common.LATESTLEVEL));
        assertEquals(level, started.getStringExtra(Common.LEVEL));
        assertEquals(coins, started.getStringExtra(Common.COINS));
        assertEquals(ratingStars, started.getStringExtra(Common.RATINGSTARS));
    }

    static Users readUser(String uid) {
        return read("users/" + uid).getValue(Users.class);
    }

    /** One star digit for each of the 112 tiles, as a new user gets, with the given digits first. */
    static String stars(String first) {
        StringBuilder stars = new StringBuilder(first);
        while (stars.length() < 112) stars.append('0');
        return stars.toString();
    }
}
