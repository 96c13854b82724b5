/*
 * Holds the tokens and expiry from a custom-token sign-in reply, filled from the JSON keys
 * "expiresIn", "idToken" and "refreshToken", and carried across parcels by
 * VerifyCustomTokenResponseCreator. The getters return the stored fields unchanged.
 */
package com.google.firebase.auth.api.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.gson.annotations.SerializedName;

public class VerifyCustomTokenResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<VerifyCustomTokenResponse> CREATOR =
            new VerifyCustomTokenResponseCreator();
    @SafeParcelable.VersionField(id = 1)
    public final int mVersionCode;
    @SerializedName("expiresIn")
    private long expiresIn;
    @SerializedName("idToken")
    private String idToken;
    @SerializedName("refreshToken")
    private String refreshToken;

    /**
     * Starts at version 2, while the token and expiry fields keep their Java defaults until Gson
     * or a parcel fills them.
     */
    public VerifyCustomTokenResponse() {
        this.mVersionCode = 2;
    }

    /**
     * Values are kept exactly as passed, with no null or range checks.
     */
    VerifyCustomTokenResponse(int versionCode, String idToken, String refreshToken,
            long expiresIn) {
        this.mVersionCode = versionCode;
        this.idToken = idToken;
        this.refreshToken = refreshToken;
        this.expiresIn = expiresIn;
    }

    public String getIdToken() {
        return this.idToken;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        VerifyCustomTokenResponseCreator.writeToParcel(this, parcel, flags);
    }

    /**
     * Stays 0 when the reply has no "expiresIn" key, because the field is a primitive long.
     */
    public long getExpiresIn() {
        return this.expiresIn;
    }

    @NonNull
    public String getRefreshToken() {
        return this.refreshToken;
    }
}
