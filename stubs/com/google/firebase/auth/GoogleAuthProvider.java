package com.google.firebase.auth;

/** Stand-in for the Firebase Google provider: makes a credential from Google's tokens. */
public class GoogleAuthProvider {

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken, accessToken);
    }
}
