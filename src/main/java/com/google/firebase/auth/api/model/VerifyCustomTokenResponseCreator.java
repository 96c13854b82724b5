/*
 * Writes a VerifyCustomTokenResponse to a parcel as its version code, ID token, refresh token and
 * expiry, and reads them back in that order.
 */
package com.google.firebase.auth.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator of VerifyCustomTokenResponse: the parcel holds the version code, the ID token, the
 * refresh token and expiresIn.
 */
public class VerifyCustomTokenResponseCreator
        implements Parcelable.Creator<VerifyCustomTokenResponse> {

    static void writeToParcel(VerifyCustomTokenResponse response, Parcel parcel, int flags) {
        parcel.writeInt(response.mVersionCode);
        parcel.writeString(response.getIdToken());
        parcel.writeString(response.getRefreshToken());
        parcel.writeLong(response.getExpiresIn());
    }

    @Override
    public VerifyCustomTokenResponse createFromParcel(Parcel parcel) {
        // Java evaluates the arguments from left to right, so the int, the two strings and the
        // long are read in the order writeToParcel wrote them. Swapping the two string arguments
        // would swap the tokens without any error.
        return new VerifyCustomTokenResponse(parcel.readInt(), parcel.readString(),
                parcel.readString(), parcel.readLong());
    }

    @Override
    public VerifyCustomTokenResponse[] newArray(int size) {
        return new VerifyCustomTokenResponse[size];
    }
}
