package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.content.Intent;

/**
 * Stand-in for the Google Sign-In client. Its sign-in intent is the phone's account picker for
 * Google accounts, which answers with the chosen account's name (its email) under
 * AccountManager.KEY_ACCOUNT_NAME.
 */
public class GoogleSignInClient {

    public Intent getSignInIntent() {
        return AccountManager.newChooseAccountIntent(null, null, new String[] {"com.google"},
                null, null, null, null);
    }
}
