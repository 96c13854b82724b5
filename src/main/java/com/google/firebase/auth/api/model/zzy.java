package com.google.firebase.auth.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator of VerifyCustomTokenResponse: the parcel holds the version code, the ID token, the
 * refresh token and expiresIn.
 */
public class zzy implements Parcelable.Creator<VerifyCustomTokenResponse> {

    static void zza(VerifyCustomTokenResponse response, Parcel parcel, int i) {
        parcel.writeInt(response.mVersionCode);
        parcel.writeString(response.getIdToken());
        parcel.writeString(response.zzOz());
        parcel.writeLong(response.zzOA());
    }

    @Override
    public VerifyCustomTokenResponse createFromParcel(Parcel parcel) {
        return new VerifyCustomTokenResponse(parcel.readInt(), parcel.readString(),
                parcel.readString(), parcel.readLong());
    }

    @Override
    public VerifyCustomTokenResponse[] newArray(int size) {
        return new VerifyCustomTokenResponse[size];
    }
}
