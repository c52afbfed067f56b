package com.google.firebase.appinvite;

import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

/** Stand-in for Firebase App Invites: a dynamic link carries no invitation here. */
public class FirebaseAppInvite {

    public static FirebaseAppInvite getInvitation(PendingDynamicLinkData data) {
        return null;
    }

    public String getInvitationId() {
        return null;
    }
}
