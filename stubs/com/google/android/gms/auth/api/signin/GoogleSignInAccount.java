package com.google.android.gms.auth.api.signin;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Google account signed in. When the options ask for one, its ID token is an
 * unsigned JWT whose claims carry the account: sub (id), aud (server client id), name, picture
 * and, when asked for, email.
 */
public class GoogleSignInAccount {

    private final String mIdToken;

    GoogleSignInAccount(String id, String email, String displayName, String photoUrl,
                        GoogleSignInOptions options) {
        if (options.mServerClientId == null) {
            mIdToken = null;
            return;
        }
        try {
            JSONObject claims = new JSONObject()
                    .put("sub", id)
                    .put("aud", options.mServerClientId)
                    .put("name", displayName)
                    .put("picture", photoUrl);
            if (options.mRequestEmail) {
                claims.put("email", email);
            }
            mIdToken = encode("{\"alg\":\"none\"}") + "." + encode(claims.toString()) + ".";
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String encode(String json) {
        return Base64.encodeToString(json.getBytes(),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    public String getIdToken() {
        return mIdToken;
    }
}
