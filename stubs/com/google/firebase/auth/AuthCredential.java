package com.google.firebase.auth;

/** Stand-in for a Firebase credential: the Google ID and access tokens. */
public class AuthCredential {

    final String mIdToken;
    final String mAccessToken;

    AuthCredential(String idToken, String accessToken) {
        mIdToken = idToken;
        mAccessToken = accessToken;
    }
}
