package com.google.firebase.auth;

import android.net.Uri;
import android.util.Base64;

import com.google.android.gms.tasks.Task;

import org.json.JSONObject;

/**
 * Stand-in for Firebase Authentication: signs in with a Google credential by reading the user
 * (sub, name, picture) from the claims of its ID token, and keeps the current user in memory.
 */
public class FirebaseAuth {

    private static FirebaseAuth sInstance;

    private FirebaseUser mCurrentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseAuth();
        }
        return sInstance;
    }

    public FirebaseUser getCurrentUser() {
        return mCurrentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        try {
            String payload = credential.mIdToken.split("\\.")[1];
            JSONObject claims = new JSONObject(new String(Base64.decode(payload, Base64.URL_SAFE)));
            String picture = claims.optString("picture", null);
            mCurrentUser = new FirebaseUser(claims.getString("sub"), claims.optString("name", null),
                    picture == null ? null : Uri.parse(picture));
            return Task.forResult(new AuthResult(mCurrentUser));
        } catch (Exception e) {
            return Task.forException(new IllegalArgumentException("Invalid ID token", e));
        }
    }

    public void signOut() {
        mCurrentUser = null;
    }
}
