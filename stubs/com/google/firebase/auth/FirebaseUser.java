package com.google.firebase.auth;

import android.net.Uri;

/**
 * Stand-in for the Firebase user. The stand-in FirebaseAuth signs users in only with Google, so
 * none is anonymous.
 */
public class FirebaseUser {

    private final String mUid;
    private final String mDisplayName;
    private final Uri mPhotoUrl;

    FirebaseUser(String uid, String displayName, Uri photoUrl) {
        mUid = uid;
        mDisplayName = displayName;
        mPhotoUrl = photoUrl;
    }

    public String getUid() {
        return mUid;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public Uri getPhotoUrl() {
        return mPhotoUrl;
    }

    public boolean isAnonymous() {
        return false;
    }
}
