package com.google.firebase.auth;

/** Stand-in for the result of a Firebase sign-in: the user signed in. */
public class AuthResult {

    private final FirebaseUser mUser;

    AuthResult(FirebaseUser user) {
        mUser = user;
    }

    @Override
    public String toString() {
        return "AuthResult { uid = " + mUser.getUid() + " }";
    }
}
