package com.google.firebase.auth;

import android.net.Uri;

/** Stand-in for a profile change: only the fields that were set are changed. */
public class UserProfileChangeRequest {
    String displayName;
    Uri photoUri;
    boolean displayNameSet, photoUriSet;

    public static class Builder {
        private final UserProfileChangeRequest request = new UserProfileChangeRequest();

        public Builder setDisplayName(String displayName) {
            request.displayName = displayName;
            request.displayNameSet = true;
            return this;
        }

        public Builder setPhotoUri(Uri photoUri) {
            request.photoUri = photoUri;
            request.photoUriSet = true;
            return this;
        }

        public UserProfileChangeRequest build() {
            return request;
        }
    }
}
