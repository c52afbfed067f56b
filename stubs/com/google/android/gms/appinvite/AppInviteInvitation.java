package com.google.android.gms.appinvite;

import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for Google App Invites. The invitation intent is a plain text share of the message and
 * deep link; the share sends no invitation ids back.
 */
public class AppInviteInvitation {

    public static String[] getInvitationIds(int resultCode, Intent data) {
        return new String[0];
    }

    public static class IntentBuilder {
        private final String title;
        private String message = "";
        private Uri deepLink;

        public IntentBuilder(String title) {
            this.title = title;
        }

        public IntentBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public IntentBuilder setDeepLink(Uri deepLink) {
            this.deepLink = deepLink;
            return this;
        }

        public IntentBuilder setCallToActionText(String callToActionText) {
            return this;
        }

        public Intent build() {
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, deepLink == null ? message : message + "\n" + deepLink);
            return Intent.createChooser(send, title);
        }
    }
}
