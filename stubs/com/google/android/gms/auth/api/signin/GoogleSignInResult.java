package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/** Stand-in for the Google Sign-In result: successful when it holds an account. */
public class GoogleSignInResult implements Result {

    private final GoogleSignInAccount mAccount;

    public GoogleSignInResult(GoogleSignInAccount account) {
        mAccount = account;
    }

    public boolean isSuccess() {
        return mAccount != null;
    }

    public GoogleSignInAccount getSignInAccount() {
        return mAccount;
    }

    @Override
    public Status getStatus() {
        // Any result without an account reads as canceled in this stub, whereas the Play services
        // result carries the status the service returned.
        return isSuccess() ? Status.RESULT_SUCCESS : Status.RESULT_CANCELED;
    }
}
