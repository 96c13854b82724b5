package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;

/**
 * Stand-in for Google Sign-In. The account chooser is the host's part: it answers the Intent of
 * getSignInIntent through onActivityResult with the chosen account in the extras EXTRA_ID,
 * EXTRA_EMAIL, EXTRA_NAME and EXTRA_PHOTO (a URL); an answer without EXTRA_ID, or none, is a
 * cancel. The account last signed in is kept in memory until signOut.
 */
public class GoogleSignInApi {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_PHOTO = "photo";

    private GoogleSignInOptions mRequested = GoogleSignInOptions.DEFAULT_SIGN_IN;
    private GoogleSignInAccount mSignedIn;

    public Intent getSignInIntent(GoogleApiClient client) {
        mRequested = client.getSignInOptions();
        return new Intent(ACTION_SIGN_IN);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_ID) == null) {
            return new GoogleSignInResult(null);
        }
        mSignedIn = new GoogleSignInAccount(data.getStringExtra(EXTRA_ID),
                data.getStringExtra(EXTRA_EMAIL), data.getStringExtra(EXTRA_NAME),
                data.getStringExtra(EXTRA_PHOTO), mRequested);
        return new GoogleSignInResult(mSignedIn);
    }

    public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
        return new OptionalPendingResult<>(new GoogleSignInResult(mSignedIn));
    }

    public void signOut(GoogleApiClient client) {
        mSignedIn = null;
    }
}
